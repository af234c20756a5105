/*
 * Keeps SDK-wide state in static fields. init stores the application context and credentials, then
 * records a fresh random transaction id in the Session. Other classes read these back through
 * getContext and Session, so nothing here is set until init has run.
 */
package io.jalvato;

import android.content.Context;

import java.util.UUID;

/**
 * Entry point of the attribution and deep link SDK: the app's context and credentials.
 */
public class JalvaTo {
    /**
     * App token sent as "Authorization: JWT <appToken>" on every request.
     */
    public static String appToken;
    public static String appId;
    /**
     * Keep requests that failed or were made offline in the queue and send them again.
     */
    public static boolean ensureRequestMode = true;

    private static Context context;

    /**
     * Starts the SDK for the app, and a new session.
     */
    public static void init(Context context, String appId, String appToken) {
        // This must happen before the Session call below, because Session.getCurrent opens its
        // preferences from getContext on first use. Storing the application context means the SDK
        // keeps no reference to an Activity.
        JalvaTo.context = context.getApplicationContext();
        JalvaTo.appId = appId;
        JalvaTo.appToken = appToken;
        Session.getCurrent().put(Session.KEY_TRANSACTION_ID, UUID.randomUUID().toString());
    }

    public static Context getContext() {
        return context;
    }
}
