/*
 * Plain data holder: the three prices and groupNo are ints, while the dates, addresses and status
 * stay text.
 */
package com.ebay.kr.auction.used.model;

/**
 * An item in a favorite group, with its prices and closing date.
 */
public class FavoriteAuctionItem {
    public String itemId;
    public String name;
    public String imageUrl;
    public String thumbnailUrl;
    public String closeDate;
    public int startPrice;
    public int nowPrice;
    public int maxPrice;
    public int groupNo;
    public String auctionStatus;
}
