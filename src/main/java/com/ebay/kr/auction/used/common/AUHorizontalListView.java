/*
 * Lays out every adapter item side by side at the row's full height and scrolls the whole row
 * horizontally by hand. The data observer sets dataChanged and requests a layout. onLayout then
 * rebuilds the children, passing each old child at the same index back to getView for reuse. On
 * every pass it measures and places the children left to right and stores the total width that
 * limits scrolling. Touch handling takes over a gesture once it moves sideways past the touch slop
 * and turns each move into a clamped scroll.
 */
package com.ebay.kr.auction.used.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A horizontal row of an adapter's views, one per position, dragged sideways when wider than the
 * screen. Views are rebuilt (reusing the old ones) only when the adapter's data changes.
 */
public class AUHorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Set by the observer and cleared by onLayout; while false, layout only re-measures and
	 * re-places the children it already has.
	 */
	private boolean dataChanged;
	/**
	 * Sum of the children's widths and side margins from the last layout; scrolling stays between
	 * 0 and contentWidth minus the view width.
	 */
	private int contentWidth;
	private float lastX;
	private boolean dragging;
	private final int touchSlop;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public AUHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter so that its changes no longer trigger rebuilds here.
		if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null) adapter.registerDataSetObserver(observer);
		scrollTo(0, 0);
		// Forces a rebuild on the next layout, also when the new adapter is null, which leaves the
		// row empty.
		observer.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int height = bottom - top;

		if (dataChanged) {
			dataChanged = false;
			ArrayList<View> old = new ArrayList<>();
			for (int i = 0; i < getChildCount(); i++) old.add(getChildAt(i));
			removeAllViewsInLayout();

			int count = adapter == null ? 0 : adapter.getCount();
			for (int i = 0; i < count; i++) {
				// The child that was at index i is offered as convertView, so when the count is
				// unchanged every view can be reused.
				View child = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
				LayoutParams lp = child.getLayoutParams();
				if (!(lp instanceof MarginLayoutParams)) {
					// Children without margin params get them, wrapping their params or, when they
					// have none, using wrap-content width and match-parent height, because layout
					// casts every child's params to MarginLayoutParams.
					lp = new MarginLayoutParams(lp == null ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT) : lp);
				}
				addViewInLayout(child, -1, lp, true);
			}
		}

		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			// Width is unconstrained so each child takes its own width; height is exactly the row
			// height minus the vertical margins unless the child's params ask for another size.
			child.measure(ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
					ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), lp.topMargin + lp.bottomMargin, lp.height));
			x += lp.leftMargin;
			// Example: two children 100 and 150 wide, each with margins of 10 on both sides, are
			// placed at x 10 and x 130, and contentWidth becomes 290.
			child.layout(x, lp.topMargin, x + child.getMeasuredWidth(), lp.topMargin + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + lp.rightMargin;
		}
		contentWidth = x;
		// Keeps the current scroll in range after a size change; when the content is narrower than
		// the view, the upper bound is negative and the scroll returns to 0.
		scrollTo(Math.max(0, Math.min(getScrollX(), contentWidth - getWidth())), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A sideways move past the touch slop becomes a drag of the row; a tap stays with
				// the child under the finger.
				if (Math.abs(ev.getX() - lastX) > touchSlop) dragging = true;
				break;
		}
		// Returning true takes the rest of the gesture away from the children; ACTION_DOWN always
		// resets this to false first.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				// Claiming ACTION_DOWN makes the following moves arrive here when no child took
				// the touch.
				return true;
			case MotionEvent.ACTION_MOVE:
				int max = Math.max(0, contentWidth - getWidth());
				// A finger moving left scrolls the content right; for example lastX 200, x 170,
				// scrollX 50 and max 300 give a scroll of 80.
				scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - ev.getX()))), 0);
				lastX = ev.getX();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				return true;
		}
		return super.onTouchEvent(ev);
	}
}
