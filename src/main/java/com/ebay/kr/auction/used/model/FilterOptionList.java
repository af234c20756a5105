/*
 * Keeps an index and a lazily created list of name-value entries, and converts them into
 * FilterItem objects.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

@Deprecated
public class FilterOptionList {
    private int index;
    private ArrayList<NameValue> entries;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ArrayList<NameValue> getEntries() {
        return entries;
    }

    /**
     * The list exists only after the first add, so getEntries returns null until then.
     */
    public void addEntry(NameValue entry) {
        if (entries == null) {
            entries = new ArrayList<NameValue>();
        }

        entries.add(entry);
    }

    /**
     * Copies each entry's name and value into a new FilterItem in order; with no entries the
     * result is an empty list, never null.
     */
    public static ArrayList<FilterItem> toFilterItems(FilterOptionList filterOptionList) {
        ArrayList<FilterItem> filterItems = new ArrayList<FilterItem>();
        if (filterOptionList.getEntries() != null) {

            for (NameValue nv : filterOptionList.getEntries()) {

                FilterItem fi = new FilterItem();
                fi.name = nv.getName();
                fi.value = nv.getValue();
                filterItems.add(fi);
            }
        }

        return filterItems;
    }
}
