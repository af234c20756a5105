/*
 * Debounces recalculation after view changes for one MontelenaFrameLayout. Each scheduleCalculate
 * restarts a 100 ms delay, so a burst of changes leads to a single ViewCalculator.calculate run.
 * The layout is held weakly, and the no-argument Handler constructor binds to the creating
 * thread's Looper.
 */
package com.ebay.kr.montelena.view;

import android.os.Handler;

import com.ebay.kr.montelena.log.MontelenaLog;

import java.lang.ref.WeakReference;

class ViewChangeHandler extends Handler {

    private boolean active;
    private WeakReference<MontelenaFrameLayout> viewRef;
    private Runnable calculateTask = new Runnable() {
        @Override
        public void run() {
            // The flag is checked when the task runs, so setActive(false) also stops a run that
            // was already posted.
            if (!active) {
                return;
            }

            MontelenaFrameLayout currentView = viewRef.get();
            if (currentView != null) {
                long startTime = System.currentTimeMillis();
                boolean isDataAvailable = ViewCalculator.getInstance().calculate(ViewCalculator.VIEW_CHANGED, currentView, currentView.viewData);
                if (isDataAvailable) {
                    long costTime = System.currentTimeMillis() - startTime;
                    MontelenaLog.info("ViewChangeHandler triggerViewCalculate end costTime=" + costTime);
                }
            }
        }
    };

    ViewChangeHandler(MontelenaFrameLayout montelenaFrameLayout) {
        super();
        viewRef = new WeakReference<>(montelenaFrameLayout);
    }

    void scheduleCalculate() {
        // Removing the pending task first restarts the 100 ms window instead of queuing a second
        // run.
        removeCallbacks(calculateTask);
        postDelayed(calculateTask, 100L);
    }

    void cancelCalculate() {
        removeCallbacks(calculateTask);
        // After clear, any run that still happens finds no view and does nothing.
        viewRef.clear();
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
