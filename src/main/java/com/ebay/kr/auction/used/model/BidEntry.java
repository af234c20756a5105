/*
 * Plain data holder for a top-level item record; it shares its name with AuctionDetail's inner
 * BidEntry but has its own fields.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

/**
 * A shopping item as ViewItem gives it: price, discount, selling terms, category and pictures.
 */
public class BidEntry {
    public String itemId;
    public String name;
    public String categoryCode;
    public int price;
    public int buyableQuantity;
    public int discountPrice;
    public boolean adult;
    public String startTime;
    public String endTime;
    public boolean buyItNowAvailable;
    public int makerId;
    public int productId;
    public String optionType;
    public String descriptiveOption;
    public String listingStatus;
    /**
     * categoryId is an int while categoryCode above is text, so both forms of the category are
     * kept.
     */
    public int categoryId;
    public int categoryLevel;
    public String categoryName;
    public String listingPictureUrl;
    /**
     * pictureUrls starts empty, never null.
     */
    public ArrayList<String> pictureUrls = new ArrayList<>();
    public int brandId;
    public String brandName;
    public String sellerId;
    public String shippingType;
    public String shippingFeeChargeType;
    public String paymentType;
    /**
     * isPrepayable and isBundleShipping are strings here, unlike the boolean adult and
     * buyItNowAvailable.
     */
    public String isPrepayable;
    public String isBundleShipping;
    public String conditionType;
    public String level;
    public String conditionCondition;
    public String cost;
    public String picture1B;
    public String picture2B;
    public String picture3B;
    public String listingPictureB;
    public String fixImage;
    public String fixImageB;
    public int usedMonth;
}
