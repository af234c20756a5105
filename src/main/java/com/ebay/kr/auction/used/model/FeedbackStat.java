/*
 * Reads four feedback counts from the short JSON keys p, s1, s2 and s3.
 */
package com.ebay.kr.auction.used.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackStat {
    public int positive;
    public int score1;
    public int score2;
    public int score3;

    public FeedbackStat() {
        super();
    }


    public FeedbackStat(JSONObject jsonobject) throws JSONException {
        this(jsonobject, null);
    }

    /**
     * A null object leaves all four counts at 0, and each missing key also gives 0. A present but
     * non-numeric value makes getInt throw JSONException. For example, {"p":5} gives a positive
     * count of 5 and three zero scores.
     */
    public FeedbackStat(JSONObject jsonobject, Context context) throws JSONException {
        this();
        if (jsonobject == null) {
            return;
        }

        this.positive = true == jsonobject.has("p") ? jsonobject.getInt("p") : 0;
        this.score1 = true == jsonobject.has("s1") ? jsonobject.getInt("s1") : 0;
        this.score2 = true == jsonobject.has("s2") ? jsonobject.getInt("s2") : 0;
        this.score3 = true == jsonobject.has("s3") ? jsonobject.getInt("s3") : 0;
    }
}
