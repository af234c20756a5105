/*
 * One page of wish items from the server, with its page index, page size and total count across
 * pages. HomeData reads the list through getItems2 and the total through getTotalItemCount to
 * build the wish section.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WishItemPage extends com.ebay.kr.base.data.ListPage{
    @SerializedName("Items")
    private List<WishItem> items;
    @SerializedName("PageIndex")
    private int pageIndex;
    @SerializedName("PageSize")
    private int pageSize;
    @SerializedName("TotalItemCount")
    private int totalItemCount;

    public WishItemPage(List<WishItem> items, int pageIndex, int pageSize, int totalItemCount) {
        this.items = items;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.totalItemCount = totalItemCount;
    }

    /**
     * The getter is named getItems2 while the setter is setItems. Both use the same items field,
     * and the result may be null.
     */
    public List<WishItem> getItems2() {
        return items;
    }

    public void setItems(List<WishItem> items) {
        this.items = items;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }
}
