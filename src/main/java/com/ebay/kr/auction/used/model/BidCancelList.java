/*
 * Holds a count and a list of bid cancellation entries. Each entry stores item, price, buyer and
 * cancel-request details, plus UI state such as a checked flag and a loaded thumbnail bitmap.
 */
package com.ebay.kr.auction.used.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class BidCancelList {
    /**
     * Not tied to the list; callers must keep it in step with bidCancelItems themselves.
     */
    public int count;
    public ArrayList<BidCancelItem> bidCancelItems;

    public BidCancelList() {
        super();

        this.count = 0;
        this.bidCancelItems = new ArrayList<>();
    }

    /**
     * Inner, non-static class: an instance can only be made through an enclosing BidCancelList,
     * e.g. list.new BidCancelItem().
     */
    public class BidCancelItem {
        public String id;
        public String name;
        public String thumbUrl;
        public int price;
        public int quantity;
        public String status;
        public String reason;
        public Bitmap image;
        public int index;
        public String memo;
        public boolean checked;
        public boolean cancelable;
        public String buyerId;
        public int seqNo;
        public String cancelRequestDate;

        public BidCancelItem() {
            super();

            this.id = null;
            this.name = null;
            this.thumbUrl = null;
            this.price = 0;
            this.quantity = 0;
            this.status = null;
            this.reason = null;
            this.image = null;
            this.index = 0;
            this.memo = null;
            this.checked = false;
            this.cancelable = false;
        }
    }
}
