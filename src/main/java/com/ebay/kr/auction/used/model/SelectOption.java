/*
 * A selectable value, empty by default, with a label that starts as 전체.
 */
package com.ebay.kr.auction.used.model;

@Deprecated
public class SelectOption {
	public String value = "";
	public String label = "전체";
}
