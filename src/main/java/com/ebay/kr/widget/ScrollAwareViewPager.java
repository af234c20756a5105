/*
 * A ViewPager that negotiates touch ownership with its parents during a drag. On down it claims
 * the gesture: it blocks parent interception and disables touch handling in the nearest
 * ScrollRecyclerView ancestor. Once movement proves vertical, or on any other action, it hands
 * control back and fires onDragEnd. Exceptions from ViewPager's own interception are treated as
 * "not intercepted".
 */
package com.ebay.kr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.ebay.kr.util.ViewUtils;

public class ScrollAwareViewPager extends ViewPager {
	public static interface PageScrollListener {
		public void onDragStart();
		public void onDragEnd();
	}
	/**
	 * Set once horizontal travel exceeds vertical travel. It stays set until the next down, so a
	 * drag that later drifts vertical is still kept.
	 */
	private boolean horizontal = false;
	private float downX;
	private float downY;
	private float deltaX;
	private float deltaY;
	private PageScrollListener scrollListener = null;

	public ScrollAwareViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewUtils.setAccessibilityEnabled(this, false);
	}

	public void setOnViewPagerScrollListener(PageScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Walks up the parent chain and affects only the first ScrollRecyclerView found. If there is
	 * none, nothing happens.
	 */
	private void setEnableTouchEvent(boolean enabled) {
		ViewParent parent = this.getParent();
		while(parent != null) {
			if(parent instanceof ScrollRecyclerView) {
				((ScrollRecyclerView)parent).setEnableTouchEvent(enabled);
				break;
			}
			parent = parent.getParent();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					float x = event.getX();
					float y = event.getY();
					deltaX = Math.abs(x - downX);
					deltaY = Math.abs(y - downY);
					// Example: a down at (100,100) and a move to (130,110) give 30 > 10, so the
					// pager keeps the drag. A move to (105,140) gives 5 < 40 and releases the drag
					// to the parents.
					if (deltaX > deltaY) {
						horizontal = true;
					}
					if (!horizontal) {
						if(scrollListener != null)
							scrollListener.onDragEnd();
						getParent().requestDisallowInterceptTouchEvent(false);
						setEnableTouchEvent(true);
						horizontal = false;
					}
					break;
				case MotionEvent.ACTION_DOWN:
					deltaY = deltaX = 0.0f;
					downX = event.getX();
					downY = event.getY();
					horizontal = false;
					if(scrollListener != null)
						scrollListener.onDragStart();
					setEnableTouchEvent(false);
					getParent().requestDisallowInterceptTouchEvent(true);
					break;
				default:
					if(scrollListener != null)
						scrollListener.onDragEnd();
					setEnableTouchEvent(true);
					getParent().requestDisallowInterceptTouchEvent(false);
					horizontal = false;
					break;
			}

			return super.onInterceptTouchEvent(event);
		} catch(IllegalStateException | IllegalArgumentException ex) {
			return false;
		}
	}
}
