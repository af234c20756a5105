/*
 * Registers one cell class per home row type with BaseListAdapter3, which uses the type number a
 * row carries to pick the cell that draws it. After the single status and category rows, the types
 * come in header and item pairs, one pair per home section, numbered so that each header is
 * directly followed by its item type.
 */
package com.ebay.kr.auction.used.adapter;

import android.content.Context;

import com.ebay.kr.auction.used.cell.HomeCategoryContainerCell;
import com.ebay.kr.auction.used.cell.HomeHotIssueHeaderRecyclerCell;
import com.ebay.kr.auction.used.cell.HomeHotIssueItemCell;
import com.ebay.kr.auction.used.cell.HomeMyInterestHeaderRecyclerCell;
import com.ebay.kr.auction.used.cell.HomeMyInterestItemCell;
import com.ebay.kr.auction.used.cell.HomeMyStatusCell;
import com.ebay.kr.auction.used.cell.HomeNewItemCell;
import com.ebay.kr.auction.used.cell.HomeNewItemHeaderRecyclerCell;
import com.ebay.kr.auction.used.cell.HomeOtherInterestHeaderRecyclerCell;
import com.ebay.kr.auction.used.cell.HomeOtherInterestItemCell;
import com.ebay.kr.base.data.ListPage;
import com.ebay.kr.base.ui.list.BaseListAdapter3;

/**
 * The home list: maps each row type that HomeData and ItemListSection set to its cell.
 */
public class ItemListAdapter extends BaseListAdapter3<ListPage> {
    /**
     * Type numbers start at 1, and rows are tagged with these same constants, so changing a value
     * here changes which cell those rows get.
     */
    public static final int TYPE_MY_STATUS = 1;
    public static final int TYPE_CATEGORY = 2;
    public static final int TYPE_MY_INTEREST_HEADER = 3;
    public static final int TYPE_MY_INTEREST_ITEM = 4;
    public static final int TYPE_OTHER_INTEREST_HEADER = 5;
    public static final int TYPE_OTHER_INTEREST_ITEM = 6;
    public static final int TYPE_HOT_ISSUE_HEADER = 7;
    public static final int TYPE_HOT_ISSUE_ITEM = 8;
    public static final int TYPE_NEW_ITEM_HEADER = 9;
    public static final int TYPE_NEW_ITEM = 10;

    public ItemListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void registerViewTypes() {
        registerViewType(TYPE_MY_STATUS, HomeMyStatusCell.class);
        registerViewType(TYPE_CATEGORY, HomeCategoryContainerCell.class);
        registerViewType(TYPE_MY_INTEREST_HEADER, HomeMyInterestHeaderRecyclerCell.class);
        registerViewType(TYPE_MY_INTEREST_ITEM, HomeMyInterestItemCell.class);
        registerViewType(TYPE_OTHER_INTEREST_HEADER, HomeOtherInterestHeaderRecyclerCell.class);
        registerViewType(TYPE_OTHER_INTEREST_ITEM, HomeOtherInterestItemCell.class);
        registerViewType(TYPE_HOT_ISSUE_HEADER, HomeHotIssueHeaderRecyclerCell.class);
        registerViewType(TYPE_HOT_ISSUE_ITEM, HomeHotIssueItemCell.class);
        // Header types use the Recycler header cells, while each item type has its own item cell
        // class.
        registerViewType(TYPE_NEW_ITEM_HEADER, HomeNewItemHeaderRecyclerCell.class);
        registerViewType(TYPE_NEW_ITEM, HomeNewItemCell.class);
    }
}
