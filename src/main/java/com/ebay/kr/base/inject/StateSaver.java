/*
 * Copies SavedState-annotated fields of an activity or fragment into a StateStore and back.
 * saveState reads each field reflectively, routes it by its type name to a typed put, and writes
 * the store once under a fixed key; restoreState reloads the store from that key and writes each
 * stored value back into its field. Each field is handled in its own try block, so one failing
 * field is printed and skipped without stopping the rest.
 */
package com.ebay.kr.base.inject;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ebay.kr.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

/**
 * 프레그먼트나 액티비티의 상태값을 Bundle을 이용해 자동으로 저장/복원하기 위해 사용
 */
public class StateSaver {

    /**
     * Key of the nested Bundle in the state bundle, and suffix of the object-store key for memory
     * values.
     */
    private static final String AUTO_SAVED_BUNDLE_KEY = "autoSavedBundle";

    public static void saveState(Object target, Bundle outBundle) {
        // With no bundle nothing is written, not even the memory part.
        if (outBundle == null) return;

        StateStore store = new StateStore();

        ArrayList<Field> savedFieldList = ReflectionUtils.getCachedFields(target.getClass(), SavedState.class);
        if (savedFieldList == null) return;

        for (Field savedField : savedFieldList) {
            SavedState a = savedField.getAnnotation(SavedState.class);
            if (a != null) {
                try {
                    String key = a.key();
                    String storage = a.storage();
                    String typeName = savedField.getType().getName();

                    savedField.setAccessible(true);
                    Object value = savedField.get(target);
                    // Null values and empty keys are not stored; on restore such a field has no
                    // entry and keeps its current value instead of becoming null.
                    if (! TextUtils.isEmpty(key) && value != null) {
                        // Matching is by declared type name, exact for int and by substring for
                        // the rest, and the first branch that matches wins; for example a long
                        // field goes to putLong, a String field to putString, an ArrayList to
                        // JSON, and any unmatched class to putObject.
                        if (typeName.equals("int")) {
                            store.putInt(storage, key, (Integer) value);
                        } else if (typeName.indexOf("long") != -1) {
                            store.putLong(storage, key, (Long) value);
                        } else if (typeName.indexOf("float") != -1) {
                            store.putFloat(storage, key, (Float) value);
                        } else if (typeName.indexOf("double") != -1) {
                            store.putDouble(storage, key, (Double) value);
                        } else if (typeName.indexOf("boolean") != -1) {
                            store.putBoolean(storage, key, (Boolean) value);
                        } else if (typeName.indexOf("java.lang.String") != -1) {
                            store.putString(storage, key, (String) value);
                        } else if (typeName.indexOf("java.util.ArrayList") != -1) {
                            store.putJson(storage, key, value);
                        } else { // 다른 클래스 일 경우
                            store.putObject(storage, key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // One write after all fields, so the bundle values land in a single nested Bundle.
        store.saveTo(AUTO_SAVED_BUNDLE_KEY, target, outBundle);
    }

    public static void restoreState(Object target, Bundle savedInstanceState) {
        if (savedInstanceState == null) return;

        StateStore store = new StateStore();

        store.restoreFrom(AUTO_SAVED_BUNDLE_KEY, target, savedInstanceState);

        // Nothing was saved for this target, so the field scan is skipped.
        if (store.isEmpty()) {
            return;
        }

        ArrayList<Field> savedFieldList = ReflectionUtils.getCachedFields(target.getClass(), SavedState.class);
        if (savedFieldList == null) return;

        for (Field savedField : savedFieldList) {
            SavedState a = savedField.getAnnotation(SavedState.class);
            if (a != null) {
                try {
                    String key = a.key();
                    String storage = a.storage();
                    String typeName = savedField.getType().getName();

                    savedField.setAccessible(true);

                    boolean hasKey = store.containsKey(storage, key);
                    // Fields without a stored entry are left untouched.
                    if (! TextUtils.isEmpty(key) && hasKey) {
                        if (typeName.equals("int")) {
                            savedField.setInt(target, store.getInt(storage, key));
                        } else if (typeName.indexOf("long") != -1) {
                            savedField.setLong(target, store.getLong(storage, key));
                        } else if (typeName.indexOf("float") != -1) {
                            savedField.setFloat(target, store.getFloat(storage, key));
                        } else if (typeName.indexOf("double") != -1) {
                            savedField.setDouble(target, store.getDouble(storage, key));
                        } else if (typeName.indexOf("boolean") != -1) {
                            savedField.setBoolean(target, store.getBoolean(storage, key));
                        } else if (typeName.indexOf("java.lang.String") != -1) {
                            String value = store.getString(storage, key);
                            savedField.set(target, value);
                        } else if (typeName.indexOf("java.util.ArrayList") != -1) {
                            // ArrayList values were stored as JSON text in either storage, so they
                            // are read back as a string.
                            String jsonValue = store.getString(storage, key);

                            Gson gson = new Gson();
                            // The element type comes from the field's generic declaration; for a
                            // field declared as ArrayList of Item this yields ArrayListType(Item),
                            // and Gson returns Item elements. A raw ArrayList field is not a
                            // ParameterizedType, so the cast throws and the field keeps its value.
                            ParameterizedType pt = (ParameterizedType) savedField.getGenericType();
                            if (pt != null && pt.getActualTypeArguments() != null) {
                                java.lang.reflect.Type type1 = pt.getActualTypeArguments()[0];

                                savedField.set(target, gson.fromJson(jsonValue, new ArrayListType(type1)));
                            }
                        } else {
                            Class<?> valueType = savedField.getType();
                            // Bundle storage decodes JSON into the field's declared class; memory
                            // storage returns the stored object itself.
                            Object value = store.getObject(storage, key, valueType);
                            savedField.set(target, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Removing the nested Bundle means a second restore from this same bundle finds no bundle
        // values.
        savedInstanceState.remove(AUTO_SAVED_BUNDLE_KEY);
    }
}
