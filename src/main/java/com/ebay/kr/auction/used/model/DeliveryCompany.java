/*
 * Plain data holder with three text fields and no logic.
 */
package com.ebay.kr.auction.used.model;

/**
 * A delivery company: its code, name and type.
 */
public class DeliveryCompany {
    public String code;
    public String name;
    public String type;
}
