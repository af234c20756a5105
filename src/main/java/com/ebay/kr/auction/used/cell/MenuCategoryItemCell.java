/*
 * Menu row for one top-level category that shows its name and marks the selected one with colors.
 * createContentView injects the views and registers the wrapper through bindClick; setData writes
 * the name and the colors.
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

public class MenuCategoryItemCell extends BaseListCell2<CategoryGroup2> {
	
	public MenuCategoryItemCell(Context context) {
		super(context);
	}

	@ViewInject(viewId = R.id.rlCategoryWrapper, clickMethod = "this")
	RelativeLayout rlCategoryWrapper;
	@ViewInject(viewId = R.id.tvCategoryName)
	TextView tvCategoryName;

	@Override
	public View createContentView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.menu_category_item, null);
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
		// Both branches set the text color and background, because a row keeps its colors from an
		// earlier bind. Selected rows get white text on 0xffff6e00; other rows get 0xff333333 text
		// on white.
		if (data.isSelected()) {
			tvCategoryName.setTextColor(0xffffffff);
			rlCategoryWrapper.setBackgroundColor(0xffff6e00);
		} else {
			tvCategoryName.setTextColor(0xff333333);
			rlCategoryWrapper.setBackgroundColor(0xffffffff);
		}
	}
}
