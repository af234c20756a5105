/*
 * Public-field row with no logic; every price and count is an int, while endTime stays a string,
 * so any time arithmetic needs parsing first.
 */
package com.ebay.kr.auction.used.model;

/**
 * One row of a search result. Prices are whole won; discountAmount adds up the row's discounts.
 */
public class SearchItem {
    public String itemId;
    public String name;
    public boolean isAuction;
    public boolean isAdult;
    public int satisfaction;
    public int couponPrice;
    public int payerCount;
    public int discountAmount;
    public int buyItNowPrice;
    public int currentPrice;
    public int bidCount;
    public String endTime;
    public String imageUrl;
    public String paymentType;
}
