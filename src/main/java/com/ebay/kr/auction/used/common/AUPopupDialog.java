/*
 * Shows the notice page at the given address in a dialog without a title bar. Both buttons dismiss
 * it, and only the never-see button first stores noticeSeq through SettingsHelper. The web view
 * gets a plain WebViewClient, so links load inside it instead of opening a browser.
 */
package com.ebay.kr.auction.used.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.settings.SettingsHelper;

/**
 * The notice popup: the notice page in a web view, with "never show again", which stores the
 * notice's sequence so that MainActivity no longer opens it, and "close".
 */
public class AUPopupDialog extends Dialog implements View.OnClickListener {

	private int noticeSeq;

	public AUPopupDialog(Context context, int noticeSeq, String noticeUrl) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_popup_dialog);

		this.noticeSeq = noticeSeq;

		WebView wvPopupNotice = (WebView) findViewById(R.id.wvPopupNotice);
		wvPopupNotice.setWebViewClient(new WebViewClient());
		// A null or empty address leaves the web view blank, and the dialog still shows with its
		// buttons.
		if (!TextUtils.isEmpty(noticeUrl)) {
			wvPopupNotice.loadUrl(noticeUrl);
		}

		findViewById(R.id.btnPopupNeverSee).setOnClickListener(this);
		findViewById(R.id.btnPopupClose).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnPopupNeverSee) {
			SettingsHelper.getInstance(getContext()).setNeverSeeNoticeId(noticeSeq);
		}
		dismiss();
	}
}
