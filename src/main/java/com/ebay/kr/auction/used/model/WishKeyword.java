/*
 * A wish keyword row bound to server JSON: insert date, keyword and member id, all kept as
 * strings. It extends ListPage, and HomeData tags each one as a keyword entry row at position 6.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

public class WishKeyword extends com.ebay.kr.base.data.ListPage{
    @SerializedName("InsDate")
    private String insDate;
    @SerializedName("Keyword")
    private String keyword;
    @SerializedName("MembId")
    private String membId;

    /**
     * Stores the three strings as given, without parsing the date.
     */
    public WishKeyword(String insDate, String keyword, String membId) {
        this.insDate = insDate;
        this.keyword = keyword;
        this.membId = membId;
    }

    public String getInsDate() {
        return insDate;
    }

    public void setInsDate(String insDate) {
        this.insDate = insDate;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMembId() {
        return membId;
    }

    public void setMembId(String membId) {
        this.membId = membId;
    }
}
