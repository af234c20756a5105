/*
 * Has the same shape as the completed remittance result, with an expected date, status and amount
 * in place of the paid ones; the list starts empty.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

/**
 * The remittances the seller is still to receive; field names as the service writes them.
 */
public class ExpectedRemittanceResult {
    public ArrayList<ExpectedRemittanceItem> ExpectedRemittanceList = new ArrayList<>();

    /**
     * A non-static inner class, so each item is created through an enclosing result instance.
     */
    public class ExpectedRemittanceItem {
        public String BuyAwardType;
        public String SendType;
        public String SendDate;
        public String ExpectedRemitDate;
        public String Receiver;
        public String ShippingCostType;
        public String ExpectedRemitStatus;
        public String ItemID;
        public String ItemName;
        public String BuyerName;
        public String BuyerID;
        public int PayNo;
        /**
         * ExpectedRemitAmount is an int, while ExpectedRemitDate and ExpectedRemitStatus stay
         * text.
         */
        public int ExpectedRemitAmount;
        public int OrderNo;
        public int AwardQty;
        public int AwardAmount;
    }
}
