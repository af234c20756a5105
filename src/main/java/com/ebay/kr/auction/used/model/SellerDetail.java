/*
 * Seller profile parsed from org.json: identity, feedback rate and grade, seller flags, business
 * registration fields and recent feedback statistics. It also holds nine free text slots and
 * company contact fields that no constructor here fills from JSON. The JSON constructor reads a
 * fixed set of lowercase keys and turns each recentfeedbacks entry into a FeedbackStat. The copy
 * constructor duplicates most scalar fields but starts with an empty feedback list.
 */
package com.ebay.kr.auction.used.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerDetail {

    public String nickname;
    public String sellerId;     //게시자계정
    public int feedbackRate;    //피드백평점
    public boolean isPowerSeller;       //파워셀러
    public boolean isTrustSeller;
    public int grade;
    public String regNo; //사업자등록번호
    public String corpType;
    public String satisfactionStar;
    public String presidentName;
    public String corpName;
    public String phoneNo;
    public String email;
    public String address;

    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;
    public String text6;
    public String text7;
    public String text8;
    public String text9;

    /**
     * The raw array is kept alongside the parsed feedbacks list in the same order, with one
     * FeedbackStat per entry.
     */
    public JSONArray feedbackArray;
    public ArrayList<FeedbackStat> feedbacks;

    public SellerDetail() {
        super();
        feedbacks = new ArrayList<>();
    }


    public SellerDetail(JSONObject jsonobject) throws JSONException {
        this(jsonobject, null);
    }

    /**
     * String keys that are missing or JSON null become null. Missing numbers default to 0 and
     * missing flags to false, but values of the wrong type make the getters throw.
     */
    public SellerDetail(JSONObject jsonobject, Context context) throws JSONException {
        this();
        if (jsonobject == null) {
            return;
        }

        this.nickname = true == jsonobject.has("nickname") && !jsonobject.isNull("nickname") ? jsonobject.getString("nickname") : null;
        this.sellerId = true == jsonobject.has("sellerid") && !jsonobject.isNull("sellerid") ? jsonobject.getString("sellerid") : null;

        this.feedbackRate = true == jsonobject.has("feedbackrate") ? jsonobject.getInt("feedbackrate") : 0;
        this.grade = true == jsonobject.has("grade") ? jsonobject.getInt("grade") : 0;

        this.isPowerSeller = true == jsonobject.has("ispowerseller") ? jsonobject.getBoolean("ispowerseller") : false;
        this.isTrustSeller = true == jsonobject.has("istrustseller") ? jsonobject.getBoolean("istrustseller") : false;

        this.regNo = true == jsonobject.has("regno") && !jsonobject.isNull("regno") ? jsonobject.getString("regno") : null;
        this.corpType = true == jsonobject.has("corptype") && !jsonobject.isNull("corptype") ? jsonobject.getString("corptype") : null;

        this.feedbackArray = true == jsonobject.has("recentfeedbacks") && !jsonobject.isNull("recentfeedbacks") ? jsonobject.getJSONArray("recentfeedbacks") : null;
        if(null != this.feedbackArray) {
            for (int i = 0; i < this.feedbackArray.length(); i++) {
                // Each array entry must be a JSON object, or getJSONObject throws and aborts the
                // whole parse.
                this.feedbacks.add(new FeedbackStat(this.feedbackArray.getJSONObject(i)));
            }
        }
    }

    /**
     * Copies the text slots, identity, rating, flags and registration fields, but not
     * feedbackArray, the feedback list contents, or the contact and satisfaction fields. With a
     * null source it returns before any assignment, so feedbacks stays null, unlike with the other
     * constructors.
     */
    public SellerDetail(SellerDetail source) {
        if (source == null) {
            return;
        }

        this.text1 = source.text1;
        this.text2 = source.text2;
        this.text3 = source.text3;
        this.text4 = source.text4;
        this.text5 = source.text5;
        this.text6 = source.text6;
        this.text7 = source.text7;
        this.text8 = source.text8;
        this.text9 = source.text9;
        this.feedbacks = new ArrayList<>();

        this.nickname = source.nickname;
        this.sellerId = source.sellerId;

        this.feedbackRate = source.feedbackRate;
        this.isPowerSeller = source.isPowerSeller;
        this.isTrustSeller = source.isTrustSeller;
        this.grade = source.grade;
        this.regNo = source.regNo;
        this.corpType = source.corpType;

    }
}
