/*
 * A subcategory entry bound to server JSON by category code, name and URL; CategoryGroup holds a
 * list of these. It extends ListPage, and its accessors read and write the fields with no checks.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

public class SubCategory extends com.ebay.kr.base.data.ListPage{

    @SerializedName("CategoryCode")
    private String categoryCode;
    @SerializedName("Name")
    private String name;
    @SerializedName("Url")
    private String url;

    /**
     * Stores the three values as given, nulls included.
     */
    public SubCategory(String categoryCode, String name, String url) {
        this.categoryCode = categoryCode;
        this.name = name;
        this.url = url;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
