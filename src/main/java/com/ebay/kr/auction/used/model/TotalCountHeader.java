/*
 * Header row with one total count, which HomeData fills for wish items.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

public class TotalCountHeader extends com.ebay.kr.base.data.ListPage {
    @SerializedName("TotalItemCount")
    public int totalItemCount;
}
