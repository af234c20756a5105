/*
 * List row for one recent search keyword with its date and a remove button. createContentView
 * registers the whole cell and the remove button through bindClick. setData shows a shortened
 * keyword and the formatted date, and keeps the full keyword in the tag.
 */
package com.ebay.kr.auction.used.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.model.RecentKeyword;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

public class SearchRecentItemCell extends BaseListCell2<RecentKeyword> {

	public SearchRecentItemCell(Context context) {
		super(context);
	}

	@ViewInject(viewId = R.id.tvRecentKeyword)
	TextView tvRecentKeyword;
	@ViewInject(viewId = R.id.tvRecentKeywordDate)
	TextView tvRecentKeywordDate;
	@ViewInject(viewId = R.id.ibRemoveRecentKeyword)
	ImageButton ibRemoveRecentKeyword;
	
	@Override
	public View createContentView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.search_recent_item, null);
		ViewInjector.injectViews(this, view);
		bindClick(this);
		bindClick(ibRemoveRecentKeyword);
		return view;
	}
	
	@Override
	public void setData(RecentKeyword data) {
		super.setData(data);
		// UI 데이터 Binding
		// 15자를 넘는 키워드는 잘라서 표시
		String displayTitle = data.getKeyword();
		// Keywords longer than 15 characters are cut. A 20-character keyword shows its first 15
		// characters plus "...", while a 15-character one is shown whole.
		displayTitle = displayTitle.length() > 15 ? displayTitle.substring(0, 15) + "..." : displayTitle;
		// The displayed text may be truncated, so the tag set next holds the full keyword.
		tvRecentKeyword.setText(displayTitle);
		// 최근 검색 키워드 태그에 키워드를 넣어둠
		tvRecentKeyword.setTag(data.getKeyword());
		
		// 검색 날짜 Display
		tvRecentKeywordDate.setText(data.getFormattedDate());
	}
}
