/*
 * Relays lifecycle callbacks to registered listeners, each held through a WeakReference, so
 * registering does not keep a listener alive and collected ones are skipped. The copy-on-write
 * list makes every loop iterate over a snapshot, which lets removeListener delete entries during
 * its own loop. clearListeners nulls the list, after which adds, removes and dispatches do
 * nothing, since only the constructor creates it. Each dispatch catches and prints a listener's
 * exception, then continues with the next listener.
 */
package com.ebay.kr.base.ui.lifecycle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleDispatcher {
	private CopyOnWriteArrayList<WeakReference<LifecycleListener>> listeners = null;

	public LifecycleDispatcher() {
		listeners = new CopyOnWriteArrayList<WeakReference<LifecycleListener>>();
	}

	/**
	 * Duplicates are not checked, so a listener added twice gets each callback twice.
	 */
	public void addListener(LifecycleListener listener) {
		if (listeners == null)
			return;
		listeners.add(new WeakReference<LifecycleListener>(listener));
	}

	/**
	 * Compares by identity and removes every matching reference; passing null removes all
	 * references whose listener has been collected.
	 */
	public void removeListener(LifecycleListener listener) {
		if (listeners == null)
			return;
		for (WeakReference<LifecycleListener> item : listeners) {
			if (item == null)
				continue;
			if (item.get() == listener)
				listeners.remove(item);
		}
	}

	public void clearListeners() {
		if (listeners == null)
			return;
		listeners.clear();
		listeners = null;
	}

	/**
	 * getMethod finds only public no-argument methods, inherited ones included; a listener without
	 * that name has NoSuchMethodException printed and is skipped.
	 */
	public void dispatchByName(String methodName) {
		if (listeners == null || listeners.size() == 0)
			return;
		for (WeakReference<LifecycleListener> item : listeners) {
			if (item != null && item.get() != null) {
				try {
					Method method = item.get().getClass().getMethod(methodName);
					method.invoke(item.get(), new Object[] {});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void dispatchStart() {
		if (listeners == null || listeners.size() == 0)
			return;
		for (WeakReference<LifecycleListener> item : listeners) {
			if (item != null && item.get() != null) {
				try {
					item.get().onStart();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void dispatchResume() {
		if (listeners == null || listeners.size() == 0)
			return;
		for (WeakReference<LifecycleListener> item : listeners) {
			if (item != null && item.get() != null) {
				try {
					item.get().onResume();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void dispatchPause() {
		if (listeners == null || listeners.size() == 0)
			return;
		for (WeakReference<LifecycleListener> item : listeners) {
			if (item != null && item.get() != null) {
				try {
					item.get().onPause();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void dispatchStop() {
		if (listeners == null || listeners.size() == 0)
			return;
		for (WeakReference<LifecycleListener> item : listeners) {
			if (item != null && item.get() != null) {
				try {
					item.get().onStop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void dispatchDestroy() {
		if (listeners == null || listeners.size() == 0)
			return;
		for (WeakReference<LifecycleListener> item : listeners) {
			if (item != null && item.get() != null) {
				try {
					item.get().onDestroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
