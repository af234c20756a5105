package com.ebay.kr.auction.used.model;

/**
 * Visibility, enabled state, title and target URL for a toggleable UI entry.
 */
public class ToggleInfo {
    public boolean visible;
    public boolean enabled;
    public String title;
    public String url;
}
