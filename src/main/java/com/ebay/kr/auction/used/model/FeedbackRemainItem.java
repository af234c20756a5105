/*
 * Plain data holder: orderNo is a long, and the other fields are text.
 */
package com.ebay.kr.auction.used.model;

/**
 * An order still waiting for the buyer's feedback.
 */
public class FeedbackRemainItem {
    public String itemNo;
    public String imgPath;
    public String itemName;
    public long orderNo;
    public String sellerId;
    public String feedbackEndDate;
}
