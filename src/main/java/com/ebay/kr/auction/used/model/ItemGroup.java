/*
 * Holds a page of search items with its page index and total count.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

public class ItemGroup {
    public ArrayList<SearchItem> items = new ArrayList();
    public int pageIndex;
    public int totalCount;
}
