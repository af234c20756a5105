/*
 * Plain data holder: prices, awardAmount and bidderCount are ints, while auctStat and itemStatus
 * are separate text fields.
 */
package com.ebay.kr.auction.used.model;

/**
 * One of the member's auction items, with its prices and status.
 */
public class MyAuctionItem {
    public String itemId;
    public String name;
    public String imagePath;
    public String closeDate;
    public int startPrice;
    public int nowPrice;
    public int maxPrice;
    public int awardAmount;
    public String auctStat;
    public String itemStatus;
    public int bidderCount;
}
