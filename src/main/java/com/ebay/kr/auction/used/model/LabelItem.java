/*
 * A list row carrying a text, a secondary text and an icon URL.
 */
package com.ebay.kr.auction.used.model;

public class LabelItem extends com.ebay.kr.base.data.ListPage {
    public String text;
    public String subText;
    public String iconUrl;
}
