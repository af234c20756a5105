/*
 * A category group that Gson fills from the JSON keys named in its annotations, with id, name,
 * leaf flag, level, type, a target URL and title, and an optional list of CategoryItem children
 * under the key childs. The builders in CategoryItemList and CategorySectionList set its selected
 * flag and position before adding it to a row list, and read its children to lay out the rows
 * beneath it.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryGroup2 extends com.ebay.kr.base.data.ListPage {
    @SerializedName("Id")
    private String categoryId;
    @SerializedName("Name")
    private String categoryName;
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
     * Has no SerializedName, so Gson matches it only by its own field name; the constructor starts
     * it false and the list builders set it.
     */
    private boolean selected;

    @SerializedName("childs")
    private ArrayList<CategoryItem> children;

    /**
     * children may be null, which is why callers check getChildren2 before iterating.
     */
    public CategoryGroup2(@androidx.annotation.Nullable ArrayList<CategoryItem> children,  String categoryId, String categoryName, boolean leaf, String level, String type, String targetUrl, String targetTitle) {
        this.children = children;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.leaf = leaf;
        this.level = level;
        this.type = type;
        this.targetUrl = targetUrl;
        this.targetTitle = targetTitle;
        this.selected = false;
    }

    /**
     * Returns the stored list itself, so callers that set positions on its items change the items
     * this group holds.
     */
    public ArrayList<CategoryItem> getChildren2() {
        return children;
    }

    public void setChildren(ArrayList<CategoryItem> children) {
        this.children = children;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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
