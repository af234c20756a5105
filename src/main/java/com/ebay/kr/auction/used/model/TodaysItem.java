/*
 * Public-field row of today's contents; checked is a selection flag kept on the row, and the
 * prices and rate are whole ints.
 */
package com.ebay.kr.auction.used.model;

/**
 * An item of today's contents, with its coupon price and discount.
 */
public class TodaysItem {
    public String imageUrl;
    public int couponPrice;
    public int discountPrice;
    public int discountRate;
    public String itemName;
    public String smallImage;
    public String itemNo;
    public boolean checked;
}
