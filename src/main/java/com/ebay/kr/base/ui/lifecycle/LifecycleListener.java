/*
 * Callbacks that LifecycleDispatcher invokes on each live registered listener.
 */
package com.ebay.kr.base.ui.lifecycle;

public interface LifecycleListener {

	public void onResume();

	public void onPause();
	
	public void onStart();
	
	public void onStop();
	
	public void onDestroy();
	
}
