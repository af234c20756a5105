/*
 * Shows one category group icon in the horizontal category row. It picks the selected or the
 * normal image from both the group's own flag and the shared MainActivity.listSeq index. The icon
 * is bound for clicks, and the container's click delegate handles that icon id.
 */
package com.ebay.kr.auction.used.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.model.CategoryGroup;
import com.ebay.kr.auction.used.view.main.MainActivity;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

/**
 * 카테고리 아이템으로 사용되는 셀
 */
public class HomeCategoryItemCell extends BaseListCell2<CategoryGroup> {

    @ViewInject(viewId = R.id.ivHomeCategory, clickMethod = "this")
    ImageView ivHomeCategory;

    public HomeCategoryItemCell(Context context) {
        super(context);
    }

    @Override
    public View createContentView(Context context, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.home_category_item, null, false);
        ViewInjector.injectViews(this, v);
        bindClick(ivHomeCategory);
        return v;
    }

    @Override
    public void setData(CategoryGroup data) {
        super.setData(data);

        if (data == null) {
            return;
        }

        //index와 리스트 셀 번호가 같고 선택되있다면 selectedImage를 세팅 아니면 normal이미지를 세팅함.
        if(MainActivity.listSeq == position && data.isSelected()){
            loadImage(data.getSelectedImageUrl(), ivHomeCategory);
        }else {
            loadImage(data.getNormalImageUrl(), ivHomeCategory);
        }
    }
}
