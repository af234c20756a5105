/*
 * Public-field record of one sent push message; its dates stay strings beside a separate isRead
 * flag.
 */
package com.ebay.kr.auction.used.model;

/**
 * A push message of the member's history.
 */
public class PushMessage {
    public long seqno;
    public String sendDate;
    public String itemNo;
    public int orderNo;
    public String message;
    public String readDate;
    public boolean isRead;
    public int processCode;
    public int serviceCode;
}
