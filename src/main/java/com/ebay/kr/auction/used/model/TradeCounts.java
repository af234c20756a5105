/*
 * Row holding the buying and selling totals; HomeData copies them in and tags the row with
 * position 1.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

public class TradeCounts extends com.ebay.kr.base.data.ListPage{
    @SerializedName("BuyingTotalCount")
    public int buyingTotalCount;
    @SerializedName("SellingTotalCount")
    public int sellingTotalCount;
}
