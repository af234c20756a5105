/*
 * Declares five public row type codes, 0 to 4, for a menu category list. registerViewTypes pairs
 * each code with the cell class that draws that kind of row, through the base adapter's
 * registerViewType. The header cell shared with the home screen serves the empty type.
 */
package com.ebay.kr.auction.used.adapter;

import android.content.Context;

import com.ebay.kr.auction.used.cell.HomeCategoryHeaderCell;
import com.ebay.kr.auction.used.cell.MenuCategoryHomeCell;
import com.ebay.kr.auction.used.cell.MenuCategoryItemCell;
import com.ebay.kr.auction.used.cell.MenuCategorySelectedItemCell;
import com.ebay.kr.auction.used.cell.MenuSubCategoryItemCell;
import com.ebay.kr.base.ui.list.BaseListAdapter3;

public class MenuCategoryAdapter extends BaseListAdapter3 {
    /**
     * Callers tag their rows with these codes, and each one must match a registration below.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_HOME = 1;
    public static final int TYPE_SELECTED_ITEM = 2;
    public static final int TYPE_ITEM = 3;
    public static final int TYPE_SUB_ITEM = 4;

    public MenuCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected void registerViewTypes() {
        // Type 0 reuses the home category header cell rather than a menu-specific cell.
        registerViewType(TYPE_EMPTY, HomeCategoryHeaderCell.class);
        registerViewType(TYPE_HOME, MenuCategoryHomeCell.class);
        registerViewType(TYPE_SELECTED_ITEM, MenuCategorySelectedItemCell.class);
        registerViewType(TYPE_ITEM, MenuCategoryItemCell.class);
        registerViewType(TYPE_SUB_ITEM, MenuSubCategoryItemCell.class);
    }
}
