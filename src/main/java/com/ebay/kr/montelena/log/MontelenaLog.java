/*
 * Sends Android log output under one tag only when a debug flag is on. The flag is read once when
 * the class loads. When it is off, every method does nothing, and printThrowable prints through
 * the throwable itself rather than through Log.
 */
package com.ebay.kr.montelena.log;

import android.util.Log;

import com.ebay.kr.montelena.TrackerFactory;

public class MontelenaLog {
    private static final String TAG = "Montelena";
    /**
     * Read once during class initialization, so a later change to the debug setting has no effect
     * on logging.
     */
    private static final boolean ENABLED = TrackerFactory.getDebugEnabled();

    public static void debug(String msg) {
        if (ENABLED) {
            Log.d(TAG, msg);
        }
    }

    public static void verbose(String msg) {
        if (ENABLED) {
            Log.v(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (ENABLED) {
            Log.e(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (ENABLED) {
            Log.i(TAG, msg);
        }
    }

    public static void printThrowable(Throwable e) {
        if (ENABLED) {
            e.printStackTrace();
        }
    }
}
