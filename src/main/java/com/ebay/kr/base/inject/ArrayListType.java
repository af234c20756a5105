/*
 * Describes the generic type ArrayList of a given element type at runtime, so Gson can decode a
 * JSON array into elements of that type; it has no owner type.
 */
package com.ebay.kr.base.inject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ArrayListType implements ParameterizedType {

    private Type elementType;

    public ArrayListType(Type elementType) {
        this.elementType = elementType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[] { elementType };
    }

    @Override
    public Type getRawType() {
        return ArrayList.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
