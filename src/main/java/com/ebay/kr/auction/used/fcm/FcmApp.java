/*
 * Registers a named Firebase app with fixed project options and gives access to its instance-ID
 * service. createApp must run before getInstance, because FirebaseApp.getInstance(name) throws
 * when no app of that name has been initialized.
 */
package com.ebay.kr.auction.used.fcm;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import org.jetbrains.annotations.NotNull;

public final class FcmApp {
    private static final String APP_NAME = "com.ebay.kr.auction.used";
    public static final FcmApp INSTANCE = new FcmApp();

    @NotNull
    private static String senderId = "";

    private FcmApp() {
    }

    @NotNull
    public final String getSenderId() {
        return senderId;
    }

    @NotNull
    public final FirebaseInstanceId getInstance() {
        return FirebaseInstanceId.getInstance(FirebaseApp.getInstance(APP_NAME));
    }

    public final void createApp(@NotNull Context context) {
        // senderId is assigned before the options are built, so getSenderId returns the same value
        // passed to setGcmSenderId. Before createApp it returns an empty string.
        senderId = "YOUR_SENDER_ID";
        FirebaseOptions opt = new FirebaseOptions.Builder()
                .setProjectId("YOUR_PROJECT_ID")
                .setApiKey("YOUR_API_KEY")
                .setApplicationId("YOUR_APPLICATION_ID")
                .setGcmSenderId(senderId)
                .build();
        FirebaseApp.initializeApp(context, opt, APP_NAME);
    }
}
