/*
 * ApiClient calls onSuccess and onFailure; onRaw and onStart do nothing by default.
 */
package com.ebay.kr.base.network;

public abstract class ApiListener<T> {

    public abstract void onFailure(int errorCode, String message);

    public abstract void onSuccess(T result);

    public void onRaw(String result) {
    }

    public void onStart() {

    }


}
