/*
 * Sends a GET to the pds URL plus a caller-given path and stores guid cookies from the response.
 * It reports the outcome through an optional ResponseCallback. The headers, sguid exclusion and
 * callback must be set before send(), since run() reads those fields directly. Unlike the other
 * tasks, send() starts a fresh thread instead of going through the tracker's executor, so the
 * priority it reports has no effect on when it runs.
 */
package com.ebay.kr.tracker.task;

import androidx.annotation.NonNull;

import com.ebay.kr.tracker.Tracker;
import com.ebay.kr.tracker2.TrackerConfig;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * pds url로 GET 요청을 보냄
 */
public class GetRequestTask implements TrackingTask {
    private TrackerConfig config = null;
    private String path = null;
    /**
     * Per-request name/value pairs; they are added to the Cookie header, not sent as separate HTTP
     * headers.
     */
    private Map<String, String> headers = null;
    /**
     * When true, both sguid and the stored login cookies are left out of the Cookie header.
     */
    private boolean excludeSguid = false;

    /**
     * 요청 완료 후 결과에 따라 호출되는 콜백
     */
    private ResponseCallback callback = null;


    @Override
    public Integer getPriority() {
        // Larger than the 5 of the POST and cookie tasks, so in a shared priority queue this task
        // would be taken after them.
        return 10;
    }

    public int comparePriority(@NonNull TrackingTask o) {
        return getPriority().compareTo(o.getPriority());
    }

    @Override
    public int compareTo(@NonNull TrackingTask o) {
        return comparePriority(o);
    }


    @Override
    public TrackerConfig getConfig() {
        if(this.config == null) {
            this.config = Tracker.getInstance().getSession();
        }
        return this.config;
    }

    /**
     * @param config : cookie값들을 가져오기 위해
     * @param path : 합성될 url path 부분
     */
    protected GetRequestTask(TrackerConfig config, String path) {
        this.path = path;
        this.config = config;
    }

    public void setExcludeSguid(boolean excludeSguid) {
        this.excludeSguid = excludeSguid;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        // Built on each call; a config with an empty pds URL leaves only the path.
        return getConfig().getPdsUrl() + path;
    }

    @Override
    public void run() {
        try {
            URL request = new URL(getUrl());
            HttpURLConnection conn = (HttpURLConnection) request.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", getConfig().getUserAgent());
            // Order inside the header: guid cookies, then login cookies, then these request pairs,
            // then the config's global extras.
            conn.setRequestProperty("Cookie", getConfig().buildCookieHeader(excludeSguid, headers));
            conn.setRequestProperty("Connection", "close");
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setUseCaches(false);
            HttpURLConnection.setFollowRedirects(true);

            int responseCode = conn.getResponseCode();

            // Statuses of 400 and below count as success, and guid cookies are saved before
            // onSuccess fires.
            if(responseCode <= 400) {
                // guid 쿠키 추출
                HashSet<String> cookies = new HashSet<>();
                Map<String, List<String>> headerFields = conn.getHeaderFields();
                if(headerFields != null) {
                    for (Map.Entry<String, List<String>> e : headerFields.entrySet()) {
                        if (e.getKey() == null) {
                            continue;
                        }
                        if (e.getKey().equalsIgnoreCase("Set-Cookie")) {
                            List<String> headerCookies = e.getValue();
                            for (String storedCookie : headerCookies) {
                                if (storedCookie.startsWith(TrackerConfig.CGUID_KEY) ||
                                        storedCookie.startsWith(TrackerConfig.PGUID_KEY) ||
                                        storedCookie.startsWith(TrackerConfig.SGUID_KEY)) {
                                    cookies.add(storedCookie);
                                }
                            }
                        }
                    }
                }
                if(cookies.size() != 0) {
                    getConfig().saveGuidCookies(cookies);
                }

                // Callbacks run on the thread started by send(), not on the caller's thread.
                if(this.callback != null){
                    this.callback.onSuccess();
                }
            }else{
                if(this.callback != null){
                    this.callback.onFailure();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or a timeout, is reported as a failure.
            if(this.callback != null){
                this.callback.onFailure();
            }
        }
        Tracker.logDebug("[SEND] " + Thread.currentThread().getName() + ", url=" + getUrl());
    }

    @Override
    public void send() {
        // Each call starts another thread, so sending the same task twice makes two requests.
        new Thread(this).start();
    }
}
