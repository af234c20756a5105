/*
 * Collects app tracking data and sends it as HTTP GET requests, with cookies kept in a private
 * SharedPreferences file. A process-wide singleton is configured once by init, which picks the
 * per-site servers and login cookie names, derives the cookie domain, app URL, screen size,
 * language and User-Agent, then starts syncGuids. That request stores the cguid, pguid and sguid
 * cookies from the response. hasAllGuids gates nearly every later call on all three being present,
 * so page views, events and login or ADID syncs made before then are dropped silently. Every
 * request runs on the AsyncTask thread pool through requestAndStoreCookies, which sends the stored
 * cookies and saves GUID-type Set-Cookie values back.
 */
package com.ebay.kr.tracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.CookieManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Used through the single INSTANCE, so calling init again reconfigures the same object for every
 * caller; state lives in instance fields plus the shared preferences file.
 */
public class PdsTracker {

	public static final String VERSION = "0.0.5";
    public static final String PROTOCOL_VERSION = "1";                          // 트렉킹 프로토콜 버전
    public static final String SERVICE_CODE = "ma%3BSL1.0";                   //APP(MA) 식별코드

    // Flag to show debugging messages in LogCat.
    protected static boolean debug = false;

    /**
     * Site code
     */
    public static final String SITE_IAC = "IAC";
    public static final String SITE_GMKT = "GMKT";
    public static final String SITE_G9 = "G9";

    /**
     * pds server url
     */
    public static final String PDS_URL_IAC = "http://pds.shop-one.example";
    public static final String PDS_URL_GMKT = "http://pds.shop-two.example";
    public static final String PDS_URL_G9 = "http://pds.shop-three.example/three";

    /**
     * ubt server url
     */
    public static final String UTS_URL_IAC = "http://uts.shop-one.example";
    public static final String UTS_URL_GMKT = "http://uts.shop-two.example";
    public static final String UTS_URL_G9 = "http://uts.shop-three.example/three";

    /**
     * Every stored value lives in this one private file, keyed by name: GUID cookies, login
     * cookies, the ADID and the referer.
     */
    protected static final String PREFERENCE_NAME = "PDSTracker_Preference";
    
    /**
     * Trakcing cookie
     */
    public static final String SET_COOKIE_HEADER = "Set-Cookie";
    /**
     * These names are also the preferences keys. requestAndStoreCookies keeps a Set-Cookie value
     * only when it begins with cguid, pguid, sguid or pds.
     */
    public static final String CGUID_KEY = "cguid";
    public static final String PGUID_KEY = "pguid";
    public static final String SGUID_KEY = "sguid";
    public static final String SSGUID_KEY = "ssguid";
    public static final String GADID_KEY = "gadid";
    protected static final String GADID_SYNC_KEY = "gadid_sync";
    protected static final String PDS_COOKIE_KEY = "pds";
    protected static final String REFERER_KEY = "referer";
    
    /**
     * Login cookie names
     */
    protected static final String[] IAC_COOKIE_NAMES = { "auction", "AGP", "pds" };
    /**
     * Each array includes pds, so the temporary pds value written by syncLogin goes out with the
     * login cookie header, and clearLoginCookies removes it too.
     */
    protected static final String[] GMKT_COOKIE_NAMES = { "user%5Finfo", "PCIDJCN", "pds" };
    protected static final String[] G9_COOKIE_NAMES = { "sessionid", "pds" };
    
    /**
     * Track cookie names
     */
    protected static final String[] GUID_COOKIE_NAMES = { "cguid", "pguid", "sguid" };
    
    
    /**
     * Created eagerly at class load. Fields stay empty or null until init, and the methods that
     * touch context or cookieNames test them and return early.
     */
    protected static final PdsTracker INSTANCE = new PdsTracker();

    /**
     * Every preferences access goes through this; most methods also require
     * getApplicationContext() to be non-null before touching storage.
     */
    protected Context context;
    protected String userAgent;
    /**
     * pdsUrl serves the GUID and login syncs, while utsUrl serves page views, events and the ADID
     * sync. The empty defaults pass hasAllGuids' null checks, so it is the context check that
     * blocks calls made before init.
     */
    protected String pdsUrl = "";
    protected String utsUrl = "";
    protected String cookieDomain = "";
    protected String appUrl = "";
    protected String language;
    /**
     * Login cookie names of the chosen site. While this is null, saveSetCookies, saveLoginCookies
     * and clearLoginCookies return without doing anything.
     */
    protected String[] cookieNames;
    /**
     * Read once in init; sendPageView reports its x and y as the sw and sh parameters.
     */
    protected Point screenSize;
    /**
     * Held only in memory. saveAdid sets it, and only a successful ADID request clears it; after a
     * process restart it is false until saveAdid runs again, even though the ADID itself stays in
     * preferences.
     */
    protected boolean adidSyncPending;

    protected PdsTracker() {
    }

    //
    // APIs
    //

    public static PdsTracker getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean isDebug) {
        // debug is static, so this switch affects logging for every instance.
        debug = isDebug;
    }

    /**
     * 트래커 초기화
     *
     * @param context - 컨텍스트 반듯이 getApplicationContext() 함수로 얻어온 context 넣기!!!
     * @param site  - 사이트 코드 (GMKT, IAC, G9)
     */
    public void init(Context context, String site) {
        // Any site code other than IAC or GMKT, including an unknown one, falls through to the G9
        // settings; a null site throws on equals.
        this.context = context;

        if (site.equals(SITE_IAC)) {
            this.pdsUrl = PDS_URL_IAC;
            this.utsUrl = UTS_URL_IAC;
            this.cookieNames = IAC_COOKIE_NAMES;
        } else if (site.equals(SITE_GMKT)) {
            this.pdsUrl = PDS_URL_GMKT;
            this.utsUrl = UTS_URL_GMKT;
            this.cookieNames = GMKT_COOKIE_NAMES;
        } else {
            this.pdsUrl = PDS_URL_G9;
            this.utsUrl = UTS_URL_G9;
            this.cookieNames = G9_COOKIE_NAMES;
        }

        // pdsUrl must already be set here because getCookieDomain derives the domain from it.
        // userAgent must likewise be built before syncGuids, whose request sends it.
        this.cookieDomain = getCookieDomain();
        this.appUrl = buildAppUrl();
        this.screenSize = getScreenSize();
        this.language = context.getResources().getConfiguration().locale.getLanguage();          // device의 언어
        this.userAgent = buildUserAgent(context);

        // 트랙킹 쿠키 갱신
        syncGuids();
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * GET 광고식별자
     */
    public String getAdid() {
        // Returns an empty string both when no ADID was saved and when there is no context, so
        // callers cannot tell the two apart.
        if (context == null || context.getApplicationContext() == null)
            return "";

        SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preference.getString(GADID_KEY, "");
    }

    /**
     * 광고식별자 동기화 플래그 아직 서버에 동기화되지 않으면 TRUE값으로 변경 하고, 성공적으로 동기화 하였으면 FALSE 값으로 변경
     */
    private boolean isAdidSyncPending() {
        return adidSyncPending;
    }
    
    private void setAdidSyncPending(boolean pending) {
        adidSyncPending = pending;
    }

    /**
     * 광고식별자 저장
     *
	 * @param adid - Play service에서 얻은 광고식별자
     */
    public void saveAdid(String adid) {
        if (context == null || context.getApplicationContext() == null)
            return;


        // A null or empty adid is ignored, and the stored ADID and pending flag are left
        // untouched.
        if (!TextUtils.isEmpty(adid)) {
            SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString(GADID_KEY, adid);
            editor.apply();

            adidSyncPending = true; // 동기화 대기 상태여부 [GUID 쿠키가 생성되고 동기화가 되어야 하기 때문에, 나중에 동기화를 위해서 등록]

            // GUID 쿠키가 생성되고 sync 완료되면, syncAdid() 호출해서 sync를 맞춘다.
            if (hasAllGuids()) {
                // Without all GUIDs the flag stays set, and the background task started by
                // syncGuids calls syncAdid after the GUID response has been stored.
                syncAdid();
            }
        }
    }
    
    /**
     * 주어진 쿠키 문자열에 저장된 GUID 쿠키 이름이 포함되어 있는지 검증
     *
     * @param cookie
     * @return 저장된 값이 있는 GUID 쿠키 이름이 포함되어 있는지 여부
     */
    public boolean containsGuidCookie(String cookie) {
        // hasAllGuids has already required all three stored values to be non-empty, so the inner
        // value test always passes. The result is therefore true exactly when cookie contains any
        // GUID name as a plain substring anywhere.
        if (!hasAllGuids())
            return false;

        for (String guidCookieName : GUID_COOKIE_NAMES) {

            if (cookie.indexOf(guidCookieName) != -1) {
                String value = getCookie(guidCookieName, null);

                if (!TextUtils.isEmpty(value))
                    return true;
            }
        }
        return false;
    }

    /**
     * 저장된 GUID 쿠키를 CookieManager에 설정
     */
    @SuppressWarnings("deprecation")
    public void applyCookies(String url, CookieManager cookieManager) {
        // check guid cookies
        if (!hasAllGuids())
            return;
        // sync all guid cookies from shared preferences
        for (String guidCookieName : GUID_COOKIE_NAMES) {
            // check empty
            if (TextUtils.isEmpty(getCookie(guidCookieName, null)))
                continue;
            // set cookie
            String cookie = guidCookieName + "=" + getCookie(guidCookieName, "") + "; domain=" + cookieDomain + "; path=/";
            // Each value is written with the domain from getCookieDomain and path /, e.g.
            // cguid=abc; domain=.a.b; path=/, so pages on any host under that domain see the same
            // GUIDs.
            cookieManager.setCookie(url, cookie);

        }
    }
    
    /**
     * response 헤더를 순회하면서 "Set-Cookie"필드에 정의된 쿠키값을 추출해 preferences에 저장
     * 
     * @param headers
     */
    public void saveSetCookies(List<String> headers) {
        // Expects cookie strings of the form name=value; attributes, such as the values listed
        // under a Set-Cookie header.
        if (this.cookieNames == null || context == null) return;

        HashMap<String, String> cookieMap = new HashMap<String, String>();

        String cookieKey;
        String cookieValue;

        int startOfKV = 0;  // '=' 위치
        int startOfAttr = 0;  // ';' 위치

        if (headers != null) {
            for (String header : headers) {
                // Each entry must contain '='; without one, indexOf gives -1 and substring throws
                // to the caller. For example, AGP=x1; path=/ gives key AGP and value x1, and with
                // no ';' the value runs to the end of the string.
                startOfKV = header.indexOf("=");
                startOfAttr = header.indexOf(";");
                if (startOfAttr == -1) {
                    startOfAttr = header.length();
                }
                cookieKey = header.substring(0, startOfKV).trim();
                cookieValue = header.substring(startOfKV + 1, startOfAttr).trim();

                // Names match case-insensitively, but the map key keeps the header's own case; a
                // later entry with the same key replaces the earlier one.
                for (String name : this.cookieNames) {
                    if (name.equalsIgnoreCase(cookieKey)) {
                        cookieMap.put(cookieKey, cookieValue);
                    }
                }
            }

            // Runs even when no entry matched, so an empty map still reaches saveLoginCookies and
            // with it syncLogin.
            this.saveLoginCookies(cookieMap);
        }
    }

    /**
     * 로그인 쿠키 저장
     * 
     * @param cookieMap
     */
    public void saveLoginCookies(HashMap<String, String> cookieMap) {
        // Entries whose key is not a login cookie name of the current site are skipped, so callers
        // may pass a map with extra cookies.
        if (this.cookieNames == null || context == null || context.getApplicationContext() == null)
            return;
        
        SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        
        for (Map.Entry<String, String> cookieItem : cookieMap.entrySet()) {
            for (String name : this.cookieNames) {
                if (name.equalsIgnoreCase(cookieItem.getKey())) {
                    editor.putString(cookieItem.getKey(), cookieItem.getValue());
                }
            }
        }

        logDebug("[SAVE_LOGIN_COOKIE]" + cookieMap.keySet());
        editor.apply();
        // apply() updates the in-memory preferences at once, so the cookie header that syncLogin
        // builds on a background thread already contains these values.
        syncLogin();
    }

    /**
     * Preference 에 쿠키 저장
     *
	 * @param cookieKey - 쿠키 key 값
	 * @param cookieValue - 쿠키 value 값
     */
    public void saveCookie(String cookieKey,  String cookieValue) {
        // Writes any key without name filtering; syncLogin uses it for the temporary pds value.
        if (context == null || context.getApplicationContext() == null)
            return;

        SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(cookieKey, cookieValue);
        logDebug("[SAVE_LOGIN_COOKIE]" + cookieKey);
        editor.apply();
    }
    
    /**
     * 로그인 쿠키 삭제
     */
    public void clearLoginCookies() {
        // Only the login names are removed. GUIDs, the ADID and the referer stay, so hasAllGuids
        // still holds and tracking requests keep going out.
        if (this.cookieNames == null || context == null || context.getApplicationContext() == null)
            return;
        
        SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        for (String name : this.cookieNames) {
            editor.remove(name);
        }

        editor.apply();
    }
    
    /**
     * GET 쿠키값
     * 
     * @param cookieName - 쿠키이름
     * @param cookieValue - 기본값
     * @return 쿠키값
     */
    public String getCookie(String cookieName, String cookieValue) {
        // The second argument is the default, returned when the key is absent or there is no
        // context; callers pass null and test the result with TextUtils.isEmpty.
        if (context == null || context.getApplicationContext() == null) return cookieValue;
        
        SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preference.getString(cookieName, cookieValue);
    }
    
    /**
     * preferences에 저장된 쿠키를 삭제
     * 
     * @param cookieName
     */
    private void removeCookie(String cookieName) {
        
        // Used by syncLogin's background task to drop the temporary pds value.
        if (context == null || context.getApplicationContext() == null) return;
        
        SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.remove(cookieName);
        editor.apply();
    }

    /**
     * 단말의 가로 세로 가져오기
     */
    @SuppressLint("NewApi")
    private Point getScreenSize() {
        // Returns (0, 0) when there is no context. From API 13 on, Display.getSize fills the
        // point; older devices use the getWidth and getHeight calls instead.
        Point resolution = new Point();

        if (context == null)
            return resolution;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(resolution);
        } else {
            int width = display.getWidth();  // deprecated
            int height = display.getHeight();  // deprecated
            resolution.x = width;
            resolution.y = height;
        }

        return resolution;
    }


    /**
     * 쿠키 도메인 생성
     */
    private String getCookieDomain() {
        // Takes pdsUrl from its first dot and cuts at the first slash after it, so a host pds.a.b
        // followed by path /c gives .a.b. The scheme holds no dot, so the first dot is the one
        // after the host's first label.
        String domain = "";
        // ex) "http://pds.shop-one.example" -> .shop-one.example
        domain = pdsUrl.substring(pdsUrl.indexOf("."));
        // ex) ".shop-three.example/three" -> .shop-three.example
        int startIdx = domain.indexOf("/");
        if (startIdx != -1) {
            domain = domain.substring(0, startIdx);
        }
        return domain;
    }

    /**
     * application URL 생성
     */
    private String buildAppUrl() {
        if (context == null)
            return "";

        String packageName = context.getPackageName();
        String versionName = "1.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            /* Ignore exception */
        }

        return String.format("app://%s.%s", packageName, versionName);
    }

    /**
     * userAgent 생성
     *
     * @param context
     * @return userAgent 문자열
     */
    private String buildUserAgent(Context context) {

        // The carrier lookup sits in the same try as the package lookup, so when getPackageInfo
        // throws NameNotFoundException the carrier also stays unknown. Example result:
        // MobileApp/1.2 (Android; 2.3; com.x.y; OS 9; M1; Carrier unknown).
        String userAgent = "";
        String device_model_name = Build.MODEL; // device name
        String osVersion = Build.VERSION.RELEASE;// os version name

        String carrier = "unknown";
        String version = "1.0.0";
        String packageName = context.getPackageName(); // package name

        try {
            // application version
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            version = packageInfo.versionName;

            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (!TextUtils.isEmpty(manager.getNetworkOperatorName())) {
                carrier = manager.getNetworkOperatorName(); // device carrier
            }
        } catch (PackageManager.NameNotFoundException e) {
            /* Ignore exception */
        }

        userAgent = String.format("MobileApp/1.2 (Android; %s; %s; OS %s; %s; Carrier %s)", version, packageName, osVersion, device_model_name, carrier);
        logDebug("User-Agent : " + userAgent);
        return userAgent;
    }

    /**
     * Request 하려는 URL GUID쿠키 헤더 및 로그인 쿠키를 조합
     * 
     * @param guidSyncOnly - true이면 sguid 와 로그인 쿠키를 제외
     * @return 쿠키문자열
     */
    private String buildCookieHeader(boolean guidSyncOnly) {

        // Produces name=value pairs, each followed by "; ", e.g. cguid=a; pguid=b; sguid=c;
        // sessionid=d; pds=2; for G9 during syncLogin. Empty or missing values are left out, and
        // an empty string means no cookies at all.
        StringBuilder cookie = new StringBuilder();

        if (context == null || context.getApplicationContext() == null)
            return "";

        SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        for (String cookieName : GUID_COOKIE_NAMES) {

            // GUID-only mode, used by syncGuids, sends cguid and pguid but omits sguid and every
            // login cookie.
            if (guidSyncOnly && cookieName.equals(SGUID_KEY))
                continue;

            String cookieValue = preference.getString(cookieName, null);

            if (!TextUtils.isEmpty(cookieValue)) {
                cookie.append(cookieName).append("=").append(cookieValue).append("; ");
            }
        }

        // pds is among the login names, which is how syncLogin's temporary value reaches the
        // server.
        if (!guidSyncOnly && this.cookieNames != null) {
            for (String cookieName : this.cookieNames) {
                String cookieValue = preference.getString(cookieName, null);

                if (!TextUtils.isEmpty(cookieValue)) {
                    cookie.append(cookieName).append("=").append(cookieValue).append("; ");
                }
            }
        }

        return cookie.toString();
    }

    /**
     * Set-Cookie 문자열에서 쿠키 이름과 값을 추출해 preferences에 저장
     * 
     * @param cookies
     */
    private void storeGuidCookies(HashSet<String> cookies) {
        // Called only from requestAndStoreCookies, so every string begins with cguid, pguid, sguid
        // or pds. The stored key is the text before the first '=', exactly as the server wrote it.
        if (context == null || context.getApplicationContext() == null)
        	return;
        
        SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        // An empty set applies an editor with no changes; requestAndStoreCookies already skips the
        // call in that case.
        if (cookies == null || cookies.size() == 0) {
            editor.apply();
            return;
        }

        String key, value;

        int startOfKV = 0;  // '=' 위치
        int startOfAttr = 0;  // ';' 위치

        // When two strings share a key, the one visited last wins, and HashSet iteration gives no
        // set order.
        for (String str : cookies) {
            startOfKV = str.indexOf("=");
            startOfAttr = str.indexOf(";");
            if (startOfAttr == -1) {
                startOfAttr = str.length();
            }
            key = str.substring(0, startOfKV).trim();
            value = str.substring(startOfKV + 1, startOfAttr).trim();

            editor.putString(key, value);
            
            logDebug("[ADD_GUID_COOKIE]" + key + "=" + value);
        }

        editor.apply();
    }

    /**
     * 3개의 쿠키가 모두 있는지 여부 검증
     *
     * @ return 3개의 쿠키가 모두 있으면 true, 아니면 false
     */
    public boolean hasAllGuids() {

        // The URL and domain fields start as empty strings and init sets them from constants, so
        // in practice the gate is a non-null context plus non-empty stored cguid, pguid and sguid.
        // An empty stored value counts as missing.
        if (context == null || context.getApplicationContext() == null || pdsUrl == null || utsUrl == null || appUrl == null || cookieDomain == null)
        	return false;
        
        SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        for (String cookieName : GUID_COOKIE_NAMES) {
            if (TextUtils.isEmpty(preference.getString(cookieName, null))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * log 출력 - debug모드시에 로그캣 뿌려준다. 
     * @param string
     */
    private void logDebug(String string) {
    	if (debug == true) {
    		Log.d("PdsTracker", string);
    	}
    }
    
    /**
     * 주어진 referer값을 저장
     * 
     * @param pageName
     * @param refererUrl
     */
    public void saveReferer(String pageName, String refererUrl) {
        if (context == null || context.getApplicationContext() == null) return;
        
        StringBuilder builder = new StringBuilder();
        builder.append(this.appUrl);
        builder.append(pageName);

        if (!TextUtils.isEmpty(refererUrl)) {
            if (pageName.contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            builder.append("url=").append(Uri.encode(refererUrl));
        }

        SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        preference.edit().putString(REFERER_KEY, builder.toString()).apply(); // 현재 Activity의 refererUrl 값을 전 페이지 referer 값으로 설정
    }
    
    /**
     * 쿠키에 저장된 Referer값을 가져옴
     * 
     * @return referer
     */
    public String getReferer() {
    	// Reads without removing, so the same value is returned on every call until sendPageView's
    	// post step, saveReferer or popReferer changes it.
    	if (context == null || context.getApplicationContext() == null) return "";

    	SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preference.getString(REFERER_KEY, "");  // referer 값 가져오기
    }
    
    /**
     * referer값을 가져오고 preferences에서 지움
     * 
     * @return referer
     */
    public String popReferer() {
    	// Returns an empty string when nothing is stored. The value is removed afterwards, so a
    	// second call also returns an empty string.
    	if (context == null || context.getApplicationContext() == null) return "";
    	
    	SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    	String referer = preference.getString(REFERER_KEY, "");  // referer 값 가져오기
    	preference.edit().remove(REFERER_KEY).apply(); // 예전 referer 값 제거
    	return referer;
    }

    //
    // Tracking APIs
    //

    /**
     * GUID 쿠키 요청 - 얻어온 쿠키는 쉐어드프리퍼런스에 저장한다.
     */
    public void syncGuids() {
    	
        // Does not check hasAllGuids, because this request is what fills the GUIDs in; init starts
        // it, and calling it again refreshes them.
        try {

            String requestUrl = pdsUrl + "/cookiemanager/setguids/1/M1";

            @SuppressLint("NewApi")
            AsyncTask<String, Void, Boolean> requestTask = new AsyncTask<String, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(String... params) {
                    try {
                        // guidSyncOnly is true, so only cguid and pguid go out. Once the
                        // response's GUIDs are stored, an ADID left pending by an earlier saveAdid
                        // is synced, with syncAdid starting its own task.
                        requestAndStoreCookies(params[0], true);
                        if (isAdidSyncPending()) syncAdid();
                    } catch (Exception e) {
                        /* Ignore exception */
                    }

                    // The Boolean result is unused, and all failures are swallowed here.
                    return null;
                }
            };

            // execute on tread pool
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestUrl);

        } catch (Throwable e) {
            /* Ignore exception */
        }
    }

    /**
     * PDS 로그인 동기화 - 임시 "pds" 쿠키(값 2)를 저장한 뒤 요청하고, 요청 후 제거한다.
     */
    public void syncLogin() {
    	// Requires all GUIDs, so login cookies saved before the first GUID sync are stored but not
    	// reported until syncLogin runs again.
    	if (!hasAllGuids()) return;

        try {
            // Written before the task starts so that buildCookieHeader on the background thread
            // includes pds=2 alongside the login cookies.
            saveCookie(PDS_COOKIE_KEY, "2"); // pds  쿠키 생성

            String requestUrl = pdsUrl + "/cookiemanager/setlogin/1";

            @SuppressLint("NewApi")
            AsyncTask<String, Void, Boolean> requestTask = new AsyncTask<String, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(String... params) {
                    try {
                        requestAndStoreCookies(params[0], false);
                        // Runs after requestAndStoreCookies has stored any pds cookie from the
                        // response, so that value is removed as well.
                        removeCookie(PDS_COOKIE_KEY); // 임시 pds 쿠키 제거
                    } catch (Exception e) {
                        /* Ignore exception */
                    }
                    return null;
                }
            };

            // execute on tread pool
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestUrl);

        } catch (Throwable e) {
            /* Ignore exception */
        }
    }

    /**
     * Google ADID 동기화 함수
     */
    public void syncAdid() {
    	// Does nothing unless the GUIDs exist, the pending flag is set and an ADID is stored.
    	// getAdid is read again when the URL is built.
    	if (!hasAllGuids()) return;

    	if (!isAdidSyncPending() || TextUtils.isEmpty(getAdid())) {
    		// 동기화 대기 중이 아니거나 adid가 없으면 동기화 스킵
            return;
        }

        try {
            // For a stored ADID abc, the request goes to utsUrl + /ub/set/1/adid?value=abc.
            String requestUrl = utsUrl + "/ub/set/1/adid?value=" + getAdid(); // adid 트래킹을 위한 서버셋팅

            @SuppressLint("NewApi")
            AsyncTask<String, Void, Boolean> requestTask = new AsyncTask<String, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(String... params) {
                    try {
                        // Only a response code up to 400 clears the flag. On failure the flag
                        // stays set, and the next syncGuids or saveAdid call retries.
                        if (requestAndStoreCookies(params[0], false)) { // 서버와 클라이언트의 GADID 동기화 처리 후에, GADID 동기화 대기 플래그값을 FALSE로 변경한다.
                        	logDebug("[COMPLETE GOOGLE ADID] : " + getAdid());
                            setAdidSyncPending(false); // that means, adid sync is completed.
                        } else {
                        	logDebug("[FAIL GOOGLE ADID] : " + getAdid());
                        }
                    } catch (Exception e) {
                        /* Ignore exception */
                    }

                    return null;
                }
            };

            // execute on tread pool
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestUrl);

        } catch (Throwable e) {
            /* Ignore exception */
        }

    }

    /**
     * Activity tracking - 엑티비티 페이지 트래킹
     * 
     * @param activity - 현재 Activity 인스턴스
     */
    public void trackActivity(Activity activity) {
        // The page name is /Tech/ plus the activity's simple class name, e.g. /Tech/MainActivity,
        // and it is sent without a referer.
        String pageName = "/Tech/" + activity.getClass().getSimpleName();
        trackPage(pageName);
    }
    
    /**
     * Page tracking - 일반적인 Page Tracking
     * 
     * @param pageName
     */
    public void trackPage(String pageName) {
        trackPageUsingReferer(pageName, false);   // 일반적인 Page Tracking에는 Referer 데이터 없음
    }
    
    /**
     * Page tracking with referer - Referer 값을 사용하는 Page Tracking. Referer값 유무 판별해서 request로직 트리거
     * 
     * @param pageName 
     * @param includeReferer - Referer값 사용 유무
     */
    public void trackPageUsingReferer(String pageName, boolean includeReferer) {
        // The referer is read, not popped. sendPageView is always told to update it, so after each
        // page view the stored referer becomes that page, ready for the next call with
        // includeReferer true.
        String referer = includeReferer ? getReferer() : null;
        sendPageView(pageName, referer, true);
    }
    
    /**
     * Page tracking using in PdsTracker
     * 
     * @param pageName
     * @param referer
     * @param updateReferer - 요청 완료 후 Referer 값 업데이트 유무
     */
    public void sendPageView(final String pageName, String referer, final boolean updateReferer) {
    	
    	// A null or empty pageName is dropped. Passing the GUID check also means init has run, so
    	// screenSize and language are set.
    	if (!hasAllGuids() || TextUtils.isEmpty(pageName)) return;
    	
    	try {
            String pageUrl = appUrl + pageName;

            StringBuilder urlBuilder = new StringBuilder(utsUrl);
            urlBuilder.append("/ub/add/").append(PROTOCOL_VERSION);
            urlBuilder.append("/view/page/").append(SERVICE_CODE);
            urlBuilder.append("?url=").append(Uri.encode(pageUrl));

            if (!TextUtils.isEmpty(referer)) {
                urlBuilder.append("&ref=").append(Uri.encode(referer));
            }

            // screen resolution & language
            urlBuilder.append("&sw=").append(screenSize.x).append("&sh=").append(screenSize.y).append("&lang=").append(language);

            @SuppressLint("NewApi")
            AsyncTask<String, Void, Boolean> requestTask = new AsyncTask<String, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(String... params) {
                    try {
                        requestAndStoreCookies(params[0], false);
                    } catch (Exception e) {
                        /* Ignore exception */
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);

                    // onPostExecute runs on the main thread after the request, whether it
                    // succeeded or not. It stores appUrl + pageName with no url parameter as the
                    // next referer.
                    if (updateReferer) {
                        saveReferer(pageName, null); // Referer값 수정
                    }
                }
            };

            // execute
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlBuilder.toString());

        } catch (Throwable e) {
            /* Ignore exception */
        }
    }
    
    /**
     * Event tracking using array from parameters
     * 
     * @param category
     * @param action
     * @param codes - 이벤트 코드 배열
     * @param index - 배열 요소 인덱스 값
     */
    public void sendEventFromArray(String category, String action, String[] codes, int index) {
    	
		// Skips silently on a null array, an index outside 0..length-1, or an empty code at that
		// index; for example, index 2 of a two-element array returns at once.
		if (codes == null || index >= codes.length || index <= -1 || TextUtils.isEmpty(codes[index])) return;
		
		sendEventCode(category, action, codes[index]);
    }
    
    /**
     * Event tracking using external codes
     * 
     * @param category
     * @param action
     * @param eventCode - 현재 스크린상에 정의된 이벤트 코드
     */
    public void sendEventCode(String category, String action, String eventCode) {
        sendEvent(category, action, eventCode, null, null);
    }
    
    /**
     * Event tracking using internal codes
     * 
     * @param category
     * @param action
     * @param eventCode - 정수형 이벤트 코드
     */
    public void sendEventIntCode(String category, String action, int eventCode)
    {
    	// The int is sent as its decimal text, e.g. 1205 becomes acode=1205.
    	sendEvent(category, action, Integer.toString(eventCode), null, null);
    }
    
    /**
     * Event tracking in PdsTracker
     * 
     * @param category
     * @param action
     * @param eventCode
     * @param eventType - 이벤트 유형
     * @param eventValue - 이벤트 값
     */
    public void sendEvent(String category, String action, String eventCode, String eventType, String eventValue) {
    	
    	// Unlike sendPageView, this does not test category or eventCode for emptiness;
    	// buildEventUrl appends them as given.
    	if (!hasAllGuids()) return;
        
        try {
            String requestUrl = buildEventUrl(category, action, eventCode, eventType, eventValue);

            @SuppressLint("NewApi")
            AsyncTask<String, Void, Boolean> requestTask = new AsyncTask<String, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(String... params) {

                    try {
                        requestAndStoreCookies(params[0], false);
                    } catch (Exception e) {
                        /* Ignore exception */
                    }

                    return null;
                }
            };

            // execute on tread pool
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestUrl);

        } catch (Throwable e) {
            /* Ignore exception */
        }
    }
    
    /**
     * 이벤트 수집을 위한 url 생성
     * 
     * @param category
     * @param action
     * @param eventCode
     * @param eventType - 이벤트 유형
     * @param eventValue - 이벤트 값
     * 
     * @return url
     */
    public String buildEventUrl(String category, String action, String eventCode, String eventType, String eventValue) {
    	
    	// category is appended to appUrl to form the url parameter, so it acts as the page name.
    	// action and eventCode are always sent, while eventType and eventValue are sent only when
    	// non-empty. Example: category /Tech/Main, action click and code 1205 give
    	// ...?url=<encoded app url>&act=click&acode=1205.
    	String pageUrl = appUrl + category;
        
        StringBuilder urlBuilder = new StringBuilder(utsUrl);
        urlBuilder.append("/ub/add/").append(PROTOCOL_VERSION);
        urlBuilder.append("/event/page/").append(SERVICE_CODE);
        urlBuilder.append("?url=").append(Uri.encode(pageUrl));
        urlBuilder.append("&act=").append(Uri.encode(action));
        urlBuilder.append("&acode=").append(Uri.encode(eventCode));
        
        if (!TextUtils.isEmpty(eventType)) {
        	urlBuilder.append("&atype=").append(Uri.encode(eventType));
        }
        
        if (!TextUtils.isEmpty(eventValue)) {
        	urlBuilder.append("&avalue=").append(Uri.encode(eventValue));
        }
        
    	return urlBuilder.toString();
    }
    
    /**
     * 주어진 Url로 트래킹 리퀘스트 전송
     * 
     * @param requestUrl - 리퀘스트 Url 문자열
     */
    public void sendRequest(String requestUrl) {
    	
    	// Sends requestUrl as given, with the full cookie header; callers build the URL
    	// themselves, for example with buildEventUrl.
    	if (!hasAllGuids()) return;
    	
    	try {
    		@SuppressLint("NewApi")
    		AsyncTask<String, Void, Boolean> requestTask = new AsyncTask<String, Void, Boolean>() {
    			
    			@Override
    			protected Boolean doInBackground(String... params) {
    				
    				try {
    					requestAndStoreCookies(params[0], false);
    				} catch (Exception e) {
    					/* Ignore exception */
    				}
    				
    				return null;
    			}
    		};
    		
    		// execute on tread pool
    		requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestUrl);
    		
    	} catch (Throwable e) {
    		/* Ignore exception */
    	}
    }
    
    /**
     * evtCode의 마지막 네자리를 orderId 뒤에 붙인다
     *  
     * @param orderId
     * @param evtCode
     * @return orderId + evtCode 마지막 네자리
     */
    public String appendLast4Chars(String orderId, String evtCode) {
        // evtCode needs at least four characters, otherwise substring throws
        // StringIndexOutOfBoundsException. Example: order 12345 with code 200001205 gives
        // 123451205.
        return orderId + evtCode.substring(evtCode.length() - 4);  // 뒤에서부터 4자리
    }

    /**
     * 식별된 url 값에 따른 trackingRequest를 처리하고 쿠키값들을 수집한다.
     * 
     * @param requestUrl
     * @param guidSyncOnly - true이면 sguid 와 로그인 쿠키를 보내지 않음
     * @return 응답 코드가 400 이하이면 true
     */
    protected boolean requestAndStoreCookies(String requestUrl, boolean guidSyncOnly) {

        // This is a blocking network call, so it must stay off the main thread; every caller here
        // runs it inside AsyncTask.doInBackground.
        try {
            // build cookie string
            String cookie = buildCookieHeader(guidSyncOnly);

            // create url connection
            URL url = new URL(requestUrl);
            // The cookie header is built fresh for each request, so values saved just before, such
            // as syncLogin's pds=2, are included.
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("User-Agent", userAgent);   // header 에 세팅해야 할 항목
            urlConnection.setRequestProperty("Cookie", cookie);  // header 에 세팅해야 할 항목
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            // setFollowRedirects is static: it sets the default for every HttpURLConnection in the
            // process, not just this one.
            HttpURLConnection.setFollowRedirects(true);
            urlConnection.setUseCaches(false);
            // Build.VERSION.SDK is the API level as text. Below API 8, keep-alive is switched off
            // process-wide through the system property.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) < 8) {
                System.setProperty("http.keepAlive", "false");
            }

            // check response
            if (urlConnection.getResponseCode() <= 400) {
                // Any status up to and including 400 counts as success and leads to cookie
                // collection; higher codes return false.
                HashSet<String> allSetCookies = new HashSet<String>();
                Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
                Set<Map.Entry<String, List<String>>> entry = headerFields.entrySet();

                // add set cookies
                for (Map.Entry<String, List<String>> headers : entry) {

                    // HttpURLConnection lists the status line under a null key, which is skipped
                    // here.
                    if (headers.getKey() != null) {

                        String elemKey = headers.getKey();

                        if (elemKey.equalsIgnoreCase(SET_COOKIE_HEADER)) {

                            for (String setCookie : headers.getValue()) {

                                // The match is a case-sensitive prefix test, and all other cookies
                                // in the response are ignored.
                                if (setCookie.startsWith(CGUID_KEY) || setCookie.startsWith(PGUID_KEY) || setCookie.startsWith(SGUID_KEY) || setCookie.startsWith(PDS_COOKIE_KEY)) {
                                    allSetCookies.add(setCookie);
                                }
                            }
                        }
                    }
                }

                if (allSetCookies.size() != 0) {
                    storeGuidCookies(allSetCookies);
                }

                // return successful
                return true;
            }

        } catch (Exception e) {
            /* Ignore exception */
        }

        // Reached on a status above 400 or on any exception, including a malformed URL, a network
        // failure or a Set-Cookie value without '=' thrown from storeGuidCookies.
        return false;
    }

}
