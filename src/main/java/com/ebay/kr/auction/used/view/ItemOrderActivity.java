package com.ebay.kr.auction.used.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ebay.kr.auction.used.AUApplication;
import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.cache.EventSender;
import com.ebay.kr.auction.used.common.AUDialog;
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI;
import com.ebay.kr.auction.used.common.EbayLog;
import com.ebay.kr.auction.used.common.SchemeUrl;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.common.WebUrlHandler;
import com.ebay.kr.auction.used.net.AuctionLinks;
import com.ebay.kr.auction.used.net.MobileUrls;
import com.ebay.kr.auction.used.settings.SettingHelper;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.auction.used.smilepay.SmilePayWebHandler;
import com.ebay.kr.auction.used.view.main.MainActivity;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.common.permission.PermissionRequester;
import com.ebay.kr.montelena.MontelenaUriHandler;
import com.ebay.kr.widget.WebViewEx;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ItemOrderActivity extends AUBaseActivity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult for the contact picker; onActivityResult reads
     * a result only when this code matches and the result is RESULT_OK.
     */
    public static final int REQUEST_CONTACT_PICK = 3535;
    /**
     * Created once in onCreate and reset in onDestroy; shouldOverrideUrlLoading feeds it SmilePay
     * URLs, and its two callbacks push results back into wvOrder.
     */
    private SmilePayWebHandler smilePayHelper;
    /**
     * Close button; onClick acts only on this view id.
     */
    @ViewInject(viewId = R.id.ivOrderClose, clickMethod = "this")
    ImageView ivOrderClose;
    @ViewInject(viewId = R.id.wvOrderWebView)
    WebViewEx wvOrder;
    /**
     * Made visible whenever a load is started and hidden by CustomWebChromeClient once progress
     * reaches 100.
     */
    @ViewInject(viewId = R.id.pbCommonWebProgress)
    ProgressBar pbCommonWebProgress;
    private String callbackJavascript;
    /**
     * Filled from the first row of the picked contact in onActivityResult.
     */
    private String userName;
    private String userPhone;
    /**
     * Starting order URL; it is kept across onNewIntent, so an intent carrying neither cart_no nor
     * return_url reloads the previous value.
     */
    private String returnUrl = null;
    /**
     * Set when an identity verification step completes; the next CookieSyncTask clears every
     * cookie before fetching and, after reloading, shows a toast, finishes the screen and clears
     * the flag.
     */
    private boolean verifyPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.item_order_webview);
        // CookieSyncManager must exist before onResume calls getInstance().startSync, so it is
        // created here ahead of any cookie work.
        CookieSyncManager.createInstance(this);
        ViewInjector.injectViews(this);
        overridePendingTransition(R.anim.activity_push_show_left_in, R.anim.activity_push_show_left_out);

        // Both callbacks below deliver their value to the page by running window.postMessage with
        // it as a single-quoted string literal.
        smilePayHelper = new SmilePayWebHandler(this);
        smilePayHelper.setResultCallback(new SmilePayWebHandler.ResultCallback() {
            @Override
            public void onResult(String url, String token) {
                final String jsFormat = "javascript:window.postMessage('%s', '*')";
                // A token abc becomes javascript:window.postMessage('abc', '*'), which the order
                // page receives as a message event.
                wvOrder.loadUrl(String.format(jsFormat, token));
            }
        });
        smilePayHelper.setSmsCallback(new SmilePayWebHandler.SmsCallback() {
            @Override
            public void onResult(String url, String smsCode) {
                final String jsFormat = "javascript:window.postMessage('%s', '*')";
                wvOrder.loadUrl(String.format(jsFormat, smsCode));
            }
        });

        // Runs after views are injected, because loadOrder configures wvOrder and the progress
        // bar.
        loadOrder(getIntent());
    }

    /**
     * Overridden so every exit path, including the dialogs and scheme handlers, plays the
     * slide-out animation that mirrors the slide-in set in onCreate.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_push_hide_left_in, R.anim.activity_push_hide_left_out);
    }

    /**
     * Only the positive button finishes the screen; the negative one leaves the order page as it
     * is.
     */
    private void showExitOrderDialog() {
        showDialog("안내", "현재 진행중인 주문을 종료하시겠습니까?", "예", new AUDialog.OnPositiveButtonClickListener() {
            public void onClick(View v) {
                finish();
            }
        }, "아니오", new AUDialog.OnNegativeButtonClickListener() {
            public void onClick(View v) {
            }
        });
    }

    /**
     * A running instance can receive a new order intent; loadOrder reconfigures the WebView and
     * starts a fresh cookie load for it.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadOrder(intent);
    }

    /**
     * cart_no takes precedence over return_url. For cart_no 123 the URL becomes the OrderMobile
     * page with cartnos=123; with only return_url present that value is used unchanged.
     */
    private void loadOrder(Intent i) {
        CookieManager cm = CookieManager.getInstance();
        Bundle extras = i.getExtras();
        String cartNo = extras.getString("cart_no");
        String additionalUrl = extras.getString("return_url");

        if (cartNo != null) {
            returnUrl = "https://ssl.shop.example/Common/OrderMobile.aspx?cartnos=" + cartNo;
        } else if (additionalUrl != null) {
            returnUrl = additionalUrl;
        }

        // JavaScript has to be on because the app answers the page through javascript: URLs from
        // the SmilePay and contact callbacks. Settings and clients are applied on every call,
        // before the domain check.
        WebSettings settings = wvOrder.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(wvOrder.getSettings().getUserAgentString() + " " + AUApplication.getInstance().getUserAgentSuffix());
        settings.setSupportZoom(true); // WebView에서 지원하는 줌 사용 여부
        settings.setLoadWithOverviewMode(true); // WebView에서 다소 느릴수 있으나 Page를 로드할 때 같이 로드하여 화면에서 벗어나지 않도록
        settings.setUseWideViewPort(true); // WebView에서 HTML의 Viewport 메타 태그가 지원하는 ViewPort 사용
        settings.setLoadsImagesAutomatically(true); // 이미지 자동 로드
        settings.setGeolocationEnabled(true); // HTML5 Geolocation(위치 정보 관련 HTML5 API) 사용 설정
        wvOrder.setWebViewClient(new CustomWebViewClient());
        wvOrder.setWebChromeClient(new CustomWebChromeClient());

        // Mixed content mode and per-WebView third-party cookie control exist only from API 21,
        // hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            cm.setAcceptThirdPartyCookies(wvOrder, true);
        }

        // A URL outside the allowed domains closes the screen before any cookie is written or any
        // page loaded.
        if (!Util.isAllowedDomain(this, returnUrl)) {
            finish();
            return;
        }

        // The page is never loaded directly here: the cookie task loads it once cookies are set.
        // Passing "false" means no sign-in event is sent after the load.
        fetchCookiesAndLoad(returnUrl, "false");
        pbCommonWebProgress.setVisibility(View.VISIBLE);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
        // Cookie syncing runs only while the screen is in the foreground; onPause stops it again.
        CookieSyncManager.getInstance().startSync();
    }

    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Resets the SmilePay helper and stops any load in progress; a failure while stopping is only
     * printed so destruction continues.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (smilePayHelper != null) {
            smilePayHelper.reset();
        }

        try {
            if (wvOrder != null) {
                wvOrder.stopLoading();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK; it is routed to handleBackKey instead of the default
     * handling, and every other key keeps the default.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (4 == keyCode) {
            handleBackKey();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * On the order confirmation page, matched as a case-insensitive prefix of the current URL, the
     * screen closes at once; elsewhere the exit dialog asks first. Any exception, such as getUrl
     * returning null, is logged to Crashlytics and the screen closes.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.ivOrderClose) {
            try {
                if (wvOrder != null) {
                    if (wvOrder.getUrl().toLowerCase().indexOf(UrlManager.ORDER_CONFIRM_MOBILE_SSL.toLowerCase()) == 0) {
                        finish();
                    } else {
                        showExitOrderDialog();
                    }
                } else {
                    showExitOrderDialog();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(e.getMessage());
                finish();
            }
        }
    }

    /**
     * Same rule as the close button with one step added: if the WebView has history it navigates
     * back, so the exit dialog appears only on the first page.
     */
    private void handleBackKey() {
        try {
            if (wvOrder != null) {
                if (wvOrder.getUrl().toLowerCase().indexOf(UrlManager.ORDER_CONFIRM_MOBILE_SSL.toLowerCase()) == 0) {
                    finish();
                } else if (wvOrder.canGoBack()) {
                    wvOrder.goBack();
                } else {
                    showExitOrderDialog();
                }
            } else {
                showExitOrderDialog();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            finish();
        }
    }

    private void handleCustomScheme(String url) {
        // The decoded form is only used to read the return URL parameter
        String decodedUrl;
        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            decodedUrl = url;
        }

        if (url.startsWith("auctionused://cookie_refresh")) {
            // This local shadows the field returnUrl, so the starting order URL stays unchanged.
            String returnUrl = Util.extractQueryValue(decodedUrl, "returnurl=");
            EbayLog.debug("COOKIE REFRESH[" + returnUrl + "]");
            // A target outside the allowed domains is ignored and verifyPending is left as it was.
            if (!Util.isAllowedDomain(this, returnUrl)) {
                return;
            }
            // Must be set before fetchCookiesAndLoad, because onPreExecute of the new task reads
            // it to clear cookies first.
            verifyPending = true;
            fetchCookiesAndLoad(returnUrl, "true");
        } else if (url.startsWith("auctionused://order_close")) {
            // finish activity
            finish();
        } else {
            Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(callIntent);
        }
    }

    /**
     * Opens the app behind intent when one is installed; otherwise opens the store page whose id
     * is marketUrl, and does nothing when marketUrl is empty, as it is for URLs that were not
     * intent: URLs.
     */
    private void launchExternalApp(Intent intent, String marketUrl) {
        if (getPackageManager().queryIntentActivities(intent, 0).size() == 0) {
            if (!marketUrl.equals("")) {
                Intent mvacIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + marketUrl));
                startActivity(mvacIntent);
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * Does nothing without a network connection, so offline the page is not loaded at all. Each
     * call builds a new task, which is always PENDING, so the status check never skips it;
     * eventEnabled travels as a string because AsyncTask takes a single parameter type.
     */
    @TargetApi(11)
    private void fetchCookiesAndLoad(String url, String eventEnabled) {
        if (Util.isNetworkAvailable(this)) {
            CookieSyncTask task = new CookieSyncTask();
            if (task.getStatus() != AsyncTask.Status.RUNNING) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, eventEnabled);
            }
        }
    }

    /**
     * Reads the display name and number from the first row of the picked contact. Example: number
     * 010-1234-5678 keeps only digits and becomes 01012345678, and name A'B is sent as A\'B,
     * giving javascript:cb('A\'B','01012345678') when callbackJavascript is cb.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == REQUEST_CONTACT_PICK) && (resultCode == RESULT_OK)) {
            try {
                Cursor cursor = getContentResolver().query(data.getData(), new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
                cursor.moveToFirst();
                userName = cursor.getString(0);
                userPhone = cursor.getString(1);
                cursor.close();

                // An empty name or number shows a toast and calls nothing on the page; a failing
                // query, such as an empty cursor, lands in the catch and shows the error toast.
                if (("".equals(userName)) || ("".equals(userPhone))) {
                    Toast.makeText(getApplicationContext(), "연락처 정보가 없습니다.", Toast.LENGTH_SHORT).show();
                } else {
                    char[] nchar = userPhone.toCharArray();
                    StringBuilder numbers = new StringBuilder();

                    for (char ch : nchar) {
                        if (Character.isDigit(ch)) {
                            numbers.append(ch);
                        }
                    }

                    // Escape the name so it stays inside the JavaScript string literal
                    String escapedName = userName != null ? userName.replace("\\", "\\\\").replace("'", "\\'") : null;
                    String result = "javascript:" + callbackJavascript + "('" + escapedName + "','" + numbers + "')";
                    EbayLog.info(result);
                    wvOrder.loadUrl(result);
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "주소록에 오류가 발생했습니다. 다시 시도해주세요", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        // The superclass sees every result, including contact picks already handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the cookie string off the main thread, then applies cookies and loads the URL on the
     * main thread. One instance serves one URL; targetUrl and eventEnabled are stored in the
     * background step and read again in onPostExecute.
     */
    private class CookieSyncTask extends AsyncTask<String, Void, String> {
        private String targetUrl;
        private boolean eventEnabled;

        /**
         * params holds the URL and the text "true" or "false"; any other text parses as false. A
         * null URL skips the request and yields null.
         */
        protected String requestCookieString(String... params) {
            targetUrl = params[0];
            eventEnabled = Boolean.parseBoolean(params[1]);

            if (targetUrl == null) {
                return null;
            }

            AuctionUsedOpenAPI api = AuctionUsedOpenAPI.getInstance();
            return api.getCookie();
        }

        /**
         * Each ;-separated piece is set on its own on the target and on two fixed order pages,
         * since setCookie takes one cookie per call. Example: "a=1;b=2" sets a=1 and b=2 on all
         * three URLs. The fixed app cookies are then added to the target and the OrderMobile page.
         */
        protected void applyCookies(String cookieString) {
            if ((cookieString != null) && (!cookieString.equals(""))) {
                String[] cookie = cookieString.split(";");
                CookieManager cm = CookieManager.getInstance();
                cm.setAcceptCookie(true);

                for (String aCookie : cookie) {
                    cm.setCookie(targetUrl, aCookie);
                    cm.setCookie("https://ssl.shop.example/common/OrderConfirmMobile.aspx", aCookie);
                    cm.setCookie("https://ssl.shop.example/Emoney/EmoneyPaymentMobileLayer.aspx", aCookie);
                }

                String[] defaultCookies = {"theme=Android", "bankpayAppYN=Y", "PARTNERSHIP%5FID=934", "PARTNERSHIP%5FBCODE=BN00174022", "CallbackSchema=auctionused://"};
                for (String aCookie : defaultCookies) {
                    cm.setCookie(targetUrl, aCookie);
                    cm.setCookie("https://ssl.shop.example/common/OrderMobile.aspx", aCookie);
                }

                // Cookies are flushed before loadUrl so the request carries them.
                CookieSyncManager.getInstance().sync();
                // The view may be gone by the time the fetch returns; nothing further is done
                // then.
                if (wvOrder == null) {
                    return;
                }
                wvOrder.loadUrl(targetUrl);

                // The event is sent only when a user is signed in and the caller passed "true",
                // which the cookie refresh and verification paths do.
                if (SignInHelper.getInstance().isSignIn() && eventEnabled) {
                    EventSender.sendCode5000();
                }

                // After verification the screen closes right after starting the reload; the toast
                // asks the user to open the order again.
                if (verifyPending) {
                    showToast("본인인증이 완료되었습니다. 주문서를 다시 실행해주세요.", Toast.LENGTH_SHORT);
                    finish();
                    verifyPending = false;
                }
            } else if (wvOrder != null && targetUrl != null) {
                wvOrder.loadUrl(targetUrl);
            }
        }

        protected String doInBackground(String[] arg0) {
            return requestCookieString(arg0);
        }

        protected void onPostExecute(String result) {
            applyCookies(result);
        }

        /**
         * Runs on the main thread before the fetch, so when verification is pending the old
         * cookies are removed and the stored cookie expiry time is reset to 0 before new ones
         * arrive.
         */
        protected void onPreExecute() {
            if (verifyPending) {
                SettingHelper.getInstance(ItemOrderActivity.this).putCookieExpireTime(0L);
                clearCookies();
            }
        }

        /**
         * Removes both session and persistent cookies from CookieManager and flushes the change.
         */
        private void clearCookies() {
            CookieManager cm = CookieManager.getInstance();
            cm.removeAllCookie();
            cm.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Handles popups, location prompts, load progress and JavaScript dialogs for wvOrder.
     */
    public class CustomWebChromeClient extends WebChromeClient {

        public CustomWebChromeClient() {
        }

        /**
         * Popups get a new WebView with caching off that shares this chrome client; it is handed
         * back through the WebViewTransport in resultMsg, and sendToTarget completes the window
         * creation. The new view gets no WebViewClient and is not added to any layout here.
         */
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView newWebView = new WebView(ItemOrderActivity.this);
            WebSettings webSettings = newWebView.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            newWebView.clearCache(true);

            newWebView.setWebChromeClient(this);

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        /**
         * Location access is granted to the page only after the runtime permission is; the false
         * retain argument means the answer is not remembered for the origin. A denial also answers
         * the page with false and shows the rationale.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionRequester.PermissionCallback() {
                @Override
                public void onGranted(int permsRequestCode) {
                    callback.invoke(origin, true, false);
                }

                @Override
                public void onDenied(int requestCode, String[] perms) {
                    callback.invoke(origin, false, false);
                    PermissionRequester.showRationale(ItemOrderActivity.this, getString(R.string.app_name) + " 앱을", perms);
                }
            });
        }

        /**
         * The bar stays visible until a load reaches exactly 100; every load started elsewhere in
         * this class makes it visible again.
         */
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);

            pbCommonWebProgress.setProgress(progress);
            if (100 == progress) {
                pbCommonWebProgress.setVisibility(View.GONE);
            }
        }

        /**
         * Page console output goes to the debug log; the default handling still runs afterwards.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            EbayLog.debug("CONSOLE MESSAGE[" + cm.message() + "]");
            return super.onConsoleMessage(cm);
        }

        /**
         * Returning true tells the WebView the alert is handled here; the page's script waits
         * until result.confirm runs from the dialog button.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            EbayLog.debug("ON JS ALERT[" + url + "] message[" + message + "]");
            showDialog("안내", message, "확인", new AUDialog.OnPositiveButtonClickListener() {
                @Override
                public void onClick(View v) {
                    result.confirm();
                }
            }, null, null);
            return true;
        }

        /**
         * Yes confirms and No cancels, so the page's confirm() call returns true or false
         * accordingly.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            EbayLog.debug("ON JS CONFIRM[" + url + "] message[" + message + "]");
            showDialog("안내", message, "예", new AUDialog.OnPositiveButtonClickListener() {
                @Override
                public void onClick(View v) {
                    result.confirm();
                }
            }, "아니오", new AUDialog.OnNegativeButtonClickListener() {
                @Override
                public void onClick(View v) {
                    result.cancel();
                }
            });
            return true;
        }
    }

    /**
     * Decides for every navigation the page starts whether the WebView loads it, another app opens
     * it, or the activity handles it.
     */
    public class CustomWebViewClient extends WebViewClient {

        public CustomWebViewClient() {
        }

        /**
         * Returning true stops the WebView from loading url itself; every branch returns true
         * except a store or install link no app can open. The order of checks matters: null, the
         * external URI handler, SmilePay, intent: unwrapping, then the scheme chain.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            EbayLog.debug("url[" + url + "]");

            if (url == null) return true;
            if (MontelenaUriHandler.handleUrl(url)) return true;

            // SmilePay URLs that need SMS auth or card scan first ask for the matching runtime
            // permission, and the helper handles the URL only once it is granted. Other SmilePay
            // URLs are only recorded with setUrl; in every case the WebView does not load them.
            if (SmilePayWebHandler.isSmilePayUrl(url)) {
                smilePayHelper.setUrl(url);

                if (smilePayHelper.hasSmsAuth()) {
                    requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS}, new PermissionRequester.PermissionCallback() {
                        @Override
                        public void onGranted(int permsRequestCode) {
                            smilePayHelper.handleCurrentUrl(wvOrder);
                        }

                        @Override
                        public void onDenied(int requestCode, String[] perms) {
                            PermissionRequester.showRationale(ItemOrderActivity.this, getString(R.string.app_name) + " 앱을", perms);
                        }
                    });
                } else if (smilePayHelper.hasCardScan()) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionRequester.PermissionCallback() {
                        @Override
                        public void onGranted(int permsRequestCode) {
                            smilePayHelper.handleCurrentUrl(wvOrder);
                        }

                        @Override
                        public void onDenied(int requestCode, String[] perms) {
                            PermissionRequester.showRationale(ItemOrderActivity.this, getString(R.string.app_name) + " 앱을", perms);
                        }
                    });
                }

                return true;
            }

            // The shop's mobile main page brings MainActivity to the front, but no return follows,
            // so the URL still runs through the checks below.
            if (url.equals("http://mw.shop.example/")) {
                Intent intent = new Intent(ItemOrderActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            String marketURL = "";

            // For intent: URLs the helper returns the target URL and the store package id; for
            // others it returns null and marketURL stays empty, so launchExternalApp has no store
            // fallback.
            String[] intentUrls = SchemeUrl.parseIntentUrl(url);
            if (intentUrls != null) {
                url = intentUrls[0];
                marketURL = intentUrls[1];
            }

            // Checked again because an intent: URL can wrap a SmilePay URL; if the helper declines
            // it, processing continues.
            if (SmilePayWebHandler.isSmilePayUrl(url)) {
                if (smilePayHelper.handleUrl(wvOrder, url)) {
                    return true;
                }
            }

            EbayLog.debug("url[" + url + "]");

            if (url.contains("mvaccine")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                launchExternalApp(intent, marketURL);
                return true;
            } else {
                // Store links, .apk downloads and a few schemes skip the chain below and go
                // straight to the plain ACTION_VIEW in the final else.
                if ((!url.contains("market://")) && (!url.contains("http://market.android.com")) && (!url.contains("droidxantivirus")) && (!url.contains("smshinhancardusim://")) && (!url.contains("smhyundaicardusim://")) && (!url.endsWith(".apk"))) {
                    // Each scheme in this chain is opened by an installed app through
                    // launchExternalApp, which falls back to the store page from an intent: URL
                    // when the app is missing.
                    if (url.startsWith("vguardstart://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("vguardcheck://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("vguardend://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("kftc-bankpay://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("ispmobile://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("smhyundaiansimclick://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("ansimclick://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("hanaansim://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("smshinhanansimclick://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("shinhan-sr-ansimclick://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("mpocket.online.ansimclick://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("hdcardappcardansimclick://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("v3mobile://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("http://m.ahnlab.com/kr/site/download")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("citiansimmobilevaccine://") || url.startsWith("ilkansimmobilevaccine://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("CitiAnsimMobileVaccine://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("citispay://") || url.startsWith("citicardapp://") || url.startsWith("citimobileapp://") || url.startsWith("cloudpay://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("ansimclickscard://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchExternalApp(intent, marketURL);
                        return true;
                    } else if (url.startsWith("kb-acp://")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            } else {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kbcard.cxh.appcard"));
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else if (url.startsWith("auction://homemain")) {
                        Intent intent = new Intent(ItemOrderActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("auctionused://webviewclose") || url.contains("ApiCartList")) {
                        ItemOrderActivity.this.finish();
                    } else if (url.startsWith("auctionused://getcontact?")) {
                        final String contactUrl = url;
                        ItemOrderActivity.this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, new PermissionRequester.PermissionCallback() {
                            @Override
                            public void onGranted(int permsRequestCode) {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setData(Phone.CONTENT_URI);
                                startActivityForResult(intent, REQUEST_CONTACT_PICK);
                                callbackJavascript = Util.extractQueryValue(contactUrl, "callbackjavascript=");
                            }

                            @Override
                            public void onDenied(int requestCode, String[] perms) {
                                PermissionRequester.showRationale(ItemOrderActivity.this, getString(R.string.app_name) + " 앱을", perms);
                            }
                        });
                        return true;
                    } else if (url.startsWith("auctionused://")) {
                        handleCustomScheme(url);
                        return true;
                    } else if (!url.startsWith("https://mw.shop.example/MW/my/orderlistOnline.jsp") && !url.startsWith(AuctionLinks.MY_ORDER_LIST_URL) && !url.startsWith(AuctionLinks.MW_ORDER_LIST_URL) && !url.startsWith(AuctionLinks.MY_ORDER_LIST_SSL_URL)) {
                        // End of identity verification: cookies are cleared, fetched again and the
                        // URL reloaded, after which the screen closes.
                        if (url.contains("VerifyMainOnMobileComplete")) {
                            verifyPending = true;
                            pbCommonWebProgress.setVisibility(View.VISIBLE);
                            fetchCookiesAndLoad(url, "true");
                        } else if (url.contains("OrderConfirmMobile")) {
                            Util.saveUrlParameter(ItemOrderActivity.this, url.toLowerCase(), "payno");
                            pbCommonWebProgress.setVisibility(View.VISIBLE);
                            fetchCookiesAndLoad(url, "false");
                        } else {
                            // Other pages on the shop domain also go through the cookie task so
                            // they carry the session cookies. A host such as pay.shop.example
                            // matches; shop.example alone does not, since the test needs the
                            // leading dot.
                            String host = Uri.parse(url).getHost();
                            if (host != null && host.toLowerCase().endsWith(".shop.example")) {
                                pbCommonWebProgress.setVisibility(View.VISIBLE);
                                fetchCookiesAndLoad(url, "false");
                                return true;
                            }

                            // Outside http and https pages load in this WebView without any cookie
                            // work; other schemes are passed to an external app.
                            if (url.startsWith("http://") || url.startsWith("https://")) {
                                EbayLog.debug("HTTP URL[" + url + "]");
                                view.loadUrl(url);
                            } else {
                                WebUrlHandler.openInExternalApp(ItemOrderActivity.this, url);
                            }
                        }
                    } else {
                        // Order list pages are replaced by the buy-list page in WebViewActivity,
                        // asked to use the app's cookies, and this screen closes.
                        Intent i = new Intent();
                        i = new Intent(ItemOrderActivity.this, WebViewActivity.class);
                        i.putExtra("track_url", MobileUrls.getBaseUrl() + "/Used/MyBuyList.aspx");
                        i.putExtra("use_auction_cookie", "true");
                        i.putExtra("headerTitle", "구매물품");
                        ItemOrderActivity.this.startActivity(i);
                        finish();
                        return true;
                    }
                } else {
                    // If no app can open the link, returning false lets the WebView try to load
                    // it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        return false;
                    }
                    return true;
                }
            }
            return true;
        }

        /**
         * Form data is always resent when a page asks to resubmit a POST, with no prompt to the
         * user.
         */
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            resend.sendToTarget();
        }

        /**
         * The default handling runs first, then the error description is shown as a short toast.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showToast(description, Toast.LENGTH_SHORT);
        }
    }

}
