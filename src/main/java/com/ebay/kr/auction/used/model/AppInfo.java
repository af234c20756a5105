/*
 * Plain data holder in which every value, numbers included, is kept as text.
 */
package com.ebay.kr.auction.used.model;

/**
 * The app's version and notice information as the app-info file gives it.
 */
public class AppInfo {
    public String platform;
    public String version;
    public String downloadUrl;
    public String comment;
    public String updateType;
    public String introAndroidUrl;
    public String categoryFileUrl;
    public String popupNoticeSeq;
    public String popupNoticeUrl;
}
