/*
 * Process-wide holder for one list of SearchState objects, created lazily and reached through
 * getInstance.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

@Deprecated
public class SearchStateCache {

    private static SearchStateCache instance;

    ArrayList<SearchState> states;


    private SearchStateCache() {
        super();

        this.states = new ArrayList<>();
    }

    /**
     * Creates the single instance on the first call and returns that same instance on later calls.
     */
    public static SearchStateCache getInstance() {
        if (null == instance) {
            instance = new SearchStateCache();
        }
        return instance;
    }

    public boolean hasStates() { return this.states.size() > 0 ? true : false; }

    /**
     * Copies the given list into a fresh one, so later edits to the caller's list do not reach the
     * cache. getStates hands back the stored list itself, so edits made through it do.
     */
    public void setStates(ArrayList<SearchState> states) {
        this.states = new ArrayList<SearchState>();
        this.states.addAll(states);
    }

    public ArrayList<SearchState> getStates() { return this.states; }
}
