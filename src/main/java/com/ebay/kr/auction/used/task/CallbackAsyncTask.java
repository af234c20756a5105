/*
 * An AsyncTask base whose onPostExecute, which runs on the UI thread, hands the result to an
 * optional ResultCallback. Set the callback before execute().
 */
package com.ebay.kr.auction.used.task;

import android.os.AsyncTask;

public abstract class CallbackAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {
	private ResultCallback<Result> callback;
	
	public void setCallback(ResultCallback<Result> callback) {
		this.callback = callback;
	}
	
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
    protected void onPostExecute(Result result) {
    	super.onPostExecute(result);
    	if ( this.callback != null ) {
    	 	this.callback.onResult(result);
    	}
    }	
}
