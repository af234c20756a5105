/*
 * Sends one GET or POST to a caller-given URL and stores any cguid, pguid or sguid cookies that
 * the response sets. The request carries the user agent and stored cookies from the TrackerConfig.
 * When no config was given, the tracker session is used instead. send() hands the task to the
 * tracker's executor, where getPriority and compareTo decide its place in the priority queue.
 * run() then makes the network call on a worker thread.
 */
package com.ebay.kr.tracker.task;

import androidx.annotation.NonNull;

import com.ebay.kr.tracker.Tracker;
import com.ebay.kr.tracker2.TrackerConfig;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 요청을 보내고 응답 헤더의 guid 쿠키를 저장함.
 */
public class CookieRequestTask implements TrackingTask {

    /**
     * Values for the method argument; any value other than POST is sent as GET.
     */
    public interface RequestMethod{
        int GET = 0;
        int POST = 1;
    }

    private int method;
    private String url = null;
    private TrackerConfig config = null;
    private String body = null;

    /**
     * 작은 값일수록 queue에서 먼저 처리됨
     */
    @Override
    public Integer getPriority() {
        return 5;
    }

    /**
     * Orders by priority value only, so two tasks with equal priority compare as 0 and have no set
     * order between them.
     */
    public int comparePriority(@NonNull TrackingTask o) {
        return getPriority().compareTo(o.getPriority());
    }


    @Override
    public int compareTo(@NonNull TrackingTask o) {
        return comparePriority(o);
    }

    /**
     *
     * @param method : GET, POST
     * @param config : cookie 값들을 가져오기 위해
     * @param url : 실제 요청을 날릴 url
     * @param requestBody : post일 경우 body에 들어갈 값
     */
    protected CookieRequestTask(int method, TrackerConfig config, String url, String requestBody) {
        this.method = method;
        this.url = url;
        this.config = config;
        this.body = requestBody;
    }

    @Override
    public TrackerConfig getConfig() {
        // Lazy fallback: a null config is replaced by the tracker session on first use and then
        // kept for later calls.
        if(this.config == null) {
            this.config = Tracker.getInstance().getSession();
        }
        return this.config;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public void run() {
        try {
            URL request = new URL(getUrl());
            HttpURLConnection conn = (HttpURLConnection) request.openConnection();

            if(method == RequestMethod.POST){
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "keep-alive");
                conn.addRequestProperty("Content-Type", "application/json;charset=UTF-8");
                conn.setDoInput(true);
                conn.setDoOutput(true);
            }else{
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Connection", "close");
            }

            // With false, the Cookie header includes sguid and the login cookies, plus the
            // config's global extras, but no per-request pairs.
            conn.setRequestProperty("User-Agent", getConfig().getUserAgent());
            conn.setRequestProperty("Cookie", getConfig().getCookieHeader(false));
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setUseCaches(false);
            // This is a static setting, so it changes redirect handling for every
            // HttpURLConnection in the process, not just this one.
            HttpURLConnection.setFollowRedirects(true);

            // A POST whose body is null goes out without writing a payload; a GET never writes
            // one.
            if(method == RequestMethod.POST && body != null) {
                OutputStream ostr = new BufferedOutputStream(conn.getOutputStream());
                ostr.write(body.getBytes());
                ostr.flush();
                ostr.close();
            }

            // getResponseCode() performs the request and can block up to the 20-second connect and
            // read timeouts.
            int responseCode = conn.getResponseCode();

            // Only statuses of 400 or below have their cookies read; e.g. 200 and 302 are scanned,
            // 404 and 500 are not.
            if(responseCode <= 400) {
                // guid 쿠키 추출
                HashSet<String> cookies = new HashSet<>();
                Map<String, List<String>> headerFields = conn.getHeaderFields();
                if(headerFields != null) {
                    for (Map.Entry<String, List<String>> e : headerFields.entrySet()) {
                        // The status line comes back under a null key, so it is skipped before the
                        // name test.
                        if (e.getKey() == null) {
                            continue;
                        }
                        if (e.getKey().equalsIgnoreCase("Set-Cookie")) {
                            List<String> headerCookies = e.getValue();
                            for (String storedCookie : headerCookies) {
                                // This is a case-sensitive prefix test on the raw header value, so
                                // ssguid=... is not kept. A value like sguid=...; path=/ is kept
                                // whole for saveGuidCookies to parse.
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
            }
        } catch (Exception e) {
        }
        // Runs both after success and after a caught exception, so every attempt is logged.
        Tracker.logDebug("[SEND] " + Thread.currentThread().getName() + ", url=" + getUrl());
    }

    @Override
    public void send() {
        // Queued rather than run here; the call returns at once.
        Tracker.getInstance().execute(this);
    }

}
