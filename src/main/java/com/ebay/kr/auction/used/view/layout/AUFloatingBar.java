/*
 * Hosts the floating bottom bar of four image buttons, inflated from common_floating_bar and added
 * as this layout's child. A tap on any button goes to this view's onClick and on to one registered
 * listener, which tells the buttons apart by the view passed in. setSelectItem marks one button as
 * the current screen's entry.
 */
package com.ebay.kr.auction.used.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;

public class AUFloatingBar extends LinearLayout implements View.OnClickListener{
	
	private OnFloatingClickListener clickListener;
	
	public interface OnFloatingClickListener {
		
		void onFloatingClick(View view);
	}
	
	@ViewInject(viewId = R.id.ibHotIssue, clickMethod = "this")
	ImageButton ibHotIssue;
	
	@ViewInject(viewId = R.id.ibMyInterest, clickMethod = "this")
	ImageButton ibMyInterest;
	
	@ViewInject(viewId = R.id.ibOtherInterest, clickMethod = "this")
	ImageButton ibOtherInterest;
	
	@ViewInject(viewId = R.id.ibMessage, clickMethod = "this")
	ImageButton ibMessage;
	
	
	public AUFloatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater infalInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = infalInflater.inflate(R.layout.common_floating_bar, this, false);
		ViewInjector.injectViews(this, layout);
		
		addView(layout);
	}
	
	/**
	 * Takes a view id, not a layout id, and marks only the matching button as selected. Ids of
	 * other views are ignored. It only sets the flag to true, so a button marked earlier stays
	 * selected.
	 */
	public void setSelectItem(int resId) {
		switch(resId) {
		case R.id.ibHotIssue:
			ibHotIssue.setSelected(true);
			break;
			
		case R.id.ibMyInterest:
			ibMyInterest.setSelected(true);
			break;
			
		case R.id.ibOtherInterest:
			ibOtherInterest.setSelected(true);
			break;
		case R.id.ibMessage:
			ibMessage.setSelected(true);
			
		}
	}
	
	/**
	 * Replaces any earlier listener; with none set, taps do nothing.
	 */
	public void setOnFloatingClickEventListener(OnFloatingClickListener listener) {
		clickListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		if(clickListener != null) {
			clickListener.onFloatingClick(v);
		}
	}
}
