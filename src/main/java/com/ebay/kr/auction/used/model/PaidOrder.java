/*
 * Holds one paid order's item, award figures, delivery settings and the buyer's contact and
 * address as public fields with no logic. deliveryFee is a String while awardAmount is an int, so
 * combining them needs a parse first.
 */
package com.ebay.kr.auction.used.model;

/**
 * A paid order waiting for delivery, with the buyer's address.
 */
public class PaidOrder {
    public String deliveryFee;
    public String receiptDate;
    public int groupOrderSeqno;
    public String requestOption;
    public String deliveryRemark;
    public int deliveryDelayDay;
    public String itemId;
    public int orderNo;
    public String itemName;
    public int awardQty;
    public int awardAmount;
    public String buyerName;
    public String buyerId;
    public String name;
    public String tel;
    public String mobileTel;
    public String email;
    public String postNo;
    public String addressPost;
    public String addressDetail;
}
