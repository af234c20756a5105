/*
 * Posts a JSON string to the montelena URL from the TrackerConfig and keeps any cguid, pguid or
 * sguid cookies that the response sets. The Builder gathers the body and per-request pairs, and
 * build() copies them into a new task. send() queues the task on the tracker's executor, where
 * priority 5 places it ahead of priority-10 tasks. run() opens the connection, writes the body,
 * reads the status and passes matching Set-Cookie values to saveGuidCookies.
 */
package com.ebay.kr.tracker.task;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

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
 * montelena url로 json body를 POST 요청으로 보냄
 */
public class PostRequestTask implements TrackingTask {
    private TrackerConfig config;
    private String body;
    /**
     * Sent as extra cookie pairs in the Cookie header, not as HTTP headers.
     */
    private Map<String, String> headers;

    /**
     * 작은 값일수록 queue에서 먼저 처리됨
     */
    @Override
    public Integer getPriority() {
        return 5;
    }

    public int comparePriority(@NonNull TrackingTask o) {
        return getPriority().compareTo(o.getPriority());
    }


    @Override
    public int compareTo(@NonNull TrackingTask o) {
        return comparePriority(o);
    }

    /**
     * @param config : cookie 값들을 가져오기 위해
     */
    PostRequestTask(TrackerConfig config) {
        this.config = config;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public TrackerConfig getConfig() {
        if(this.config == null) {
            this.config = Tracker.getInstance().getSession();
        }
        return this.config;
    }

    @Override
    public String getUrl() {
        // No path is appended, so every post goes to the one URL fixed by the site chosen in
        // TrackerConfig.
        return getConfig().getMontelenaUrl();
    }

    @Override
    public void send() {
        Tracker.getInstance().execute(this);
    }

    @Override
    public void run() {
        try {
            URL request = new URL(getUrl());
            HttpURLConnection conn = (HttpURLConnection) request.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-Agent", getConfig().getUserAgent());
            // With false, sguid and the login cookies stay in the header, and the request pairs
            // follow them.
            conn.setRequestProperty("Cookie", getConfig().buildCookieHeader(false, headers));
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setUseCaches(false);
            HttpURLConnection.setFollowRedirects(true);

            String sendBody = body;

            conn.addRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Opening the output stream sends the request headers, so every setRequestProperty
            // call must come before this line.
            OutputStream ostr = new BufferedOutputStream(conn.getOutputStream());
            ostr.write(sendBody.getBytes());
            ostr.flush();
            ostr.close();

            int responseCode = conn.getResponseCode();

            // Same rule as the other tasks: statuses up to and including 400 are scanned for guid
            // cookies, and higher ones are ignored.
            if(responseCode <= 400) {
                // guid 쿠키 추출
                HashSet<String> cookies = new HashSet<>();
                Map<String, List<String>> headerFields = conn.getHeaderFields();
                if(headerFields != null) {
                    for (Map.Entry<String, List<String>> e : headerFields.entrySet()) {
                        if(e.getKey() == null) {
                            continue;
                        }
                        if(e.getKey().equalsIgnoreCase("Set-Cookie")) {
                            List<String> headerCookies = e.getValue();
                            for(String storedCookie : headerCookies) {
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
            // Errors are printed and dropped; there is no retry, and the log line below still
            // runs.
            e.printStackTrace();
        }
        // The full body is included in the debug line.
        Tracker.logDebug("[SEND] " + Thread.currentThread().getName() + ", url=" + getUrl() + ", data=" + body);
    }


    /**
     * 사용 예) new PostRequestTask.Builder().setBody(json).build().send();
     */
    public static class Builder extends TrackingConstants.BaseBuilder {
        private String body;

        public Builder() {
            // Starts from the current tracker session; config and params come from the base
            // builder.
            super(Tracker.getInstance().getSession());
        }

        /**
         * @param item json body
         */
        public Builder setJsonBody(Object item) {
            // A null item leaves any earlier body unchanged; otherwise Gson serializes the
            // object's fields to JSON.
            if(item != null) {
                this.body = new Gson().toJson(item);
            }
            return this;
        }

        public Builder setBody(String jsonString) {
            this.body = jsonString;
            return this;
        }

        @Override
        public TrackingTask build() {
            // build() does not send; call send() on the result to queue it.
            PostRequestTask postRequestTask = new PostRequestTask(this.config);
            postRequestTask.setBody(this.body);
            postRequestTask.setHeaders(this.params);
            return postRequestTask;
        }
    }
}
