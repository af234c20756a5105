/*
 * Base FrameLayout row cell that inflates a subclass-supplied content view, holds the bound item
 * and its position, and records whether each bind brought a new object. Click and message
 * callbacks are looked up first on the cell, then on a weakly held adapter, so they can be set per
 * cell or once on the adapter; attachClickListener and sendMessage throw if neither has one.
 * attachView must run before setOptions or applyScrollOffset, which size, shift and fade the
 * content view. The loadImage overloads route requests through the shared ImageLoader with
 * cross-fade or corner options.
 */
package com.ebay.kr.base.ui.list;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ebay.kr.common.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * BaseListAdapter에서 사용할 아이템들의 베이스 레이아웃 클래스
 */
public abstract class BaseListCell<T> extends FrameLayout {
    /**
     * Weak so that a cell does not keep its adapter alive; once the adapter is collected,
     * getAdapter returns null.
     */
    protected WeakReference<BaseListAdapter<T>> adapter; // Nullable

    private View contentView;

    /**
     * Written by bindItem and setData; assigning these fields directly leaves dataChanged
     * untouched.
     */
    public T data;
    public int position;

    /**
     * Set by each setData call from a reference comparison with the previous data.
     */
    private boolean dataChanged = false;
    /**
     * The three flags below are set together by setOptions.
     */
    private boolean fitWidth = false;
    private boolean fadeOnScroll = false;
    private boolean pinned = false;

    private BaseListAdapter.OnListCellClickDelegate clickDelegate = null;
    private BaseListAdapter.OnListCellMessageListener messageListener = null;

    public BaseListCell(final Context context) {
        super(context);
    }

    public BaseListCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final BaseListAdapter<T> adapter) {
        this.adapter = new WeakReference<>(adapter);
    }

    public BaseListAdapter getAdapter() {
        if (adapter != null && adapter.get() != null) {
            return adapter.get();
        }
        return null;
    }

    public void setOnListCellClickDelegate(
            final BaseListAdapter.OnListCellClickDelegate delegate) {
        this.clickDelegate = delegate;
    }

    public void setOnListCellMessageListener(
            final BaseListAdapter.OnListCellMessageListener listener) {
        this.messageListener = listener;
    }

    /**
     * The cell's own delegate takes precedence, then the reachable adapter's, else null.
     */
    public BaseListAdapter.OnListCellClickDelegate getOnListCellClickDelegate() {
        if (clickDelegate != null) {
            return clickDelegate;
        }
        if (getAdapter() != null && getAdapter().getOnListCellClickDelegate() != null) {
            return getAdapter().getOnListCellClickDelegate();
        }
        return null;
    }

    /**
     * Same precedence as the click delegate: cell first, then adapter.
     */
    public BaseListAdapter.OnListCellMessageListener getOnListCellMessageListener() {
        if (messageListener != null) {
            return messageListener;
        }
        if (getAdapter() != null && getAdapter().getOnListCellMessageListener() != null) {
            return getAdapter().getOnListCellMessageListener();
        }
        return null;
    }

    /**
     * Reads the delegate at click time, so one shared listener serves every attached view and
     * follows later delegate changes.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getOnListCellClickDelegate() != null) {
                getOnListCellClickDelegate().onCellClick(v, BaseListCell.this);
            }
        }
    };

    /**
     * 하위 뷰의 클릭 리스너를 설정하려면 이 함수를 통해서 해야합니다.
     * @param view 클릭리스너를 달 대상 뷰
     */
    protected void attachClickListener(final View view) {
        // Checked when attaching: a delegate must already be set on the cell or its reachable
        // adapter.
        if (getOnListCellClickDelegate() == null) {
            throw new IllegalStateException(
                    "Adapter나 Cell에 OnListCellClickDelegate " +
                            "를 설정한 후에 사용할 수 있습니다.");
        }
        view.setOnClickListener(clickListener);
    }

    /**
     * OnListCellMessageListener로 이벤트를 전송한다.
     * @param what 전달값
     * @param message 오브젝트 메시지
     */
    protected void sendMessage(final int what, final Object message) {
        if (getOnListCellMessageListener() == null) {
            throw new IllegalStateException(
                    "Adapter나 Cell에 OnListCellMessageListener 를 " +
                            "설정한 후에 사용할 수 있습니다.");
        }
        // The cell itself goes along as the sender.
        getOnListCellMessageListener().onCellMessage(what, message, this);
    }

    public abstract View inflateView(final Context context, LayoutInflater inflater);

    public void attachView(final Context context) {
        // contentView stays null when inflateView returns null; setOptions with fitWidth and
        // applyScrollOffset both dereference it.
        contentView = inflateView(context, LayoutInflater.from(context));
        if (contentView != null) {
            addView(contentView);
        }
    }

    public View createView(final Context context, final T data) {
        // Position is left as it is; with a non-null item the first setData marks data as changed,
        // because data starts null.
        attachView(context);
        setData(data);
        return this;
    }

    /**
     * 상단 고정 아이템 여부.
     * @return true/false
     */
    public boolean isPinned() {
        return pinned;
    }

    public void setOptions(final boolean fitWidth, final boolean fadeOnScroll) {
        setOptions(fitWidth, fadeOnScroll, false);
    }

    public void setOptions(final boolean fitWidth,
                           final boolean fadeOnScroll, final boolean pinned) {
        this.fitWidth = fitWidth;
        this.fadeOnScroll = fadeOnScroll;
        this.pinned = pinned;
        // Must follow attachView and the cell getting layout params, since fitting reads
        // contentView and writes getLayoutParams().
        fitWidthToContent();
    }

    private void fitWidthToContent() {
        if (fitWidth) {
            // Waits for the first layout pass in which the content has a nonzero width, removes
            // itself (using the older method name below API 16), then copies the content's
            // measured size into this cell's layout params. Each call with fitWidth adds one more
            // listener.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (contentView.getMeasuredWidth() != 0) {
                                if (Build.VERSION.SDK_INT < 16) {
                                    contentView.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                                } else {
                                    contentView.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                }

                                getLayoutParams()
                                        .width = contentView.getMeasuredWidth();
                                getLayoutParams()
                                        .height = contentView.getMeasuredHeight();
                            }
                        }
                    });
        }
    }

    /**
     * 스크롤 이펙트를 적용한다.
     * @param offset 상단으로 부터의 스크롤 오프셋
     * @param scrollGap 위/아래 스크롤 변화량
     */
    public void applyScrollOffset(float offset, float scrollGap) {
        int height = getMeasuredHeight();
        // Does nothing until the cell has been measured.
        if (height > 0) {
            // The cast holds because contentView was added to this FrameLayout.
            FrameLayout.LayoutParams lp = (LayoutParams) contentView.getLayoutParams();

            // The margin builds on its current value: topMargin 30 and scrollGap 40 give 30 + 20 =
            // 50.
            int delta = (int)(lp.topMargin + scrollGap/2);

            // An offset of 0 or a result at or below 0 resets the margin to 0; otherwise the
            // result is capped at half the height, 100 for a height of 200.
            if (delta > 0 && (offset != 0)) {
                if (delta > height/2) {
                    delta = height/2;
                }
            } else {
                delta = 0;
            }

            if (fadeOnScroll) {
                // Delta 50 of height 200 gives alpha 0.25 and view alpha 0.75; the cap keeps view
                // alpha at 0.5 or more.
                float alpha = (float)delta / height;
                if (Build.VERSION.SDK_INT >= 11) {
                    contentView.setAlpha(1 - alpha);
                }
            }

            lp.topMargin = delta;
            contentView.setLayoutParams(lp);
        }
    }

    /**
     * ImageLoader를 통해 이미지뷰에 이미지를 비동기적으로 설정한다.
     * @param imageUrl 이미지의 URL
     * @param imageView 이미지를 넣어줄 뷰.
     */
    protected void loadImage(final String imageUrl, final ImageView imageView) {
        // Asks for cross-fade by default; the adapter setting still decides.
        loadImage(imageUrl, imageView, true);
    }

    /*
     * CrossFade: 이미지를 변경할 때 부드럽게 애니메이션 효과를 준다
     */
    protected void loadImage(final String imageUrl,
                             final ImageView imageView, final boolean crossFade) {
        // A non-short-circuit & on booleans: cross-fade happens only when the caller asks, an
        // adapter is still reachable and it has cross-fade enabled.
        boolean oCrossFade = crossFade
                & (getAdapter() != null && getAdapter().isCrossFadeEnabled());
        loadImage(imageUrl, imageView,
                new ImageLoader.ImageRequestOptions().setCrossFade(oCrossFade));
    }

    protected void loadImage(final String imageUrl,
                             final ImageView imageView, final int cornerRadius) {
        ImageLoader.ImageRequestOptions options = new ImageLoader.ImageRequestOptions();
        // Only the corner radius is set; the other options keep their defaults.
        options.setCornerRadius(cornerRadius);
        loadImage(imageUrl, imageView, options);
    }

    protected void loadImage(final String imageUrl,
                             final ImageView imageView,
                             final ImageLoader.ImageRequestOptions options) {
        // Every overload ends here, loading with the cell's own context.
        ImageLoader.getInstance()
                .loadUrlWithOptions(getContext(), imageUrl, imageView, options);
    }

    public void bindItem(final T data, final int position) {
        // Position is set before data.
        setPosition(position);
        setData(data);
    }

    public void setData(final T data) {
        // Identity, not equals: rebinding the same instance gives false, while an equal but
        // distinct object gives true.
        if (data != getData()) { //참조가 다른 데이터가 들어오면 변경된 것으로 판단
            this.dataChanged = true;
        } else {
            this.dataChanged = false;
        }
        this.data = data;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    public T getData() {
        return this.data;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }
}
