/*
 * Plain data holder: id is an int, and read starts false.
 */
package com.ebay.kr.auction.used.model;

/**
 * A notice line of the version-info file.
 */
public class Notice {
    public int id;
    public String message;
    public String linkUrl;
    public String insDate;
    public boolean read;
}
