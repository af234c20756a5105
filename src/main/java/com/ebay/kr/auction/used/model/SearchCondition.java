package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

/**
 * An item to sell as addItem sends it, each field named after the request attribute that it
 * fills; -1 and empty text mean not set, except pageLimit, which defaults to 1000.
 */
public class SearchCondition {
	public String categoryCode = null;
	public int pageLimit = 1000;
	public int price = -1;
	public int sortType = -1;
	public short endTimeHour = -1;
	public short endTimeMinute = -1;
	public short usedMonth = -1;
	public int singleConditionValue = -1;
	public int shippingFee = -1;
	public String placeOfOrigin = "";
	public String sellingArea = "";
	public String term = "";
	public String itemStatusType = "";
	public String shippingFeeFreeConditionType = "";
	public String itemName = "";
	public String shippingFeeType = "";
	public ArrayList<String> pictureUrls = new ArrayList<String>();
	
	public String description = "";
	public String shippingType = "";
	public String brandName = "";
	public String importNation = "";
	public boolean usedMarket = true;
	public boolean applyingSameFeature = true;
	public boolean prepayable = false;
	public boolean extended = false;
	public String afterService = "";
	public short autoRelistCount = -1;
}
