/*
 * Plain result holder pairing a success flag with a message, set together by the two-argument
 * constructor or left at their defaults.
 */
package com.ebay.kr.auction.used.model;

@SuppressWarnings("unused")
public class ApiResult {
    public boolean success;
    public String message;

    public ApiResult() {
        super();

    }

    public ApiResult(boolean success, String message) {
        super();

        this.success = success;
        this.message = message;
    }
}
