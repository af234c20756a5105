package com.ebay.kr.auction.used.model;

/**
 * A banner: a name, a link and an image with its size; the event banners count their events.
 */
public class Banner {
    public int count;
    public int maxWidth;
    public int maxHeight;
    public String name;
    public String linkUrl;
    public String imageUrl;
    public int width;
    public int height;
    public String type;
    public int eventCount;
    public int slideInterval;
    public int rotatingOnly;
    public String eventName;
    public String eventUrl;
    public String bannerUrl;
    public int bannerWidth;
    public int bannerHeight;
}
