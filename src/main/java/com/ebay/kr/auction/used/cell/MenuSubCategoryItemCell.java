/*
 * Menu row for one subcategory that shows its name and shows an expand icon when the item is not a
 * leaf. createContentView injects the views and registers the wrapper through bindClick; setData
 * toggles the icon and writes the name.
 */
package com.ebay.kr.auction.used.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.model.CategoryItem;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

public class MenuSubCategoryItemCell extends BaseListCell2<CategoryItem> {

	public MenuSubCategoryItemCell(Context context) {
		super(context);
	}

	@ViewInject(viewId = R.id.rlSubCategoryWrapper, clickMethod = "this")
	RelativeLayout rlSubCategoryWrapper;
	@ViewInject(viewId = R.id.tvSubCategoryName)
	TextView tvSubCategoryName;
	@ViewInject(viewId = R.id.ivExpandCategory)
	ImageView ivExpandCategory;
	
	@Override
	public View createContentView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.menu_subcategory_item, null);
		ViewInjector.injectViews(this, view);
		bindClick(rlSubCategoryWrapper);
		return view;
	}
	
	@Override
	public void setData(CategoryItem data) {
		super.setData(data);
		if(data == null){
			return ;
		}
		
		// INVISIBLE rather than GONE keeps the icon's space in the layout for leaf rows.
		if (data.isLeaf())
			ivExpandCategory.setVisibility(View.INVISIBLE);
		else
			ivExpandCategory.setVisibility(View.VISIBLE);
		tvSubCategoryName.setText(data.getItemName());
	}
}
