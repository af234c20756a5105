/*
 * Holds recent keywords and turns them into a row list: the keyword rows followed by one extra
 * row, or a single placeholder when there are none.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

public class RecentKeywordGroup extends com.ebay.kr.base.data.ListPage {

    public ArrayList<RecentKeyword> keywords = new ArrayList<>();

    public RecentKeywordGroup() {

    }

    /**
     * Keywords are tagged 1 and the trailing row 2; a null or empty list gives only a row tagged
     * 0. Null entries are skipped, but the trailing row is still added.
     */
    public ArrayList<com.ebay.kr.base.data.ListPage> buildKeywordItems() {
        ArrayList<com.ebay.kr.base.data.ListPage> items = new ArrayList<>();

        if (keywords != null && keywords.size() > 0) {

            if (keywords != null && keywords.size() > 0) {

                for (RecentKeyword keyword : keywords) {
                    if (keyword != null) {
                        keyword.setPosition(1);
                        items.add(keyword);
                    }
                }
            }

            com.ebay.kr.base.data.ListPage clearData = new com.ebay.kr.base.data.ListPage();
            clearData.setPosition(2);
            items.add(clearData);

        } else {

            com.ebay.kr.base.data.ListPage emptyData = new com.ebay.kr.base.data.ListPage();
            emptyData.setPosition(0);
            items.add(emptyData);

        }

        return  items;
    }

}
