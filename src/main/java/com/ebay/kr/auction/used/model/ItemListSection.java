/*
 * Wraps a list of auction items and turns it into rows, tagging each item with position 10, the
 * same number HomeData uses for auction-item rows. A null or empty list gives an empty result.
 */
package com.ebay.kr.auction.used.model;

import com.ebay.kr.base.data.ListPage;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ItemListSection extends com.ebay.kr.base.data.ListPage {
    @SerializedName("Items")
    public List<AuctionItem> items;

    public ItemListSection(List<AuctionItem> items) {
        this.items = items;
    }

    public List<ListPage> buildRows() {
        ArrayList<ListPage> buffer = new ArrayList();
        if (items == null || items.size() == 0) return buffer;
        for (AuctionItem item : items) {
            item.setPosition(10);
            buffer.add(item);
        }

        return buffer;
    }
}
