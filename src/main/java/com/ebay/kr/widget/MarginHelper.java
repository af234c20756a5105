/*
 * Reads and changes one margin at a time on a wrapped view's layout params, keeping the other
 * three as they were. Every accessor casts getLayoutParams() to ViewGroup.MarginLayoutParams, so
 * the view must already hold layout params of that type; otherwise the cast throws
 * ClassCastException. Each setter then calls requestLayout so the new margin applies on the next
 * layout pass.
 */
package com.ebay.kr.widget;

import android.view.View;
import android.view.ViewGroup;

public class MarginHelper {
	private View view;

	public MarginHelper(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}

	public int getLeftMargin() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		return params.leftMargin;
	}

	public void setLeftMargin(int left) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		// setMargins gets the current values for the other three sides, so only the left margin
		// changes.
		params.setMargins(left, params.topMargin, params.rightMargin, params.bottomMargin);
		view.requestLayout();
	}

	public int getTopMargin() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		return params.topMargin;
	}

	public void setTopMargin(int top) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		params.setMargins(params.leftMargin, top, params.rightMargin, params.bottomMargin);
		view.requestLayout();
	}

	public int getRightMargin() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		return params.rightMargin;
	}

	public void setRightMargin(int right) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		params.setMargins(params.leftMargin, params.topMargin, right, params.bottomMargin);
		view.requestLayout();
	}

	public int getBottomMargin() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		return params.bottomMargin;
	}

	public void setBottomMargin(int bottom) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottom);
		view.requestLayout();
	}
}
