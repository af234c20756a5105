/*
 * Success-or-failure hook that GetRequestTask invokes after each request attempt.
 */
package com.ebay.kr.tracker.task;

public interface ResponseCallback {
    void onSuccess();
    void onFailure();
}
