/*
 * A single-method callback that receives a task's result from CallbackAsyncTask.
 */
package com.ebay.kr.auction.used.task;

public interface ResultCallback<Result> {
	public void onResult(Result result);
}
