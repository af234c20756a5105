/*
 * Mutable filter holder that starts enabled, with empty text rather than null.
 */
package com.ebay.kr.auction.used.model;

public class FilterState {
    public boolean enabled = true;
    public String text = "";
}
