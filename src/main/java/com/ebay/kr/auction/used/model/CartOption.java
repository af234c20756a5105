/*
 * Converts one cart option between org.json and fields: stock number, two text labels, quantity
 * and price. The parsing constructor normalises the labels, and toJson writes the same five keys
 * back.
 */
package com.ebay.kr.auction.used.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class CartOption {

    public long stockNo;
    public String text1;
    public String text2;
    public int qty;
    public int price;

    public CartOption() {
        super();
    }


    public CartOption(JSONObject jsonobject) throws JSONException {
        this(jsonobject, null);
    }

    public CartOption(JSONObject jsonobject, Context context) throws JSONException {
        this();
        if (jsonobject == null) {
            return;
        }

        this.stockNo = (true == jsonobject.has("stockno") ? Integer.valueOf(jsonobject.getInt("stockno")) : null);
        // Absent price or qty keys fall back to 0 rather than throwing.
        this.price = true == jsonobject.has("price") ? jsonobject.getInt("price") : 0;
        this.qty = true == jsonobject.has("qty") ? jsonobject.getInt("qty") : 0;
        // A key that exists but holds JSON null is treated the same as a missing one.
        this.text1 = true == jsonobject.has("text1") && !jsonobject.isNull("text1") ? jsonobject.getString("text1") : null;
        this.text2 = true == jsonobject.has("text2") && !jsonobject.isNull("text2") ? jsonobject.getString("text2") : null;

        // A second label equal to the first is dropped, e.g. text1 "Red" and text2 "Red" leave
        // text2 null, so the same label is not kept twice.
        if (this.text1 != null && this.text1.equals(this.text2)) {
            this.text2 = null;
        }

    }

    public JSONObject toJson() throws JSONException {

        // A negative stock number produces null rather than an object; the no-argument constructor
        // leaves stockNo at 0, which still serialises.
        if (0 > this.stockNo) {
            return null;
        }

        JSONObject jsonobject = new JSONObject();

        jsonobject.put("stockno", this.stockNo);
        jsonobject.put("text1", this.text1);
        jsonobject.put("text2", this.text2);
        jsonobject.put("price", this.price);
        jsonobject.put("qty", this.qty);

        return jsonobject;
    }
}
