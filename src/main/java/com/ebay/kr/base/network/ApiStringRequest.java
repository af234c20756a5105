package com.ebay.kr.base.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class ApiStringRequest extends Request<String> {

    private Response.Listener<String> listener;
    private long createdAt;
    private long deliveredAt;
    private NetworkResponse lastNetworkResponse;
    /**
     * Guards listener, which cancel clears from one thread while delivery reads it on another.
     */
    private final Object lock = new Object();

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public ApiStringRequest(int method, String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.createdAt = System.currentTimeMillis();
    }


    /**
     * Creates a new GET request.
     *
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public ApiStringRequest(String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            // Clearing the reference makes a response that arrives after cancellation be dropped,
            // and drops the listener reference too.
            listener = null;
        }
    }

    /**
     * 응답 객체를 리스너로 처리한다.
     *
     * @param response
     */
    protected void notifyResponse(String response) {
        // Deliver the response unless the request was cancelled.
        Response.Listener<String> listener;
        synchronized (lock) {
            // Copied under the lock so the callback itself runs outside it; a cancel that races in
            // after the copy can still see one last delivery.
            listener = this.listener;
        }
        if (listener != null) {
            deliveredAt = System.currentTimeMillis();
            listener.onResponse(response);
        }

    }

    @Override
    protected void deliverResponse(String response) {
        notifyResponse(response);
    }

    /**
     * 네트워크 응답을 문자열로 변환한다.
     *
     * @param response
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Kept for later use; written on a Volley network thread without the lock.
        lastNetworkResponse = response;

        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset falls back to the platform default charset instead of failing the
            // request.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
