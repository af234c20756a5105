/*
 * Footer row below the recent-keyword list holding a delete-all label. It extends the raw
 * BaseListCell2 type because it binds no data. createContentView injects the label and passes it
 * to bindClick; this class has no click handler of its own.
 */
package com.ebay.kr.auction.used.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

public class SearchRecentFooterCell extends BaseListCell2 {

	public SearchRecentFooterCell(Context context) {
		super(context);
	}

	@ViewInject(viewId = R.id.tvDeleteAllRecentKeywords)
	TextView tvDeleteAllRecentKeywords;
	
	@Override
	public View createContentView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.search_recent_footer, null);
		ViewInjector.injectViews(this, view);
		bindClick(tvDeleteAllRecentKeywords);
		return view;
	}
}
