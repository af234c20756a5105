/*
 * Menu row for the currently selected category. It uses the same wrapper and name ids as
 * MenuCategoryItemCell but is inflated from menu_category_selected_item and does no color
 * switching in code. createContentView injects the views and hands the wrapper to bindClick.
 * setData only writes the category name and returns early on null data, leaving the previous name
 * shown.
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

public class MenuCategorySelectedItemCell extends BaseListCell2<CategoryGroup2> {
	
	public MenuCategorySelectedItemCell(Context context) {
		super(context);
	}

	@ViewInject(viewId = R.id.rlCategoryWrapper, clickMethod = "this")
	RelativeLayout rlCategoryWrapper;
	@ViewInject(viewId = R.id.tvCategoryName)
	TextView tvCategoryName;

	@Override
	public View createContentView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.menu_category_selected_item, null);
		ViewInjector.injectViews(this, view);
		bindClick(rlCategoryWrapper);
		return view;
	}

	@Override
	public void setData(CategoryGroup2 data) {
		super.setData(data);
		if(data == null){
			return ;
		}
		tvCategoryName.setText(data.getCategoryName());
	}

}
