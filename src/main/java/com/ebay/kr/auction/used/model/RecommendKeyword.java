/*
 * A recommended keyword row that Gson fills from the keys Priority, Hint and Keyword, all three
 * kept as strings.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

public class RecommendKeyword extends com.ebay.kr.base.data.ListPage {

    /**
     * Kept as text, so any numeric use needs parsing by the caller.
     */
    @SerializedName("Priority")
    private String priority;
    @SerializedName("Hint")
    private String hint;
    @SerializedName("Keyword")
    private String keyword;

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
