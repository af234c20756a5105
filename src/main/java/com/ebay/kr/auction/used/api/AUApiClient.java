/*
 * Supplies request headers and turns a JSON response body into a result for ApiClient callers.
 * parseResult accepts only a body whose ResultCode is 0 and whose Data is present and not null. It
 * then returns the fixed string "success" when no target type mType is set, or Data converted to
 * mType by Gson. Any other body, or one that cannot be parsed, goes to loadingFailure, which
 * passes the code, message and any convertible Data to mListener, and parseResult returns null.
 */
package com.ebay.kr.auction.used.api;

import com.ebay.kr.auction.used.AUApplication;
import com.ebay.kr.auction.used.common.IMApiHTTPHeader;
import com.ebay.kr.base.network.ApiClient;
import com.ebay.kr.base.network.ApiErrorListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

public class AUApiClient extends ApiClient {
    @Override
    protected Map<String, String> setAuthenticationHeader() {
        // Headers come from the application instance and a host name.
        return IMApiHTTPHeader.buildHeaders(AUApplication.getInstance(), "market.example");
    }

    @Override
    protected Object parseResult(String result) {
        try {
            // A body that is not a JSON object makes this cast throw, and the outer catch reports
            // it as a failure with code -1 and an empty message.
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);

            final String RESULT_CODE = "ResultCode";
            final String DATA = "Data";

            JsonElement resultCode = jsonObject.get(RESULT_CODE);
            JsonElement resultData = jsonObject.get(DATA);

            if(resultCode != null && !resultCode.isJsonNull() && resultCode.getAsInt() == 0
                    && resultData != null && !resultData.isJsonNull()) {

                if(mType == null) {
                    return "success";
                }

                try {
                    return new Gson().fromJson(resultData, mType);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // If Gson cannot convert Data, this tries a fresh no-argument instance of
                        // mType. That works only when mType is a plain Class; otherwise the
                        // exception is swallowed and null is returned.
                        return ((Class) mType).newInstance();
                    } catch (Exception ee) {}

                    return null;
                }
            } else {
                loadingFailure(jsonObject);
            }
        } catch (Exception e) {
            loadingFailure(null);
        }

        return null;
    }

    protected void loadingFailure(JsonObject jsonObject) {
        // These defaults are what the listener receives when the body is unparseable or lacks
        // ResultCode or Message.
        int errorCode = -1;
        String errorMessage = "";
        Object data = null;

        if(jsonObject != null) {
            JsonElement errCode = jsonObject.get("ResultCode");
            JsonElement message = jsonObject.get("Message");
            JsonElement result = jsonObject.get("Data");

            if (errCode != null) errorCode = errCode.getAsInt();
            if (message != null) errorMessage = message.getAsString();

            try {
                if (mType != null) data = new Gson().fromJson(result, mType);
            } catch (JsonSyntaxException e) {
            }
        }

        if (mListener != null) {
            // An ApiErrorListener receives onFailureWithData first and then onFailure as well, so
            // it gets both callbacks for one failure.
            if (mListener instanceof ApiErrorListener) {
                ((ApiErrorListener) mListener).onFailureWithData(errorCode, errorMessage, data);
            }

            mListener.onFailure(errorCode, errorMessage);
        }
    }
}
