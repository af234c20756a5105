package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

/**
 * Plain holder of search settings; text fields start non-null so callers can compare or append
 * them without null checks.
 */
public class SearchOption {
    public String minPrice = "0";
    public String maxPrice = "0";
    public String keyword = "";
    public String sellerId = "";
    public String region = "국산";
    public String categoryId = "";
    public String brandId = "";
    public String sortType = "0";
    public String condition = "Unknown";
    public String shippingArea = "Nationwide";
    public String sellerName = "";
    public String itemState = "Used";
    public String availability = "NotAvailable";
    public String paymentMethod = "None";
    public String sortOrder = "";
    public String location = "";
    public String deliveryType = "Door2Door";
    public String minRating = "0";
    public String maxRating = "0";
    /**
     * Numeric fields default to -1 where no value has been chosen yet; pageNumber starts at 1.
     */
    public int maxResults = 1000;
    public int categoryCode = -1;
    public int subCategoryCode = -1;
    public short minQuantity = -1;
    public short maxQuantity = -1;
    public short pageNumber = 1;
    public short sortIndex = 0;
    public int offset = 0;
    public boolean includeAuction = true;
    public boolean includeBuyNow = true;
    public boolean freeShipping = false;
    public boolean adultOnly = false;
    public boolean soldOut = false;
    public boolean hasImage = true;
    public boolean sellerVerified = true;
    /**
     * Starts empty rather than null, so callers can add tags directly.
     */
    public ArrayList<String> selectedTags = new ArrayList<>();
}
