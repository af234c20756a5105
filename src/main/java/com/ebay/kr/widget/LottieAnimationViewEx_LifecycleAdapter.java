/*
 * Passes lifecycle events to a LottieAnimationViewEx and calls its onDestroyed only for
 * ON_DESTROY. Other events and onAny dispatches are ignored. When a MethodCallsLogger is passed,
 * the call happens only if logger.approveCall allows it.
 */
package com.ebay.kr.widget;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LottieAnimationViewEx_LifecycleAdapter implements GeneratedAdapter {
    final LottieAnimationViewEx view;

    LottieAnimationViewEx_LifecycleAdapter(LottieAnimationViewEx view) {
        this.view = view;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if(onAny) return;

        switch (event) {
            case ON_DESTROY:
                if(!hasLogger || logger.approveCall("onDestroyed", 1)) {
                    this.view.onDestroyed();
                }
                return;
        }
    }
}
