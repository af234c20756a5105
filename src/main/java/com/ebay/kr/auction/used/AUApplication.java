/*
 * Extends the base application with a weak list of open activities, an HTTP user agent made of the
 * system agent plus the device's suffix, and Glide cache clearing. onCreate runs the base setup
 * first, then creates the CookieSyncManager and calls FcmApp.createApp, so both are ready before
 * any activity starts.
 */
package com.ebay.kr.auction.used;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.CookieSyncManager;

import com.bumptech.glide.Glide;
import com.ebay.kr.auction.used.fcm.FcmApp;
import com.ebay.kr.base.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: the base application with the activities that are open, the user agents
 * and the image caches.
 */
public class AUApplication extends BaseApplication {

    /**
     * Weak references, so a listed activity can still be garbage-collected once it is gone;
     * cleared entries are pruned on each add.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static AUApplication getInstance() {
        return (AUApplication) BaseApplication.getInstance();
    }

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CookieSyncManager.createInstance(this);
        FcmApp.INSTANCE.createApp(this);
    }

    public void addActivity(Activity activity) {
        // Walks backwards so that removing an entry does not shift the indexes still to be
        // visited.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get() == null) {
                activities.remove(i);
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    public String getUserAgentSuffix() {
        return getAppContext().getDeviceInfo().getUserAgent();
    }

    public String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // Example: system agent "A" and suffix "S" give "A S"; with no system agent, only the
        // suffix is returned.
        return (agent == null ? "" : agent + " ") + getUserAgentSuffix();
    }

    public void clearMemoryCache() {
        // Runs on the calling thread; Glide requires the main thread for memory clearing.
        Glide.get(this).clearMemory();
    }

    public void clearDiskCache() {
        // Glide's disk clearing must run off the main thread, so it goes to the shared AsyncTask
        // pool and this method returns at once.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> Glide.get(this).clearDiskCache());
    }
}
