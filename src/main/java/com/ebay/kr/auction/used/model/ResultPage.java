/*
 * Plain holder of paging counters, a page index and a title and URL.
 */
package com.ebay.kr.auction.used.model;

@Deprecated
public class ResultPage {
	public int startRow;
	public int totalCount;
	public int endRow;	
	public int pageIndex;
    public String title;
    public String url;
}
