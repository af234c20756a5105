/*
 * Static shortcuts that send each message to DebugLog under its shared tag, with the method name
 * choosing the log level.
 */
package com.ebay.kr.auction.used.common;

import com.ebay.kr.common.DebugLog;

/**
 * The app's log lines, written through DebugLog under its tag (nothing is written until DebugLog
 * is enabled).
 */
public class EbayLog {

    public static void debug(String message) {
        DebugLog.debug(DebugLog.tag, message);
    }

    public static void info(String message) {
        DebugLog.info(DebugLog.tag, message);
    }

    public static void error(String message) {
        DebugLog.error(DebugLog.tag, message);
    }

    /**
     * log and print both write at verbose level.
     */
    public static void log(String message) {
        DebugLog.verbose(DebugLog.tag, message);
    }

    public static void print(String message) {
        DebugLog.verbose(DebugLog.tag, message);
    }

    public static void b(String message) {
        DebugLog.debug(DebugLog.tag, message);
    }

    /**
     * The two-argument b joins the title and message with one space; for example "Load" and "ok"
     * give "Load ok".
     */
    public static void b(String title, String message) {
        DebugLog.debug(DebugLog.tag, title + " " + message);
    }
}
