package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

/**
 * Search parameters; -1 and empty text mean not set, except pageLimit, which defaults to 1000.
 */
public class SearchCondition {
	public String keyword = null;
	public int pageLimit = 1000;
	public int maxPrice = -1;
	public int sortType = -1;
	public short minQuantity = -1;
	public short maxQuantity = -1;
	public short stockLevel = -1;
	public int pageNumber = -1;
	public int pageSize = -1;
	public String startDate = "";
	public String endDate = "";
	public String category = "";
	public String subCategory = "";
	public String sortBy = "";
	public String region = "";
	public String priceLabel = "";
	public ArrayList<String> tags = new ArrayList<String>();
	
	public String location = "";
	public String queryMode = "";
	public String seller = "";
	public String condition = "";
	public boolean includeAuction = true;
	public boolean includeBuyNow = true;
	public boolean freeShipping = false;
	public boolean soldOut = false;
	public String brand = "";
	public short shippingType = -1;
}
