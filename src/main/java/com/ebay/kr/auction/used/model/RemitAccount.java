/*
 * Public-field record pairing a bank code and name with an account and its owner.
 */
package com.ebay.kr.auction.used.model;

/**
 * A member's remittance account.
 */
public class RemitAccount {
    public String accountName;
    public String accountNumber;
    public String bankCode;
    public String memberId;
    public String bankName;
    public String registDate;
    public String memberName;
}
