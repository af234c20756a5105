/*
 * Tests the Montelena tracking pieces through a listener that logs every event, data string and
 * error into got as one line each. MontelenaManager is registered on the application before each
 * test so it follows activity lifecycles, and unregistered after. track() opens an activity, tags
 * its banner for page exposure and for a click event, advances the looper and taps the banner; the
 * tests then check how content is wrapped, when events are reported, and what the URI handler and
 * TrackerFactory produce.
 */
package com.ebay.kr.montelena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ebay.kr.montelena.annotation.Trackable;
import com.ebay.kr.montelena.annotation.TrackingPolicy;
import com.ebay.kr.montelena.event.MontelenaEvent;
import com.ebay.kr.montelena.view.MontelenaFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MontelenaTest {
    /**
     * A screen whose content is one 200 px banner at the top, so the banner is on screen once the
     * activity lays out.
     */
    public static class ScreenActivity extends Activity {
        View banner;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            banner = new View(this);
            root.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            setContentView(root);
        }
    }

    /**
     * The same screen, with the annotation marking it never to be tracked.
     */
    @Trackable(TrackingPolicy.NEVER)
    public static class NeverActivity extends ScreenActivity {
    }

    private final List<String> got = new ArrayList<>();

    @Before
    public void listen() {
        MontelenaManager.getInstance().register(RuntimeEnvironment.getApplication());
        MontelenaManager.getInstance().setListener(new MontelenaManager.MontelenaListener() {
            // Event name, page name and params map, e.g. "pageView home {k=v}".
            public void onEvent(MontelenaEvent e) { got.add(e.getEventName() + " " + e.getPageName() + " " + e.getParams()); }
            public void onData(String data) { got.add("data " + data); }
            public void onError(MontelenaException e) { got.add("error " + e.getMessage()); }
        });
    }

    @After
    public void stopListening() {
        MontelenaManager.getInstance().unregister(RuntimeEnvironment.getApplication());
        MontelenaManager.getInstance().setListener(null);
    }

    @Test
    public void uriHandlerHandsCommitDataToTheListener() {
        // A commit URI hands its data query value, URL-decoded, to onData; other schemes or hosts
        // return false and reach no listener.
        assertTrue(MontelenaUriHandler.handleUrl("montelena://commit?data=%7B%22a%22%3A1%7D"));
        assertFalse(MontelenaUriHandler.handleUrl("https://shop.example/item?data=1"));
        assertFalse(MontelenaUriHandler.handleUrl("montelena://other?data=1"));
        assertEquals(List.of("data {\"a\":1}"), got);
    }

    @Test
    public void managerWrapsResumedContentReportsExposureAndClicksAndUnwrapsOnDestroy() {
        ActivityController<ScreenActivity> controller = track(ScreenActivity.class);
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // After resume the content view's first child is a MontelenaFrameLayout wrapping the
        // screen.
        assertTrue(content.getChildAt(0) instanceof MontelenaFrameLayout);
        // The click is reported straight away, while the page view for the exposure is not yet
        // reported.
        assertEquals(List.of("areaClick banner {pos=1}"), got);
        controller.pause().stop();
        // The page view, carrying the exposure tag's params, arrives as the second entry once the
        // activity is paused and stopped.
        assertEquals("pageView home {k=v}", got.get(1));
        controller.destroy();
        // After destroy the content view has no children at all, so the wrapper is removed with
        // nothing put back.
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void neverActivityIsWrappedButNotTracked() {
        // The never-tracked screen is still wrapped, since track() finds the frame by id and taps
        // it, but neither the exposure nor the tap yields an event.
        track(NeverActivity.class).pause().stop();
        assertEquals(List.of(), got);
    }

    @Test
    public void trackerFactoryTagsViewsOrDispatchesEvents() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Outside event mode tagExposure only writes tags onto the view: the page id and the
        // tracking policy.
        TrackerFactory.getTrackerForView(view, "home").putParam("k", "v").tagExposure();
        assertEquals("home", view.getTag(MontelenaConstants.TagKeys.pageIdTag));
        assertEquals(TrackingPolicy.TRACKING, view.getTag(MontelenaConstants.TagKeys.trackingPolicyTag));
        // In event mode the calls dispatch at once: a page view for exposure, an area click for
        // the event.
        TrackerFactory.getTrackerForView(view, "home").setEventMode(true).tagExposure();
        TrackerFactory.getTrackerForView(view, "buy").setEventMode(true).putParam("n", 2).tagEvent();
        // Once unregistered, the activity's tracker reports tagExposure as an error naming the
        // activity class rather than tagging anything.
        MontelenaManager.getInstance().unregister(RuntimeEnvironment.getApplication());
        TrackerFactory.getTrackerForActivity(Robolectric.buildActivity(ScreenActivity.class).setup().get()).tagExposure();
        assertEquals(List.of("pageView home {}", "areaClick buy {n=2}",
                "error EmptyTracker tagExposure with " + ScreenActivity.class.getName()), got);
    }

    /**
     * Starts the screen, tags its banner, keeps it on screen for 600 ms and taps it.
     */
    private <T extends ScreenActivity> ActivityController<T> track(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        View banner = controller.get().banner;
        TrackerFactory.getTrackerForView(banner, "home").putParam("k", "v").tagExposure();
        TrackerFactory.getTrackerForView(banner, "banner").putParam("pos", 1).tagEvent();
        // Advances the main looper 700 ms so delayed exposure checks run with time to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        int[] at = new int[2];
        banner.getLocationOnScreen(at);
        // Touches go to the wrapping frame, found by its id, which has to see the tap to report
        // the click.
        View frame = controller.get().findViewById(com.ebay.kr.auction.used.R.id.montelena_frame_layout);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // A down and then an up 5 px inside the banner's top-left corner, in screen
            // coordinates.
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + 5, 0));
        }
        return controller;
    }
}
