/*
 * A list row pairing a URL with a sequence number, filled by Gson from the keys Seq and Url or by
 * the constructor.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

public class OrderedUrl extends com.ebay.kr.base.data.ListPage{

    /**
     * An int, so it reads 0 when Gson finds no Seq key.
     */
    @SerializedName("Seq")
    private int sequence ;
    @SerializedName("Url")
    private String url;

    public OrderedUrl(int sequence, String url) {
        this.sequence = sequence;
        this.url = url;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
