/*
 * Holds the recommended keywords that Gson reads from the key RecommendKeyword and turns them into
 * rows, or a placeholder when there are none.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecommendKeywordList extends com.ebay.kr.base.data.ListPage {
    @SerializedName("RecommendKeyword")
    public ArrayList<RecommendKeyword> keywords = new ArrayList<>();

    public ArrayList<com.ebay.kr.base.data.ListPage> buildKeywordItems() {
        ArrayList<com.ebay.kr.base.data.ListPage> items = new ArrayList<>();

        // A null or empty list yields one blank RecommendKeyword tagged 0; otherwise each keyword
        // is tagged 3 and added in order.
        if (keywords == null || keywords.size() == 0) {

            RecommendKeyword emptyKeyword = new RecommendKeyword();
            emptyKeyword.setPosition(0);
            items.add(emptyKeyword);

        } else {
            for (RecommendKeyword keyword : keywords) {
                keyword.setPosition(3);
                items.add(keyword);
            }
        }

        return items;
    }

    public int getKeywordCount() {
        return keywords.size();
    }

}
