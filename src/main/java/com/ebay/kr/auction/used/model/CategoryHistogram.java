/*
 * Builds a category count tree from org.json. Each node reads its own category, name, count, leaf
 * flag and level, then recursively builds child nodes from subhistogram. The selected flag is
 * never read from JSON and stays false until a caller sets it.
 */
package com.ebay.kr.auction.used.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

@Deprecated
public class CategoryHistogram {
    public String category;
    public String categoryName;
    public int count;
    public boolean isLeaf;
    public String level;
    public ArrayList<CategoryHistogram> subHistogram;
    public boolean selected;

    public CategoryHistogram() {
        super();

        this.category = null;
        this.categoryName = null;
        this.count = 0;
        this.isLeaf = false;
        this.level = null;
        this.subHistogram = new ArrayList<>();
        this.selected = false;
    }

    /**
     * A null object yields an empty node with an empty, non-null child list.
     */
    public CategoryHistogram(JSONObject jsonobject) throws JSONException {
        this();
        if (jsonobject == null) {
            return;
        }

        this.category = true == jsonobject.has("category") && false == jsonobject.isNull("category") ? jsonobject.getString("category") : null;
        this.categoryName = true == jsonobject.has("categoryname") && false == jsonobject.isNull("categoryname") ? jsonobject.getString("categoryname") : null;
        // Missing count or isleaf keys default to 0 and false; present keys of the wrong type make
        // getInt or getBoolean throw.
        this.count = true == jsonobject.has("count") ? jsonobject.getInt("count") : 0;
        this.isLeaf = true == jsonobject.has("isleaf") ? jsonobject.getBoolean("isleaf") : false;
        this.level = true == jsonobject.has("level") && false == jsonobject.isNull("level") ? jsonobject.getString("level") : null;

        // Children are read only when level is exactly "L"; any other level, including null,
        // leaves subHistogram empty even if the JSON has one.
        if (true == jsonobject.has("subhistogram") && false == jsonobject.isNull("subhistogram") && "L".equals(level)) {
            JSONArray jsonarray = jsonobject.getJSONArray("subhistogram");
            for (int i=0; i<jsonarray.length(); ++i) {
                // Null array slots are skipped, so the child list can be shorter than the JSON
                // array.
                if (jsonarray.isNull(i)) {
                    continue;
                }
                subHistogram.add(new CategoryHistogram(jsonarray.getJSONObject(i)));
            }
        }

    }
}
