/*
 * Generic display row: title, subtitle, body, label, bitmap image, URL, creation time and a
 * selection flag.
 */
package com.ebay.kr.auction.used.model;

import android.graphics.Bitmap;

@SuppressWarnings("unused")
public class DisplayItem {
    public String title;
    public String subtitle;
    public String body;
    public String label;
    public Bitmap image;
    public long createdAt;
    public boolean selected;

    public String url;

    public DisplayItem() {
        super();

        this.title = null;
        this.subtitle = null;
        this.body = null;
        // createdAt starts at -1 rather than 0; every other field starts null or false.
        this.createdAt = -1;
        this.url = null;
        this.label = null;
        this.image = null;
        this.selected = false;
    }
}
