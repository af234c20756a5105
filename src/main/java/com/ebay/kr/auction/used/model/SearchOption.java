package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

/**
 * Plain holder of an item to sell, each field named after the request attribute that it fills;
 * text fields start non-null so callers can compare or append them without null checks.
 */
public class SearchOption {
    public String categoryCode = "0";
    public String catalogId = "0";
    public String itemName = "";
    public String brandName = "";
    public String importNation = "국산";
    public String afterService = "";
    public String description = "";
    public String shippingFee = "0";
    public String placeOfOrigin = "Unknown";
    public String sellingArea = "Nationwide";
    public String sellPeriod = "";
    public String itemState = "Used";
    public String shippingFeeFreeConditionType = "NotAvailable";
    public String feeFreeConditionType = "None";
    public String shippingFeeChargeType = "";
    public String shippingFeeType = "";
    public String shippingType = "Door2Door";
    public String conditionShippingFee = "0";
    public String orderNo = "0";
    /**
     * Numeric fields default to -1 where no value has been chosen yet; usedMonth starts at 1.
     */
    public int startPrice = 1000;
    public int price = -1;
    public int buyItNowPrice = -1;
    public short endTimeHour = -1;
    public short endTimeMinute = -1;
    public short usedMonth = 1;
    public short autoRelistCount = 0;
    public int singleConditionValue = 0;
    public boolean usedMarket = true;
    public boolean applyingSameFeature = true;
    public boolean prepayable = false;
    public boolean payOnArrival = false;
    public boolean extended = false;
    public boolean mobile = true;
    public boolean c2c = true;
    /**
     * Starts empty rather than null, so callers can add tags directly.
     */
    public ArrayList<String> pictureUrls = new ArrayList<>();
}
