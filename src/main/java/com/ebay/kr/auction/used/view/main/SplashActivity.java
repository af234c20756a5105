/*
 * Runs the app's startup sequence as a chain of steps, each started when the one before it ends.
 * After a network check it fetches an on/off script and shows a maintenance dialog if the site is
 * closed. Otherwise it asks the app info API for the server version and may show a forced or
 * optional update dialog. It then checks storage permission, ensures a ticket, restores or expires
 * a stored sign-in ticket and saves GUIDs to settings. One second later it opens either an
 * activity named in the launch intent or MainActivity, and a destroyed flag stops that launch if
 * the screen is already gone.
 */
package com.ebay.kr.auction.used.view.main;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.api.AUApiClient;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.common.AUDialog;
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI;
import com.ebay.kr.auction.used.common.EbayLog;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.model.AppInfoResponse;
import com.ebay.kr.auction.used.model.AppVersionInfo;
import com.ebay.kr.auction.used.model.LinkInfo;
import com.ebay.kr.auction.used.model.OrderedUrl;
import com.ebay.kr.auction.used.settings.SettingHelper;
import com.ebay.kr.auction.used.settings.SettingsHelper;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.auction.used.view.AUBaseActivity;
import com.ebay.kr.auction.used.view.SrpWebViewActivity;
import com.ebay.kr.auction.used.view.WebViewActivity;
import com.ebay.kr.base.context.DeviceInfo;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.network.ApiListener;
import com.ebay.kr.common.permission.PermissionRequester;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SplashActivity extends AUBaseActivity implements View.OnClickListener {
    /**
     * Filled in checkAppVersion's success callback; the update type, comment and download URL read
     * later all come from this object.
     */
    private AppVersionInfo appVersionInfo;
    /**
     * versionName of the installed package, read in the success callback and compared with
     * serverVersion.
     */
    private String currentVersion;
    private String serverVersion;
    /**
     * Pop-up notice from the app info response; its sequence and URL are saved to settings only
     * when the update type is usable.
     */
    private OrderedUrl notice;
    /**
     * Stored sign-in ticket loaded by TicketCheckTask; set to an empty string when the stored
     * expiry time has passed.
     */
    private String encryptedTicket = null;
    /**
     * Set in onDestroy and read by the delayed runnable in startNextActivityDelayed, so a splash
     * that is already destroyed opens no next screen when the delay ends.
     */
    private boolean destroyed = false;

    @ViewInject(viewId = R.id.ivStartup)
    ImageView ivStartup;
    @ViewInject(viewId = R.id.wvPermission)
    WebView wvPermission;
    @ViewInject(viewId = R.id.rlPermissionWrapper)
    RelativeLayout rlPermissionWrapper;
    @ViewInject(viewId = R.id.btnPermissionCheck, clickMethod = "this")
    Button btnPermissionCheck;

    private final int requestCode = 1000;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_activity);
        // Views must be injected before the annotated fields are used, including the permission
        // views that checkPermissionAndStart uses later.
        ViewInjector.injectViews(this);

        destroyed = false;

        // Without a network the splash stops here: no notice check, no first-run setup and no
        // later step of the chain runs.
        if (Util.isNetworkAvailable(this) == false) {
            return;
        }
        // checkNotice only starts a background task, so setupFirstRun runs right away, before the
        // notice result arrives.
        checkNotice();
        setupFirstRun();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPermissionCheck: {
                // From API 29 only the read permission is requested. This matches the check in
                // checkPermissionAndStart, which expects only the read permission from API 29 on.
                String[] permissions = Build.VERSION.SDK_INT >= 29 ? new String[]{READ_EXTERNAL_STORAGE} : new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
                // Both callbacks lead back to the permission gate. A grant reruns
                // checkPermissionAndStart, which now hides the permission page and continues. A
                // denial only shows a rationale and leaves the page and its button visible for
                // another try.
                requestPermissions(permissions, new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        SplashActivity.this.checkPermissionAndStart();
                    }

                    @Override
                    public void onDenied(int requestCode, String[] deniedPermissions) {
                        PermissionRequester.showRationale(SplashActivity.this, getString(R.string.app_name) + " 앱을", deniedPermissions);
                    }
                });
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    private void setupFirstRun() {
        // Only when the settings report a first run are the defaults set and a PCID stored;
        // otherwise the stored PCID is left as it is.
        if (SettingsHelper.getInstance(this).getIsFirstRun() == true) {
            SettingsHelper.getInstance(this).setFirstSetting();

            Time now = new Time();
            now.setToNow();

            Long longTime = now.toMillis(true);

            // The PCID is the digit 5 followed by the current time in milliseconds, so a time of
            // 123456 ms gives "5123456".
            String pcid = "5" + longTime.toString();

            SettingsHelper.getInstance(this).setPCID(pcid);
        }
    }

    @Override
    public void checkNotice() {
        NoticeCheckTask task = new NoticeCheckTask();

        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private String buildAppOnOffUrl() {
        // Fallback query value, used if reading or formatting the current time throws.
        String time = "1234";
        try {
            Time now = new Time(Time.getCurrentTimezone());
            now.setToNow();
            // Hours, minutes and seconds in the device time zone, so 14:05:09 gives "140509" and
            // the request URL changes from one second to the next.
            time = now.format("%H%M%S");

        } catch (Exception e) {
        }
        return "http://mobile.marketplace.example/EMA/appInfo/mobileapp_onoff.js?v=" + time;
    }

    /**
     * Downloads the on/off script body on a pool thread, then decides on the main thread whether
     * to stop for maintenance or go on to the version check.
     */
    private class NoticeCheckTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(final String... call) {
            StringBuilder builder = new StringBuilder();
            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(buildAppOnOffUrl());
            try {
                HttpResponse response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                // Lines are appended with no separator, so the body is compared as one string with
                // its line breaks removed.
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (ClientProtocolException e) {
                FirebaseCrashlytics.getInstance().log(e.getMessage());
                // A failed request returns an empty string, which is not the close marker, so
                // startup goes on to the version check as if the site were open.
                return "";
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().log(e.getMessage());
                return "";
            }
            return builder.toString();
        }

        protected void onPostExecute(String serverData) {
            // "//close" marks the site as being under maintenance
            if (serverData.equals("//close")) {
                showDialog("공지사항", "사이트 점검중입니다.\n불편을 드려 죄송합니다.", "확인", new AUDialog.OnPositiveButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming the maintenance dialog finishes the splash, and no later step
                        // of the chain runs.
                        finish();
                    }
                }, null, null);
            } else {
                checkAppVersion();
            }
        }
    }

    private void checkAppVersion() {
        // The cookie sync manager is created before the cookie expiry times are cleared.
        CookieSyncManager.createInstance(this);
        Util.clearCookieExpireTime(this);

        AUApiClient client = new AUApiClient();
        client.setOnApiResultListener(AppInfoResponse.class, new ApiListener<AppInfoResponse>() {

            @Override
            public void onFailure(final int code, final String message) {
                EbayLog.log("[SplashActivity] - AppInfo 호출 실패");
                checkPermissionAndStart();
            }

            @Override
            public void onSuccess(final AppInfoResponse response) {
                appVersionInfo = response.getAppUpdateInfo();
                notice = response.getPopUpNotice();
                serverVersion = appVersionInfo.getVersion();

                // A missing or empty server version skips saving domains and versions, logs to
                // Crashlytics and goes straight to the permission gate.
                if (serverVersion != null && !serverVersion.equals("")) {
                    // Allowed domains are overwritten only when the response carries a non-empty
                    // list, so an empty list keeps what was stored before.
                    if (response.getAllowedDomains() != null && response.getAllowedDomains().isEmpty() == false) {
                        SettingsHelper.getInstance(SplashActivity.this).setAllowedDomains(response.getAllowedDomains());
                    }

                    PackageInfo pinfo = null;
                    try {
                        pinfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    currentVersion = pinfo.versionName;
                    SettingsHelper.getInstance(SplashActivity.this).setServerVersion(serverVersion);

                    // AppVersionType 유무에 따른 예외처리
                    if (appVersionInfo.getUpdateType() != null && !appVersionInfo.getUpdateType().equals("") && !appVersionInfo.getUpdateType().equals("Network Error")) {
                        // These saves happen only when the update type is present, not empty and
                        // not the "Network Error" marker.
                        SettingHelper.getInstance(SplashActivity.this).putPref("CURRENT_VERSION", currentVersion);
                        SettingHelper.getInstance(SplashActivity.this).putPref("SERVER_VERSION", serverVersion);
                        SettingsHelper.getInstance(SplashActivity.this).setNoticeSeq(notice.getSequence());
                        SettingsHelper.getInstance(SplashActivity.this).setNoticeUrl(notice.getUrl());

                        // Versions are split at the dots and compared part by part as numbers, so
                        // "1.2.10" is older than "1.3.0". In each part only the leading digits
                        // count; a part without leading digits counts as 0.
                        final int comparison = Util.compareVersions(currentVersion, serverVersion);

                        final String downloadUrl = appVersionInfo.getDownloadUrl();

                        // The emptiness checks come after the comparison above.
                        if (currentVersion != null && !currentVersion.equals("") &&
                                serverVersion != null && !serverVersion.equals("")) {
                            // Only an older installed version leads to a dialog. For example,
                            // current "1.4" against server "1.5" compares below zero and shows
                            // one, while an equal or newer version goes on to the permission gate.
                            if (comparison < 0) {
                                String message = appVersionInfo.getComment() + "\n\n- 현재 버전 : " + currentVersion + "\n- 새 버전 : " + serverVersion;
                                // A forced update offers only the update button, which opens the
                                // download URL in a browser; this dialog has no button that
                                // continues startup.
                                if (appVersionInfo.getUpdateType().equals("Force")) {
                                    showDialog("안내", message, "업데이트", new AUDialog.OnPositiveButtonClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                                            startActivity(browserIntent);
                                        }
                                    }, null, null);
                                } else if (appVersionInfo.getUpdateType().equals("Manual")) {
                                    // A manual update lets the user choose: update opens the
                                    // download URL, and close continues to the permission gate.
                                    showDialog("안내", message, "업데이트", new AUDialog.OnPositiveButtonClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                                            startActivity(browserIntent);
                                        }
                                    }, "닫기", new AUDialog.OnNegativeButtonClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            checkPermissionAndStart();
                                        }
                                    });
                                } else if (appVersionInfo.getUpdateType().equals("Unused")) {
                                    checkPermissionAndStart();
                                } else {
                                    checkPermissionAndStart();
                                }
                            } else {
                                checkPermissionAndStart();
                            }
                        }
                    } else {
                        EbayLog.log("[SplashActivity] - AppInfo 업데이트 타입 호출 실패, " + String.valueOf(appVersionInfo.getUpdateType()));
                        checkPermissionAndStart();
                    }
                } else {
                    FirebaseCrashlytics.getInstance().log("[SplashActivity] - AppInfo 버전정보 호출 실패, " + serverVersion);
                    checkPermissionAndStart();
                }
            }
        });

        // The app info URL template is filled with the string "UsedAndroid", and the result
        // arrives in the listener above.
        client.sendGet(String.format(UrlManager.APP_INFO, "UsedAndroid"));
    }

    /**
     * The permission gate. Without storage permission it shows the permission page and stops. The
     * user has to press the button to go further. With permission, it moves on to the ticket and
     * network checks.
     */
    public void checkPermissionAndStart() {
        Boolean isPermission = false;

        if (Build.VERSION.SDK_INT >= 29) { // 안드로이드 10 (Scoped Storage) 이상
            isPermission = DeviceInfo.hasPermissions(new String[]{READ_EXTERNAL_STORAGE});
        } else {
            isPermission = DeviceInfo.hasStoragePermission();
        }

        if (!isPermission) {
            // The page is loaded each time the check fails, and the wrapper stays visible until a
            // later call finds the permission granted.
            wvPermission.loadUrl(UrlManager.APP_PERMISSION);
            rlPermissionWrapper.setVisibility(View.VISIBLE);
        } else {
            rlPermissionWrapper.setVisibility(View.GONE);
            checkNetworkStatus();
        }
    }

    private void checkNetworkStatus() {
        NetworkCheckTask task = new NetworkCheckTask();

        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Ensures a ticket on a pool thread; getInstance is called first so the shared API object
     * exists before ensureTicket runs.
     */
    private class NetworkCheckTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(final String... call) {
            AuctionUsedOpenAPI.getInstance();

            if (AuctionUsedOpenAPI.ensureTicket() == false) {
                return "Network Error";
            }

            return "";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // On failure only a toast is shown and no later task starts, so the splash stays on
            // screen.
            if (result.equals("Network Error")) {
                Toast.makeText(SplashActivity.this, "인터넷 연결상태가 좋지 않습니다. 연결상태를 확인해 주세요.",
                        Toast.LENGTH_SHORT).show();
            } else {
                startTicketCheck();
            }
        }
    }

    private void startTicketCheck() {
        TicketCheckTask task = new TicketCheckTask();

        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Restores a saved sign-in or drops an expired one, then always hands over to startGuidTask.
     */
    private class TicketCheckTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(final String... call) {
            encryptedTicket = SettingHelper.getInstance(SplashActivity.this).getEncryptedTicket();

            long expireTime = SettingHelper.getInstance(SplashActivity.this).getTicketExpireTime();
            Time now = new Time();
            now.setToNow();

            long nowtime = now.toMillis(true);
            // A stored expiry of 0 skips the time check. Otherwise a time past the expiry clears
            // the ticket in memory and in settings; for example, expiry 5000 and now 6000 give
            // "expired".
            if (expireTime != 0 && nowtime > expireTime) {
                encryptedTicket = "";
                SettingHelper.getInstance(SplashActivity.this).putEncryptedTicket("");
                return "expired";
            } else if (encryptedTicket != null && !encryptedTicket.equals("")) {
                // With a stored ticket, both the API and the sign-in helper are given it, and any
                // non-empty cookie string the API then reports is passed to setCookies.
                AuctionUsedOpenAPI.initTicket(encryptedTicket);
                SignInHelper.getInstance().setSignInNew("", encryptedTicket);
                String cookies = AuctionUsedOpenAPI.getInstance().getCookie();
                if (cookies != null && !TextUtils.isEmpty(cookies)) {
                    setCookies(cookies);
                }
            }

            return "";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The expiry toast does not stop the chain; startup goes on signed out.
            if (result != null && result.equals("expired")) {
                Toast.makeText(SplashActivity.this, "자동 로그인 기간이 만료되었습니다.\n다시 로그인해주세요.",
                        Toast.LENGTH_LONG).show();

            }

            startGuidTask();
        }

    }

    private void startGuidTask() {

        // The network is checked again here; without it the chain ends and the splash stays.
        if (Util.isNetworkAvailable(this) == false) {
            return;
        }

        GuidTask task = new GuidTask();

        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private class GuidTask extends AsyncTask<Void, Void, LinkInfo> {
        @Override
        protected LinkInfo doInBackground(final Void... integers) {

            LinkInfo res = null;

            res = AuctionUsedOpenAPI.getGuids();

            return res;
        }

        protected void onPostExecute(LinkInfo result) {
            super.onPostExecute(result);

            // A null result skips saving the GUIDs but still moves on to the next screen; title,
            // subtitle and url go to setCGUIDs, setPGUIDs and setSGUIDs in that order.
            if (result != null) {
                SettingsHelper.getInstance(SplashActivity.this).setCGUIDs(result.title);
                SettingsHelper.getInstance(SplashActivity.this).setPGUIDs(result.subtitle);
                SettingsHelper.getInstance(SplashActivity.this).setSGUIDs(result.url);
            }

            startNextActivityDelayed();
        }
    }

    public void startNextActivityDelayed() {
        // The next screen opens 1000 ms later through a handler on the calling thread, which is
        // the main thread when called from GuidTask's onPostExecute.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                if (destroyed) {
                    return;
                }

                Intent llocalIntent = getIntent();
                // A launch intent carrying a "nextClass" extra skips MainActivity, and the
                // original intent is handed to the target's start or launch method.
                if (llocalIntent != null && llocalIntent.getSerializableExtra("nextClass") != null) {
                    Class mNextClass = (Class) getIntent().getSerializableExtra("nextClass");
                    EbayLog.log("[SplashActivity] Move to Another Activity directly");
                    if (mNextClass.equals(SrpWebViewActivity.class)) {
                        SrpWebViewActivity.start(SplashActivity.this, getIntent());
                    } else if (mNextClass.equals(WebViewActivity.class)) {
                        WebViewActivity.launch(SplashActivity.this, getIntent());
                    }
                    finish();
                } else {
                    EbayLog.log("[SplashActivity] Move to Main Activity");
                    Intent mainIntent = new Intent(SplashActivity.this,
                            MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and
                    // clears what is above it instead of stacking a new copy.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(mainIntent);
                    finish();
                }
            }
        }, 1000);

    }

}
