/*
 * Measures an ImageView whose height follows a design aspect ratio. The two XML constructors read
 * a design width and height from the ScaleImageView styleable, and onMeasure rescales the measured
 * height by measured width over design width. setScaleEnabled turns that rescaling off, which
 * leaves the superclass measurement as is.
 */
package com.ebay.kr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ebay.kr.auction.used.R;

public class AspectRatioImageView extends ImageView {

    /**
     * Design dimensions in pixels, as resolved by TypedArray.getDimension. A zero in either one
     * disables scaling, and the code-only constructor never sets them.
     */
    private float designWidth = 0.0f;
    private float designHeight = 0.0f;

    /**
     * true로 설정하면 designWidth, designHeight 정보로 이미지뷰의 높이를 계산하여 스케일합니다.
     * 기본값은 true입니다.
     */
    private boolean scaleEnabled = true;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScaleImageView, 0, 0);
        // The recycle sits in finally so the TypedArray is returned even if reading an attribute
        // throws.
        try {
            designWidth = a.getDimension(R.styleable.ScaleImageView_designWidth, 0.0f);
            designHeight = a.getDimension(R.styleable.ScaleImageView_designHeight, 0.0f);
        } finally {
            a.recycle();
        }
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super has measured, so getMeasuredWidth is final. Example: a 360x200
        // design with a measured width of 720 gives ratio 2.0 and height 400. When the measured
        // width equals the design width exactly, the superclass height is kept rather than the
        // design height.
        if(scaleEnabled && designWidth != 0.0f && designHeight != 0.0f && getMeasuredWidth() != designWidth) {
            int width = getMeasuredWidth();
            float ratio = width / (designWidth * 1.0f);
            int height = (int)(designHeight * ratio);
            setMeasuredDimension(width, height);
        }
    }
}
