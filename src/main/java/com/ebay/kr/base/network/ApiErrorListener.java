/*
 * Listener variant that replaces the plain failure callback with one carrying typed data.
 */
package com.ebay.kr.base.network;

public abstract class ApiErrorListener<T> extends ApiListener<T> {

    @Override
    public final void onFailure(int errorCode, String message) {
    }

    public abstract void onFailureWithData(int errorCode, String message, T data);
}
