/*
 * Wraps one private SharedPreferences file with typed getters and setters, storing objects as Gson
 * JSON strings and timestamps as epoch milliseconds. putTimestamp and isExpired work as a pair:
 * one records when something happened, and the other checks whether a given number of seconds has
 * passed since.
 */
package com.ebay.kr.base.context;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Calendar;

public class PreferenceStore {

    public static final int SECONDS_PER_MINUTE = 60;
    /**
     * Second counts meant for the expiredSeconds argument of isExpired.
     */
    public static final int SECONDS_PER_10_MINUTES = SECONDS_PER_MINUTE * 10;
    public static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
    public static final int SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;

    protected SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE);
    }

    /**
     * The file is named after the application's class name; subclasses can override this to use
     * another file.
     */
    protected String getPrefsName(Context context) {
        return context.getApplicationInfo().className;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply queues the disk write in the background, while reads through prefs see the new
        // value at once.
        editor.apply();
    }

    public void putObject(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, new Gson().toJson(value));
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putTimestamp(String key) {
        long timeInMillis = java.util.Calendar.getInstance().getTimeInMillis();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, timeInMillis);
        editor.apply();
    }

    /**
     * A missing key reads as the empty string.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public Object getObject(String key, Type type) {
        Gson gson = new Gson();
        Object result = null;

        try {
            // A missing key yields "", for which Gson returns null, and a parse failure is
            // swallowed, so null covers both cases.
            String objectString = getString(key);
            if (objectString != null)
                result = gson.fromJson(objectString, type);
        } catch (Exception ignore) {
        }

        return result;
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public boolean isExpired(String key, long expiredSeconds) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        long lastTimeInMillis = prefs.getLong(key, 0);
        // Whole seconds, truncated: a stamp 600,900 ms old counts as 600 s.
        long elapsedSeconds = (timeInMillis - lastTimeInMillis) / 1000;

        // A key never stamped reads 0 and is always expired. Otherwise 650 s elapsed against
        // SECONDS_PER_10_MINUTES (600) is expired, while exactly 600 s is not.
        return (lastTimeInMillis == 0 || elapsedSeconds > expiredSeconds);
    }

}
