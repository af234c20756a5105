/*
 * Decides which tagged views count as seen and reports them once they leave. Each call walks the
 * tree under the root to find the views now exposed. It removes from viewData every stored view
 * that is no longer exposed, reporting it as a pageView if it stayed at least exposureDelay ms. It
 * then adds newly exposed views stamped with the current time. viewData belongs to the calling
 * layout and is changed in place.
 */
package com.ebay.kr.montelena.view;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.kr.montelena.MontelenaConfig;
import com.ebay.kr.montelena.MontelenaConstants;
import com.ebay.kr.montelena.MontelenaManager;
import com.ebay.kr.montelena.annotation.TrackingPolicy;
import com.ebay.kr.montelena.event.MontelenaEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Exposure check of the views tagged with a page id under a MontelenaFrameLayout.
 */
public class ViewCalculator {
    /**
     * the views changed (layout, scroll)
     */
    static final int VIEW_CHANGED = 0;
    /**
     * the screen was stopped: every view counts as gone
     */
    static final int SCREEN_STOPPED = 1;

    /**
     * One shared instance with no fields of its own; all state lives in the viewData each caller
     * passes.
     */
    private static final ViewCalculator INSTANCE = new ViewCalculator();

    public static ViewCalculator getInstance() {
        return INSTANCE;
    }

    /**
     * Puts each tagged view now on screen (at least exposureRatio of it) into viewData with the time
     * it appeared, and dispatches a pageView for each view that left the screen after being shown
     * for exposureDelay ms or more. Returns true when it dispatched any.
     */
    public boolean calculate(int trigger, MontelenaFrameLayout root, HashMap<View, Long> viewData) {
        // With tracking off nothing changes, so viewData keeps whatever it held.
        if (!MontelenaConfig.trackingEnabled) {
            return false;
        }
        // uptimeMillis stops during deep sleep, so time spent asleep does not count toward
        // exposureDelay.
        long now = SystemClock.uptimeMillis();
        HashSet<View> exposed = new HashSet<>();
        // For SCREEN_STOPPED the exposed set stays empty, so the loop below removes every entry.
        if (trigger == VIEW_CHANGED) {
            collectExposed(root, exposed);
        }
        boolean dispatched = false;
        for (Iterator<Map.Entry<View, Long>> it = viewData.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<View, Long> entry = it.next();
            // A view still exposed keeps its original time, so exposure is measured from its first
            // appearance, not from this check.
            if (exposed.contains(entry.getKey())) {
                continue;
            }
            it.remove();
            // With exposureDelay 1000 and a view stored at 5000, leaving at 5800 removes it with
            // no event, while leaving at 6200 reports it. A short glance is dropped, not carried
            // over.
            if (now - entry.getValue() >= MontelenaConfig.exposureDelay) {
                View view = entry.getKey();
                MontelenaManager.getInstance().dispatchEvent(new MontelenaEvent(MontelenaConstants.EventName.pageViewEvent,
                        MontelenaUtil.getTrackingName(view), MontelenaUtil.getTrackingData(view)));
                dispatched = true;
            }
        }
        for (View view : exposed) {
            // Only new views get a time; a view already stored kept its first time in the loop
            // above.
            if (!viewData.containsKey(view)) {
                viewData.put(view, now);
            }
        }
        return dispatched;
    }

    /**
     * Nothing under a view tagged NEVER is tracked.
     */
    private void collectExposed(View view, HashSet<View> exposed) {
        // Stops at a hidden view or a NEVER policy, so none of its descendants are checked.
        if (view.getVisibility() != View.VISIBLE || MontelenaUtil.getTrackingPolicy(view) == TrackingPolicy.NEVER) {
            return;
        }
        // A tagged view and its tagged descendants can both count, because the walk goes on into
        // the children either way.
        if (MontelenaUtil.hasTrackingName(view) && isExposed(view)) {
            exposed.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectExposed(group.getChildAt(i), exposed);
            }
        }
    }

    private boolean isExposed(View view) {
        Rect rect = new Rect();
        // long math keeps width times height from overflowing an int, and zero area never counts.
        long area = (long) view.getWidth() * view.getHeight();
        // For example, a 100 x 200 view (area 20000) with exposureRatio 0.5 needs a visible rect
        // of at least 10000 px, such as 100 x 100.
        return area > 0 && view.getGlobalVisibleRect(rect)
                && (long) rect.width() * rect.height() >= area * MontelenaConfig.exposureRatio;
    }
}
