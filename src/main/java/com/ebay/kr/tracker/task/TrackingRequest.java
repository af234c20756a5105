/*
 * A tracking task that builds a UTS URL from a TrackingUrl spec and sends one HTTP request for it.
 * send() passes the task to Tracker's execute, and run() opens the connection with the session's
 * user agent and cookies, then saves any guid cookies the server sets back into the config. The
 * config comes lazily from the Tracker session when none was given, and getUrl() rebuilds the URL
 * on each call.
 */
package com.ebay.kr.tracker.task;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.ebay.kr.tracker.Tracker;
import com.ebay.kr.tracker2.TrackerConfig;

public class TrackingRequest implements TrackingTask {

    /**
     * Equal priorities compare as 0, and a lower number sorts first.
     */
    @Override
    public int compareTo(@NonNull TrackingTask o) { return comparePriority(o); }

    /**
     * These repeat the TrackingConstants strings; buildUrl dispatches on these copies, so both
     * sets must keep the same values.
     */
    public static final String TYPE_PAGE_VIEW = "UTS_PV";
    public static final String TYPE_EVENT = "UTS_EVENT";
    public static final String TYPE_CUSTOM = "UTS_CUSTOM";

    public static final String ACTION_CLICK = "click";
    public static final String ACTION_VIEW = "view";

    public static final String PARAM_DATA = "data";

    public static final String CATEGORY_UTILITY = "utility";
    public static final String TYPE_LINK = "link";
    public static final String TYPE_ITEM = "item";

    private TrackingUrl spec = null;
    private TrackerConfig config = null;

    protected TrackingRequest(TrackerConfig config, TrackingUrl spec) {
        this.spec = spec;
        this.config = config;
    }

    @Override
    public Integer getPriority() {
        return Integer.valueOf(1);
    }

    public int comparePriority(@NonNull TrackingTask task) {
        return getPriority().compareTo(task.getPriority());
    }

    @Override
    public TrackerConfig getConfig() {
        // Caches the session on first use, so later calls and the cookie save in run() use that
        // same object.
        if (config == null)
            config = Tracker.getInstance().getSession();

        return config;
    }

    @Override
    public String getUrl() {
        return spec.buildUrl(getConfig());
    }

    @Override
    public void run() {
        try {
            // An unknown type gives a null URL and a failed build gives an empty one; either makes
            // new URL throw, so the catch below skips the request and only the log line runs.
            URL url = new URL(getUrl());

            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod(spec.getMethod());
            conn.setRequestProperty("User-Agent", getConfig().getUserAgent());

            conn.setRequestProperty("Cookie", getConfig().getCookieHeader(false));
            conn.setRequestProperty("Connection", "close");

            // Connect and read may each wait up to 20 seconds; the no-cache and close settings
            // make each hit a fresh request on its own connection.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setUseCaches(false);

            HttpURLConnection.setFollowRedirects(true);

            if (spec.isPost()) {
                String urlParameters = spec.getBody();

                conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                conn.setRequestProperty("Content-Length", "" + urlParameters.length());

                OutputStream os = new BufferedOutputStream(conn.getOutputStream());
                os.write(urlParameters.getBytes());
                os.flush();
                os.close();
            }

            // Codes up to and including 400 lead to the cookie scan; a code above 400 skips it.
            int resultCode = conn.getResponseCode();
            if (resultCode <= 400) {
                Map<String, List<String>> headerFields = null;
                HashSet<String> cookies = new HashSet<String>();

                headerFields = conn.getHeaderFields();
                if (headerFields != null) {
                    for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                        // The status line is stored under a null key, and header names are
                        // compared ignoring case.
                        if ((entry.getKey() == null) || !entry.getKey().equalsIgnoreCase("Set-Cookie"))
                            continue;

                        // Only cguid, pguid and sguid cookies are kept, and the set drops exact
                        // duplicates across repeated headers.
                        for (String cookie : entry.getValue()) {
                            if (cookie.startsWith("cguid") || cookie.startsWith("pguid") || cookie.startsWith("sguid"))
                                cookies.add(cookie);
                        }
                    }
                }

                // Uses the field directly; getConfig() earlier in run() has already filled it if
                // it started null.
                if (cookies.size() != 0) {
                    // Cookie 업데이트
                    config.saveGuidCookies(cookies);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs whether or not the request succeeded, and calls getUrl() again, so the URL is built
        // a second time.
        Tracker.logDebug("[SEND] " + Thread.currentThread().getName() + ", url=" + getUrl());
    }

    @Override
    public void send() {
        Tracker.getInstance().execute(this);
    }

    public static class TrackingUrl {
        public static final String SERVICE_VERSION = "1";
        public static final String SERVICE_ID = "ma%3BSL1.0";

        public static final String METHOD_GET = "GET";
        public static final String METHOD_POST = "POST";

        public String method = METHOD_GET;
        public String type;
        public String path;
        public String action;
        public String code;
        public String actionType;
        public String actionValue;
        public String referrer;

        public boolean isGet() {
            return METHOD_GET.equalsIgnoreCase(method);
        }

        public boolean isPost() {
            return METHOD_POST.equalsIgnoreCase(method);
        }

        public String getMethod() {
            return this.method;
        }

        /**
         * Type matching ignores case; any other or null type returns null.
         */
        public String buildUrl(TrackerConfig config) {
            if (TYPE_PAGE_VIEW.equalsIgnoreCase(type)) {
                return buildPageViewUrl(config);
            } else if (TYPE_EVENT.equalsIgnoreCase(type)) {
                return buildEventUrl(config);
            } else if (TYPE_CUSTOM.equalsIgnoreCase(type)) {
                return buildCustomUrl(config);
            }
            return null;
        }

        public String getBody() {
            return null;
        }

        private String buildPageViewUrl(TrackerConfig config) {
            try {
                // The tracked page is the app URL plus path, sent encoded as the url query value.
                // Resulting shape:
                // base/ub/add/1/view/page/SERVICE_ID?url=...&sw=width&sh=height&lang=language,
                // with &ref= added only for a non-empty referrer.
                String url = config.getAppUrl() + this.path;

                StringBuilder sb = new StringBuilder(config.getUtsUrl());
                sb.append("/ub/add/").append(SERVICE_VERSION);
                sb.append("/view/");
                sb.append("page").append("/").append(SERVICE_ID);

                sb.append("?url=").append(Uri.encode(url));
                sb.append("&sw=").append(config.getScreenSize().x);
                sb.append("&sh=").append(config.getScreenSize().y);
                sb.append("&lang=").append(config.getLanguage());

                if (!TextUtils.isEmpty(this.referrer)) {
                    sb.append("&ref=").append(Uri.encode(this.referrer));
                }

                return sb.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return "";
        }

        private String buildEventUrl(TrackerConfig config) {
            try {
                String url = config.getAppUrl() + this.path;

                // Same layout as the page view URL but under /event/ instead of /view/, with no
                // screen, language or referrer values; act and acode are always added, atype and
                // avalue only when non-empty.
                StringBuilder sb = new StringBuilder(config.getUtsUrl());
                sb.append("/ub/add/").append(SERVICE_VERSION);
                sb.append("/event/");
                sb.append("page").append("/").append(SERVICE_ID);

                sb.append("?url=").append(Uri.encode(url));
                sb.append("&act=").append(Uri.encode(this.action));
                sb.append("&acode=").append(Uri.encode(this.code));

                if (!TextUtils.isEmpty(this.actionType)) {
                    sb.append("&atype=").append(Uri.encode(this.actionType));
                }
                if (!TextUtils.isEmpty(this.actionValue)) {
                    sb.append("&avalue=").append(Uri.encode(this.actionValue));
                }

                return sb.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return "";
        }

        private String buildCustomUrl(TrackerConfig config) {
            // The path is appended as is, with no separator or encoding, so any slash or query
            // string must already be in path.
            return new StringBuilder(config.getUtsUrl()).append(this.path).toString();
        }
    }
}
