/*
 * Lazily created singleton over a private SharedPreferences file that stores string values such as
 * the transaction id and the simplelink token. The first getCurrent call needs JalvaTo.init to
 * have set the context, since the preferences are opened from it. Writes go through apply, so a
 * read sees them at once while the disk write happens later.
 */
package io.jalvato;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the SDK kept across launches, in the preferences "ab_session".
 */
public class Session {
    static final String KEY_TRANSACTION_ID = "transactionId";
    static final String KEY_SIMPLELINK_TOKEN = "simplelinkToken";

    private static Session current;
    private final SharedPreferences prefs;

    private Session(Context context) {
        prefs = context.getSharedPreferences("ab_session", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling it for the first time at once cannot build two
     * instances.
     */
    public static synchronized Session getCurrent() {
        if (current == null)
            current = new Session(JalvaTo.getContext());

        return current;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Id of the session JalvaTo.init started; null before.
     */
    public String getTransactionId() {
        return getString(KEY_TRANSACTION_ID, null);
    }

    public String getSimplelinkToken() {
        return getString(KEY_SIMPLELINK_TOKEN, null);
    }

    /**
     * True once a transaction id is stored. Stored values persist across launches, so an id kept
     * from a previous run counts as well.
     */
    public boolean hasActiveSession() {
        return getTransactionId() != null;
    }
}
