/*
 * A broadcast receiver built with a token and an SmsCallback. It stores both and sets its active
 * flag to true, but its onReceive body is empty.
 */
package com.ebay.kr.auction.used.smilepay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmilePaySmsReceiver extends BroadcastReceiver {

    private SmilePayWebHandler.SmsCallback callback;
    private String token = null;
    private boolean active = true;

    /**
     * The token and callback are kept only in instance fields; this constructor is the sole place
     * they are set.
     */
    public SmilePaySmsReceiver(String token, SmilePayWebHandler.SmsCallback callback) {

        this.callback = callback;
        this.token = token;
        this.active = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

}

}
