/*
 * A static one-call wrapper, so network code can log without naming the common logger's tag each
 * time.
 */
package com.ebay.kr.auction.used.net;

/**
 * Network log lines, written through the common DebugLog under its tag.
 */
public class DebugLog {

    public static void log(String message) {
        com.ebay.kr.common.DebugLog.debug(com.ebay.kr.common.DebugLog.tag, message);
    }
}
