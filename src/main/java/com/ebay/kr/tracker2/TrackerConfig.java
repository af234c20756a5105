/*
 * Holds per-site settings for the tracker: the collect, events and montelena URLs, the login
 * cookie names, and device facts such as screen size, language, app URL and user agent. All of
 * these are fixed in the constructor. Cookies live in one private SharedPreferences file, where
 * the save methods write them and buildCookieHeader reads them back to build each request's Cookie
 * header. Guid cookies are stored whatever their name, login cookies only when their name is in
 * cookieNames, and extra cookies stay in memory only.
 */
package com.ebay.kr.tracker2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ebay.kr.tracker.Tracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TrackerConfig {

    protected static final String PREFERENCES_NAME = "PDSTracker_Preference";

    public static final String PDS_PRIMARY_URL = "http://collect.shop-one.example";
    public static final String PDS_SECONDARY_URL = "http://collect.shop-two.example";
    public static final String PDS_DEFAULT_URL = "http://collect.shop-three.example/web";
    public static final String UTS_PRIMARY_URL = "http://events.shop-one.example";
    public static final String UTS_SECONDARY_URL = "http://events.shop-two.example";
    public static final String UTS_DEFAULT_URL = "http://events.shop-three.example/web";


    public static final String CGUID_KEY = "cguid";
    public static final String PGUID_KEY = "pguid";
    public static final String SGUID_KEY = "sguid";
    public static final String SSGUID_KEY = "ssguid";
    public static final String GADID_KEY = "gadid";
    public static final String PDS_NAME = "pds";

    protected static final String[] PRIMARY_LOGIN_COOKIES = {"auction", "AGP"};
    protected static final String[] SECONDARY_LOGIN_COOKIES = {"user%5Finfo", "PCIDJCN"};
    protected static final String[] DEFAULT_LOGIN_COOKIES = {"sessionid"};
    /**
     * Fixed order in which guid cookies appear in the Cookie header.
     */
    public static final String[] GUID_COOKIES = {CGUID_KEY, PGUID_KEY, SGUID_KEY};

    protected @NonNull Context context;
    protected String pdsUrl = "";
    protected String utsUrl = "";
    protected String montelenaUrl = "";
    /**
     * Login cookie names for the chosen site; saving, clearing and header building all filter by
     * this list.
     */
    protected String[] cookieNames;
    protected String domain = "";
    protected String appUrl = "";
    protected Point screenSize;
    protected String language;
    protected String userAgent;
    /**
     * Kept in memory only and added to every Cookie header after the per-request pairs.
     */
    protected @NonNull Map<String, String> extraCookies = new HashMap<>();


    public TrackerConfig(Context context, String site) {
        // Only the application context is kept; the setup calls below still use the argument
        // passed in.
        this.context = context.getApplicationContext();

        // Any site other than IAC or GMKT (compared case-sensitively) gets the default URLs and
        // the single DEFAULT_LOGIN_COOKIES name.
        if (site.equals("IAC")){
            pdsUrl = PDS_PRIMARY_URL;
            utsUrl = UTS_PRIMARY_URL;
            montelenaUrl = UTS_PRIMARY_URL + "/montelena/add";
            cookieNames = PRIMARY_LOGIN_COOKIES;
        } else if (site.equals("GMKT")){
            pdsUrl = PDS_SECONDARY_URL;
            utsUrl = UTS_SECONDARY_URL;
            montelenaUrl = UTS_SECONDARY_URL + "/montelena/add";
            cookieNames = SECONDARY_LOGIN_COOKIES;
        } else{
            pdsUrl = PDS_DEFAULT_URL;
            utsUrl = UTS_DEFAULT_URL;
            montelenaUrl = UTS_DEFAULT_URL + "/montelena/add";
            cookieNames = DEFAULT_LOGIN_COOKIES;
        }
        // Must run after the branch above, since it parses pdsUrl.
        domain = extractDomain(pdsUrl);

        appUrl = buildAppUrl(context);

        screenSize = readScreenSize(context);
        // Only the language code is kept, e.g. ko or en, without a country.
        language = context.getResources().getConfiguration().locale.getLanguage();
        userAgent = buildUserAgent(context);
    }

    public SharedPreferences getPreferences() {
        // MODE_PRIVATE limits the file to this app, and every call opens the same named file.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public Point readScreenSize(Context context) {
        Point size = new Point();
        // A null context gives a 0x0 point instead of failing.
        if(context == null) {
            return size;
        }

        // screen size 읽어오기
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        return size;
    }

    private String extractDomain(String pdsUrl) {
        // Takes everything from the first dot up to the next slash. For host a.b.c followed by
        // /web, this step gives .b.c/web and the cut below gives .b.c.
        String domain = pdsUrl.substring(pdsUrl.indexOf("."));
        int startIndex = domain.indexOf("/");
        // With no path after the host, the whole tail after the first dot is kept.
        if(startIndex != -1) {
            domain = domain.substring(0, startIndex);
        }
        return domain;
    }

    /**
     * app://패키지명.versionName 형태로 만듬.
     */
    public String buildAppUrl(Context context) {
        if(context == null) {
            return "";
        }

        String pckage = context.getPackageName();
        String versionName = "1.0.0";
        try {
            versionName = context.getPackageManager().getPackageInfo(pckage, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return String.format("app://%s.%s", pckage, versionName);
    }

    private String buildUserAgent(Context context) {
        String device = Build.MODEL;
        String os = Build.VERSION.RELEASE;
        String appName, carrier = "unknown";

        String pckage = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pckage, 0);
            appName = pi.versionName;

            // The carrier is read only when the package lookup succeeded; on failure it stays
            // unknown, alongside appName 1.0.0.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if(!TextUtils.isEmpty(manager.getNetworkOperatorName())) {
                carrier = manager.getNetworkOperatorName();
            }
        } catch (PackageManager.NameNotFoundException e) {
            appName = "1.0.0";
        }

        // Field order: app version, package, OS release, device model, carrier.
        return String.format("MobileApp/1.2 (Android; %s; %s; OS %s; %s; Carrier %s)", appName, pckage, os, device, carrier);
    }


    public void setExtraCookies(@NonNull Map<String, String> extraCookies) {
        // Replaces the map rather than merging, so earlier extras are dropped.
        this.extraCookies = extraCookies;
    }


    /**
     * cookie 문자열로 생성된 이름,값 하나를 저장 (ex. guid=xxxxxxxx)
     */
    public void saveCookie(String param, String value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putString(param, value);
        logDebug("[SAVE_LOGIN_COOKIE]" + param);
        // apply() writes to disk in the background, but later reads through getPreferences see the
        // new value at once.
        edit.apply();
    }

    /**
     * http 요청을 보낸 후 응답 헤더의 쿠키를 저장함
     */
    public void saveCookiesFromHeaders(List<String> cookies) {
        HashMap<String, String> settingCookies = new HashMap<>();
        if(cookies != null) {
            for (String cookie : cookies) {
                // Parses name=value up to the first semicolon; e.g. auction=abc; path=/ gives name
                // auction and value abc.
                int firstIndex = cookie.indexOf("=");
                int secondIndex = cookie.indexOf(";");
                if(secondIndex == -1) {
                    secondIndex = cookie.length();
                }

                String cookieName = cookie.substring(0, firstIndex).trim();
                String cookieValue = cookie.substring(firstIndex + 1, secondIndex).trim();

                for(String cookieKey : cookieNames) {
                    // The match ignores case, but the header's own spelling is used as the stored
                    // key.
                    if(cookieKey.equalsIgnoreCase(cookieName)) {
                        settingCookies.put(cookieName, cookieValue);
                    }
                }
            }
            // Runs even when no cookie matched; a null list saves nothing.
            saveLoginCookies(settingCookies);
        }
    }

    /**
     * login 쿠키 저장
     */
    public void saveLoginCookies(HashMap<String, String> loginCookies) {
        SharedPreferences.Editor edit = getPreferences().edit();
        for(Map.Entry<String, String> entry : loginCookies.entrySet()) {
            // Checked again here, so only names in cookieNames are written even when this method
            // is called directly.
            for (String cookieKey : cookieNames) {
                if (cookieKey.equalsIgnoreCase(entry.getKey())) {
                    edit.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        // Logs every key given, including any that the filter above skipped.
        logDebug("[SAVE_LOGIN_COOKIE]"+ loginCookies.keySet());
        edit.apply();
    }

    /**
     * cookie 삭제
     */
    public void clearCookies() {
        SharedPreferences.Editor edit = getPreferences().edit();
        // Only login cookies are removed, and guid cookies are left in place.
        for (String cookieKey : cookieNames) {
            edit.remove(cookieKey);
        }
        edit.apply();
    }

    /**
     * guid 관련 쿠키 저장
     */
    public void saveGuidCookies(HashSet<String> cookies) {
        SharedPreferences.Editor edit = getPreferences().edit();
        if(cookies != null && cookies.size() != 0) {
            for (String cookie : cookies) {
                // cookie 예) guid=value; path=/; httponly
                int firstIndex = cookie.indexOf("=");
                int secondIndex = cookie.indexOf(";");
                if(secondIndex == -1) {
                    // 속성 없이 이름=값 만 있는 경우
                    secondIndex = cookie.length();
                }

                // e.g. cguid=abc; path=/ gives firstIndex 5 and secondIndex 9, so the name is
                // cguid and the value abc; attributes after the semicolon are dropped.
                String cookieName = cookie.substring(0, firstIndex).trim();
                String cookieValue = cookie.substring(firstIndex + 1, secondIndex).trim();

                // Stored under whatever name the cookie has; the request tasks filter to guid
                // prefixes before calling.
                edit.putString(cookieName, cookieValue);
                logDebug("[ADD_GUID_COOKIE]" + cookieName + "=" + cookieValue);
            }
        }
        // Applied even when nothing was put, which commits an empty edit.
        edit.apply();
    }

    public String getPdsUrl() {
        return pdsUrl;
    }

    public String getUtsUrl() { return utsUrl; }

    public String getMontelenaUrl() {
        return montelenaUrl;
    }

    public String getDomain() {
        return domain;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public Point getScreenSize() {
        return screenSize;
    }

    public String getLanguage() {
        return language;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getCookie(String cookieName, String defaultText) {
        SharedPreferences pref = getPreferences();
        // Returns defaultText when the key was never saved.
        return pref.getString(cookieName, defaultText);
    }

    public String getCguid(){
        return getCookie(CGUID_KEY, "");
    }

    /**
     * preference 에서 guid 및 로그인 관련 쿠키값 가져오기
     */
    public String getCookieHeader(boolean exceptSguid){
        // Passes no per-request pairs; global extras are still appended.
        return buildCookieHeader(exceptSguid, null);
    }

    public String buildCookieHeader(boolean exceptSguid, Map<String, String> requestExtraParams){
        StringBuilder sb = new StringBuilder();
        SharedPreferences pref = getPreferences();

        // guid 정보 쿠키
        for(String cookieKey : GUID_COOKIES) {
            // exceptSguid=true, sguid인 경우 값을 넣지 않음
            if(exceptSguid && cookieKey.equals("sguid")){
                continue;
            }

            // Missing or empty values are skipped, so a cleared cookie adds nothing.
            String cookieValue = pref.getString(cookieKey, null);
            if(!TextUtils.isEmpty(cookieValue)) {
                sb.append(cookieKey).append("=").append(cookieValue).append("; ");
            }
        }

        // exceptSguid=true 인 경우 로그인 쿠키는 넣지 않음.
        if(!exceptSguid && cookieNames != null){
            for(String cookieKey : cookieNames) {
                String cookieValue = pref.getString(cookieKey, null);
                if (!TextUtils.isEmpty(cookieValue)) {
                    sb.append(cookieKey).append("=").append(cookieValue).append("; ");
                }
            }
        }

        // 요청별로 넣은 추가 쿠키
        if(requestExtraParams != null && !requestExtraParams.isEmpty()) {
            for(Map.Entry<String, String> entry : requestExtraParams.entrySet()) {
                // Pairs are written as given, with no escaping, and a name that was already added
                // earlier appears twice.
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("; ");
            }
        }

        // 사용자쪽에서 setExtraCookies() 메소드호출 등으로 넣은 쿠키
        for(Map.Entry<String, String> entry : extraCookies.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("; ");
        }
        // Every pair ends with a semicolon and space, so a non-empty header ends with that
        // separator; e.g. stored cguid=a and auction=b give "cguid=a; auction=b; ". With nothing
        // stored, the result is empty.
        return sb.toString();
    }

    private void logDebug(String s) {
        // Output appears only when Tracker.debug is set, under the AppTracker tag.
        if(Tracker.debug) {
            Log.d("AppTracker", s);
        }
    }
}
