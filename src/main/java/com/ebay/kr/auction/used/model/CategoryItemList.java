/*
 * Turns a category response into flat row lists: one of the category groups, one of the child
 * items, and one with a title row, the parent group and the parent's children. Each builder tags
 * rows through setPosition, and the first two fall back to a single placeholder row tagged 0 when
 * their list is null or empty.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

public class CategoryItemList extends com.ebay.kr.base.data.ListPage {

    public CategoryGroup2 parent;
    public ArrayList<CategoryGroup2> categories = new ArrayList<>();
    public ArrayList<CategoryItem> childItems;

    /**
     * Groups are unselected and tagged 3; null entries are skipped, so a list holding only nulls
     * yields an empty result rather than the placeholder.
     */
    public ArrayList<com.ebay.kr.base.data.ListPage> buildCategoryItems() {
        ArrayList<com.ebay.kr.base.data.ListPage> items = new ArrayList<>();
        if (categories != null && categories.size() > 0 ) {

            for (CategoryGroup2 category : categories) {
                if (category != null) {
                    category.setSelected(false);
                    category.setPosition(3);
                    items.add(category);
                }
            }

        } else {
            com.ebay.kr.base.data.ListPage emptyData = new com.ebay.kr.base.data.ListPage();
            emptyData.setPosition(0);
            items.add(emptyData);
        }
        return items;
    }

    /**
     * Same shape as buildCategoryItems, with child items tagged 4; only a null or empty list gives
     * the placeholder.
     */
    public ArrayList<com.ebay.kr.base.data.ListPage> buildChildItems() {
        ArrayList<com.ebay.kr.base.data.ListPage> items = new ArrayList<>();

        if (childItems != null && childItems.size() > 0 ) {

            for (CategoryItem childItem : childItems) {
                if (childItem != null) {
                    childItem.setSelected(false);
                    childItem.setPosition(4);
                    items.add(childItem);
                }
            }

        }
        else {
            com.ebay.kr.base.data.ListPage emptyData = new com.ebay.kr.base.data.ListPage();
            emptyData.setPosition(0);
            items.add(emptyData);
        }

        return items;
    }

    /**
     * Always starts with a title row tagged 1, which is the only row when parent is null. The
     * parent is marked selected and tagged 3 and its non-null children tagged 4, so a parent with
     * two children gives four rows.
     */
    public ArrayList<com.ebay.kr.base.data.ListPage> buildParentItems() {
        ArrayList<com.ebay.kr.base.data.ListPage> items = new ArrayList<>();

        com.ebay.kr.base.data.ListPage parentTitleData = new com.ebay.kr.base.data.ListPage();
        parentTitleData.setPosition(1);
        items.add(parentTitleData);

        if (parent != null){
            parent.setSelected(true);
            parent.setPosition(3);
            items.add(parent);

            // Skipped if parent has no children list, since getChildren2 can return null.
            if (parent.getChildren2() != null)
            for (CategoryItem category : parent.getChildren2()) {
                if (category != null) {
                    category.setPosition(4);
                    items.add(category);
                }
            }
        }

        return items;
    }
}
