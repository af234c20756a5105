/*
 * Public-field record of where and to whom an awarded item ships; shippingCost is a String while
 * awardAmount is an int, so combining them needs a parse first.
 */
package com.ebay.kr.auction.used.model;

/**
 * The shipping address of an awarded item.
 */
public class ShippingAddress {
    public String itemId;
    public String itemName;
    public String shippingCost;
    public String buyerName;
    public String tel;
    public String mobileTel;
    public String distTel;
    public String addressDetail;
    public String addressPost;
    public String deliveryNo;
    public String deliveryConfirmDate;
    public String orderItemName;
    public int awardAmount;
    public String buyerId;
    public String postNo;
}
