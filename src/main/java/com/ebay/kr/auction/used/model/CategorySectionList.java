/*
 * Builds row lists for a category screen from a parent group, sibling groups, child groups and
 * child items. buildCategoryItems lists groups as CategoryItemList does, while buildChildItems
 * lays out a title row and then either the parent with its own children or the child groups, the
 * parent and childItems; afterwards it records parent as selectedParent and appends it to
 * children.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

public class CategorySectionList extends com.ebay.kr.base.data.ListPage {


    public CategoryGroup2 parent;
    public ArrayList<CategoryGroup2> categories = new ArrayList<>();
    public ArrayList<CategoryGroup2> children = new ArrayList<>();
    public ArrayList<CategoryItem> childItems;

    public CategoryGroup2 selectedParent;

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
     * Tags used: 1 title, 2 child groups, 3 the selected parent, 4 items. parent is dereferenced
     * on both branches, so it must be set before calling.
     */
    public ArrayList<com.ebay.kr.base.data.ListPage> buildChildItems() {
        ArrayList<com.ebay.kr.base.data.ListPage> items = new ArrayList<>();

        com.ebay.kr.base.data.ListPage parentTitleData = new com.ebay.kr.base.data.ListPage();
        parentTitleData.setPosition(1);
        items.add(parentTitleData);

        if(children == null || children.size() == 0) {

            parent.setSelected(true);
            parent.setPosition(3);
            items.add(parent);

            if (parent != null && parent.getChildren2() != null ) {

                for (CategoryItem category : parent.getChildren2()) {

                    if (category != null) {
                        category.setPosition(4);
                        items.add(category);
                    }

                }

            }

        } else {

            if (children != null && children.size() != 0 ) {

                for (CategoryGroup2 category : children) {
                    category.setPosition(2);
                    items.add(category);
                }

            }

            // On this branch the rows after the parent come from childItems rather than from
            // parent.getChildren2().
            selectedParent = parent;
            selectedParent.setSelected(true);
            selectedParent.setPosition(3);
            items.add(selectedParent);


            if (childItems != null) {
                for ( int c = 0; c < childItems.size(); c++) {
                    CategoryItem item = childItems.get(c);
                    item.setPosition(4);
                    items.add(item);
                }
            }

        }

        // Appending parent means a later call on the same object finds children non-empty and
        // takes the second branch, listing that parent again among the child groups.
        selectedParent = parent;
        children.add(parent);

        return items;
    }

}
