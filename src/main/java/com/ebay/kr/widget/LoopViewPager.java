/*
 * ViewPager that accepts only FragmentLoopStatePagerAdapter and translates between the tab indices
 * callers use and the adapter's virtual positions. setAdapter jumps to the middle of the virtual
 * range so swiping works in both directions, setCurrentItem maps a tab index to a nearby virtual
 * page, and getCurrentItem folds back to a tab index. A page-change listener pushes each selected
 * virtual position into the adapter so destroyItem knows the current tab; it is dropped on detach
 * and registered again on attach.
 */
package com.ebay.kr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Looped ViewPager for FragmentLoopStatePagerAdapter 1000 배 크기의 가상 루프 구현체
 *
 */
public class LoopViewPager extends ViewPager {

	private FragmentLoopStatePagerAdapter adapter;
	private PageChangeListener pageChangeListener;

	public LoopViewPager(Context context) {
		super(context);
		initListener();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListener();
	}

	private void initListener() {
		pageChangeListener = new PageChangeListener();
		addOnPageChangeListener(pageChangeListener);
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		// keeps the adapter informed of the selected page
		@Override
		public void onPageSelected(int position) {
			if(adapter != null) {
				adapter.setCurrentPosition(position);
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps the listener from being registered twice.
		if(this.pageChangeListener != null) {
			removeOnPageChangeListener(pageChangeListener);
			addOnPageChangeListener(pageChangeListener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(this.pageChangeListener != null) {
			// Drops the listener when detached; onAttachedToWindow registers it again.
			removeOnPageChangeListener(pageChangeListener);
		}
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		if(!(adapter instanceof FragmentLoopStatePagerAdapter)) {
			// Any other adapter type is refused with this exception.
			throw new IllegalStateException("Adapter type is FragmentLoopStatePagerAdapter Only");
		} 

		super.setAdapter(adapter);
		this.adapter = (FragmentLoopStatePagerAdapter)adapter;
		// Routes through the overridden setCurrentItem, which moves to the middle, e.g. 3 tabs
		// give virtual page 1500.
		setCurrentItem(0);
	}

	@Override
	public PagerAdapter getAdapter() {
		return this.adapter;
	}

	@Override
	public int getCurrentItem() {
		int position = 0;
		// Without an adapter or tabs the result is 0.
		if(adapter != null && adapter.getTabCount() > 0) {
			//mapping real position
			position = super.getCurrentItem() % adapter.getTabCount();
		}
		return position;
	}

	@Override
	public void setCurrentItem(int position) {
		int calculatePosition = mapPosition(position);
		// Does nothing when the pager is already on the mapped page; otherwise the move is
		// animated.
		if(super.getCurrentItem() != calculatePosition) {
			setCurrentItem(calculatePosition, true);
		}
	}

	public int getRealPosition(int position) {
		int realPosition = 0;
		if(adapter != null) {
			realPosition = position % adapter.getTabCount();
		}
		return realPosition;
	}

	public int getInitialPosition(int position) {
		int initialPosition = 0;
		if(adapter != null) {
			// Middle of the virtual range plus the tab offset, e.g. 3000 pages and tab 2 give
			// 1502.
			initialPosition = adapter.getCount()/2 + position % adapter.getTabCount();
		}
		return initialPosition;
	}

	public int mapPosition(int position) {
		// A virtual item below the tab count means the pager has not yet been moved to the middle
		// of the range.
		if(super.getCurrentItem() < adapter.getTabCount()) { //Initializing
			position = getInitialPosition(position);
		} else { //Not Initializing
			int relativePosition = position - getCurrentItem();
			// Going from the first tab to the last steps one page left instead of a full lap, e.g.
			// 4 tabs at virtual 1500 asked for tab 3 go to 1499; the opposite case steps one page
			// right, and any other request moves by the tab difference.
			if(relativePosition == adapter.getTabCount() -1) {
				position = super.getCurrentItem() -1;
			} else if(relativePosition == -(adapter.getTabCount() -1) ) {
				position = super.getCurrentItem() +1;
			} else {
				position = relativePosition + super.getCurrentItem();
			}
		}
		return position;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// Exceptions thrown by ViewPager's interception are treated as not intercepting.
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalStateException e){
			return false;
		} catch (IllegalArgumentException ex){
			return false;
		}
	}

}
