/*
 * Holds the list of completed remittances, which starts empty; each item is a non-static inner
 * class, so creating one needs an enclosing result instance.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

/**
 * The remittances already paid to the seller; field names as the service writes them.
 */
public class CompletedRemittanceResult {
    public ArrayList<CompletedRemittanceItem> CompletedRemittanceList = new ArrayList<>();

    public class CompletedRemittanceItem {
        public String BuyAwardType;
        public String SendType;
        public String SendDate;
        public String RemittanceDate;
        public String Receiver;
        public String ShippingCostType;
        public String DeliveryCompanyName;
        public String DeliveryNo;
        public String ItemID;
        public String ItemName;
        public String BuyerName;
        public String BuyerID;
        /**
         * PayNo, OrderNo, the quantity and the amounts are ints; dates and types stay text.
         */
        public int PayNo;
        public int RemittanceAmount;
        public int OrderNo;
        public int AwardQty;
        public int AwardAmount;
    }
}
