/*
 * Builds lifecycle statistics requests. Each public method picks a numeric category, and send
 * attaches a fresh snapshot of device and app data plus any extra parameters. It then applies the
 * default parameters and hands the request to the shared RequestQueue. Nothing is sent from here
 * directly; delivery belongs to the queue.
 */
package io.jalvato.statistics;

import android.os.Build;

import io.jalvato.networking.Param;
import io.jalvato.networking.RequestQueue;

/**
 * Stats events of the app's life - launch, going to the background, the install's Facebook
 * referrer - each sent as a StatRequest through the RequestQueue.
 */
public class StatsApi {
    static final int CATEGORY_INSTALL = 1;
    static final int CATEGORY_LAUNCH = 2;
    static final int CATEGORY_FOREGROUND = 3;
    static final int CATEGORY_BACKGROUND = 4;

    /**
     * A launch after the app came back from the background is sent as a foreground event.
     */
    public static void launch() {
        // The state is read before foreground() updates it, so the category tells where the app
        // came from: 3 when it was in the background, otherwise 2.
        int category = StateContainer.isInBackground() ? CATEGORY_FOREGROUND : CATEGORY_LAUNCH;
        StateContainer.foreground();
        send(category, null);
    }

    public static void background() {
        send(CATEGORY_BACKGROUND, null);
    }

    /**
     * Install event with the Facebook app link the app was installed from (null when none came).
     */
    public static void setFacebookReferrerUri(String uri) {
        send(CATEGORY_INSTALL, new Param()
                .put("facebookReferrerUri", uri)
                .put("facebookAttributionId", DeviceInfo.getFacebookAttributionId()));
    }

    /**
     * clientData is rebuilt on every send, so each request carries the device values of that
     * moment. Extra data is attached only when given, so launch and background requests carry
     * none.
     */
    private static void send(int category, Param additionalData) {
        StatRequest request = new StatRequest(category, clientData());
        if (additionalData != null)
            request.setAdditionalData(additionalData);

        // setDefaultParams runs last, after category, client data and extra data are set, and its
        // result is what gets enqueued.
        RequestQueue.getInstance().enqueue(request.setDefaultParams());
    }

    private static Param clientData() {
        return new Param()
                .put("deviceUUID", DeviceInfo.getDeviceUniqueId())
                .put("gaid", DeviceInfo.getGAID())
                .put("limitAdTracking", DeviceInfo.getLAT())
                .put("deviceFingerprint", DeviceInfo.getDeviceFingerprint())
                .put("osName", "Android")
                .put("osVersion", Build.VERSION.RELEASE)
                .put("deviceModel", Build.MODEL)
                .put("screenSize", DeviceInfo.getScreenSize())
                .put("appVersion", DeviceInfo.getAppVersion());
    }
}
