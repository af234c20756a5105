/*
 * Client that sends no extra headers and passes the response body to onSuccess unchanged, as a
 * String.
 */
package com.ebay.kr.base.network;

import java.util.HashMap;
import java.util.Map;

public class StringApiClient extends ApiClient {
    public static final String EMPTY = "";


    @Override
    protected Map<String, String> setAuthenticationHeader() {
        return new HashMap<String, String>();
    }

    @Override
    protected Object parseResult(String response) {
        return response;
    }
}
