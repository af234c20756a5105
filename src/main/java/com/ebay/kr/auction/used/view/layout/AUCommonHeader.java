/*
 * Hosts the common header: the constructor inflates common_header, fills the annotated fields from
 * it and adds it as the only child. Taps on the back, search and my-activity buttons come to this
 * view's onClick, which passes them to a single registered listener. The title text does not take
 * taps. The only constructor takes an AttributeSet, so the header is built from XML.
 */
package com.ebay.kr.auction.used.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;

public class AUCommonHeader extends FrameLayout implements View.OnClickListener {

	/**
	 * Null until setOnCommonHeaderClickEventListener is called; taps made before that are dropped.
	 * Setting it again replaces the previous listener.
	 */
	private OnCommonHeaderClickListener clickListener;

	public interface OnCommonHeaderClickListener {
		void onCommonHeaderClick(View v);
	}

	@ViewInject(viewId = R.id.ibBackwardButton, clickMethod = "this")
	ImageButton ibBackwardButton;

	@ViewInject(viewId = R.id.ibSearch, clickMethod = "this")
	ImageButton ibSearch;

	@ViewInject(viewId = R.id.tvHeaderTitle)
	TextView tvHeaderTitle;

	@ViewInject(viewId = R.id.ibMyActivity, clickMethod = "this")
	ImageButton ibMyActivity;
	
	public AUCommonHeader(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater infalInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The layout is inflated with this view as parent, so its layout params resolve, but it is
		// not attached yet. injectViews then searches that inflated tree, and addView attaches it
		// afterwards.
		View layout = infalInflater.inflate(R.layout.common_header, this, false);
		ViewInjector.injectViews(this, layout);

		addView(layout);
	}

	public void setOnCommonHeaderClickEventListener(OnCommonHeaderClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onCommonHeaderClick(v);
		}
	}
}
