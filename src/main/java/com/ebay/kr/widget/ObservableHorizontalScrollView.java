/*
 * HorizontalScrollView that claims each touch gesture from its parent at ACTION_DOWN and gives it
 * back while moves stay more vertical than horizontal, and reports every scroll change to one
 * optional ScrollListener. Once a move is more horizontal than vertical, horizontalDrag stays set
 * for the rest of the gesture, so the parent cannot take it back.
 */
package com.ebay.kr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {

	/**
	 * ObservableScrollView 를 구성하는 Scroll 이벤트 간소화 인터페이스
	 */
	public interface ScrollListener {
		public void onScrolled(int l, int t, int oldl, int oldt);
	}

	private float downX;
	private float downY;
	private float deltaX;
	private float deltaY;
	private boolean horizontalDrag = false;
	private ScrollListener scrollListener = null;

	/**
	 * 생성자
	 * 
	 * @param context
	 * @param attrs
	 */
	public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE: {
					float x = event.getX();
					float y = event.getY();
					deltaX = Math.abs(x - this.downX);
					deltaY = Math.abs(y - this.downY);

					// Compares distance from the down point, e.g. moving 30 across and 10 down
					// counts as horizontal.
					if (deltaX > deltaY) {
						horizontalDrag = true;
					}
					if(!horizontalDrag) {
						getParent().requestDisallowInterceptTouchEvent(false);
						horizontalDrag = false;
					}
					break;
				}
				case MotionEvent.ACTION_DOWN: {
					this.deltaY = this.deltaX = 0;
					this.downX = event.getX();
					this.downY = event.getY();
					this.horizontalDrag = false;
					// Blocks the parent from intercepting until the gesture shows its direction.
					getParent().requestDisallowInterceptTouchEvent(true);
					break;
				}
				// Up, cancel and other actions return interception to the parent and reset the
				// drag flag.
				default: {
					getParent().requestDisallowInterceptTouchEvent(false);
					horizontalDrag = false;
					break;
				}
			}
			// Exceptions from the framework's interception are swallowed and reported as not
			// intercepting.
			return super.onInterceptTouchEvent(event);
		} catch(IllegalStateException e){
			return false;
		} catch(IllegalArgumentException ex){
			return false;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener != null) {
			scrollListener.onScrolled(l, t, oldl, oldt);
		}
	}

	/**
	 * ScrollListener 설정 (간편 콜백)
	 * 
	 * @param l
	 */
	public void setOnScrollListener(ScrollListener l) {
		this.scrollListener = l;
	}
}
