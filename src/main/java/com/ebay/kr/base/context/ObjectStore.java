/*
 * Keeps objects in a plain HashMap under string keys, or under a class's getName() via the Class
 * overloads. Nothing is persisted, and initialize and clear both empty the map.
 */
package com.ebay.kr.base.context;

import android.content.Context;

import java.util.HashMap;

public class ObjectStore {

    private Context context = null;
    private HashMap<String, Object> map = null;

    public ObjectStore(Context context) {
    	this.context = context;
    	
    	map = new HashMap<String, Object>();
    }

    public void initialize() {
    	map.clear();
    }

    public boolean containsKey(Class klass) {
    	return containsKey(klass.getName());
    }
    
    public boolean containsKey(String key) {
    	return map.containsKey(key);
    }

    public void put(Class klass, Object obj) {
    	put(klass.getName(), obj);
    }

    public void put(String key, Object obj) {
    	map.put(key, obj);
    }

    public Object get(Class klass) {
    	return get(klass.getName());
    }

    public Object get(String key) {
    	// Values come back as Object, so callers cast to the type they stored; a missing key gives
    	// null.
    	return map.get(key);
    }

    public Object remove(Class klass) {
    	return remove(klass.getName());
    }

    public Object remove(String key) {
    	return map.remove(key);
    }
    
    public void clear() {
    	map.clear();
    }
}
