/*
 * Hosts the main-screen header, inflated from common_header_main and added as this view's child,
 * with its annotated fields filled from the inflated tree. Five views report taps to this view's
 * onClick: the search area, the logo, the search button, the my-activity button and the menu
 * button. onClick passes each tap to one listener, which must check the view's id to tell them
 * apart.
 */
package com.ebay.kr.auction.used.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;

public class AUMainHeader extends FrameLayout implements View.OnClickListener {
	
	private OnMainHeaderClickListener clickListener;
	
	public interface OnMainHeaderClickListener {
		void onMainHeaderClick(View view);
	}
	
	@ViewInject(viewId = R.id.rlSearch, clickMethod = "this")
	RelativeLayout rlSearch;
	
	@ViewInject(viewId = R.id.ibLogo, clickMethod = "this")
	ImageButton ibLogo;
	
	@ViewInject(viewId = R.id.ibSearch, clickMethod = "this")
	ImageButton ibSearch;
	
	@ViewInject(viewId = R.id.ibMyActivity, clickMethod = "this")
	ImageButton ibMyActivity;
	
	@ViewInject(viewId = R.id.ibMenu, clickMethod = "this")
	ImageButton ibMenu;
	
	public AUMainHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated without attaching so injectViews can search the new tree alone before addView
		// places it.
		View layout = inflater.inflate(R.layout.common_header_main, this, false);
		ViewInjector.injectViews(this, layout);
		
		addView(layout);
	}
	
	/**
	 * Until a listener is set, onClick drops every tap.
	 */
	public void setOnMainHeaderClickEventListener(OnMainHeaderClickListener listener) {
		clickListener = listener;
	}
	
	@Override
	public void onClick(View view) {
		if(clickListener != null) {
			clickListener.onMainHeaderClick(view);
		}
	}
}
