/*
 * Creates instances by reflection and returns a class's methods or fields, optionally filtered by
 * an annotation. Both lookups are memoized in the app-wide ObjectStore under a string key. Fields
 * are gathered from the class and its superclasses up to the first android.* class; methods come
 * from the class alone.
 */
package com.ebay.kr.util;

import com.ebay.kr.base.context.AppServices;
import com.ebay.kr.base.context.ObjectStore;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class ReflectionUtils {

	public static Object newInstance(Class<?> clazz) {

		Object object = null;

		try {
			// Needs an accessible no-arg constructor; any failure is printed, and the method
			// returns null.
			object = clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

    public static ArrayList<Method> getCachedMethods(Class<?> clazz, Class<? extends Annotation> annotationClass) {

        ArrayList<Method> result = null;

        AppServices appContext = AppServices.getInstance();
        ObjectStore objectStore = appContext.getObjectStore();

        // Example key: "methods:com.x.Foo:ALL" when no annotation filter is given.
        String key = "methods:" + clazz.getName() + ":" + (annotationClass == null ? "ALL" : annotationClass.getName());
        if (objectStore.containsKey(key)) {
            // Every caller gets the same cached list instance, so changing the list changes the
            // cache.
            result = (ArrayList<Method>) objectStore.get(key);
        } else {
            // Only methods declared on this class itself; inherited ones are not included.
            Method[] methods = clazz.getDeclaredMethods();
            if (methods != null) {
                result = new ArrayList<Method>();
                for (Method m : methods) {
                    if (annotationClass != null) {
                        if (m.getAnnotation(annotationClass) != null) {
                            result.add(m);
                        }
                    } else {
                        result.add(m);
                    }
                }

                // An empty list is cached too, so a class with no matching methods is not scanned
                // again.
                objectStore.put(key, result);
            }
        }

        return result;
    }

	public static ArrayList<Field> getCachedFields(Class<?> clazz, Class<? extends Annotation> annotationClass) {

		ArrayList<Field> result = null;

		AppServices appContext = AppServices.getInstance();
		ObjectStore objectStore = appContext.getObjectStore();

		String key = "fields:" + clazz.getName() + ":" + (annotationClass == null ? "ALL" : annotationClass.getName());
		if (objectStore.containsKey(key)) {
			result = (ArrayList<Field>) objectStore.get(key);
		} else {
			ArrayList<Field> allFields = new ArrayList<Field>();

			Field[] declaredFields = clazz.getDeclaredFields();
			if (declaredFields != null) {
				allFields.addAll(Arrays.asList(declaredFields));
			}

			// Walks up the superclasses until one is null or its name starts with "android.". For
			// Foo extends Base extends android.app.Activity, this collects the fields of Foo and
			// Base and stops at Activity.
			do {
				clazz = clazz.getSuperclass();
				if (clazz != null && !clazz.getName().startsWith("android.")) {
					declaredFields = clazz.getDeclaredFields();
					if (declaredFields != null) {
						allFields.addAll(Arrays.asList(declaredFields));
					}
				} else {
					break;
				}
			} while (clazz != null);

			// If the hierarchy declares no fields at all, nothing is cached and the method returns
			// null, so the next call scans again.
			if (allFields.size() != 0) {
				result = new ArrayList<Field>();
				for (Field f : allFields) {
					if (annotationClass != null) {
						if (f.getAnnotation(annotationClass) != null) {
							result.add(f);
						}
					} else {
						result.add(f);
					}
				}

				objectStore.put(key, result);
			}

			// result is a separate list, so clearing allFields leaves the cached list intact.
			allFields.clear();
		}

		return result;
	}
}
