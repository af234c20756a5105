/*
 * Draws the company-information footer: it inflates common_footer_corpinfo straight into this
 * layout, shrinks the three link texts on short screens and bolds the start of the body text. Each
 * link opens WebViewActivity with a page address and a header title chosen by the tapped view's
 * id. The one-argument constructor passes a null AttributeSet to the XML constructor, so both run
 * the same setup.
 */
package com.ebay.kr.auction.used.view.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.view.WebViewActivity;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;

public class CorpInfoLayout extends LinearLayout implements View.OnClickListener {
	@ViewInject(viewId = R.id.tvCorpInfoBody)
	TextView tvCorpInfoBody;

	@ViewInject(viewId = R.id.tvBizInfo, clickMethod = "this")
	TextView tvBizInfo;

	@ViewInject(viewId = R.id.tvHelpList, clickMethod = "this")
	TextView tvHelpList;

	@ViewInject(viewId = R.id.tvPrivacy, clickMethod = "this")
	TextView tvPrivacy;

	public CorpInfoLayout(Context context) {
		this(context, null);
	}

	public CorpInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true here, so the children join this layout at once and
		// injectViews(this) can find them in its own tree.
		inflater.inflate(R.layout.common_footer_corpinfo, this, true);

		ViewInjector.injectViews(this);

		// Screens 480 units tall or shorter get 11sp link texts so the three links fit; taller
		// screens keep the size from the layout.
		if (Util.screenHeight <= 480) {
			tvBizInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tvHelpList.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		}

		Spannable spanna = new SpannableString(getResources().getString(R.string.corp_info_body));
		// Bolds the first 13 characters of the body string, from index 0 up to but not including
		// 13.
		spanna.setSpan(new StyleSpan(Typeface.BOLD), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	// 글자 진하게 처리
		tvCorpInfoBody.setText(spanna);
	}

	@Override
	public void onClick(View view) {
		// The same intent is filled with track_url and headerTitle according to the tapped link,
		// then started. Each address gets WF=U added through Util.appendQueryParam.
		Intent intent = new Intent(getContext(), WebViewActivity.class);

		switch (view.getId()) {
		 case R.id.tvBizInfo:
			 intent.putExtra("track_url", Util.appendQueryParam("http://www.ftc.go.kr/bizCommPop.do?wrkr_no=2208183676", "WF=U"));
			 intent.putExtra("headerTitle", getResources().getText(R.string.corp_info_check_btn));
			 break;
		 case R.id.tvHelpList:
			 intent.putExtra("track_url", Util.appendQueryParam(UrlManager.HELP_LIST, "WF=U"));
			 intent.putExtra("headerTitle", getResources().getText(R.string.corp_info_help_list_btn));
			 break;
		 case R.id.tvPrivacy:
			 intent.putExtra("track_url", Util.appendQueryParam(UrlManager.PRIVACY_INFO, "WF=U"));
			 intent.putExtra("headerTitle", getResources().getText(R.string.corp_info_privacy_btn));
			 break;
		}

		getContext().startActivity(intent);
	}
}
