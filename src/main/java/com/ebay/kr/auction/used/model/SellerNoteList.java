/*
 * Wraps the notes so they arrive as one object; notes starts as an empty list, not null, unless
 * reassigned.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

/**
 * The notes between the seller and the buyers.
 */
public class SellerNoteList {
    public ArrayList<SellerNote> notes = new ArrayList<>();

    /**
     * Non-static inner class, so a SellerNote can only be created through an existing
     * SellerNoteList instance.
     */
    public class SellerNote {
        public int seqNo;
        public String buyerId;
        public String sellerId;
        public String itemNo;
        public String itemName;
        public int orderNo;
        public String insDate;
        public String title;
        public String content;
        public String replyStatus;
        public String searchQueryType;
    }
}
