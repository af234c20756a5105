/*
 * Recognizes WebView URLs that carry SmilePay markers and claims them so the WebView does not load
 * them itself. A caller either passes a URL to handleUrl, or stores one with setUrl and later
 * calls handleCurrentUrl, hasSmsAuth or hasCardScan against it. Both handle paths record the
 * WebView and delegate to handleSmilePayUrl, using the Activity given to the constructor as the
 * toast context.
 */
package com.ebay.kr.auction.used.smilepay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

public class SmilePayWebHandler {

    public interface SmsCallback {
        void onResult(String token, String phoneNumber);
    }

    public interface ResultCallback {
        void onResult(String status, String message);
    }

    public static final String scheme = "smilepay://";
    public static final int port = 8800;

    private WebView webView;
    private Activity activity;
    private SmsCallback smsCallback;
    private ProgressDialog progressDialog;

    private boolean bound = false;
    private boolean ready = false;

    private String url;
    private ResultCallback resultCallback;

    public SmilePayWebHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * This is a plain prefix test, so a null url throws NullPointerException, whereas the
     * isSmsAuthUrl and isCardScanUrl checks return false for null or empty input.
     */
    public static boolean isSmilePayUrl(String url) {
        return url.startsWith(scheme);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setSmsCallback(SmsCallback callback) {
        this.smsCallback = callback;
    }

    public void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    public boolean handleUrl(WebView view, String url) {
        webView = view;
        return handleSmilePayUrl(activity, url);
    }

    public boolean handleCurrentUrl(WebView view) {
        webView = view;
        return handleSmilePayUrl(activity, url);
    }

    /**
     * handleCurrentUrl, hasSmsAuth and hasCardScan all read this stored URL; until it is set they
     * see null and return false.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public boolean hasSmsAuth() {
        return isSmsAuthUrl(url);
    }

    /**
     * The marker may appear anywhere in the string, not only at the start, so a URL that embeds it
     * in a query also matches.
     */
    public boolean isSmsAuthUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.contains("smilepay://smsauth");
        }
        return false;
    }

    public boolean hasCardScan() {
        return isCardScanUrl(url);
    }

    public boolean isCardScanUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.contains("smilepay://cardscan");
        }
        return false;
    }

    /**
     * An smsauth URL is claimed with no further action. A cardscan URL is claimed after a short
     * toast telling the user that card auto-fill is unsupported and to type the number by hand.
     * Anything else, including null or empty, returns false so the WebView loads it normally.
     */
    private boolean handleSmilePayUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("smilepay://smsauth")) {
                return true;
            } else if(url.contains("smilepay://cardscan")) {
                Toast.makeText(context, "카드 자동입력이 지원되지 않습니다. 카드번호를 직접 입력해주세요.", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the Activity and WebView references and clears bound, after which getActivity returns
     * null.
     */
    public void reset() {
        this.bound = false;
        this.activity = null;
        this.webView = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
