/*
 * Key-value holder behind StateSaver with two back ends: a Bundle for the bundle storage name and
 * a HashMap for every other name, each typed put and get choosing by that string. saveTo places
 * the Bundle as one nested entry of the outgoing state and the map in the AppServices object store
 * under a class-name key; restoreFrom fetches both back, and containsKey and isEmpty let callers
 * check before reading.
 */
package com.ebay.kr.base.inject;

import android.os.Bundle;

import com.ebay.kr.base.context.AppServices;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * "bundle" 저장소 값은 Bundle에, 그 외 값은 메모리 맵에 보관한다
 */
public class StateStore {

    /**
     * Turns objects into JSON for the Bundle and back again.
     */
    private Gson gson;

    private Bundle bundle;

    private HashMap<String, Object> memory;

    public StateStore() {
        gson = new Gson();
        bundle = new Bundle();
        memory = new HashMap<String, Object>();
    }

    public void putInt(String storage, String key, int value) {
        // Only the exact string bundle selects the Bundle; memory or any other value, including a
        // misspelled one, goes to the map.
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            bundle.putInt(key, value);
        } else {
            memory.put(key, value);
        }
    }

    public void putLong(String storage, String key, long value) {
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            bundle.putLong(key, value);
        } else {
            memory.put(key, value);
        }
    }

    public void putFloat(String storage, String key, float value) {
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            bundle.putFloat(key, value);
        } else {
            memory.put(key, value);
        }
    }

    public void putDouble(String storage, String key, double value) {
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            bundle.putDouble(key, value);
        } else {
            memory.put(key, value);
        }
    }

    public void putBoolean(String storage, String key, boolean value) {
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            bundle.putBoolean(key, value);
        } else {
            memory.put(key, value);
        }
    }

    public void putString(String storage, String key, String value) {
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            bundle.putString(key, value);
        } else {
            memory.put(key, value);
        }
    }

    public void putJson(String storage, String key, Object obj) {
        // Unlike putObject, JSON is produced for both storages, so values put here are read back
        // with getString.
        String value = gson.toJson(obj);
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            bundle.putString(key, value);
        } else {
            memory.put(key, value);
        }
    }

    public void putObject(String storage, String key, Object obj) {
        // Bundle storage gets JSON text; memory storage keeps the object itself, unconverted.
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            String value = gson.toJson(obj);
            bundle.putString(key, value);
        } else {
            memory.put(key, obj);
        }
    }


    public int getInt(String storage, String key) {
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            // Bundle.getInt gives 0 for a missing key, while the map path unboxes null and throws
            // NullPointerException, so callers check containsKey first.
            return bundle.getInt(key);
        } else {
            return (Integer) memory.get(key);
        }
    }

    public long getLong(String storage, String key) {
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            return bundle.getLong(key);
        } else {
            return (Long) memory.get(key);
        }
    }

    public float getFloat(String storage, String key) {
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            return bundle.getFloat(key);
        } else {
            return (Float) memory.get(key);
        }
    }

    public double getDouble(String storage, String key) {
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            return bundle.getDouble(key);
        } else {
            return (Double) memory.get(key);
        }
    }

    public boolean getBoolean(String storage, String key) {
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            return bundle.getBoolean(key);
        } else {
            return (Boolean) memory.get(key);
        }
    }

    public String getString(String storage, String key) {
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            return bundle.getString(key);
        } else {
            return (String) memory.get(key);
        }
    }

    public Object getObject(String storage, String key, Class valueType) {
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            String value = bundle.getString(key);
            // Decodes with a plain Class, so generic type arguments of the field are not available
            // to Gson here.
            return gson.fromJson(value, valueType);
        } else {
            // valueType is not used for memory storage; the stored object comes back as is.
            return memory.get(key);
        }
    }

    public void saveTo(String key, Object target, Bundle outBundle) {
        // An empty bundle is not written, so a later restore finds nothing there.
        if (! bundle.isEmpty()) {
            // One nested entry keeps the field keys apart from the other entries of outBundle.
            outBundle.putBundle(key, bundle);
        }

        // Keyed by simple class name, so two instances of one class share the same memory entry.
        // An empty map is stored too, so it replaces any entry from an earlier save.
        String uniqueKey = target.getClass().getSimpleName() + "_" + key;
        AppServices.getInstance().getObjectStore().put(uniqueKey, memory);
    }

    public void restoreFrom(String key, Object target, Bundle inBundle) {
        // Built the same way as in saveTo; for a target of class MainFragment and the key
        // autoSavedBundle it is MainFragment_autoSavedBundle.
        String uniqueKey = target.getClass().getSimpleName() + "_" + key;
        Bundle savedBundle = inBundle.getBundle(key);
        // Assumes the entry under that key is the map written by saveTo.
        HashMap<String, Object> savedMemory = (HashMap<String, Object>) AppServices.getInstance().getObjectStore().get(uniqueKey);

        // Each part is replaced only when found; otherwise the empty one from the constructor
        // stays and isEmpty can report true.
        if (savedBundle != null) {
            bundle = savedBundle;
        }

        if (savedMemory != null) {
            memory = savedMemory;
        }
    }

    public boolean isEmpty() {
        return (bundle == null || bundle.isEmpty()) && (memory == null || memory.isEmpty());
    }

    public boolean containsKey(String storage, String key) {
        if (SavedState.STORAGE_BUNDLE.equals(storage)) {
            // An empty or absent part never contains the key.
            if (bundle == null || bundle.isEmpty()) return false;
            return bundle.containsKey(key);
        } else {
            if (memory == null || memory.isEmpty()) return false;
            return memory.containsKey(key);
        }
    }
}
