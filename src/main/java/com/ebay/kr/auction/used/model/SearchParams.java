package com.ebay.kr.auction.used.model;

import java.text.DecimalFormat;

public class SearchParams {
	/**
	 * Grouping pattern; for example 1234567 formats as "1,234,567".
	 */
	private final DecimalFormat numberFormat = new DecimalFormat("#,###,##0");
	
	public String searchWord = ""; // 검색어
	public String categoryCode = "";
	public String regionLabel = "전체";
	public int minPrice = 0;
	public int maxPrice = 0;
	/**
	 * -1 means not set; 0 prices mean no price limit.
	 */
	public int sortIndex = -1;
	public int pageSize = -1;
	public String filter = "";
	public int rowCount = 0;
	public String sortOrder = "";
	public boolean onlyAuction = false;
	public String seller = "";
	public int limit = 0;
	public String tag = "";
	public String searchMode = "AuctionItemsOnly";
}
