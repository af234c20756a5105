/*
 * Application subclass that publishes itself through a static accessor and owns process-wide
 * services: a Volley request queue, debug-log settings, and the AppServices object cache and
 * store, which are initialized in onCreate. Other code reaches these through getInstance, which
 * only works between onCreate and onTerminate.
 */
package com.ebay.kr.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ebay.kr.base.context.AppServices;
import com.ebay.kr.base.settings.CookieSettings;
import com.ebay.kr.base.settings.DefaultCookieSettings;
import com.ebay.kr.common.DebugLog;

/**
 * 애플리케이션 베이스 클래스
 */
public class BaseApplication extends Application {

	private static BaseApplication instance = null;
	
	protected CookieSettings preferences;

    private RequestQueue requestQueue = null;

	public void onCreate() {
		super.onCreate();

		instance = this;

        requestQueue = Volley.newRequestQueue(this);

		DebugLog.configure(isDebuggable(), "APP_LOG");

        AppServices contexts = getAppContext();
        // The object store initialized here is where StateStore keeps values saved with a storage
        // other than bundle.
        contexts.getObjectCache().initialize();
        contexts.getObjectStore().initialize();

	}
	
	public void onTerminate() {
		super.onTerminate();

		instance = null;
	}
	
	public static BaseApplication getInstance() {
		if (instance == null) {
			// Thrown both before onCreate has run and after onTerminate has reset the field.
			throw new NullPointerException("Application is not running.");
		}

		return instance;
	}

    public AppServices getAppContext() {
	    return AppServices.getInstance();
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        return requestQueue;
    }


	public CookieSettings getPreferences() {
		// Created lazily on first use; a subclass may assign the protected field beforehand to
		// supply its own settings.
		if (preferences == null) {
			preferences = new DefaultCookieSettings();
		}
		
		return preferences;
	}
	
	public boolean isDebuggable() {
		return ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
	}

}
