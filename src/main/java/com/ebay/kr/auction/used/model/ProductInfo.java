/*
 * Mutable holder for a product's display, pricing and count fields, plus fields for a
 * bidding-history row. Every field is public, and there are no accessors.
 */
package com.ebay.kr.auction.used.model;

import android.graphics.Bitmap;

public class ProductInfo {
    public String name;
    public String description;
    public int quantity;

    /**
     * Prices and fees are whole-number ints.
     */
    public int price;
    public int discountPrice;
    public int shippingFee;

    public String thumbnailUrl;
    public String category;
    public String subcategory;

    public int bidCount;
    public int dealCount;
    public int reviewCount;
    public boolean isSoldOut;

    public Bitmap icon;
    public String iconUrl;
    public String label;
    public int viewCount;
    public int rank;
    public boolean selected;
    public String link;
    public boolean isNew;
    public String badge;
    public String imageUrl;
    public int sortOrder;

    // a bidding history row
    public String itemNo;
    public int firstBidPrice;
    public int nowPrice;
    public int maxPrice;
    public String closeDate;
    public String status;
    public String sellerId;
    public int totalCount;
    public int pageIndex;
    public int awardAmount;
    public String bidDate;
    public int bidPrice;
    public String paymentDueDate;
    public String cartNo;
    public String transType;
    public int transMoney;
    public boolean isShippingPrepay;

    /**
     * Name, description, category and subcategory start as empty strings, so they can be shown
     * without null checks. thumbnailUrl and every other string stay null, and unset numbers and
     * flags stay 0 or false.
     */
    public ProductInfo() {
        this.name = "";
        this.description = "";
        this.price = 0;
        this.discountPrice = 0;
        this.shippingFee = 0;
        this.thumbnailUrl = null;
        this.category = "";
        this.subcategory = "";
        this.bidCount = 0;
        this.dealCount = 0;
        this.reviewCount = 0;
    }
}
