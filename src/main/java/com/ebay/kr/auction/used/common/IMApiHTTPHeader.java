/*
 * Builds a new header map on each call from the application's user agent and the WebView cookie
 * store, so API requests carry the same cookies the web pages have for that domain.
 */
package com.ebay.kr.auction.used.common;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ebay.kr.auction.used.AUApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers of a request to the app's JSON APIs: the app's user agent and the cookies the web
 * views hold for the domain. The map is the caller's to add to.
 */
public class IMApiHTTPHeader {

    public static Map<String, String> buildHeaders(Context context, String domain) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", AUApplication.getInstance().getUserAgent());
        String cookie = CookieManager.getInstance().getCookie(domain);
        // No Cookie header is added when the store has no cookies for the domain.
        if (!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }
}
