/*
 * Process-wide holder for one list of SearchState objects, created on the first getInstance call
 * and shared afterwards.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

@Deprecated
public class SearchStateHolder {

    private static SearchStateHolder instance;

    ArrayList<SearchState> states;


    private SearchStateHolder() {
        super();

        this.states = new ArrayList<>();
    }

    public static SearchStateHolder getInstance() {
        if (null == instance) {
            instance = new SearchStateHolder();
        }
        return instance;
    }

    public boolean hasStates() { return this.states.size() > 0 ? true : false; }

    /**
     * Replaces the stored list with a copy of the argument, detaching it from the caller's list.
     * hasStates then reports whether that copy is non-empty, and getStates exposes the copy
     * directly rather than another copy.
     */
    public void setStates(ArrayList<SearchState> states) {
        this.states = new ArrayList<SearchState>();
        this.states.addAll(states);
    }

    public ArrayList<SearchState> getStates() { return this.states; }
}
