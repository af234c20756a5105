/*
 * Public-field list row; checked is a mutable selection flag kept on the row itself.
 */
package com.ebay.kr.auction.used.model;

/**
 * An item and the number of questions asked about it.
 */
public class QuestionCountItem {
    public String itemId;
    public int questionCount;
    public String itemName;
    public String listingImageUrl;
    public String vipImageUrl;
    public boolean checked;
}
