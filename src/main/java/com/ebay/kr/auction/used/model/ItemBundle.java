package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

/**
 * Bundles search items with filter criteria for one page, plus the paging totals.
 */
public class ItemBundle {
    public ArrayList<SearchItem> items = new ArrayList();
    public ArrayList<FilterCriteria> itemGroups = new ArrayList();
    public int pageIndex;
    public int totalCount;
}
