/*
 * Declares four public row type codes, 0 to 3, for recent and suggested search keywords.
 * registerViewTypes pairs each code with its cell class, reusing the home category header cell for
 * the empty type.
 */
package com.ebay.kr.auction.used.adapter;

import android.content.Context;

import com.ebay.kr.auction.used.cell.HomeCategoryHeaderCell;
import com.ebay.kr.auction.used.cell.SearchKeywordItemCell;
import com.ebay.kr.auction.used.cell.SearchRecentFooterCell;
import com.ebay.kr.auction.used.cell.SearchRecentItemCell;
import com.ebay.kr.base.ui.list.BaseListAdapter3;

public class SearchKeywordAdapter extends BaseListAdapter3 {
    /**
     * Callers tag rows with these codes, and each has exactly one registration below.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_RECENT_ITEM = 1;
    public static final int TYPE_RECENT_FOOTER = 2;
    public static final int TYPE_KEYWORD_ITEM = 3;

    public SearchKeywordAdapter(Context context) {
        super(context);
    }

    @Override
    protected void registerViewTypes() {
        registerViewType(TYPE_EMPTY, HomeCategoryHeaderCell.class);
        registerViewType(TYPE_RECENT_ITEM, SearchRecentItemCell.class);
        registerViewType(TYPE_RECENT_FOOTER, SearchRecentFooterCell.class);
        registerViewType(TYPE_KEYWORD_ITEM, SearchKeywordItemCell.class);
    }
}
