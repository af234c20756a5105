/*
 * Plain holder of a filter's name, value and code, with a count starting at 0.
 */
package com.ebay.kr.auction.used.model;

public class FilterCriteria {
	public String name = null;
	public String value = null;
	public String code = null;
    public int count = 0;
}
