/*
 * Plain data holder filled field by field: prices, counts and ids are ints, while dates, status
 * codes and most flags stay text.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

/**
 * An auction item as ViewItem gives it: prices, selling terms, categories and pictures.
 */
public class AuctionItemInfo {
    public String itemId;
    public String name;
    public String sellingType;
    public int startPrice;
    public int buyItNowPrice;
    public int marketPrice;
    public int quantity;
    public int buyableQuantity;
    public int usedMonth;
    public String shippingRegions;
    public int nowPrice;
    /**
     * adult and buyItNowAvailable are booleans, but isPrepayable and isBundleShipping below are
     * text.
     */
    public boolean adult;
    public String startTime;
    public String endTime;
    public boolean buyItNowAvailable;
    public int makerId;
    public int productId;
    public String optionType;
    public String descriptiveOption;
    public String listingStatus;
    public int categoryId;
    public int categoryLevel;
    public String categoryName;
    /**
     * The lCategory, mCategory, sCategory and dCategory pairs are all text, while categoryId above
     * is an int.
     */
    public String lCategoryId;
    public String lCategoryName;
    public String mCategoryId;
    public String mCategoryName;
    public String sCategoryId;
    public String sCategoryName;
    public String dCategoryId;
    public String dCategoryName;
    public String listingPictureUrl;
    /**
     * pictureUrls starts empty, never null, so it can be iterated without a null check.
     */
    public ArrayList<String> pictureUrls = new ArrayList<>();
    public int brandId;
    public String brandName;
    public String sellerId;
    public String shippingType;
    public String paymentType;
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
}
