/*
 * Builds a section from JSON: optional text and a stocks array whose objects become CartOption
 * items, flagging whether the first item has a label.
 */
package com.ebay.kr.auction.used.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class StockSection {
	public String header;
	public String text;
	public JSONArray stockArray;
	public ArrayList<CartOption> stockItems = new ArrayList<CartOption>();
	public boolean hasStock = false;
	public boolean hasStockLabel = false;
	
	public StockSection() {
		
	}
	
	public StockSection(JSONObject json) throws JSONException {
		this(json, null);
	}
	
	public StockSection(JSONObject json, Context context) throws JSONException {
		this();
		
		if(json == null)
			return;
		
		// A missing key and a JSON null both give null, so text and stockArray may be null after
		// construction.
		text = (true == json.has("text") && false == json.isNull("text")) ? json.getString("text") : null;
		stockArray = (true == json.has("stocks") && false == json.isNull("stocks")) ? json.getJSONArray("stocks") : null;
		
		if(stockArray != null) {
			for(int i = 0; i < stockArray.length(); i++)
				stockItems.add(new CartOption(stockArray.getJSONObject(i)));
		
			// hasStockLabel depends only on the first item's text1 being non-empty; these
			// constructors leave hasStock false.
			if(!stockItems.isEmpty() && (stockItems.get(0).text1 != null) && (stockItems.get(0).text1.length() > 0))
				hasStockLabel = true;
		}
	}
}
