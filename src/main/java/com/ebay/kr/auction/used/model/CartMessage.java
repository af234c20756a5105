/*
 * Round-trips one cart text message between org.json and fields, using a stockTextNo of -1 as the
 * unset marker that toJson checks.
 */
package com.ebay.kr.auction.used.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CartMessage {
    public int stockTextNo;                 // -1 invalid;
    public String descText;
    public String buyerWritingText;

    public CartMessage() {
        super();

        this.stockTextNo = -1;
        this.descText = null;
        this.buyerWritingText = null;
    }

    /**
     * A null object leaves the -1 defaults. Otherwise stocktextno must be present and numeric or
     * getInt throws, while missing or JSON-null text keys become Java nulls.
     */
    public CartMessage(JSONObject jsonobject) throws JSONException {
        this();
        if (jsonobject == null) {
            return;
        }

        this.stockTextNo = jsonobject.getInt("stocktextno");
        this.descText = jsonobject.isNull("desctext") == false ? jsonobject.getString("desctext") : null;
        this.buyerWritingText = jsonobject.isNull("buyerwritingtext") == false ? jsonobject.getString("buyerwritingtext") : null;
    }

    public JSONObject toJson() throws JSONException {
        // An unset or negative number yields null instead of an object, e.g. a fresh CartMessage()
        // returns null.
        if (0 > this.stockTextNo) {
            return null;
        }

        JSONObject jsonobject = new JSONObject();
        jsonobject.put("stocktextno", this.stockTextNo);
        jsonobject.put("desctext", this.descText);
        jsonobject.put("buyerwritingtext", this.buyerWritingText);

        return jsonobject;
    }
}
