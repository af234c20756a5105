/*
 * Process-wide single holder for a list of SearchState items, created on the first getInstance
 * call.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

@Deprecated
public class RecentSearchHolder {

    private static RecentSearchHolder instance = null;

    ArrayList<SearchState> items = new ArrayList<SearchState>();

    private RecentSearchHolder() {

    }

    public static RecentSearchHolder getInstance() {
        if (instance == null) {
            instance = new RecentSearchHolder();
        }

        return instance;
    }

    public boolean hasItems() {
        return items.size() > 0;
    }

    /**
     * Copies the given items into a new list, so later changes to the caller's list are not seen;
     * a null argument throws.
     */
    public void setItems(ArrayList<SearchState> items) {
        this.items = new ArrayList<SearchState>();
        this.items.addAll(items);
    }

    public ArrayList<SearchState> getItems() {
        return items;
    }
}
