/*
 * Tracks exposure and taps inside one screen. Between onAttached and onDetached it listens to
 * layout and scroll changes and asks changeHandler to schedule a calculation. viewData, which is
 * shared with ViewCalculator, keeps the time each tagged view came on screen. onActivityStopped
 * runs a calculation that counts every view as gone. Touches are watched in dispatchTouchEvent,
 * and for a tap the deepest tagged area under the finger is reported before the event is passed
 * on.
 */
package com.ebay.kr.montelena.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.montelena.MontelenaConfig;
import com.ebay.kr.montelena.MontelenaConstants;
import com.ebay.kr.montelena.MontelenaManager;
import com.ebay.kr.montelena.annotation.MontelenaAnnotationProcessor;
import com.ebay.kr.montelena.annotation.TrackingPolicy;
import com.ebay.kr.montelena.event.MontelenaEvent;

import java.util.HashMap;

/**
 * Wrapper MontelenaManager puts around a screen's content. It checks the exposure of tagged views
 * when the layout changes or scrolls, and reports taps on tagged areas as areaClick events.
 */
public class MontelenaFrameLayout extends FrameLayout {
    /**
     * Tracked views on screen, with the time each one came into view.
     */
    final HashMap<View, Long> viewData = new HashMap<>();
    /**
     * Both fields are final, so the same listener instance is registered in onAttached and removed
     * in onDetached; a new instance could not be removed.
     */
    private final ViewChangeHandler changeHandler = new ViewChangeHandler(this);
    private final ChangeListener changeListener = new ChangeListener();
    /**
     * The raw screen coordinates of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from
     * a drag.
     */
    private float downX, downY;

    public MontelenaFrameLayout(Context context) {
        super(context);
        setId(R.id.montelena_frame_layout);
        // an activity marked @Trackable(TrackingPolicy.NEVER) gets nothing tracked inside
        setTag(MontelenaConstants.TagKeys.trackingPolicyTag, MontelenaAnnotationProcessor.getTrackingPolicy(context));
    }

    /**
     * Pair each call with onDetached. A first calculation is scheduled at once, so views already
     * on screen are counted without waiting for a layout or scroll.
     */
    public void onAttached() {
        changeHandler.setActive(true);
        getViewTreeObserver().addOnGlobalLayoutListener(changeListener);
        getViewTreeObserver().addOnScrollChangedListener(changeListener);
        changeHandler.scheduleCalculate();
    }

    /**
     * The screen is gone from sight: the views shown long enough are reported.
     */
    public void onActivityStopped() {
        // SCREEN_STOPPED makes ViewCalculator treat every stored view as gone. Each view shown for
        // exposureDelay or longer is reported, and viewData ends up empty.
        ViewCalculator.getInstance().calculate(ViewCalculator.SCREEN_STOPPED, this, viewData);
    }

    /**
     * Reverses onAttached. viewData is cleared without a calculation, so views still on screen
     * here are dropped unreported unless onActivityStopped ran first.
     */
    public void onDetached() {
        changeHandler.setActive(false);
        changeHandler.cancelCalculate();
        getViewTreeObserver().removeOnGlobalLayoutListener(changeListener);
        getViewTreeObserver().removeOnScrollChangedListener(changeListener);
        viewData.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Taps are read here, before any child handles the event, so a tap is seen even when a
        // child consumes it; the event is always passed on unchanged.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && MontelenaConfig.trackingEnabled) {
            // Slop check: with a slop of 8 px, a finger moving from (100, 200) to (106, 205) still
            // counts as a tap, while one moving to (110, 200) does not.
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(ev.getRawX() - downX) <= slop && Math.abs(ev.getRawY() - downY) <= slop) {
                View area = findArea(this, (int) ev.getRawX(), (int) ev.getRawY());
                if (area != null) {
                    MontelenaManager.getInstance().dispatchEvent(new MontelenaEvent(MontelenaConstants.EventName.areaClickEvent,
                            MontelenaUtil.getTrackingId(area), MontelenaUtil.getTrackingExtras(area)));
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The deepest view with an area id under the screen point; none inside a NEVER view.
     */
    private View findArea(View view, int x, int y) {
        // A hidden view or a NEVER subtree ends the search at once, so nothing inside it is ever
        // reported.
        if (view.getVisibility() != VISIBLE || MontelenaUtil.getTrackingPolicy(view) == TrackingPolicy.NEVER) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The right and bottom edges are exclusive: a 100 px wide view at x 0 covers x 0 to 99.
        if (x < location[0] || y < location[1] || x >= location[0] + view.getWidth() || y >= location[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The last child is checked first because later children draw on top, so the topmost
            // view under the point wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View area = findArea(group.getChildAt(i), x, y);
                if (area != null) {
                    return area;
                }
            }
        }
        // A view reports itself only when no child matched, so the deepest tagged view wins over a
        // tagged ancestor.
        return MontelenaUtil.hasTrackingId(view) ? view : null;
    }

    /**
     * A layout or scroll change only schedules a calculation; the calculation itself is left to
     * changeHandler.
     */
    private class ChangeListener implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {
        @Override
        public void onGlobalLayout() {
            changeHandler.scheduleCalculate();
        }

        @Override
        public void onScrollChanged() {
            changeHandler.scheduleCalculate();
        }
    }
}
