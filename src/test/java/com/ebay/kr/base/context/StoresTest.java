/*
 * Checks the app-wide key-value stores obtained from the AppServices singleton. Typed preference
 * values come back as they were put, and missing keys give defaults. A timestamp key counts as
 * expired once its stored millisecond value is older than the given number of seconds. The object
 * store and the object cache both key a class by its name and are emptied by initialize.
 */
package com.ebay.kr.base.context;

import static org.junit.Assert.*;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void preferencesKeepTypedValuesAndExpiry() {
        PreferenceStore prefs = AppServices.getInstance().getPreferences();
        prefs.putString("s", "v");
        prefs.putInt("i", 3);
        prefs.putLong("l", 1L << 40);
        prefs.putBoolean("b", true);
        prefs.putObject("o", Arrays.asList("x", "y"));
        assertEquals("v", prefs.getString("s"));
        // A key that was never written reads as an empty string, not null.
        assertEquals("", prefs.getString("none"));
        assertEquals(3, prefs.getInt("i"));
        assertEquals(1L << 40, prefs.getLong("l"));
        assertTrue(prefs.getBoolean("b"));
        // A TypeToken carries the generic List<String> type, so the stored object is rebuilt as a
        // list of strings.
        assertEquals(Arrays.asList("x", "y"), prefs.getObject("o", new TypeToken<List<String>>() {}.getType()));
        assertNull(prefs.getObject("none", String.class));
        prefs.remove("s");
        assertEquals("d", prefs.getString("s", "d"));

        // A key with no timestamp at all counts as expired.
        assertTrue(prefs.isExpired("t", PreferenceStore.SECONDS_PER_10_MINUTES));
        prefs.putTimestamp("t");
        assertFalse(prefs.isExpired("t", PreferenceStore.SECONDS_PER_10_MINUTES));
        // The timestamp is a plain long of epoch milliseconds under the same key, so backdating it
        // by 601 000 ms puts it one second past ten minutes.
        prefs.putLong("t", System.currentTimeMillis() - 601_000);
        assertTrue(prefs.isExpired("t", PreferenceStore.SECONDS_PER_10_MINUTES));
    }

    @Test
    public void objectStoreAndCacheKeyOnClassNamesAndClearOnInitialize() {
        ObjectStore store = AppServices.getInstance().getObjectStore();
        ObjectCache cache = AppServices.getInstance().getObjectCache();
        Object value = new Object();
        store.put(StoresTest.class, value);
        cache.put(StoresTest.class, value);
        // Putting under a Class is the same as putting under its getName(), which is why the
        // string lookup finds the value.
        assertSame(value, store.get(StoresTest.class.getName()));
        assertSame(value, cache.get(StoresTest.class.getName()));
        assertSame(value, store.remove(StoresTest.class));
        assertSame(value, cache.remove(StoresTest.class));
        assertFalse(store.containsKey(StoresTest.class) || cache.containsKey(StoresTest.class));

        store.put("k", value);
        cache.put("k", value);
        // initialize drops every entry, including ones put under plain string keys.
        store.initialize();
        cache.initialize();
        assertFalse(store.containsKey("k") || cache.containsKey("k"));
    }
}
