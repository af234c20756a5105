/*
 * Menu row for the category home entry. It has no setData override, so nothing in this class
 * writes the label. createContentView inflates menu_category_home_item, injects the wrapper and
 * label, and passes the wrapper to bindClick.
 */
package com.ebay.kr.auction.used.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.model.CategoryGroup2;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

public class MenuCategoryHomeCell extends BaseListCell2<CategoryGroup2> {

	public MenuCategoryHomeCell(Context context) {
		super(context);
	}

	@ViewInject(viewId = R.id.rlCategoryHomeWrapper, clickMethod = "this")
	RelativeLayout rlCategoryHomeWrapper;
	@ViewInject(viewId = R.id.tvCategoryHome)
	TextView tvCategoryHome;

	@Override
	public View createContentView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.menu_category_home_item, null);
		ViewInjector.injectViews(this, view);
		bindClick(rlCategoryHomeWrapper);
		return view;
	}
}
