/*
 * Base screen for the app's activities: it sets up shared behaviour and routes header and
 * floating-bar navigation. onCreate stops early without a network; otherwise it checks storage
 * permission, pins the font scale and registers the activity with the application. onPostCreate
 * then binds the main header, common header and floating bar by id and subscribes to EventBus,
 * which onDestroy undoes. Clicks flow into overridable handle* methods that open search, menu,
 * sign-in or web view screens through the open* helpers. Logout clears session, settings, cookies
 * and push state, and two background tasks check seller validity and a maintenance notice, showing
 * dialogs that finish the activity.
 */
package com.ebay.kr.auction.used.view;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.ebay.kr.auction.used.AUApplication;
import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.cache.EventMessage;
import com.ebay.kr.auction.used.cache.EventSender;
import com.ebay.kr.auction.used.common.AUDialog;
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI;
import com.ebay.kr.auction.used.common.EbayLog;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.fcm.FcmRegisterer;
import com.ebay.kr.auction.used.model.FilterState;
import com.ebay.kr.auction.used.net.MobileUrls;
import com.ebay.kr.auction.used.settings.SettingHelper;
import com.ebay.kr.auction.used.settings.SettingsHelper;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.auction.used.view.layout.AUCommonHeader;
import com.ebay.kr.auction.used.view.layout.AUFloatingBar;
import com.ebay.kr.auction.used.view.layout.AUMainHeader;
import com.ebay.kr.auction.used.view.main.MainActivity;
import com.ebay.kr.auction.used.view.main.SplashActivity;
import com.ebay.kr.base.BaseFragmentActivity;
import com.ebay.kr.base.context.DeviceInfo;
import com.ebay.kr.common.permission.PermissionRequester;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The three listener interfaces and the plain OnClickListeners set in the getters both funnel into
 * the same protected handle* methods, so a subclass changes navigation by overriding those
 * methods.
 */
public class AUBaseActivity extends BaseFragmentActivity implements
        AUCommonHeader.OnCommonHeaderClickListener,
        AUFloatingBar.OnFloatingClickListener,
        AUMainHeader.OnMainHeaderClickListener {

    /**
     * Created lazily by requestPermissions or requestPermissionsWithCode; onActivityResult offers
     * each result to it before the superclass sees it.
     */
    private PermissionRequester permissionHandler = null;

    /**
     * Each view is cached after the first successful findViewById and stays null when the current
     * layout lacks that id.
     */
    private AUMainHeader mainHeader;
    private AUCommonHeader commonHeader;
    private AUFloatingBar floatingBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no network, onCreate returns after super.onCreate, so the permission check, font
        // fix, registration with AUApplication and transition override are all skipped.
        if(!Util.isNetworkAvailable(this)) return;

        // Without storage permission, a MainActivity relaunches itself through launchMain. Any
        // other activity opens SplashActivity only when it is being restored from saved state, and
        // a fresh launch continues unchanged. Either way this activity is not finished here and
        // the rest of onCreate still runs.
        if (!hasStoragePermission()) {
            if (this instanceof MainActivity) {
                MainActivity.launchMain(AUBaseActivity.this);
            } else {
                if ((savedInstanceState != null))
                    openActivity(AUBaseActivity.this, SplashActivity.class);
            }
        }
        updateFontScale();

        initExtras();

        AUApplication.getInstance().addActivity(this);

        // Zero resources for both the enter and exit animations make the screen switch without a
        // transition.
        overridePendingTransition(0, 0);
    }

    /**
     * From Android Q upward only READ_EXTERNAL_STORAGE is checked; older versions defer to
     * DeviceInfo.hasStoragePermission.
     */
    protected boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return DeviceInfo.hasPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        }

        return DeviceInfo.hasStoragePermission();
    }

    private void initExtras() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // These getters are called for their side effect of resolving the views and attaching
        // listeners. By onPostCreate the subclass has set its content view, so the ids can be
        // found.
        getMainHeader();
        getCommonHeader();
        getFloatingBar();

        // Guarded by isRegistered so the activity is never registered twice, even when
        // onPostCreate runs again; onDestroy undoes it with the same guard.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the permission requester reports that it handled the result, the superclass is not
        // called at all.
        if (permissionHandler != null
                && permissionHandler.onActivityResult(requestCode, resultCode, data))
            return;

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posting through runOnUiThread lets background code, such as the AsyncTasks below, call this
     * method.
     */
    public void showToast(final String message, final int duration) {
        if (this instanceof Activity) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AUBaseActivity.this, message, duration).show();
                }
            });
        }
    }


    protected void showDialog(final String title, final CharSequence message,
                              final String positiveButtonText, final AUDialog.OnPositiveButtonClickListener positiveListener,
                              final String negativeButtonText, final AUDialog.OnNegativeButtonClickListener negativeListener
    ) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Checked inside the posted Runnable because the activity may start finishing
                // between the post and its execution, and a dialog should not be shown on a
                // finishing window.
                if (isFinishing()) return;

                AUDialog dialog = new AUDialog(
                        AUBaseActivity.this, title, message, positiveButtonText, positiveListener, negativeButtonText, negativeListener
                );
                dialog.show();

            }
        });
    }

    // 로그아웃
    public void logout() {
        // The steps run in order: sign-in state, adult flag, stored name and encrypted ticket, the
        // API cookie cache, WebView cookies, event code 2000, then push token and notifications.
        SignInHelper.getInstance().setLogout();

        // 성인인증 리셋
        SettingsHelper.getInstance(this).setAdultCertified(false);

        SettingsHelper.getInstance(this).setMyAuctionInfoName("");
        SettingHelper.getInstance(this).putEncryptedTicket("");
        AuctionUsedOpenAPI.getInstance().clearCookieCache();

        clearCookies();

        EventSender.sendCode2000();

        clearPushState();
    }

    /**
     * Splits on ';' and keeps any leading spaces; a segment containing "pcid=" is replaced by the
     * PCID stored in settings. For example, "a=1; pcid=old" is stored as "a=1" and "pcid=<stored
     * id>", each scoped to the fixed domain and path "/". A null cookie string throws on split.
     */
    public void setCookies(String cookie) {
        String[] cookies = cookie.split(";");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (int i = 0; i < cookies.length; i++) {
            if (cookies[i].indexOf("pcid=") != -1) {
                cookies[i] = "pcid=" + SettingsHelper.getInstance(getApplicationContext()).getPCID();
            }
            cookieManager.setCookie(MobileUrls.getBaseUrl(), cookies[i] + ";domain=" + ".market.example" + ";path=" + "/");
        }
        // Adds an app_info cookie joining "Android", app version, model, device, SDK version and
        // package name with ':'.
        cookieManager.setCookie(MobileUrls.getBaseUrl(), "app_info=" + "Android:" + Util.getAppVersionName(this) + ":" + Build.MODEL + ":" + Build.DEVICE + ":" + Util.getSdkVersion() + ":" + this.getPackageName()
                + "; domain=.market.example; path=/");
        CookieSyncManager.getInstance().sync();
    }

    // 직거래 사용자 체크
    protected void checkValidSeller() {
        // Does nothing when offline; otherwise each call builds its own SellerValidityTask and
        // runs it on the shared thread pool.
        if (Util.isNetworkAvailable(this)) {
            SellerValidityTask sellerValidTask = new SellerValidityTask();
            if (sellerValidTask.getStatus() != AsyncTask.Status.RUNNING) {
                sellerValidTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Both request methods share one lazily created PermissionRequester, so onActivityResult can
     * route results back to it.
     */
    public void requestPermissions(String[] permissions, PermissionRequester.PermissionCallback callback) {
        if (permissionHandler == null)
            permissionHandler = new PermissionRequester();

        permissionHandler.request(this, permissions, callback);
    }

    public void requestPermissionsWithCode(String[] permissions, int requestCode, PermissionRequester.PermissionCallback callback) {
        if (permissionHandler == null)
            permissionHandler = new PermissionRequester();

        permissionHandler.requestWithCode(this, requestCode, permissions, callback);
    }

    /**
     * 폰트 사이즈 단말의 설정값과 관계없이 고정 값으로 변경
     */
    private void updateFontScale() {
        Configuration conf = getResources().getConfiguration();
        // The user's system font size is ignored in favour of a scale of 1.0.
        conf.fontScale = (float) 1.0;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        // scaledDensity is made equal to density, so sp units render like dp. For example, with a
        // density of 2.0, 14sp becomes 28px whatever the device font setting.
        metrics.scaledDensity = conf.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(conf, metrics);
    }

    protected void clearCookies() {
        // The stored cookie expiry is reset to 0 before the WebView cookie store is emptied and
        // synced.
        SettingHelper.getInstance(this).putCookieExpireTime(0L);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    public void clearPushState() {
        // Clears the saved FCM token, cancels every notification this app has posted, and then
        // asks FcmRegisterer to register again.
        SettingsHelper.getInstance(this).setFcmToken("");

        NotificationManager mNotification = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        mNotification.cancelAll();

        FcmRegisterer.INSTANCE.reRegister();
    }

    public void checkNotice() {
        // Each call creates a new AppNoticeTask and runs it on the thread pool; its result decides
        // whether the maintenance dialog appears.
        AppNoticeTask noticeTask = new AppNoticeTask();
        if (noticeTask.getStatus() != AsyncTask.Status.RUNNING) {
            noticeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Builds the notice URL with a v parameter set to the current local time as HHMMSS. For
     * example, 14:05:09 gives v=140509, so requests in different seconds use different query
     * strings. If getting or formatting the time throws, a fixed fallback value is used instead.
     */
    private String buildAppOnOffUrl() {
        Time time;
        String timeStamp;

        try {
            time = new Time(Time.getCurrentTimezone());
            time.setToNow();
            timeStamp = time.format("%H%M%S");
        } catch (Exception e) {
            timeStamp = "1234";
        }

        return "http://mobile.usedmarket.example/EMA/appInfo/mobileapp_onoff.js?v=" + timeStamp;
    }

    /**
     * EventBus calls this for every posted EventMessage while the activity is registered, that is
     * between onPostCreate and onDestroy; the base body does nothing.
     */
    public void onEvent(EventMessage msg) {

    }

    public void startMainActivity(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front and removes the activities above
        // it; NEW_TASK allows ctx to be a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * openWebView and openWebViewWithFloatingMenu narrow down to openWebViewWithOptions,
     * defaulting floating menu and info button to false.
     */
    public void openWebView(Context ctx, String title, String url) {
        openWebViewWithFloatingMenu(ctx, title, url, false);
    }

    public void openWebViewWithFloatingMenu(Context ctx, String title, String url, boolean floatingMenu) {
        openWebViewWithOptions(ctx, title, url, floatingMenu, false);
    }

    public void openWebViewWithOptions(Context ctx, String title, String url, boolean floatingMenu, boolean infoButton) {
        Intent intent = new Intent(ctx, WebViewActivity.class);
        // The title goes into both headerTitle and keyword, and the target URL goes into
        // track_url.
        intent.putExtra("headerTitle", title);
        intent.putExtra("keyword", title);
        intent.putExtra("track_url", url);
        intent.putExtra("floating_menu", floatingMenu);
        intent.putExtra("info_button", infoButton);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ctx.startActivity(intent);
    }

    public void openActivity(Context ctx, Class<?> cls) {
        Intent intent = new Intent(ctx, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ctx.startActivity(intent);
    }

    public void openActivityWithNext(Context ctx, Class<?> cls, Class<?> nextCls) {
        // No extras to forward: pass a fresh intent for the first screen
        Intent sourceIntent = new Intent(ctx,cls);
        openActivityWithNextAndIntent(ctx,cls,nextCls,sourceIntent);
    }
    /**
     * Only the extras of sourceIntent are copied, not its component. The header handlers use this
     * to pass WebViewActivity's headerTitle and track_url to SignInActivity together with
     * nextClass.
     */
    public void openActivityWithNextAndIntent(Context ctx, Class<?> cls, Class<?> nextCls, Intent sourceIntent) {
        Intent intent = new Intent(ctx,cls);
        intent.putExtras(sourceIntent);
        intent.putExtra("nextClass",nextCls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Every call reattaches both the interface listener and a new plain OnClickListener. The null
     * check at the start of handleMainHeaderClick also goes through here, so listeners are rebound
     * on each click.
     */
    public AUMainHeader getMainHeader() {
        if (mainHeader == null) {
            mainHeader = findViewById(R.id.common_main_header);
        }

        if (mainHeader != null) {
            mainHeader.setOnMainHeaderClickEventListener(this);
            mainHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMainHeaderClick(v);
                    handleMainHeaderExtra(v);
                }
            });
        }

        return mainHeader;
    }

    @Override
    public void onMainHeaderClick(View v) {
        handleMainHeaderClick(v);
        handleMainHeaderExtra(v);
    }

    /**
     * Nothing happens when the layout has no main header. Otherwise the clicked view's id picks
     * the destination, and ids not listed are ignored.
     */
    protected void handleMainHeaderClick(View v) {
        if (getMainHeader() == null) return;

        switch (v.getId()) {
            case R.id.ibLogo: {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case R.id.ibMenu: {
                openActivity(this, MenuCategoryActivity.class);
                break;
            }
            case R.id.rlSearch:
            // The search bar container and the search icon lead to the same SearchActivity.
            case R.id.ibSearch: {
                openActivity(this, SearchActivity.class);
                break;
            }
            case R.id.ibMyActivity: {
                // A signed-out user is sent to SignInActivity, carrying the my-activity web view
                // extras and WebViewActivity as nextClass. A signed-in user opens that web view
                // directly.
                if (!SignInHelper.getInstance().isSignIn()) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("headerTitle", "나의활동");
                    intent.putExtra("track_url", UrlManager.MY_ACTIVITY);
                    openActivityWithNextAndIntent(this, SignInActivity.class, WebViewActivity.class,intent);
                } else {
                    openWebView(this, "나의활동", UrlManager.MY_ACTIVITY);
                }
                break;
            }
        }
    }

    /**
     * Every id listed here only breaks, so this base version has no effect; it runs after
     * handleMainHeaderClick for each main header click.
     */
    protected void handleMainHeaderExtra(View v) {
        switch (v.getId()) {
            case R.id.ibLogo:
            case R.id.ibMenu:
            case R.id.rlSearch:
            case R.id.ibSearch:
                break;
        }
    }

    /**
     * Works like getMainHeader: lookup is lazy and both listeners are reattached on every call,
     * including the one made from handleCommonHeaderClick.
     */
    public AUCommonHeader getCommonHeader() {
        if (commonHeader == null) {
            commonHeader = (AUCommonHeader) findViewById(R.id.common_header);
        }

        if (commonHeader != null) {
            commonHeader.setOnCommonHeaderClickEventListener(this);
            commonHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCommonHeaderClick(v);
                    handleCommonHeaderExtra(v);
                }
            });
        }

        return commonHeader;
    }

    @Override
    public void onCommonHeaderClick(View v) {
        handleCommonHeaderClick(v);
        handleCommonHeaderExtra(v);
    }

    /**
     * The common header handles only search and my activity, the latter with the same
     * sign-in-first path as the main header.
     */
    protected void handleCommonHeaderClick(View v) {
        if (getCommonHeader() == null) return;

        switch (v.getId()) {
            case R.id.ibSearch: {
                openActivity(this, SearchActivity.class);
                break;
            }
            case R.id.ibMyActivity: {
                if (!SignInHelper.getInstance().isSignIn()) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("headerTitle", "나의활동");
                    intent.putExtra("track_url", UrlManager.MY_ACTIVITY);
                    openActivityWithNextAndIntent(this, SignInActivity.class, WebViewActivity.class,intent);
                } else {
                    openWebView(this, "나의활동", UrlManager.MY_ACTIVITY);
                }
                break;
            }
        }
    }

    /**
     * Called after handleCommonHeaderClick for each common header click; empty in this class.
     */
    protected void handleCommonHeaderExtra(View v) {
    }

    /**
     * Same lazy lookup and listener rebinding as the headers. Floating clicks have no extra hook,
     * only handleFloatingClick.
     */
    public AUFloatingBar getFloatingBar() {
        if (floatingBar == null) {
            floatingBar = (AUFloatingBar) findViewById(R.id.common_floating);
        }

        if (floatingBar != null) {
            floatingBar.setOnFloatingClickEventListener(this);
            floatingBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFloatingClick(v);
                }
            });
        }

        return floatingBar;
    }

    @Override
    public void onFloatingClick(View v) {
        handleFloatingClick(v);
    }

    /**
     * Every destination opens a web view with both the floating menu and the info button enabled.
     */
    protected void handleFloatingClick(View v) {
        if (getFloatingBar() == null) return;

        switch (v.getId()) {
            case R.id.ibMyInterest: {
                // When signed out, My interest and the message item open SignInActivity with no
                // nextClass, so no destination follows sign-in. Other interest and hot issue open
                // without a sign-in check.
                if (!SignInHelper.getInstance().isSignIn()) {
                    openActivity(this, SignInActivity.class);
                } else {
                    openWebViewWithOptions(this, "내가 찾는 상품", UrlManager.MY_INTEREST_KEYWORD, true, true);
                }
                break;
            }
            case R.id.ibOtherInterest: {
                openWebViewWithOptions(this, "남들이 찾는 상품", UrlManager.MY_SELL_INTEREST_KEYWORD, true, true);
                break;
            }
            case R.id.ibMessage: {
                if (!SignInHelper.getInstance().isSignIn()) {
                    openActivity(this, SignInActivity.class);
                } else {
                    openWebViewWithOptions(this, "알람 메시지", UrlManager.NOTICE_MESSAGE, true, true);
                }
                break;
            }
            case R.id.ibHotIssue: {
                openWebViewWithOptions(this, "핫 이슈", UrlManager.HOT_ISSUE, true, true);
                break;
            }
        }
    }

    //Task
    private class SellerValidityTask extends AsyncTask<Void, Void, FilterState> {
        /**
         * The seller validity lookup runs off the UI thread; onPostExecute hands its FilterState
         * back on the UI thread.
         */
        protected FilterState doInBackground(Void... params) {
            return loadSellerInfo(params);
        }

        protected void onPostExecute(FilterState result) {
            showSellerResult(result);
        }

        protected FilterState loadSellerInfo(Void... params) {
            return AuctionUsedOpenAPI.getSellerValidity();
        }

        protected void showSellerResult(FilterState state) {
            // A null result, or an enabled state, shows nothing.
            if (state == null) return;

            EbayLog.debug("[AUBaseActivity] IS VALID SELLER FOR USER MARKET[" + state.enabled + "] RESULT CODE[" + state.text + "]");

            if (!state.enabled) {
                String title = "";
                String message = "";

                // StatusError, SubTypeError and Under14 each pick a string-resource message and a
                // matching title: member status error, member type error, and member under 14. Any
                // other code leaves both empty, so no dialog is shown.
                if (state.text.equals("StatusError")) {
                    message = getResources().getString(R.string.used_market_dialog_status_error);
                    title = "회원 상태 오류";
                } else if (state.text.equals("SubTypeError")) {
                    message = getResources().getString(R.string.used_market_dialog_sub_type_error);
                    title = "회원 타입 오류";
                } else if (state.text.equals("Under14")) {
                    message = getResources().getString(R.string.used_market_dialog_under_fourteen_error);
                    title = "14세 미만 회원";
                }

                if (!title.equals("") && !message.equals("")) {
                    // The dialog has only an OK button, and pressing it finishes the activity,
                    // blocking a seller who is not eligible for the used market.
                    showDialog(title, message, "확인", new AUDialog.OnPositiveButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, null, null);
                }
            }
        }
    }

    private class AppNoticeTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return fetchNoticeContent(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showNotice(result);
        }

        /**
         * Fetches the on/off notice with a blocking GET to buildAppOnOffUrl.
         */
        protected String fetchNoticeContent(String... params) {
            StringBuilder sb = new StringBuilder();

            HttpClient httpClient = new DefaultHttpClient();
            HttpGet get = new HttpGet(buildAppOnOffUrl());
            HttpResponse httpResponse;

            try {
                httpResponse = httpClient.execute(get);
                InputStream in = httpResponse.getEntity().getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                // Lines are joined with no separator, so a body consisting of the single line
                // "//close" comes through unchanged, while line breaks inside a longer body are
                // lost.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                return sb.toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // On ClientProtocolException or IOException the stack trace is printed and an empty
            // string is returned, which showNotice ignores.
            return "";
        }

        protected void showNotice(String result) {
            // Only an exact "//close" body triggers the maintenance dialog, which says the site is
            // under maintenance and apologizes; pressing OK finishes the activity.
            if (result.equals("//close")) {
                showDialog("공지사항", "사이트 점검중입니다.\n불편을 드려 죄송합니다.", "확인", new AUDialog.OnPositiveButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, null, null);
            }
        }
    }
}
