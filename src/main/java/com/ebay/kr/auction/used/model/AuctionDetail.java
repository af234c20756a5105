/*
 * Holds a list of bids that starts empty rather than null; its BidEntry is an inner class,
 * separate from the top-level model of the same name.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

/**
 * The bids on an item and their total count.
 */
public class AuctionDetail {
    public int totalBidCount;
    public ArrayList<BidEntry> bidList = new ArrayList<>();

    public class BidEntry {
        public String itemId;
        public int quantity;
        public int price;
        public String allowShortage;
        public String bidStatus;
        public String buyerId;
        public String bidDate;
    }
}
