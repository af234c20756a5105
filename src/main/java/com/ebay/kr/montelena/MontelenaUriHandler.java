/*
 * Recognizes commit URIs of the configured scheme and passes their data query parameter to
 * MontelenaManager.dispatchData, returning whether the URI was consumed.
 */
package com.ebay.kr.montelena;

import android.net.Uri;
import android.text.TextUtils;

public class MontelenaUriHandler {
    private static String commitAction="commit";

    /**
     *
     * handle uri format event
     */
    public static boolean handleUri(Uri uri) {
        try {
            if (TextUtils.equals(uri.getScheme(), MontelenaConfig.scheme)
                    && TextUtils.equals(uri.getHost(), commitAction)) {
                String data = uri.getQueryParameter("data");
                MontelenaManager.getInstance().dispatchData(data);
                return true;
            }
        } catch (Exception e) {
            MontelenaManager.getInstance().dispatchError(new MontelenaException("MontelenaUriHandler.handle uri", e));
        }
        return false;
    }

    /**
     * handle url scheme event
     */
    public static boolean handleUrl(String url) {
        try {
            // A plain prefix test on the raw string, with no host parsing first. A null url
            // throws; the exception is caught and reported, and the method returns false.
            if (url.startsWith(MontelenaConfig.scheme + "://" + commitAction)) {
                Uri uri= Uri.parse(url);
                String data = uri.getQueryParameter("data");
                MontelenaManager.getInstance().dispatchData(data);
                return true;
            }
        } catch (Exception e) {
            MontelenaManager.getInstance().dispatchError(new MontelenaException("MontelenaUriHandler.handle url", e));
        }
        return false;
    }
}
