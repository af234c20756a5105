/*
 * Holds an item entirely in text fields plus two collections that start empty, so a reader never
 * meets a null map or list.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An item as the view calls read it and the revise calls send it; prices and counts stay text as
 * the server writes them.
 */
public class ItemDetail2 {
    public String itemId;
    public String itemName;
    public String description;
    public String startPrice;
    public String buyItNowPrice;
    public String price;
    public String startTime;
    /** EndTime: the selling period, "Day3", "Day5" or "Day7" */
    public String period;
    /** AuctionItemsOnly, BuyItNow or FixedPrice */
    public String sellingType;
    /**
     * bidderCount and shippingFee are text as well, so they must be parsed before any arithmetic.
     */
    public String bidderCount;
    public String shippingFee;
    /** the PaymentType of the shipping fee: Free, PayOnArrival or Fix */
    public String shippingType;
    public String imageUrl1;
    public String imageUrl2;
    public String imageUrl3;
    public String imageUrl4;
    public String imageUrl5;
    public String catalogId;
    public String catalogName;
    public String categoryId;
    public String categoryName;
    /** the uploaded picture addresses by slot, "0" to "4" */
    public Map<String, String> pictures = new HashMap<>();
    /**
     * A separate list kept beside the pictures map; nothing in this class keeps the two in step.
     */
    public List<String> uploadedImageUrls = new ArrayList<>();
}
