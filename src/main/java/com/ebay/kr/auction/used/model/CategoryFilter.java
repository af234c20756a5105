/*
 * Holds category messages and included and excluded option lists, with start, end and total
 * counters and a raw stock array; it counts as empty only when all three lists are empty.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

import org.json.JSONArray;

public class CategoryFilter {
    public ArrayList<CartMessage> categories = new ArrayList<>();
    public ArrayList<CartOption> includedItems = new ArrayList<>();
    public ArrayList<CartOption> excludedItems = new ArrayList<>();
    public JSONArray jsonStocks;
    public int startIndex;
    public int endIndex;
    public int total;

    public CategoryFilter(){

    }

    /**
     * Copies the counters but shares the three lists, so changes to them show in both filters;
     * jsonStocks stays null.
     */
    public CategoryFilter(CategoryFilter categoryFilter){
        this.startIndex = categoryFilter.startIndex;
        this.endIndex = categoryFilter.endIndex;
        this.total = categoryFilter.total;
        this.categories = categoryFilter.categories;
        this.includedItems = categoryFilter.includedItems;
        this.excludedItems = categoryFilter.excludedItems;
    }

    public boolean isEmpty(){
        if( this.categories.size() > 0 )
            return false;

        if( this.includedItems.size() > 0 )
            return false;

        if( this.excludedItems.size() > 0 )
            return  false;

        return true;
    }
}
