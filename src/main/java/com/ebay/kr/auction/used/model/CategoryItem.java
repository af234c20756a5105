/*
 * A category entry that Gson fills from the annotated JSON keys, with an image URL, id, name, leaf
 * flag, level, type and a target URL and title. CategoryItemList and CategorySectionList set its
 * position, and CategoryItemList.buildChildItems also clears its selected flag, before adding it
 * to a row list.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

public class CategoryItem extends com.ebay.kr.base.data.ListPage {

    /**
     * The annotations fix the JSON keys, so renaming a field here does not change the keys Gson
     * reads.
     */
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("Id")
    private String itemId;
    @SerializedName("Name")
    private String itemName;
    @SerializedName("Leaf")
    private boolean leaf;
    @SerializedName("Level")
    private String level;
    @SerializedName("Type")
    private String type;
    @SerializedName("TargetUrl")
    private String targetUrl;
    @SerializedName("TargetTitle")
    private String targetTitle;
    /**
     * Has no SerializedName, so Gson matches it only by its field name; the list builders set it.
     */
    private boolean selected;

    /**
     * Every field comes from the arguments except selected, which always starts false.
     */
    public CategoryItem(String imageUrl, String itemId, String itemName, boolean leaf, String level, String type, String targetUrl, String targetTitle) {
        this.imageUrl = imageUrl;
        this.itemId = itemId;
        this.itemName = itemName;
        this.leaf = leaf;
        this.level = level;
        this.type = type;
        this.targetUrl = targetUrl;
        this.targetTitle = targetTitle;
        this.selected = false;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
