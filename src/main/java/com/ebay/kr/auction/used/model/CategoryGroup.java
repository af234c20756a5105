/*
 * A category group row parsed from server JSON: an id, a name, two image URLs and its list of
 * subcategories, plus a selected flag that has no @SerializedName key of its own. It extends
 * ListPage, and HomeData places each group into its category rows.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryGroup extends com.ebay.kr.base.data.ListPage{
    @SerializedName("Id")
    private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("NormalImageUrl")
    private String normalImageUrl;
    @SerializedName("SelectedImageUrl")
    private String selectedImageUrl;
    /**
     * Holds the list reference as passed or parsed, and it may be null. getSubCategoryList returns
     * that same reference, so changes made through it show up here.
     */
    @SerializedName("SubCategoryList")
    private List<SubCategory> subCategoryList;

    private boolean selected;

    public CategoryGroup(int id, String name, String normalImageUrl, String selectedImageUrl, List<SubCategory> subCategoryList) {
        this.id = id;
        this.name = name;
        this.normalImageUrl = normalImageUrl;
        this.selectedImageUrl = selectedImageUrl;
        this.subCategoryList = subCategoryList;
        // setSelected is the only other writer of this flag.
        this.selected = false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNormalImageUrl() {
        return normalImageUrl;
    }

    public void setNormalImageUrl(String normalImageUrl) {
        this.normalImageUrl = normalImageUrl;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
    }

    public List<SubCategory> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(List<SubCategory> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
