/*
 * Plain data holder of int counters and amounts, plus the member id and name as text.
 */
package com.ebay.kr.auction.used.model;

/**
 * The member's buying counts, coupons, points and balances.
 */
public class ItemCondition {
    /**
     * buyGradeType is an int like the counters below it.
     */
    public int buyGradeType;
    public int checkingReceipt;
    public int afterPayment;
    public int beforeShipment;
    public int afterShipment;
    public int completeShipment;
    public int beforeDecision;
    public int cancelRequest;
    public int returnItemRequest;
    public int returnItemPostpone;
    public int exchangeRequest;
    /**
     * From cartItem on, the fields hold cart, coupon, point, balance and ticket figures rather
     * than counts of orders by stage.
     */
    public int cartItem;
    public int coupon;
    public int downloadCoupon;
    public int pointAmount;
    public int expirePointAmount;
    public int buyerEmoneyBalance;
    public int bookCash;
    public int emoneyBalance;
    public int deliveryTicketCount;
    public int returnDeliveryTicketCount;
    public String memberId;
    public String memberName;
}
