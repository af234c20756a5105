/*
 * Plain data holder: prices, discounts and counts are ints, and isAdult, isLoaded, isPrepayable
 * and isArrival are booleans.
 */
package com.ebay.kr.auction.used.model;

/**
 * A shopping item with its prices, discounts and shipping terms; prices are whole won.
 */
public class ItemDetail {
    public String itemId;
    public String name;
    public int marketPrice;
    public int price;
    public int discountPrice;
    public int auctionDiscount;
    public int sellerDiscount;
    public int buyableQuantity;
    public boolean isAdult;
    public String categoryCode;
    /**
     * isLoaded starts false, the default of a boolean field.
     */
    public boolean isLoaded;
    /**
     * The three picture addresses are separate fields rather than a list.
     */
    public String imageUrl1;
    public String imageUrl2;
    public String imageUrl3;
    public int payCount;
    public int payerCount;
    public int discountAmount;
    public String sellerId;
    public String shippingType;
    public String shippingFeeChargeType;
    public boolean isPrepayable;
    public boolean isArrival;
}
