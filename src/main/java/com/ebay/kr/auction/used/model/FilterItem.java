/*
 * Plain data holder with two text fields and no logic.
 */
package com.ebay.kr.auction.used.model;

/**
 * A filter option: its name and value.
 */
public class FilterItem {
    public String name;
    public String value;
}
