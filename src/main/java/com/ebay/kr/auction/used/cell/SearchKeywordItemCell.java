/*
 * List row for one recommended search keyword with an insert icon. createContentView registers
 * both the whole cell and the icon through bindClick. setData writes the keyword as text and tag,
 * then hands it to Util.highlightText with the item's hint.
 */
package com.ebay.kr.auction.used.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.model.RecommendKeyword;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

public class SearchKeywordItemCell extends BaseListCell2<RecommendKeyword> {

	public SearchKeywordItemCell(Context context) {
		super(context);
	}

	/**
	 * The field is named for recommendations but binds the tvRecentKeyword id from the layout.
	 */
	@ViewInject(viewId = R.id.tvRecentKeyword)
	TextView tvRecommendKeyword;
	@ViewInject(viewId = R.id.ivRecommendKeywordInsert)
	ImageView ivRecommendKeywordInsert;
	
	@Override
	public View createContentView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.search_recommend_keyword_item, null);
		ViewInjector.injectViews(this, view);
		bindClick(this);
		bindClick(ivRecommendKeywordInsert);
		return view;
	}

	@Override
	public void setData(RecommendKeyword data) {
		super.setData(data);
		// 데이터 바인딩
		tvRecommendKeyword.setText(data.getKeyword());
		// 추천 검색 키워드 태그에 키워드를 넣어둠
		tvRecommendKeyword.setTag(data.getKeyword());
		
		final String text = data.getKeyword();
		// The tag keeps the plain keyword, apart from whatever styled text highlightText leaves in
		// the view.
		Util.highlightText(tvRecommendKeyword, text, data.getHint());

	}
}
