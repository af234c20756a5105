/*
 * Plain public holder for a link's title, URL and subtitle.
 */
package com.ebay.kr.auction.used.model;

public class LinkInfo {
    public String title;
    public String url;
    public String subtitle;
}
