/*
 * Wraps android.util.Log behind one process-wide switch that starts off, so the five level methods
 * print only after configure(true, ...).
 */
package com.ebay.kr.common;

import android.util.Log;

public class DebugLog {
	public static String tag = "SHOP_APP";
	public static boolean enabled = false;

	public static void configure(boolean enabled, String tag) {
		DebugLog.enabled = enabled;
		DebugLog.tag = tag;
	}

	/**
	 * Each level logs under the tag argument; the stored tag field is only set by configure and
	 * not read here.
	 */
	public static void debug(final String tag, String message) {
		if(enabled)
			Log.d(tag, message);
	}
	public static void verbose(String tag, String message) {
		if(enabled)
			Log.v(tag, message);
	}
	public static void info(String tag, String message) {
		if(enabled)
			Log.i(tag, message);
	}
	public static void warn(String tag, String message) {
		if(enabled)
			Log.w(tag, message);
	}
	public static void error(String tag, String message) {
		if(enabled)
			Log.e(tag, message);
	}
}
