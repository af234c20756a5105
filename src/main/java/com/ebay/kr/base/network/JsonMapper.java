/*
 * Fills plain Java objects from org.json values by reflection, matching each field name to a JSON
 * key. parseObject and parseArray create instances of a Class and pass them to fillFields.
 * fillFields converts each present key by the field's type name, using fillList for lists and
 * calling itself for any other class. Errors are printed and skipped one field at a time, so a
 * partly filled object comes back instead of an exception.
 */
package com.ebay.kr.base.network;

import com.ebay.kr.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonMapper {

    /**
     * type must be a Class that newInstance can create; if that fails the result is null,
     * otherwise it is the instance filled by fillFields.
     */
    public Object parseObject(Type type, JSONObject json) {
        Object result = null;
        try {
            result = ((Class) type).newInstance();
            return fillFields(result, json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Each element must be a JSON object. The first failure stops the loop and returns the
     * elements built so far, so an error at index 2 of 5 yields a list of 2.
     */
    public ArrayList parseArray(Type type, JSONArray jArray) {
        ArrayList list = new ArrayList();

        try {
            for (int i = 0; i < jArray.length(); i++) {
                Object signedObj = ((Class) type).newInstance();

                fillFields(signedObj, jArray.getJSONObject(i));
                list.add(signedObj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public Object fillFields(Object parsedObj, JSONObject jsonObj) {
        ArrayList<Field> fields = ReflectionUtils.getCachedFields(parsedObj.getClass(), null);
        for (Field field : fields) {
            String name = field.getName();
            String fName = field.getType().getName();

            // A key that is missing or JSON null leaves the field at its current value.
            if(jsonObj.isNull(name) == true) continue;

            field.setAccessible(true);

            try {
                // Type names are matched exactly and the branches run in order, so a class that is
                // not one of the listed types reaches the later checks.
                if (fName.equals("int") || fName.equals("java.lang.Integer")) {
                    // The opt getter is tried first; if setting its value throws, the key is read
                    // as a string and parsed instead. The four branches below do the same.
                    try {
                        field.set(parsedObj, jsonObj.optInt(name));
                    }catch (Exception e){
                        field.set(parsedObj, Integer.parseInt(jsonObj.getString(name)));
                    }
                } else if (fName.equals("long") || fName.equals("java.lang.Long")) {
                    try {
                        field.set(parsedObj, jsonObj.optLong(name));
                    }catch (Exception e){
                        field.set(parsedObj, Long.parseLong(jsonObj.getString(name)));
                    }
                } else if (fName.equals("float") || fName.equals("java.lang.Float")) {
                    try {
                        field.set(parsedObj, (float) jsonObj.optDouble(name));
                    }catch (Exception e){
                        field.set(parsedObj, Float.parseFloat(jsonObj.getString(name)));
                    }
                } else if (fName.equals("double") || fName.equals("java.lang.Double")) {
                    try {
                        field.set(parsedObj, jsonObj.optDouble(name));
                    }catch (Exception e){
                        field.set(parsedObj, Double.parseDouble(jsonObj.getString(name)));
                    }
                } else if (fName.equals("boolean") || fName.equals("java.lang.Boolean")) {
                    try {
                        field.set(parsedObj, jsonObj.optBoolean(name));
                    }catch (Exception e){
                        field.set(parsedObj, Boolean.parseBoolean(jsonObj.getString(name)));
                    }
                } else if (fName.indexOf("java.lang.String") != -1) {
                    try {
                        field.set(parsedObj, jsonObj.optString(name));
                    }catch (Exception e){
                        e.printStackTrace();
                        field.set(parsedObj, String.valueOf(jsonObj.get(name)));
                    }
                } else if(fName.indexOf("java.util.List") != -1 || fName.indexOf("java.util.ArrayList") != -1){
                    ParameterizedType parameterizedType = (ParameterizedType) field.getGenericType();
                    Type[] fieldArgTypes = parameterizedType.getActualTypeArguments();
                    Class compClass  = (Class) fieldArgTypes[0];

                    ArrayList list = new ArrayList();
                    field.set(parsedObj, list);
                    fillList(list, compClass, jsonObj.getJSONArray(name));
                }else {
                    // Any other type is treated as a nested object: it is built with its
                    // no-argument constructor, set on the field, then filled from the key's JSON
                    // object.
                    Object iObj = field.getType().newInstance();
                    field.set(parsedObj, iObj);
                    fillFields(iObj, jsonObj.optJSONObject(name));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return parsedObj;
    }

    /**
     * Appends the converted elements of jsonArray to list in order, with cls choosing the
     * conversion.
     */
    private void fillList(ArrayList list, Class cls, JSONArray jsonArray) {
        String fName = cls.getName();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {

                // Exact name matching in the same order as fillFields; a failing element is dropped
                // silently and the loop carries on.
                if (fName.equals("int") || fName.equals("java.lang.Integer")) {
                    list.add(jsonArray.optInt(i));
                } else if (fName.equals("long") || fName.equals("java.lang.Long")) {
                    list.add(jsonArray.optLong(i));
                } else if (fName.equals("float") || fName.equals("java.lang.Float")) {
                    list.add((float) jsonArray.optDouble(i));
                } else if (fName.equals("double") || fName.equals("java.lang.Double")) {
                    list.add(jsonArray.optDouble(i));
                } else if (fName.equals("boolean") || fName.equals("java.lang.Boolean")) {
                    list.add(jsonArray.optBoolean(i));
                } else {
                    // Element classes other than the listed types and String are built and filled
                    // as nested objects, so each such element must be a JSON object.
                    if (cls.getName().indexOf("java.lang.String") != -1) {
                        list.add(jsonArray.optString(i));
                    } else {
                        Object iObj = cls.newInstance();
                        fillFields(iObj, jsonArray.getJSONObject(i));
                        list.add(iObj);
                    }
                }
            } catch (Exception ex) {

            }
        }
    }
}
