/*
 * Fluent builder for a request body. Values collect in a HashMap, and toJson wraps them in a new
 * JSONObject on each call. A nested Param is stored as its JSONObject at put time, so later
 * changes to it are not seen.
 */
package io.jalvato.networking;

import java.util.HashMap;

import org.json.JSONObject;

@SuppressWarnings("UnusedReturnValue")
public class Param {
    private HashMap<String, Object> paramMap = new HashMap<>();

    public Param put(String key, Object obj) {
        paramMap.put(key, obj);

        return this;
    }

    public Param put(String key, Param param) {
        paramMap.put(key, param.toJson());

        return this;
    }

    public Object get(String key) {
        return paramMap.get(key);
    }

    public JSONObject toJson() {
        return new JSONObject(paramMap);
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
