/*
 * Thin wrapper over android.util.Log that puts one fixed tag on every message. Verbose and debug
 * text is formatted only when arguments are given.
 */
package io.jalvato;

import android.util.Log;

/**
 * Log of the SDK; v and d take String.format arguments.
 */
public class Logger {
    private static final String TAG = "JalvaTo";

    public static void v(String format, Object... args) {
        Log.v(TAG, format(format, args));
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void wtf(String msg, Throwable t) {
        Log.wtf(TAG, msg, t);
    }

    /**
     * With no arguments the text is used as is, so d("100%") logs 100% instead of String.format
     * throwing on the lone %. With arguments it is formatted: v("%d items", 3) logs "3 items".
     */
    private static String format(String format, Object... args) {
        return args.length == 0 ? format : String.format(format, args);
    }
}
