/*
 * Launches activities, routing them through BaseFragmentActivity's push and pop methods when the
 * context is one of those. Otherwise it falls back to a plain Activity or Context start. The Alt
 * variants use the pop methods where the others use push.
 */
package com.ebay.kr.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ebay.kr.base.BaseFragmentActivity;

public class IntentLauncher {

	public static void startIntent(Context context, Intent intent) {

		if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).pushActivity(intent);
		} else {
			// Reached for any context that is not a BaseFragmentActivity, including a plain
			// Activity.
			context.startActivity(intent);
		}

	}

	public static void startIntentForResult(Context context, Intent intent,
			int requestCode) {

		if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context)
					.pushActivityForResult(intent, requestCode);
		} else if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			// The context is not an Activity, so requestCode is dropped and no result comes back.
			context.startActivity(intent);
		}
	}

	public static void startIntentAlt(Context context, Intent intent) {

		if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).popActivity(intent);
		} else {
			context.startActivity(intent);
		}

	}

	public static void startIntentForResultAlt(Context context, Intent intent,
			int requestCode) {

		if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context)
					.popActivityForResult(intent, requestCode);
		} else if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}

}
