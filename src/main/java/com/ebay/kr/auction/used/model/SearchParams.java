/*
 * Mutable search settings with non-null text defaults, where a price of -1 means no bound on that
 * side.
 */
package com.ebay.kr.auction.used.model;

import java.text.DecimalFormat;

public class SearchParams {
	/**
	 * Groups digits by thousands, for example 1234567 formats as 1,234,567 and 0 as 0.
	 */
	private final DecimalFormat numberFormat = new DecimalFormat("#,###,##0");
	
	public String searchWord = ""; // 검색어
	public String categoryCode = "";
	public String categoryName = "전체";
	public int sortType = 0;
	public int shippingType = 0;
	public int minPrice = -1;
	public int maxPrice = -1;
	public String filter = "";
	public int itemStatus = 0;
	public String sellerId = "";
	public boolean onlyAuction = false;
	public String seller = "";
	public int limit = 0;
	public String tag = "";
	public String searchMode = "AuctionItemsOnly";
}
