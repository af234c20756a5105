package com.ebay.kr.tracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;

import com.ebay.kr.tracker2.PausableExecutor;
import com.ebay.kr.tracker2.TrackerConfig;
import com.ebay.kr.tracker.task.ResponseCallback;
import com.ebay.kr.tracker.task.TrackingConstants;
import com.ebay.kr.tracker.task.TrackingTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User behavior tracker. It allows to send data about page view, item selection and general event.
 * APIs are designed as singleton so usually you need to init instance via
 * getInstance().init(app.getApplicationContext(), "RANK0123456789").
 */
public class Tracker {

    public static final String TAG = "EbayTracker";

    public static final String SITE_IAC = "IAC";
    public static final String SITE_GMKT = "GMKT";
    public static final String SITE_G9 = "G9";

    public static final String CGUID_COOKIE = "cguid";
    public static final String PGUID_COOKIE = "pguid";
    public static final String SGUID_COOKIE = "sguid";
    public static final String PDS_COOKIE = "pds";

    /**
     * State of the instance.
     */
    public enum TrackerState {
        INACTIVE,    // instance did not succeed to fetch SGUIDs from the tracker server.
        INITIALIZE,  // instance is requesting tracker server.
        ACTIVE       // cookies are initialized successfully.
    }

    // only one instance for every application.
    protected static final Tracker INSTANCE = new Tracker();

    private TrackerConfig session = null;
    private TrackerState state = TrackerState.INACTIVE;
    private final PausableExecutor taskQueue = PausableExecutor.create();

    /**
     * SDK debug log flag.
     */
    public static boolean debug = false;
    protected Context appContext;

    protected Tracker() {
        // The queue is paused from construction, so anything executed before the first GUID
        // request succeeds is held until then.
        setState(TrackerState.INACTIVE);
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    /**
     * Initialize this instance for main activity of the application.
     * @param context  application context.
     * @param appKey   app key for current application. (e.g. RANK0123456789)
     */
    public void init(Context context, String appKey){
        // The application context is kept rather than the caller's context, because this object
        // lives as long as the process.
        appContext = context.getApplicationContext();

        // The session is created once and kept on repeated init() calls, so a different appKey
        // passed later does not replace it. The GUID request is sent again on every call.
        if (session == null) {
            session = new TrackerConfig(appContext, appKey);
        }

        requestGuids();
    }

    /**
     * Check if tracking is enabled or not. Tracking can be enabled if initialization is completed.
     * @return true means that initialization is completed and tracking is enabled.
     */
    public boolean isActive() {
        // Tracking counts as enabled only when a session exists and the state is ACTIVE.
        // INITIALIZE, which covers a login request in flight, reports false just like INACTIVE.
        return (session != null && state == TrackerState.ACTIVE);
    }

    /**
     * Turn on/off debug log level.
     *
     * @param value
     *            true means logging is turned on.
     */
    public void setDebug(boolean value) {
        // This writes the static flag, so it affects logDebug for every caller, not just this
        // instance.
        this.debug = value;
    }

    /**
     * Check if the url passed has tracking cookie inside.
     * @param url target url to check
     * @return true means targeted url has any tracking cookie.
     */
    public boolean containsTrackingCookie(String url) {
        if (isActive()) {
            for (String cookieName : TrackerConfig.GUID_COOKIES) {
                // This is a plain substring test on the whole URL. A cookie name that appears
                // anywhere in it, in the host or the path for example, counts as a match as long
                // as the session holds a non-empty value for that cookie.
                if (url.contains(cookieName)) {
                    String cookieValue = getParameter(cookieName, null);
                    if (!TextUtils.isEmpty(cookieValue)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Use this method for adding tracking cookies to the WebView you are using.
     * @param url targeted url
     * @param manager cookie manager
     */
    public void setCookies(String url, CookieManager manager) {
        if (isActive()) {
            for (String cookieName : TrackerConfig.GUID_COOKIES) {
                String cookieValue = getParameter(cookieName, null);
                if (!TextUtils.isEmpty(cookieValue)) {
                    // A cookie is written only when its value is non-empty. The cookie's domain
                    // comes from the session, not from the url argument.
                    manager.setCookie(url, cookieName
                            + "="
                            + getParameter(cookieName, "")
                            + "; domain="
                            + getSession().getDomain()
                            + "; path=/");
                }
            }
        }
    }

    /**
     * Return the tracker session.
     * @return the tracker session currently working.
     */
    public TrackerConfig getSession() {
        return session;
    }

    public void setState(TrackerState state) {
        this.state = state;
        // INACTIVE and INITIALIZE both pause the queue, so tasks passed to execute() wait rather
        // than being dropped. They run only after a later ACTIVE resumes the queue.
        if (state == TrackerState.INACTIVE || state == TrackerState.INITIALIZE) {
            taskQueue.pause2();
        } else if (state == TrackerState.ACTIVE) {
            taskQueue.resume2();
        }
    }

    public void execute(TrackingTask task) {
        taskQueue.execute(task);
    }

    public String getGuid() {
        // This throws NullPointerException if called before init(), because session is still null.
        return session.getCguid();
    }

    synchronized private void requestGuids() {
        new TrackingConstants.ItemClickBuilder(getSession())
                .setPath("/cookiemanager/setguids/1/M1")
                .setAsync(true)
                .setSender(new ResponseCallback() {
                    @Override
                    public void onFailure() {
                        // On failure the tracker stays INACTIVE with its queue paused. Only a
                        // later init() call retries the GUID request.
                        setState(TrackerState.INACTIVE);
                    }

                    @Override
                    public void onSuccess() {
                        setState(TrackerState.ACTIVE);
                    }
                })
                .build()
                .send();
    }

    synchronized public void requestLogin() {
        // The state moves to INITIALIZE before the request is sent, so the queue is paused and
        // isActive() is false until the login request reports back.
        setState(TrackerState.INITIALIZE);

        new TrackingConstants.ItemClickBuilder(session)
                .setPath("/cookiemanager/setlogin/1")
                .addParam(PDS_COOKIE, "2")
                .setSender(new ResponseCallback() {
                    @Override
                    public void onFailure() {
                        // A failed login request still returns the tracker to ACTIVE. This differs
                        // from requestGuids, where failure leaves the queue paused as INACTIVE.
                        setState(TrackerState.ACTIVE);
                    }

                    @Override
                    public void onSuccess() {
                        setState(TrackerState.ACTIVE);
                    }
                })
                .build()
                .send();
    }

    public void setAdId(String adId) {
        // adId is concatenated into the query string without any encoding.
        new TrackingConstants.CustomBuilder(getSession())
                .setPath("/ub/set/1/adid?value=" + adId)
                .build()
                .send();
    }

    public void setParams(@NonNull Map<String, String> params) {
        // This is the only setter here that checks for a missing session. The other session
        // accessors throw before init().
        if(session != null){
            session.setExtraCookies(params);
        }
    }

    /**
     * Save cookies related user session.
     *
     * @param cookies key=value pairs with list
     */
    public void setTrackingKeys(List<String> cookies) {
        // Saving the cookies and then calling requestLogin() pauses tracking until the login
        // request completes.
        getSession().saveCookiesFromHeaders(cookies);
        requestLogin();
    }

    /**
     * Save tracking data of the session.
     *
     * @param data values of cookies
     */
    public void setTrackingData(HashMap<String, String> data) {
        // Same order as setTrackingKeys: the login cookies are stored first, then login is
        // requested, which pauses the queue in INITIALIZE.
        getSession().saveLoginCookies(data);
        requestLogin();
    }

    /**
     * Set extra cookie parameter to the session.
     *
     * @param key
     *            cookie key
     * @param val
     *            cookie value
     */
    public void setParameter(String key, String val) {
        getSession().saveCookie(key, val);
    }

    /**
     * Remove all cookies from the session.
     *
     */
    public void clearSession() {
        getSession().clearCookies();
    }

    /**
     * Get cookie value with corresponding cookie key from the current session.
     * @param key       cookie key of the value to retrieve
     * @param defVal    default value for key not found (null if you want)
     * @return          cookie value.
     */
    public String getParameter(String key, String defVal) {
        return getSession().getCookie(key, defVal);
    }

    /**
     * See {@link #trackPage(String)}.
     * @param obj object that you wanna track. (type name will be used for page view).
     */
    public void trackObject(Object obj) {
        trackPage(obj.getClass().getName());
    }

    /**
     * Report about current displayed page. Only this page view will be generated.
     * @param pageName name of the page to report.
     */
    public void trackPage(String pageName) {
        trackPageFlagged(pageName, null, false);
    }

    /**
     * Report about current displayed page. Please check
     * {@link #trackPage(String)} for general page view tracking.
     * @param pageName name of the page to report.
     * @param urlOpen currently ignored.
     */
    public void trackPageFlagged(String pageName, boolean urlOpen) {
        trackPageFlagged(pageName, null, urlOpen);
    }

    /**
     * Report about current displayed page. Please check
     * {@link #trackPage(String)} for general page view tracking.
     * @param pageName name of the page to report.
     * @param referrer name of the previous page.
     * @param urlOpen currently ignored.
     */
    public void trackPageFlagged(String pageName, String referrer, boolean urlOpen) {
         new TrackingConstants.PageViewBuilder(getSession())
                .setPath(pageName)
                .setReferrer(referrer)
                .build().send();
    }

    /**
     * Report an event for the item code at the given index, if the array has one there.
     */
    public void trackIndexedEvent(String pageName, String eventName, String[] itemCodes, int index) {
        // An index outside the array, negative or too large, skips the event.
        if (itemCodes != null && index >= 0 && index < itemCodes.length) {
            trackFullEvent(pageName, eventName, itemCodes[index], null, null);
        }
    }

    /**
     * Report about simple event has occurred. This method can be compared to general link click event.
     * @param pageName name of page where event occurs.
     * @param eventName name of the event.
     * @param itemCode code value of the event. if it can be selected as item then it can be. Otherwise, shortly cut text can be used as code.
     */
    public void trackEvent(String pageName, String eventName, String itemCode) {
        trackFullEvent(pageName, eventName, itemCode, null, null);
    }

    /**
     * Report about complex event or action has occurred. This method can be compared to iTem click event.
     * @param pageName name of page where the event occurs.
     * @param eventName name of the event.
     * @param itemName code value of the event. if it can be selected as item then it can be. Otherwise, shortly cut text can be used as code.
     * @param itemType type of the item selected.
     * @param actionType action type of the event.
     */
    public void trackFullEvent(String pageName, String eventName, String itemName, String itemType, String actionType) {
        // itemType is passed as the action type and actionType as the action value. Callers rely
        // on this mapping, so the argument order must stay aligned with it.
        new TrackingConstants.EventBuilder(getSession())
                .setPath(pageName)
                .setAction(eventName)
                .setItemCode(itemName)
                .setActionType(itemType)
                .setActionValue(actionType)
                .build().send();
    }

    // Empty paths are not reported.
    public void trackClick(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        new TrackingConstants.RequestBuilder(getSession())
                .setType2(path)
                .build().send();
    }

    public void trackClickWithValue(String path, String value) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // This adds a value and priority 1 to the request, which plain trackClick does not.
        new TrackingConstants.RequestBuilder(getSession())
                .setType2(path)
                .setPriority(1)
                .setPath2(value)
                .build().send();

    }

    public String requestEventData(String pageName, String eventName, String itemName, String itemType, String actionType) {
        // This builds the same event as trackFullEvent but returns its URL without sending it.
        return new TrackingConstants.EventBuilder(getSession())
                .setPath(pageName)
                .setAction(eventName)
                .setItemCode(itemName)
                .setActionType(itemType)
                .setActionValue(actionType)
                .build()
                .getUrl();
    }

    public static void logDebug(String log) {
        if (debug) {
            Log.d(TAG, log);
        }
    }

}
