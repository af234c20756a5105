package com.ebay.kr.auction.used.model;

/**
 * A member's push settings as the server sends them: notices and event notices on or off, and
 * the keyword and resell receive types.
 */
public class ToggleInfo {
    public boolean eventReceived;
    public boolean enabled;
    public String keywordReceiveType;
    public String resellReceiveType;
}
