/*
 * Shows a search-results page in a WebView. onCreate picks a list or search base URL from the
 * intent's search_mode, appends the EUC-KR-encoded keyword or category id, checks the result with
 * Util.isAllowedDomain, and loads it. SrpWebViewClient routes every navigation: in-app callback
 * URLs update the header, sign-in and verification URLs open other activities, and foreign schemes
 * go to system intents. Pages on hosts accepted by isAuctionHost go through CookieSyncTask, which
 * fetches a cookie string off the main thread, writes it into CookieManager and only then loads
 * the page. The flags isAuthRefresh and isCookieSyncPending are shared by onActivityResult,
 * onResume and the task, and decide when cookies are wiped or refreshed.
 */
package com.ebay.kr.auction.used.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ebay.kr.auction.used.AUApplication;
import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.cache.EventSender;
import com.ebay.kr.auction.used.common.AUDialog;
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI;
import com.ebay.kr.auction.used.common.EbayLog;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.common.WebUrlHandler;
import com.ebay.kr.auction.used.net.AuctionLinks;
import com.ebay.kr.auction.used.settings.SettingHelper;
import com.ebay.kr.auction.used.settings.SettingsHelper;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.auction.used.view.main.MainActivity;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.web.BaseWebViewClient;
import com.ebay.kr.montelena.MontelenaUriHandler;
import com.ebay.kr.montelena.annotation.Trackable;
import com.ebay.kr.montelena.annotation.TrackingPolicy;
import com.ebay.kr.widget.SwipeRefreshLayoutEx;
import com.ebay.kr.widget.WebViewEx;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * TrackingPolicy.NEVER keeps this screen out of automatic tracking; onResume instead asks the
 * page's own Montelena script to record a page view.
 */
@Trackable(TrackingPolicy.NEVER)
public class SrpWebViewActivity extends AUBaseActivity implements View.OnClickListener {

    /**
     * Shows the category name in the three list modes and the keyword in search mode; an srp
     * callback may replace it only when q is empty.
     */
    @ViewInject(viewId = R.id.tvHeaderTitle)
    TextView tvHeaderTitle;

    /**
     * Stays hidden until an srp callback URL supplies a result count.
     */
    @ViewInject(viewId = R.id.tvSubTitle)
    TextView tvSubTitle;

    /**
     * Remains null if onCreate returned early for lack of network, because injection never ran;
     * this is why the lifecycle methods check it for null.
     */
    @ViewInject(viewId = R.id.wvCommonWebView)
    WebViewEx mWebView;

    /**
     * Pull-to-refresh wrapper around the WebView; setupRefreshLayout wires it to reload.
     */
    @ViewInject(viewId = R.id.srlWebRefreshLayout)
    SwipeRefreshLayoutEx srlWebRefreshLayout;

    /**
     * Made visible before cookie-backed loads and hidden by onProgressChanged when progress
     * reaches 100.
     */
    @ViewInject(viewId = R.id.pbCommonWebProgress)
    ProgressBar pbCommonWebProgress;

    /**
     * clickMethod "this" routes taps to onClick, which repeats the back-key rule from onKeyUp.
     */
    @ViewInject(viewId = R.id.ibBackwardButton, clickMethod = "this")
    ImageButton ibBackwardButton;

    /**
     * Holds the trimmed keyword, or the category id in list modes. It is forwarded again when this
     * screen is reopened after sign-in.
     */
    protected String q;
    /**
     * Start URL built in onCreate. It is null when q or the base URL is empty. CookieSyncTask
     * compares its url to this value to pick the first-load cookie set.
     */
    protected String r;

    /**
     * Read from the bFromAnotherApp extra. When true, leaving this screen starts MainActivity
     * first.
     */
    private boolean isFromAnotherApp = false;
    /**
     * Set after a sign-in result. The next CookieSyncTask then wipes all cookies before fetching
     * and shows a completion toast once they are applied.
     */
    private boolean isAuthRefresh = false;
    /**
     * While true, onResume skips its expiry-driven cookie refresh. applyCookies resets it after
     * cookies are written.
     */
    private boolean isCookieSyncPending = false;
    /**
     * True only when the use_auction_cookie extra equals "true", ignoring case. onCreate then
     * starts a cookie sync alongside the first load.
     */
    private boolean useAuctionCookie = false;

    /**
     * Copies only the extras of the given intent onto an explicit intent for this activity. The
     * given intent's action, data and flags do not carry over.
     */
    public static void start(Context context, Intent true_intent) {
        // 들어온 intent 를 래핑한다
        Intent bridge_intent = new Intent(context, SrpWebViewActivity.class);
        bridge_intent.putExtras(true_intent);
        context.startActivity(bridge_intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_srp);

        // With no network this returns before views are injected, so every @ViewInject field stays
        // null and nothing is loaded.
        if(!Util.isNetworkAvailable(this))
            return;

        // The sync manager is created here because onResume and onPause call
        // CookieSyncManager.getInstance() later.
        CookieSyncManager.createInstance(this);
        ViewInjector.injectViews(this);

        String srpUrl = null;
        Bundle extra = getIntent().getExtras();
        if(extra != null) {
            q = extra.getString("keyword");
            isFromAnotherApp = extra.getBoolean("bFromAnotherApp");
            String search_mode = extra.getString("search_mode");
            // This local shadows the field of the same name, so the field is assigned through
            // this.useAuctionCookie.
            final String useAuctionCookie = extra.getString("use_auction_cookie");
            if(null != useAuctionCookie && useAuctionCookie.equalsIgnoreCase("true")) {
                this.useAuctionCookie = true;
            }

            // The three list modes read q from category_id and the title from category_name. Any
            // other mode, or none, is keyword search.
            if ("category_search".equals(search_mode)) {
                srpUrl = AuctionLinks.USED_LIST_URL;
                q = getIntent().getExtras().getString("category_id");
                String name = getIntent().getExtras().getString("category_name");
                tvHeaderTitle.setText(name);
            }
            else if ("brand_search".equals(search_mode)) {
                srpUrl = AuctionLinks.BRAND_LIST_APP_URL;
                q = getIntent().getExtras().getString("category_id");
                String name = getIntent().getExtras().getString("category_name");
                tvHeaderTitle.setText(name);
            }
            else if ("lotte_search".equals(search_mode)) {
                srpUrl = AuctionLinks.LOTTE_LIST_APP_URL;
                q = getIntent().getExtras().getString("category_id");
                String name = getIntent().getExtras().getString("category_name");
                tvHeaderTitle.setText(name);
            }
            else{
                srpUrl = AuctionLinks.USED_SEARCH_URL;
                // The "" default keeps trim() from throwing when the keyword extra is missing.
                q = getIntent().getExtras().getString("keyword", "").trim();
                tvHeaderTitle.setText(q);
            }

        }

        // q is encoded in EUC-KR and appended directly after the base URL. For example, a space
        // becomes '+' and each non-ASCII character becomes a pair of %XX escapes.
        if (!(TextUtils.isEmpty(q) || TextUtils.isEmpty(srpUrl))) {
            try {
                r = srpUrl + URLEncoder.encode(q, "EUC-KR");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // 허용 도메인이 아니면 액티비티를 종료한다
        if(false == Util.isAllowedDomain(this, r)) {
            finish();
            return;
        }

        // q is logged here, which is the category id in the list modes.
        EbayLog.b("[SEARCH RESULT PAGE]", "BY KEYWORD : " + q);

        setupRefreshLayout();
        setupWebView();
        // The cookie task loads r again once its cookies are written, while the loadUrl below
        // starts at once. With this flag the page therefore loads twice: first with existing
        // cookies, then with the synced set.
        if(useAuctionCookie) {
            loadUrlWithCookies(r, "true");
        }
        mWebView.loadUrl(r);
    }

    private void setupWebView() {
        WebSettings webSetting = mWebView.getSettings();

        // JavaScript is needed for the Montelena call in onResume and for pages that emit callback
        // URLs.
        webSetting.setJavaScriptEnabled(true);

        // Appends the app's suffix to the WebView's default user agent instead of replacing it.
        String useragent = webSetting.getUserAgentString() + " " + AUApplication.getInstance().getUserAgentSuffix();
        webSetting.setUserAgentString(useragent);

        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(false);
        webSetting.setLoadsImagesAutomatically(true);

        mWebView.setWebViewClient(new SrpWebViewClient());
        mWebView.setWebChromeClient(new SrpChromeClient());
    }

    private void setupRefreshLayout() {
        srlWebRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutEx.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Offline refresh gestures are ignored.
                if(!Util.isNetworkAvailable(SrpWebViewActivity.this))
                    return;

                // The indicator is cleared before reloading; onProgressChanged also clears it at
                // 100.
                srlWebRefreshLayout.setRefreshing(false);
                mWebView.reload();
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back first steps through WebView history and only leaves the screen when there is none
        // left. Both branches act before returning false.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return false;
            } else {
                // When launched by another app, or when this is the task's only activity,
                // MainActivity is started with CLEAR_TOP before finishing, so the user lands on
                // the main screen.
                if (isFromAnotherApp || isTaskRoot()) {
                    EbayLog.b("[SrpWebViewActivity] - ", "From AnotherApp or isTaskRoot. Move to MainActivity");
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the one sent by openSignInWebView.
        if (requestCode == signInRequestCode) {
            if(mWebView != null)
            {
                // This makes the next CookieSyncTask reset the stored expiry, clear all cookies
                // and toast on success.
                isAuthRefresh = true;

                String url = mWebView.getUrl();

                // Reloads the current page, or r if none has loaded, through a cookie sync.
                // "false" means no sign-in event is sent.
                loadUrlWithCookies(url != null ? url : r, "false");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(!Util.isNetworkAvailable(this))
            return;

        CookieSyncManager.getInstance().startSync();
        try {
            if (mWebView != null) {
                mWebView.onResume();
                // Runs the page's page-view function each time the screen returns; any exception
                // is only logged.
                mWebView.loadUrl("javascript:window['Montelena'].montelenaPageViewForApp()");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // A stored expiry earlier than now triggers a cookie refresh of the current page. "true"
        // makes applyCookies send EventSender.sendCode0 if the user is signed in.
        if(SettingHelper.getInstance(this).getCookieExpireTime() < System.currentTimeMillis()) {
            if (mWebView != null && isCookieSyncPending == false) {
                String url = mWebView.getUrl();
                loadUrlWithCookies(url != null ? url : r, "true");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with startSync in onResume.
        CookieSyncManager.getInstance().stopSync();
        // The WebView is paused only once it has a URL.
        if (mWebView != null && !TextUtils.isEmpty(mWebView.getUrl())) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        try {
            if(mWebView != null) {
                // Loading stops before destroy; any Throwable from teardown is only logged.
                mWebView.stopLoading();
                mWebView.destroy();
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackwardButton:
                // Same exit rule as onKeyUp: history first, then MainActivity when launched from
                // another app or as task root.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                } else {
                    if (isFromAnotherApp || isTaskRoot()) {
                        EbayLog.b("[SrpWebViewActivity] - ", "From AnotherApp or isTaskRoot. Move to Main Activity");
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    finish();
                }
                break;
        }
    }

    /**
     * Accepts a URL only when Uri.parse finds a host ending in the site's dotted domain suffix,
     * compared in lower case. Any backslash rejects the URL before parsing. Because of the leading
     * dot, any subdomain passes but the bare domain does not.
     */
    private boolean isAuctionHost(String url) {
        if (url == null || url.indexOf('\\') >= 0)
            return false;
        String host = Uri.parse(url).getHost();
        return host != null && host.toLowerCase().endsWith(".auction.co.kr");
    }

    /**
     * Starts a new CookieSyncTask, which loads url itself after cookies are fetched. bLoginRetry
     * is the string form of the task's reloadOnSignIn flag. When offline nothing runs, so url is
     * not loaded here at all.
     */
    private void loadUrlWithCookies(String url, String bLoginRetry) {
        if(Util.isNetworkAvailable(this)) {
            CookieSyncTask task = new CookieSyncTask();
            if (task.getStatus() != AsyncTask.Status.RUNNING) {
                String[] params = {
                        url,
                        bLoginRetry
                };
                // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queuing
                // it on the serial default executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            }
        }
    }

    /**
     * Returning true means the WebView does not load the URL, so each true branch loads it,
     * forwards it or drops it on its own. Only the decoding failure in the srp branch returns
     * false.
     */
    public class SrpWebViewClient extends BaseWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            EbayLog.print("[SEARCH RESULT PAGE SHOULD OVERRIDE URL - " + url + "]");

            // Null URLs are consumed without loading.
            if(url == null)
                return true;

            // Montelena tracking URLs are consumed before any routing.
            if (MontelenaUriHandler.handleUrl(url)) {
                return true;
            }

            // In-app callback reporting the page title and result count. Each value is URL-decoded
            // twice with UTF-8. For example, count 12345 becomes "12,345" and the subtitle reads
            // "(12,345개)". A non-integer count throws NumberFormatException, an
            // IllegalArgumentException, so the decoded text is shown unformatted.
            if(url.startsWith("auctionused://srp?")){
                String title = Util.extractQueryValue(url, "title=");
                String count = Util.extractQueryValue(url, "count=");

                try {
                    title = URLDecoder.decode(URLDecoder.decode(title, "UTF-8"),"UTF-8");
                    count = URLDecoder.decode(URLDecoder.decode(count, "UTF-8"),"UTF-8");

                    // This pattern groups digits by thousands and prints 0 for zero.
                    DecimalFormat decFormat = new DecimalFormat("#,###,##0");
                    count = decFormat.format(Integer.parseInt(count));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return false;
                }catch (IllegalArgumentException e){

                }

                // The page title replaces the header only when the screen was opened without a
                // keyword or category.
                if("".equals(q) || q == null) {
                    tvHeaderTitle.setText(title);
                }
                tvSubTitle.setText("(" + count + "개)");
                tvSubTitle.setVisibility(View.VISIBLE);
                return true;
            }

            // WebUrlHandler is consulted first; HandleResult.finish means it already consumed the
            // URL.
            if (WebUrlHandler.handleWebViewUrl(view, url) == WebUrlHandler.HandleResult.finish) {
                return true;
            }
            else if (url.toLowerCase().startsWith("https://memberssl.auction.co.kr/Common/m/VerifyIdentity.aspx".toLowerCase()) ||
                    url.toLowerCase().indexOf("/Common/VerifyIdentityGate.aspx".toLowerCase()) != -1){

                // Verification URLs: when signed out, sign-in opens with a WebViewActivity queued
                // next to show the page. When signed in, the page opens for result, and
                // onActivityResult then refreshes cookies.
                if(!SignInHelper.getInstance().isSignIn()) {
                    Intent intent = new Intent(SrpWebViewActivity.this, WebViewActivity.class);

                    intent.putExtra("headerTitle", "성인인증");
                    intent.putExtra("track_url", url);
                    SrpWebViewActivity.this.openActivityWithNextAndIntent(SrpWebViewActivity.this, SignInActivity.class, WebViewActivity.class, intent);
                }
                else {

                    openSignInWebView(url);
                }

                return true;
            }
            else if(url.toLowerCase().indexOf("www.auction.co.kr/error_") >= 0){
                // For the error page URL, a toast is shown and the hosting activity closes.
                Toast.makeText(SrpWebViewActivity.this, "입력 파라미터에 오류가 있습니다.", Toast.LENGTH_SHORT).show();
                if(view.getContext() instanceof Activity){
                    ((Activity)view.getContext()).finish();
                }
                return true;
            }
            else if (url.startsWith("http://member.auction.co.kr/Authenticate/m/")) {
                // Sign-in gate: when signed out, the url= value up to a semicolon is decoded and
                // synced. Sign-in then opens with a new instance of this screen queued, carrying
                // the same extras and q. When already signed in, the URL is only consumed.
                if(!SignInHelper.getInstance().isSignIn()) {

                    String strTrackingUrl = Util.extractValueUntilSemicolon(url, "url=");
                    if(null != strTrackingUrl && !strTrackingUrl.equals("")) {
                        // The single-argument decode uses the platform default charset.
                        strTrackingUrl = URLDecoder.decode(strTrackingUrl);
                        loadUrlWithCookies(strTrackingUrl, "false");
                    }


                    Intent intent = new Intent(SrpWebViewActivity.this, SrpWebViewActivity.class);

                    intent.putExtras(getIntent());
                    intent.putExtra("keyword", q);
                    intent.putExtra("track_url", strTrackingUrl);
                    SrpWebViewActivity.this.openActivityWithNextAndIntent(SrpWebViewActivity.this, SignInActivity.class, SrpWebViewActivity.class, intent);
                }
                return true;
            }
            else if (url.startsWith("auction://member?auth_id=")) {
                // Member auth callback: handed to the system, then RESULT_OK is returned and this
                // screen closes.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

                Intent retIntent = new Intent();
                setResult(RESULT_OK, retIntent);
                finish();
                return true;
            }
            else if (url.startsWith("auction://")) {
                // Other custom-scheme URLs go to the system without a resolve check.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

                return true;
            }
            else if (url.startsWith("market://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

                return true;
            }
            else if (url.startsWith("vguardstart://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Launched only when some activity resolves the intent; otherwise it is dropped
                // silently, so no ActivityNotFoundException is thrown.
                if (view.getContext().getPackageManager().queryIntentActivities(intent, 0).size() != 0)
                    startActivity(intent);

                return true;
            }
            else if (url.startsWith("vguardcheck://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (view.getContext().getPackageManager().queryIntentActivities(intent, 0).size() != 0)
                    startActivity(intent);

                return true;
            }
            else if (url.startsWith("vguardend://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (view.getContext().getPackageManager().queryIntentActivities(intent, 0).size() != 0)
                    startActivity(intent);

                return true;
            }
            else if (url.startsWith("auction://webviewclose") || url.startsWith("auctionused://webviewclose")) {

                // Close callbacks from either scheme end this screen.
                finish();

                return true;
            }
            else if (url.startsWith("kakaolink://")) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Resolve check as above, plus a catch for any launch failure.
                if (view.getContext().getPackageManager().queryIntentActivities(intent, 0).size() != 0){
                    try {
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                return true;
            }
            else if(url.toLowerCase().indexOf("auction.co.kr/event/") >= 0 && url.toLowerCase().indexOf("mp4") >= 0) {

                // Event-page URLs containing mp4 go to an external player with an explicit
                // video/mp4 type rather than loading in the WebView.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/mp4");
                startActivity(intent);

                return true;
            }
            else if(url.toLowerCase().indexOf("m-gamelive.auction.co.kr") >= 0) {

                // The same external-player handoff is used for this host.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/mp4");
                startActivity(intent);

                return true;
            }
            else if (url.toLowerCase().indexOf(".naver.com") != -1) {
                // URLs containing this domain suffix always open outside the app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

                return true;
            }
            else if((url.startsWith("http://") || url.startsWith("https://")) && isAuctionHost(url)) {

                // Site pages show the progress bar and are deferred to CookieSyncTask, so cookies
                // are written before the page is requested; the task performs the load.
                SrpWebViewActivity.this.pbCommonWebProgress.setVisibility(View.VISIBLE);

                loadUrlWithCookies(url, "false");

                return true;
            }
            else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Other web URLs load in place without any cookie work.
                view.loadUrl(url);
                return true;
            }
            else {
                // Any remaining scheme goes to the system only if something resolves it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (view.getContext().getPackageManager().queryIntentActivities(intent, 0).size() != 0){
                    try {
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                return true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
            // Errors are only logged, to Crashlytics breadcrumbs and EbayLog; no error page is
            // shown.
            super.onReceivedError(view, errorCode, description, failingUrl);

            String errorMessage = "[SrpWebViewActivity] - " + "onReceivedError : "+ description + " / code : "
                    + errorCode + " / url : " + failingUrl;

            FirebaseCrashlytics.getInstance().log(errorMessage);

            EbayLog.print(errorMessage);
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The API 23 variant forwards to the legacy one so both log alike. It also fires for
            // subresource failures, not only the main page.
            onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }

        public void openSignInWebView(String url) {
            // Opens the verification URL with cookie use on, for result with signInRequestCode, so
            // onActivityResult reloads this page with fresh cookies.
            Intent intent = new Intent(SrpWebViewActivity.this, WebViewActivity.class);
            intent.putExtra("track_url", url);
            intent.putExtra("use_auction_cookie", "true");
            intent.putExtra("headerTitle", "성인인증");
            startActivityForResult(intent, signInRequestCode);
        }

    }

    public class SrpChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {

            EbayLog.print("window.open");

            WebView subWebView = new WebView(SrpWebViewActivity.this);
            WebSettings subWebSettings = subWebView.getSettings();

            // window.open 처리
            subWebSettings.setJavaScriptEnabled(true);
            subWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            subWebSettings.setSupportMultipleWindows(true);

            // 캐쉬 설정
            subWebView.clearCache(true);
            // 2 is WebSettings.LOAD_NO_CACHE, so the popup always fetches from the network.
            subWebSettings.setCacheMode(2);

            // WebViewClient 지정
            subWebView.setWebViewClient(new SrpWebViewClient());

            // 새창 띄우기
            ((WebView.WebViewTransport)resultMsg.obj).setWebView(subWebView);
            resultMsg.sendToTarget();

            return super.onCreateWindow(view, dialog, userGesture, resultMsg);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            pbCommonWebProgress.setProgress(newProgress);
            // At 100 the bar is hidden and the refresh spinner ends. The bar is shown again only
            // by the site-host branch of shouldOverrideUrlLoading.
            if (100 == newProgress) {
                pbCommonWebProgress.setVisibility(View.GONE);
                srlWebRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            // A finishing activity cannot show a dialog, so the alert is cancelled to release the
            // page's blocked script.
            if(SrpWebViewActivity.this != null && !SrpWebViewActivity.this.isFinishing()) {
                new AUDialog(
                        SrpWebViewActivity.this, "안내", message, getResources().getString(R.string.dialog_ok),
                        new AUDialog.OnPositiveButtonClickListener() {

                            @Override
                            public void onClick(View v) {
                                result.confirm();
                            }
                        }, null, null).show();
            } else {
                result.cancel();
            }
            // Returning true tells the WebView the alert is handled here, and result must be
            // confirmed or cancelled.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Positive maps to confirm(), so the page's confirm() returns true; negative maps to
            // cancel(), so it returns false.
            new AUDialog(
                    SrpWebViewActivity.this, "안내", message, getResources().getString(R.string.dialog_ok),
                    new AUDialog.OnPositiveButtonClickListener() {

                        @Override
                        public void onClick(View v) {
                            result.confirm();
                        }
                    }, getResources().getString(R.string.dialog_negative),
                    new AUDialog.OnNegativeButtonClickListener() {

                        @Override
                        public void onClick(View v) {
                            result.cancel();
                        }
                    }).show();
            return true;
        }

    }

    /**
     * Raw AsyncTask flow: onPreExecute runs on the UI thread and may wipe cookies, doInBackground
     * fetches the cookie string, and onPostExecute writes it and loads the page. url and
     * reloadOnSignIn are set on the worker thread and read in onPostExecute, which AsyncTask runs
     * after doInBackground.
     */
    private class CookieSyncTask extends AsyncTask {
        private String url;
        private boolean reloadOnSignIn;

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because loadUrlWithCookies passes a String[] as the varargs array.
            return fetchCookies((String[]) params);
        }

        @Override
        protected void onPostExecute(Object response) {
            String result = (String) response;

            applyCookies(result);
        }

        @Override
        protected void onPreExecute() {
            // During an auth refresh, the stored expiry is set to 0 so it reads as expired, and
            // all WebView cookies are removed before fetching.
            if(isAuthRefresh) {
                SettingHelper.getInstance(SrpWebViewActivity.this).putCookieExpireTime(0L);
                clearCookies();
            }
        }

        protected String fetchCookies(String... params) {
            String cookies = "";

            url             = params[0];
            // parseBoolean is true only for "true" in any case; anything else, including null, is
            // false.
            reloadOnSignIn  = Boolean.parseBoolean(params[1]);

            // A null URL returns null, which applyCookies treats like an empty response.
            if (url == null)
                return null;

            // Returns a semicolon-separated cookie string, split later in applyCookies.
            cookies = AuctionUsedOpenAPI.getInstance().getCookie();

            return cookies;
        }

        protected void applyCookies(String result) {
            // Empty response: when signed out, the page loads with whatever cookies exist. When
            // signed in, nothing loads and both flags keep their values.
            if (result == null || result.equals("")) {
                if (!SignInHelper.getInstance().isSignIn()) {
                    if(mWebView == null)
                        return;

                    mWebView.loadUrl(url);
                }
            } else {
                // Each piece after splitting on ';' is written as its own cookie.
                String[] elements = result.split(";");
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                // 쿠키 PCID(사용자 고유 ID) 삽입
                if (url.equals(r)) {
                    // The start URL gets every fetched element, with domain and path attributes
                    // added. A pcid element has its value replaced by the stored PCID.
                    for (String element : elements) {
                        String pcid = element;
                        if (pcid.indexOf("pcid=") >= 0) {
                            pcid = "pcid=" + SettingsHelper.getInstance(SrpWebViewActivity.this).getPCID();
                            // A URL containing the escrow host text gets a fixed pcid value
                            // instead of the stored one.
                            if(url.indexOf("escrow.auction.co.kr") > 0) {
                                pcid = "pcid=0000000000000";
                            }
                        }

                        // This indexOf is non-negative only when r ends with '/'. For example, a
                        // URL ending in "/list/" is set on ".../list/index.html"; the domain
                        // attribute still covers the whole site.
                        if(r.indexOf("/", r.length()-1) >= 0) {
                            cookieManager.setCookie(r + "index.html", pcid + ";domain=.auction.co.kr;path=/");
                        }
                        else {
                            cookieManager.setCookie(r, pcid + ";domain=.auction.co.kr;path=/");
                        }
                    }
                    // cguid, pguid and sguid come from SettingsHelper and are added only on the
                    // start-URL path.
                    cookieManager.setCookie(r, "cguid=" + SettingsHelper.getInstance(SrpWebViewActivity.this).getCGUID() + ";domain=.auction.co.kr;path=/");

                    cookieManager.setCookie(r, "pguid=" + SettingsHelper.getInstance(SrpWebViewActivity.this).getPGUID() + ";domain=.auction.co.kr;path=/");

                    cookieManager.setCookie(r, "sguid=" + SettingsHelper.getInstance(SrpWebViewActivity.this).getSGUID() + ";domain=.auction.co.kr;path=/");

                    // app_info joins the app version, model, device, SDK level and package name
                    // with colons after the "Android" prefix.
                    cookieManager.setCookie(r, "app_info=Android:" + Util.getAppVersionName(SrpWebViewActivity.this) + ":" + Build.MODEL
                            + ":" + Build.DEVICE + ":" + Util.getSdkVersion() + ":" + getPackageName() + "; domain=.auction.co.kr; path=/");
                }
                else {
                    // For other URLs, elements are set on the URL only when isAuctionHost accepts
                    // it, but always on the order-confirmation page.
                    boolean auctionHost = isAuctionHost(url);
                    for (String element : elements) {
                        if (auctionHost) {
                            cookieManager.setCookie(url, element);
                        }
                        cookieManager.setCookie("https://ssl.auction.co.kr/common/OrderConfirmMobile.aspx", element);
                    }

                    // indexOf == 0 means the URL starts with the order page address. The fixed
                    // order cookies are then added to both that page and the confirmation page.
                    if(url.indexOf("https://ssl.auction.co.kr/Common/OrderMobile.aspx") == 0) {
                        final String[] OrderMobileCookies = new String[] {
                                "theme=Android",
                                "bankpayAppYN=Y",
                                "PARTNERSHIP%5FID=934",
                                "PARTNERSHIP%5FBCODE=BN00147996",
                                "CallbackSchema=auctionused://"
                        };

                        for (String element : OrderMobileCookies) {
                            cookieManager.setCookie(url, element);
                            cookieManager.setCookie("https://ssl.auction.co.kr/common/OrderConfirmMobile.aspx", element);
                        }
                    }
                }

                // 성인인증에 필요한 추가 쿠키 설정
                if(SettingsHelper.getInstance(SrpWebViewActivity.this).getAdultCertified() && !TextUtils.isEmpty(SignInHelper.getInstance().getId()) && isAuctionHost(url)) {
                    // Adult-certified, signed-in users on site hosts get adultConfirmID set to
                    // their sign-in id.
                    cookieManager.setCookie(url, "adultConfirmID=" + SignInHelper.getInstance().getId() + ";domain=.auction.co.kr;path=/");
                }

                // Flushes the cookie store before loading, so the request below carries the new
                // cookies.
                CookieSyncManager.getInstance().sync();

                if(mWebView == null)
                    return;

                // This is the load deferred by the site-host branch of shouldOverrideUrlLoading.
                mWebView.loadUrl(url);

                // sendCode0 runs only for a signed-in user on a sync started with "true", as from
                // onCreate or onResume.
                if (SignInHelper.getInstance().isSignIn() && reloadOnSignIn) {
                    EventSender.sendCode0();
                }

                if(isAuthRefresh) {
                    SrpWebViewActivity.this.showToast("인증이 완료되었습니다.", Toast.LENGTH_SHORT);
                }

                // Both flags are reset only on this non-empty path.
                isAuthRefresh = false;
                isCookieSyncPending = false;
            }
        }

        private void clearCookies() {

            CookieManager mCookieManager = CookieManager.getInstance();
            // Removes both persistent and session cookies, then sync flushes the empty store.
            mCookieManager.removeAllCookie();
            mCookieManager.removeSessionCookie();

            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Ties openSignInWebView to onActivityResult. The value only has to differ from other request
     * codes this activity receives.
     */
    private final int signInRequestCode = 110;


}
