/*
 * Base for HTTP clients that builds Volley string requests, queues them on the queue taken from
 * BaseApplication at construction, and hands each reply to a listener. A send method builds an
 * ApiStringRequest through one of the new*Request factories. On success the body goes through the
 * subclass's parseResult and then loadComplete, and on a Volley error loadingFailure reports
 * CODE_NETWORK_FAILURE. The listener and result type are instance state set by a setOnApi* method
 * before sending. Callbacks read mListener only when the reply arrives, so setting a new listener
 * redirects replies to requests already queued.
 */
package com.ebay.kr.base.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ebay.kr.base.BaseApplication;
import com.ebay.kr.util.ReflectionUtils;
import com.google.gson.reflect.TypeToken;

import android.net.Uri;

import java.lang.reflect.Type;
import java.util.Map;

public abstract class ApiClient {
    /**
     * When this is null every send method returns without queuing anything, and no listener
     * callback ever runs.
     */
    protected RequestQueue mQueue = null;
    protected ApiListener mListener = null;
    /**
     * Null after the one-argument setOnApiResultListener; createEmptyResult casts it to a Class.
     */
    protected Type mType;


    public ApiClient() {
        mQueue = BaseApplication.getInstance().getRequestQueue();
    }


    /**
     * Clears the result type to null as well, and returns this so a send call can be chained.
     */
    public ApiClient setOnApiResultListener(ApiListener listener) {
        return setOnApiResultListener(null, listener);
    }


    /**
     * Replaces both the listener and the type together, keeping classOfT as given, including null.
     */
    public ApiClient setOnApiResultListener(Type classOfT, ApiListener listener) {
        mListener = listener;
        mType = classOfT;
        return this;
    }

    /**
     * Stores the Map<String, String> type captured by a TypeToken subclass; since that is a
     * parameterized type and not a Class, createEmptyResult returns null for it.
     */
    @SuppressWarnings("serial")
    public ApiClient setOnApiMapResultListener(ApiListener<Map<String, String>> listener) {
        mListener = listener;
        mType = new TypeToken<Map<String, String>>() {
        }.getType();
        return this;
    }

    /**
     * client get process
     *
     * @param url
     */
    public void sendGet(String url) {
        // Defaults shared by the short overloads: a 60000 ms timeout and one retry.
        sendGet(url, 60000, 1);
    }

    /**
     * with parameter client get process
     *
     * @param url
     * @param params
     */
    public void sendGet(String url, Map<String, String> params) {
        if (mQueue != null) {
            ApiStringRequest request = newGetRequest(url, params, 60000, 1);
            mQueue.add(request);
        }
    }


    public void sendGet(String url, int timeoutMs, int maxNumRetries) {
        if (mQueue != null) {
            ApiStringRequest request = newGetRequest(url, timeoutMs, maxNumRetries);
            mQueue.add(request);
        }
    }

    /**
     * same send get method but added timeout and retry
     *
     * @param url
     * @param params
     * @param timeoutMs
     * @param maxNumRetries
     */
    public void sendGet(String url, Map<String, String> params, int timeoutMs, int maxNumRetries) {
        if (mQueue != null) {
            ApiStringRequest request = newGetRequest(url, params, timeoutMs, maxNumRetries);
            mQueue.add(request);
        }
    }

    /**
     * post processing Interface
     *
     * @param url
     * @param params
     */
    public void sendPost(String url, Map<String, String> params) {
        sendPost(url, params, 60000, 1);
    }

    /**
     * same post method but added timeout and retry
     *
     * @param url
     * @param params
     * @param timeoutMs
     * @param maxNumRetries
     */
    public void sendPost(String url, Map<String, String> params, int timeoutMs, int maxNumRetries) {
        if (mQueue != null) {
            ApiStringRequest request = newPostRequest(url, params, timeoutMs, maxNumRetries);
            mQueue.add(request);
        }
    }

    /**
     * post with json content
     *
     * @param url
     * @param params
     */
    public void sendPostJson(String url, String params) {
        sendPostJson(url, params, 60000, 1);
    }

    /**
     * same post with json content method but added timeout and retry
     *
     * @param url
     * @param params
     * @param timeoutMs
     * @param maxNumRetries
     */
    public void sendPostJson(String url, String params, int timeoutMs, int maxNumRetries) {
        if (mQueue != null) {
            ApiStringRequest request = newPostJSONRequest(url, params, timeoutMs, maxNumRetries);
            mQueue.add(request);
        }
    }


    /**
     * Builds an unsent GET. Its success path runs parseResult and then loadComplete. Its error
     * path drops the VolleyError and reports CODE_NETWORK_FAILURE with an empty message and null
     * data. All four factories share this shape and differ only in method, URL and body.
     */
    protected ApiStringRequest newGetRequest(String url, int timeoutMs, int maxNumRetries) {
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                Object resultData = parseResult(response);
                loadComplete(resultData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingFailure(ResultCode.CODE_NETWORK_FAILURE, "", null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return setAuthenticationHeader();
            }
        };

        // DefaultRetryPolicy grows the timeout after each failed attempt by timeout times the
        // multiplier; with 60000 ms, one retry and a multiplier of 1, the retry waits 120000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxNumRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }


    protected ApiStringRequest newGetRequest(String url, final Map<String, String> params, int timeoutMs, int maxNumRetries) {
        // Null or empty params leave url untouched. Otherwise each entry is encoded and appended
        // after any existing query, in map order, so /items?a=1 with b=x y becomes
        // /items?a=1&b=x%20y.
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                Object resultData = parseResult(response);
                loadComplete(resultData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingFailure(ResultCode.CODE_NETWORK_FAILURE, "", null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return setAuthenticationHeader();
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley reads getParams only for methods that carry a body, so for a GET these
                // params are added to the URL above.
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxNumRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }

    /**
     * Form POST: Volley encodes the map returned by getParams into the body using
     * getParamsEncoding, and a null or empty map sends no body.
     */
    protected ApiStringRequest newPostRequest(String url, final Map<String, String> params, int timeoutMs, int maxNumRetries) {
        ApiStringRequest request = new ApiStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                Object resultData = parseResult(response);
                loadComplete(resultData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingFailure(ResultCode.CODE_NETWORK_FAILURE, "", null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return setAuthenticationHeader();
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxNumRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;

    }

    /**
     * JSON POST: the string is sent as the raw body, and the content type names getParamsEncoding
     * as its charset. params must not be null, since getBody calls getBytes on it.
     */
    protected ApiStringRequest newPostJSONRequest(String url, final String params, int timeoutMs, int maxNumRetries) {
        ApiStringRequest request = new ApiStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                Object resultData = parseResult(response);
                loadComplete(resultData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingFailure(ResultCode.CODE_NETWORK_FAILURE, "", null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return setAuthenticationHeader();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=" + getParamsEncoding();
            }

            @Override
            public byte[] getBody() {
                return params.getBytes();
            }

        };

        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxNumRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;

    }

    protected abstract Map<String, String> setAuthenticationHeader();

    /**
     * Turns the raw response body into the object passed to loadComplete and from there to
     * onSuccess.
     */
    protected abstract Object parseResult(String response);

    /**
     * If the result is null or no listener is set, delivery ends here with no callback at all.
     */
    protected void loadComplete(Object result) {
        if (result != null) {
            if (mListener != null)
                mListener.onSuccess(result);
        }
    }

    /**
     * An ApiErrorListener gets onFailureWithData, because its onFailure is final and empty; any
     * other listener gets onFailure without the data.
     */
    protected void loadingFailure(int errorCode, String message, Object data) {
        if (mListener != null) {
            if (mListener instanceof ApiErrorListener) {
                ApiErrorListener errorListener = (ApiErrorListener) mListener;
                errorListener.onFailureWithData(errorCode, message, data);
            } else {
                mListener.onFailure(errorCode, message);
            }
        }
    }

    /**
     * Returns null when mType is not a plain Class or when the instance cannot be made.
     */
    protected Object createEmptyResult() {

        try {
            return ReflectionUtils.newInstance((Class) mType);
        } catch (Exception e) {
        }
        return null;
    }


}
