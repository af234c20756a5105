/*
 * A vertical-only RecyclerView that fans its scroll callbacks out to three receivers: an external
 * RecyclerView listener, a compat listener that also gets the first visible position, and a sticky
 * parallax cell supplied by a BaseListAdapter3. Each constructor installs one internal listener on
 * the superclass, and the overridden setOnScrollListener only stores the external listener for
 * that internal one to call. While touch is enabled, dispatchTouchEvent uses a fling detector to
 * claim horizontal swipes from the parent. ScrollAwareViewPager switches that flag through
 * setEnableTouchEvent during its drags.
 */
package com.ebay.kr.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ebay.kr.base.ui.list.BaseListAdapter3;
import com.ebay.kr.base.ui.list.BaseListCell2;

public class ScrollRecyclerView extends RecyclerView {
    /**
     * 좌우로 움직인 경우를 감지
     */
    private GestureDetector gestureDetector = new GestureDetector(new HorizontalFlingListener());

    // Margin Space Item Decorator
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int left, right, top, bottom;

        public SpaceItemDecoration(int left, int right, int top, int bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = left;
            outRect.right = right;
            outRect.bottom = bottom;
            if(parent.getChildAdapterPosition(view) == 0)
                outRect.top = top;
        }
    }

    private RecyclerView.OnScrollListener scrollListener;
    private OnRecyclerScrollListener scrollListenerCompat;
    /**
     * When false, dispatchTouchEvent skips fling detection, so this view neither claims nor
     * releases the parent's interception.
     */
    private boolean touchEnabled = true;
    /**
     * Cached vertical scroll offset. It is refreshed on each onScrolled callback and returned by
     * getScrollPosY.
     */
    int scrollY;

    /**
     *
     * @param enabled 터치 가능상태
     */
    public void setEnableTouchEvent(boolean enabled) {
        touchEnabled = enabled;
        // Re-enabling also lifts any interception block this view placed on its parent.
        if(touchEnabled)
            requestParentDisallowIntercept(false);
    }

    /**
     * 스크롤 이벤트를 받아 외부 리스너와 패럴랙스 셀에 전달
     */
    private RecyclerView.OnScrollListener internalScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(scrollListener != null)
                scrollListener.onScrollStateChanged(recyclerView, newState);
            if(scrollListenerCompat != null)
                scrollListenerCompat.onScrollStateChanged((ScrollRecyclerView)recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollY = ScrollRecyclerView.this.computeVerticalScrollOffset();
            if (scrollListener != null)
                scrollListener.onScrolled(recyclerView, dx, dy);
            // Starts at Integer.MAX_VALUE and only gets a real position inside the compat block.
            // Without a compat listener, the parallax checks below normally match neither branch.
            int firstVisibleItem = Integer.MAX_VALUE;
            if(scrollListenerCompat != null) {
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();

                // For staggered grids, the smallest first visible position across spans is used; a
                // span reporting NO_POSITION becomes that minimum and triggers the early return.
                // Any other manager is cast to LinearLayoutManager, which covers GridLayoutManager
                // and throws ClassCastException for unrelated managers.
                if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)recyclerView.getLayoutManager();
                    int[] lastVisibleItemPosition = layoutManager.findFirstVisibleItemPositions((int[])null);
                    if(lastVisibleItemPosition != null)
                        for(int i = 0; i < lastVisibleItemPosition.length; i++)
                            firstVisibleItem = Math.min(firstVisibleItem, lastVisibleItemPosition[i]);
                }else {
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                }

                // Returning here also skips the parallax update for this callback.
                if (firstVisibleItem == RecyclerView.NO_POSITION)
                    return;
                scrollListenerCompat.onScrolledToPosition((ScrollRecyclerView)recyclerView, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            if(isParallaxEnabled()) {
                BaseListCell2 stickyCell = getParallaxCell();
                if (stickyCell != null) {
                    // The offset is applied when the sticky cell is the first visible item, or
                    // when it fills the parent and lies in the visible range. Example: first
                    // visible 3 with 5 children covers positions 3 to 7, so a fill-parent cell at
                    // 6 gets the offset. A cell still below the first visible item is reset to
                    // 0,0; one scrolled above it keeps its last offset.
                    if (stickyCell.getPosition() == firstVisibleItem
                            || (stickyCell.isFillParent() && stickyCell.getPosition() >= firstVisibleItem
                            && stickyCell.getPosition() < ScrollRecyclerView.this.getChildCount() + firstVisibleItem) )
                        stickyCell.applyScrollOffset(scrollY, dy);
                    else if(stickyCell.getPosition() > firstVisibleItem) {
                        stickyCell.applyScrollOffset(0, 0);
                    }
                }
            }
        }
    };

    @Override
    @TargetApi(14)
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @TargetApi(14)
    @Override
    public boolean canScrollVertically(int direction) {
        if (Build.VERSION.SDK_INT >= 14) {
            // For upward checks (direction below 1), the list also reports it can scroll when the
            // first child's top is above the view's top edge, meaning that item is partly scrolled
            // off.
            if (direction < 1) {
                boolean original = super.canScrollVertically(direction);
                return original || getChildAt(0) != null && getChildAt(0).getTop() < 0;
            }
        }
        return super.canScrollVertically(direction);
    }

    public int getScrollPosX() {
        return super.computeHorizontalScrollOffset();
    }

    public int getScrollPosY() {
        return scrollY;
    }

    private static  class HorizontalFlingListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * A fling must travel more than this many pixels horizontally, and also more horizontally
         * than vertically. Example: 150 across and 40 down counts; 80 across does not.
         */
        private static final int swipeThreshold = 100;
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) return false;
            float distanceX = Math.abs(e2.getX() - e1.getX());
            float distanceY = Math.abs(e2.getY() - e1.getY());
            if (distanceX > swipeThreshold && distanceX > distanceY)
                return true;


            return false;
        }
    }

    public ScrollRecyclerView(Context context) {
        super(context);
        // This goes to super because the override below only stores the listener and would not
        // register the internal one.
        super.setOnScrollListener(internalScrollListener);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(internalScrollListener);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(internalScrollListener);
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnScrollListenerCompat(final OnRecyclerScrollListener listenerCompat) {
        this.scrollListenerCompat = listenerCompat;
    }

    public static interface OnRecyclerScrollListener {
        public void onScrollStateChanged(ScrollRecyclerView recyclerView, int newState);
        public void onScrolledToPosition(ScrollRecyclerView recyclerView, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private boolean isParallaxEnabled() {
        return getAdapter() instanceof BaseListAdapter3 && ((BaseListAdapter3)getAdapter()).hasStickyClass();
    }

    private BaseListCell2 getParallaxCell() {
        if(!isParallaxEnabled())
            return null;
        BaseListAdapter3 adapter = (BaseListAdapter3)getAdapter();
        return adapter.getStickyCell();
    }

    public void setSelection(int position) {
        if(getLayoutManager() != null) {
            // scrollToPositionWithOffset with offset 0 puts the item's top at the list's top edge.
            // Managers of other types fall back to scrollToPosition, and a null manager does
            // nothing.
            if(getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(position, 0);

            } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, 0);

            } else if (getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, 0);

            } else {
                getLayoutManager().scrollToPosition(position);
            }
        }
  }

    public void scrollToTop() {
        super.scrollToPosition(0);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // Smooth scroller that returns -1 from getVerticalSnapPreference for the scroll target.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // -1 is LinearSmoothScroller.SNAP_TO_START, so the target item ends aligned to the
                // top rather than the nearest edge.
                return -1;
            }
        };
        smoothScroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(smoothScroller);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // super runs first, so children always get the event before fling detection.
        boolean result = super.dispatchTouchEvent(e);

        if(touchEnabled) {
            // On a detected horizontal fling, the parent is told not to intercept and false is
            // returned in place of super's result. Any other event releases that block.
            if(gestureDetector.onTouchEvent(e)) {
                requestParentDisallowIntercept(true);
                return false;
            }
            requestParentDisallowIntercept(false);
        }

        return result;
    }

    private void requestParentDisallowIntercept(boolean success) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(success);
        }
    }
}
