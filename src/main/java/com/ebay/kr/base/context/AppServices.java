/*
 * Holds one process-wide AppServices built on the application context and hands out shared service
 * objects. Each is created on its first request and reused afterwards, so every caller sees the
 * same preferences, stores, cache and device info.
 */
package com.ebay.kr.base.context;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ebay.kr.base.BaseApplication;

public class AppServices {
	private static AppServices instance = null;

	private Context context = null;
	private DeviceInfo deviceInfo = null;
	private PreferenceStore preferences = null;
	private ObjectStore objectStore = null;
	private ObjectCache objectCache = null;
	private Handler handler = null;

	private AppServices(Context context) {
		this.context = context;
	}

	/**
	 * The first call needs BaseApplication to exist already, since its application context backs
	 * every service.
	 */
	public static AppServices getInstance() {
		if (instance == null)
			instance = new AppServices(BaseApplication.getInstance().getApplicationContext());

		return instance;
	}

	public DeviceInfo getDeviceInfo() {
		if (deviceInfo == null)
			deviceInfo = new DeviceInfo(context);

		return deviceInfo;
	}

	public PreferenceStore getPreferences() {
		if (preferences == null)
			preferences = new PreferenceStore(context);

		return preferences;
	}

	public ObjectStore getObjectStore() {
		if (objectStore == null)
			objectStore = new ObjectStore(context);

		return objectStore;
	}

	public ObjectCache getObjectCache() {
		if (objectCache == null)
			objectCache = new ObjectCache(context);

		return objectCache;
	}

	public Handler getHandler() {
		// new Handler() binds to the calling thread's looper, so the thread of the first call
		// fixes where every later post runs.
		if (handler == null)
			handler = new Handler();

		return handler;
	}

	public Handler newMainHandler() {
		return new Handler(Looper.getMainLooper());
	}
}
