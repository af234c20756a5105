/*
 * Measures an ImageView square: after the superclass measures, the height is set equal to the
 * measured width. The design width and height read from the ScaleImageView styleable only decide
 * whether this happens; their values never change the resulting size.
 */
package com.ebay.kr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ebay.kr.auction.used.R;

public class SquareImageView extends ImageView {

    /**
     * Both stay zero with the code-only constructor, which leaves the view unsquared;
     * setScaleEnabled(false) has the same effect.
     */
    private float designWidth = 0.0f;
    private float designHeight = 0.0f;

    /**
     * true로 설정하면 이미지뷰의 높이를 너비와 같게 맞춥니다.
     * 기본값은 true입니다.
     */
    private boolean scaleEnabled = true;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScaleImageView, 0, 0);
        try {
            designWidth = a.getDimension(R.styleable.ScaleImageView_designWidth, 0.0f);
            designHeight = a.getDimension(R.styleable.ScaleImageView_designHeight, 0.0f);
        } finally {
            a.recycle();
        }
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScaleImageView, 0, 0);
        try {
            designWidth = a.getDimension(R.styleable.ScaleImageView_designWidth, 0.0f);
            designHeight = a.getDimension(R.styleable.ScaleImageView_designHeight, 0.0f);
        } finally {
            a.recycle();
        }
    }

    /**
     * 스케일을 할지 말지 스위치
     * @param scaleEnabled true면 스케일, false면 그대로.
     */
    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 100x50 design with a measured width of 300 gives 300x300. When the measured
        // width equals the design width exactly, the superclass height is kept.
        if(scaleEnabled && designWidth != 0.0f && designHeight != 0.0f && getMeasuredWidth() != designWidth) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width);
        }
    }
}
