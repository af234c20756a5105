/*
 * A FrameLayout that hosts one list row. init asks the subclass for a content view through
 * createContentView and adds it as the child, createViewHolder picks layout params to suit the
 * RecyclerView's layout manager, and bind stores the item and position for the subclass to render.
 * Click and message callbacks are looked up first on the cell and then on the owning adapter,
 * which is held weakly. Flags set by the adapter for sticky cells control width syncing with the
 * content and the fade in applyScrollOffset, and image loading goes through ImageLoader with
 * cross-fade gated by the adapter.
 */
package com.ebay.kr.base.ui.list;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ebay.kr.common.ImageLoader;
import com.ebay.kr.auction.used.R;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.lang.ref.WeakReference;

public abstract class BaseListCell2<T> extends FrameLayout {

    /**
     * Last bound item and position, written by bind. Setting data through setData keeps
     * dataChanged accurate.
     */
    public T data;
    public int position;

    /**
     * Weak, so a cell does not keep its adapter alive; getAdapter returns null before setAdapter
     * or once the adapter is gone.
     */
    private WeakReference<BaseListAdapter3<T>> adapterRef;
    /**
     * True when the latest setData received a different object from the one already held.
     */
    private boolean dataChanged = false;
    private View contentView;

    private boolean matchWidth = false;
    private boolean fadeEnabled = false;
    private boolean fillParent = false;

    private BaseListAdapter3.ClickDelegate clickDelegate = null;
    private BaseListAdapter3.MessageListener messageListener = null;

    public BaseListCell2(Context context) {
        super(context);
    }

    /**
     * With init true, the content view is created right away. The adapter's reflective path uses
     * the single-Context constructor and calls init itself, so init runs once there.
     */
    public BaseListCell2(Context context, boolean init) {
        super(context);
        if (init) {
            init(context);
        }
    }

    public void setAdapter(BaseListAdapter3<T> adapter) {
        this.adapterRef = new WeakReference<BaseListAdapter3<T>>(adapter);
    }

    public BaseListAdapter3 getAdapter() {
        return this.adapterRef == null || this.adapterRef.get() == null ? null : adapterRef.get();
    }

    /**
     * Returns the adapter only when it is also a ViewModelListCell, otherwise null.
     */
    public ViewModelListCell getMvvmAdapter() {
        return this.adapterRef == null || this.adapterRef.get() == null || !(this.adapterRef.get() instanceof ViewModelListCell) ? null : (ViewModelListCell) adapterRef.get();
    }

    public void setOnListCellClickDelegate(BaseListAdapter3.ClickDelegate clickDelegate) {
        this.clickDelegate = clickDelegate;
    }

    public void setOnListCellMessageListener(BaseListAdapter3.MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * A delegate set on the cell wins over the adapter's; the result is null when neither is set.
     */
    public BaseListAdapter3.ClickDelegate getOnListCellClickDelegate() {
        if (clickDelegate != null) {
            return clickDelegate;
        } else if (getAdapter() != null && getAdapter().getClickDelegate() != null) {
            return getAdapter().getClickDelegate();
        }

        return null;
    }

    public BaseListAdapter3.MessageListener getOnListCellMessageListener() {
        if (this.messageListener != null) {
            return this.messageListener;
        } else if (getAdapter() != null && getAdapter().getMessageListener() != null) {
            return getAdapter().getMessageListener();
        }

        return null;
    }

    /**
     * The delegate is resolved on every click, so changing it after bindClick takes effect without
     * rebinding.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getOnListCellClickDelegate() != null) {
                getOnListCellClickDelegate().onClick(v, BaseListCell2.this);
            }
        }
    };

    /**
     * Throws unless a delegate is reachable at call time, so the adapter's or the cell's delegate
     * must be set before this runs.
     */
    protected void bindClick(View targetView) {
        if (getOnListCellClickDelegate() == null) {
            throw new IllegalStateException("Adapter나 Cell에 OnListCellClickDelegate 를 설정한 후에 사용할 수 있습니다.");
        } else {
            targetView.setOnClickListener(clickListener);
        }
    }

    /**
     * Delivered synchronously to the cell's listener, or else the adapter's, with this cell as the
     * source; throws when neither exists.
     */
    protected void sendMessage(int what, Object object) {
        if (getOnListCellMessageListener() == null) {
            throw new IllegalStateException("Adapter나 Cell에 OnListCellMessageListener 를 설정한 후에 사용할 수 있습니다.");
        } else {
            getOnListCellMessageListener().onMessage(what, object, this);
        }
    }

    /**
     * Layout params depend on the layout manager; other parents or managers leave the cell's
     * params untouched.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

        if (parent instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) parent;
            // Staggered grid is checked first. The cell spans all columns only if a subclass
            // returns true from isFullSpan.
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(isFullSpan());
                setLayoutParams(lp);
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                    setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                }
            } else if (recyclerView.getLayoutManager() instanceof FlexboxLayoutManager) {
                // Needs contentView, so init must run first; a null content view, as in
                // EmptyListCell, leaves params unset. A FlexboxLayoutManager.LayoutParams stored
                // in the content view's flexbox_layout_params tag is reused, and anything else
                // falls back to new wrap-content params.
                if (contentView != null) {
                    ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) contentView.getTag(R.id.flexbox_layout_params);
                    if (params != null && params instanceof FlexboxLayoutManager.LayoutParams) {
                        setLayoutParams(params);
                    } else {
                        FlexboxLayoutManager.LayoutParams newParams = new FlexboxLayoutManager.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                        newParams.setFlexBasisPercent(1.0f); //가로로 한줄씩 채우도록 만든다.
                        setLayoutParams(newParams);
                    }
                }
            }
        }
        return new CellViewHolder(this);
    }

    /**
     * Each call inflates and adds a new content view, so it should run once per cell. The width
     * sync here only acts if matchWidth is already set; for sticky cells made by the adapter,
     * setLayoutFlags registers it later.
     */
    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = createContentView(context, inflater);
        if (contentView != null) {
            addView(contentView);
        }
        syncWidthWithContent();
    }

    public boolean isFullSpan() {
        return false;
    }

    public boolean isFillParent() {
        return fillParent;
    }

    public void setLayoutFlags(boolean matchWidth, boolean fadeEnabled) {
        setLayoutFlags(matchWidth, fadeEnabled, false);
    }

    /**
     * Applies the flags, then re-runs the width sync, which registers a listener only when
     * matchWidth is true.
     */
    public void setLayoutFlags(boolean matchWidth, boolean fadeEnabled, boolean fillParent) {
        this.matchWidth = matchWidth;
        this.fadeEnabled = fadeEnabled;
        this.fillParent = fillParent;
        this.syncWidthWithContent();
    }

    public abstract View createContentView(Context context, LayoutInflater layoutInflater);

    /**
     * Waits for the first layout pass that gives the content a non-zero width, then removes itself
     * and copies the content's measured width and height onto the cell's layout params, so the
     * cell takes the content's size. removeGlobalOnLayoutListener is the older name needed below
     * API 16.
     */
    private void syncWidthWithContent() {
        if (matchWidth && contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (contentView.getMeasuredWidth() != 0) {
                        if (Build.VERSION.SDK_INT < 16) {
                            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        getLayoutParams().width = contentView.getMeasuredWidth();
                        getLayoutParams().height = contentView.getMeasuredHeight();
                    }
                }
            });
        }
    }

    /**
     * Sticky 효과를 위한 컨텐츠 알파 및 마진 처리
     */
    public void applyScrollOffset(float scaleX, float scaleY) {
        // A cell that has not been measured is left as is; contentView must be non-null past this
        // check.
        int height = getMeasuredHeight();
        if (height > 0) {

            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();

            // Half of scaleY is added to the current top margin, so repeated calls accumulate, and
            // a scaleX of 0 resets the margin. The result is clamped to 0..height/2. Example:
            // height 100, topMargin 10 and scaleY 30 give 10 + 15 = 25, while scaleY 100 gives 60,
            // clamped to 50.
            int marginTop = (int) (contentParams.topMargin + scaleY / 2f);
            if (marginTop <= 0 || scaleX == 0) {
                marginTop = 0;
            } else if (marginTop > (height / 2)) {
                marginTop = (height / 2);
            }

            if (fadeEnabled) {
                // Alpha drops by the margin's share of the height, so a margin of 25 out of 100
                // gives 0.75, and the half-height cap keeps alpha at 0.5 or more.
                float alpha = (float) marginTop / height;
                if (Build.VERSION.SDK_INT >= 11) {
                    contentView.setAlpha(1f - alpha);
                }
            }

            contentParams.topMargin = marginTop;
            contentView.setLayoutParams(contentParams);
        }
    }

    /**
     * The position is set before the data, so a subclass override of setData already sees the new
     * position.
     */
    public void bind(T data, int position) {
        setPosition(position);
        setData(data);
    }

    public void setData(T data) {
        // Compared by reference, not equals: rebinding the same object gives false, while an equal
        // but distinct object gives true.
        if (data != getData()) {
            dataChanged = true;
        } else {
            dataChanged = false;
        }
        this.data = data;
    }

    public T getData() {
        return this.data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    protected void loadImage(String url, ImageView imageView){
        loadImage(url, imageView, true);
    }

    protected void loadImage(String url, ImageView imageView, boolean isCrossFade){
        // With no adapter attached, cross-fade is off as well.
        isCrossFade = isCrossFade & (getAdapter()!=null && getAdapter().isLoadImages()); //isLoadImage가 false면 무조건 false
        ImageLoader.ImageRequestOptions options = new ImageLoader.ImageRequestOptions().setCrossFade(isCrossFade);
        loadImage(url, imageView, options);
    }

    /**
     * Builds options with only a corner radius and does not consult the adapter's loadImages flag.
     */
    protected void loadImage(String url, ImageView imageView, int radius) {
        ImageLoader.ImageRequestOptions options = new ImageLoader.ImageRequestOptions();
        options.setCornerRadius(radius);
        loadImage(url, imageView, options);
    }

    protected void loadImage(String url, ImageView imageView, ImageLoader.ImageRequestOptions options) {
        ImageLoader.getInstance().loadUrlWithOptions(getContext(), url, imageView, options);
    }


    /**
     * Wraps the cell itself as itemView, and getCell casts it back, so this holder must only wrap
     * a BaseListCell2.
     */
    public static class CellViewHolder extends RecyclerView.ViewHolder {

        public CellViewHolder(View itemView) {
            super(itemView);
        }

        public BaseListCell2 getCell(){
            return (BaseListCell2) itemView;
        }
    }

}
