/*
 * Receives memory-trim callbacks and, once the app's whole UI has been hidden, reports the
 * background event to StatsApi and marks StateContainer as in background.
 */
package io.jalvato.statistics;

import android.annotation.TargetApi;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import io.jalvato.Logger;
import io.jalvato.Session;

@TargetApi(14)
class BackgroundDetector implements ComponentCallbacks2 {
    @Override
    public void onTrimMemory(int level) {
        // Nothing is reported while the current session has no transaction id.
        if (Session.getCurrent().getTransactionId() == null){
            return;
        }
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            StatsApi.background();
            StateContainer.background();
            Logger.d("App is on background.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
