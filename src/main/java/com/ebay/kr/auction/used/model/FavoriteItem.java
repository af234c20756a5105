/*
 * Holds twelve text fields, all set at once by the single constructor.
 */
package com.ebay.kr.auction.used.model;

/**
 * A saved search or item, stored as one comma-separated line in this field order.
 */
public class FavoriteItem {
    public String type;
    public String title;
    public String keyword;
    public String categoryCode;
    public String categoryName;
    public String sellerId;
    public String sortOrder;
    public String searchOption;
    public String addedDate;
    public String url;
    public String imageUrl;
    public String memo;

    /**
     * The parameters follow the field order exactly and are stored as given, nulls included, with
     * no checks, so callers must pass values in that same order.
     */
    public FavoriteItem(String type, String title, String keyword, String categoryCode, String categoryName, String sellerId, String sortOrder, String searchOption, String addedDate, String url, String imageUrl, String memo) {
        this.type = type;
        this.title = title;
        this.keyword = keyword;
        this.categoryCode = categoryCode;
        this.categoryName = categoryName;
        this.sellerId = sellerId;
        this.sortOrder = sortOrder;
        this.searchOption = searchOption;
        this.addedDate = addedDate;
        this.url = url;
        this.imageUrl = imageUrl;
        this.memo = memo;
    }
}
