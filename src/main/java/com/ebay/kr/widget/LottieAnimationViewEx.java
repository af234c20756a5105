/*
 * A Lottie view that downloads animation JSON through the application's shared Volley queue. It
 * skips a request when the versioned URL matches the last response it received. init finds a
 * LifecycleOwner from the context and registers the view as an observer. On destroy, the view
 * cancels its tagged requests and unregisters. Responses and errors that arrive once the owner is
 * destroyed are dropped without calling the callback.
 */
package com.ebay.kr.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ebay.kr.base.BaseApplication;

public class LottieAnimationViewEx extends LottieAnimationView implements LifecycleObserver {

    /**
     * Stays null when no LifecycleOwner is found; then nothing cancels requests on destroy and
     * responses are never dropped as late.
     */
    private Lifecycle lifecycle;
    private RequestQueue requestQueue;
    /**
     * Holds the versioned URL of the last response received; it is assigned before the JSON is
     * parsed.
     */
    private String currentUrl;

    public LottieAnimationViewEx(Context context) {
        super(context);
        init();
    }

    public LottieAnimationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LottieAnimationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface LoadCallback {
        void onSuccess();
        void onFailure();
    }

    private void init() {
        requestQueue = BaseApplication.getInstance().getRequestQueue();
        Context context = getContext();
        // Unwraps only one level, for example a ContextThemeWrapper around an Activity; an owner
        // nested deeper is not found and lifecycle stays null.
        if (!(context instanceof LifecycleOwner) && context instanceof ContextWrapper) {
            context = ((ContextWrapper)context).getBaseContext();
        }
        if (context instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) context;
            lifecycle = owner.getLifecycle();
            lifecycle.addObserver(this);
        }
    }

    /**
     * Cancels by this view's tag, so only this view's requests on the shared queue are cancelled.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroyed() {
        requestQueue.cancelAll(this);
        if (lifecycle != null) {
            // Unregisters so this view receives no further events from the owner's lifecycle.
            lifecycle.removeObserver(this);
        }
    }

    /**
     * 네트워크를 통해 json 형태의 애니메이션 파일을 받아와서 표시한다.
     */
    public void loadUrl(@NonNull String url, @Nullable LoadCallback callback) {
        // Version 0 is still appended, so "a.json" is requested as "a.json?v=0".
        loadUrlWithVersion(url, 0, callback);
    }

    /**
     * 네트워크를 통해 json 형태의 애니메이션 파일을 받아와서 표시한다.
     */
    public void loadUrlWithVersion(@NonNull String url, final int version, @Nullable LoadCallback callback) {
        // "a.json?x=1" with version 3 becomes "a.json?x=1&v=3", and "a.json" becomes "a.json?v=3";
        // raising the version forces a new fetch of the same base URL.
        String versionUrl = url + (url.contains("?") ? "&" : "?") + "v=" + version;
        // For the same versioned URL, the callback reports success at once and no request is sent.
        if (TextUtils.equals(currentUrl, versionUrl)) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // Only completed responses are deduplicated, so two calls with one URL before the first
        // response arrives send two requests.
        Request<String> request = new StringRequest(Request.Method.GET, versionUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (lifecycle != null) {
                            // Drops responses delivered after the owner is destroyed, leaving
                            // currentUrl unchanged and the callback uncalled.
                            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                                return;
                            }
                        }

                        currentUrl = versionUrl;
                        // An exception from setAnimationFromJson is reported through onFailure
                        // instead of being thrown to Volley's delivery thread.
                        try {
                            setAnimationFromJson(response, versionUrl);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (lifecycle != null) {
                            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                                return;
                            }
                        }

                        // Network and HTTP errors leave currentUrl unchanged, so a retry with the
                        // same URL fetches again.
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
        );
        // Tag lets onDestroyed cancel this request along with this view's others.
        request.setTag(this);
        requestQueue.add(request);
    }
}
