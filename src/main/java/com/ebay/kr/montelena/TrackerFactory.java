/*
 * Builds Tracker objects that either send page-view and click events straight to MontelenaManager
 * or store page and area data as tags on a view. The activity and dialog factories need the view
 * with id montelena_frame_layout, and the fragment factory needs the fragment's view. Otherwise
 * they return an EmptyTracker, whose setters do nothing and whose tag calls report an error. Each
 * call builds a new tracker that holds its view weakly. Global params and the debug flag are
 * static state shared by all callers.
 */
package com.ebay.kr.montelena;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.montelena.annotation.MontelenaAnnotationProcessor;
import com.ebay.kr.montelena.annotation.TrackingPolicy;
import com.ebay.kr.montelena.event.MontelenaEvent;
import com.ebay.kr.montelena.log.MontelenaLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackerFactory {

    public static void setGlobalParams(@NonNull  Map<String, Object> params) {
        // Copies the given map, so later changes to the argument are not seen. A ConcurrentHashMap
        // cannot hold null keys or values, so a null in the argument throws.
        globalParams = new ConcurrentHashMap<>(params);
    }

    public static void putGlobalParam(@NonNull String key, @NonNull String value) {
        globalParams.put(key, value);
    }

    public static Map<String, Object> getGlobalParams() {
        // Returns the live map, not a copy, so a caller's changes affect every later reader.
        return globalParams;
    }

    private static ConcurrentHashMap<String, Object> globalParams = new ConcurrentHashMap<>();

    public static void setDebugEnabled(boolean enableDebug){
        debugEnabled=enableDebug;
    }

    public static boolean getDebugEnabled(){
        return debugEnabled;
    }

    static private boolean debugEnabled=false;


    public interface Tracker {
        Tracker setPageName(@NonNull String pageName);

        Tracker putParam(@Nullable String key, @Nullable Object value);

        Tracker setParams(@Nullable HashMap<String,Object> params);

        Tracker setTrackingPolicy(@NonNull TrackingPolicy trackingPolicy);

        Tracker setEventMode(boolean eventMode);

        void tagExposure();

        void tagEvent();
    }




    /**
     * Collects the page name, params and policy through chained setters, then publishes them with
     * tagExposure or tagEvent.
     */
    static class TrackerImpl implements Tracker {
        @NonNull
        WeakReference<View> viewRef;
        @NonNull
        String pageName;
        @NonNull
        HashMap<String, Object> params;
        @NonNull
        TrackingPolicy trackingPolicy;
        /**
         * Defaults to false whatever MontelenaConfig.eventMode says, so tagging writes view tags
         * unless setEventMode(true) is called.
         */
        boolean eventMode=false;

        TrackerImpl(@NonNull View view) {
            viewRef = new WeakReference<View>(view);
            pageName=view.getClass().getName();
            params = new HashMap<>();
            trackingPolicy=TrackingPolicy.TRACKING;
        }

        @Override
        public Tracker setPageName(@NonNull String pageName) {
            this.pageName = pageName;
            return this;
        }

        @Override
        public Tracker setParams(@Nullable HashMap<String, Object> params) {
            // null empties the current map in place. A non-null map is adopted by reference, so
            // the caller's later edits show up in tagged or dispatched data.
            if (params == null) {
                this.params.clear();
            } else {
                this.params = params;
            }
            return this;
        }

        @Override
        public Tracker putParam(@Nullable String key, @Nullable Object value) {
            // HashMap accepts null keys and values, so both pass through unchanged.
            this.params.put(key, value);
            return this;
        }

        @Override
        public Tracker setTrackingPolicy(@NonNull TrackingPolicy trackingPolicy) {
            this.trackingPolicy = trackingPolicy;
            return this;
        }

        @Override
        public Tracker setEventMode(boolean eventMode) {
            this.eventMode = eventMode;
            return this;
        }

        @Override
        public void tagExposure() {
            // In event mode a pageView event is sent at once; otherwise the page name, params and
            // policy are written onto the view under the page tag keys.
            if (eventMode) {
                MontelenaEvent event = new MontelenaEvent(MontelenaConstants.EventName.pageViewEvent, pageName, params);
                MontelenaManager.getInstance().dispatchEvent(event);
            } else {
                if (viewRef .get() != null) {
                    viewRef .get().setTag(MontelenaConstants.TagKeys.pageIdTag, pageName);
                    // The tag holds this same map instance, not a copy, so later putParam calls
                    // change the stored value.
                    viewRef .get().setTag(MontelenaConstants.TagKeys.pageParamsTag, params);
                    viewRef .get().setTag(MontelenaConstants.TagKeys.trackingPolicyTag, trackingPolicy);
                }else{
                    MontelenaManager.getInstance().dispatchError(new MontelenaException("TrackerImp tagExposure with" + pageName+" is null ref"));
                }
            }
        }

        @Override
        public void tagEvent() {
            // Mirrors tagExposure with the areaClick event and the area tag keys; this path stores
            // no tracking policy.
            if (eventMode) {
                MontelenaEvent event = new MontelenaEvent(MontelenaConstants.EventName.areaClickEvent, pageName, params);
                MontelenaManager.getInstance().dispatchEvent(event);
            } else {
                if (viewRef .get() != null) {
                    viewRef .get().setTag(MontelenaConstants.TagKeys.areaIdTag, pageName);
                    viewRef .get().setTag(MontelenaConstants.TagKeys.areaParamsTag, params);
                }else{
                    MontelenaManager.getInstance().dispatchError(new MontelenaException("TrackerImp tagEvent with" + pageName+" is null ref"));
                }
            }
        }
    }



    /**
     * Returned when no suitable view exists: setters are ignored, and each tag call logs and
     * reports an error that names the page.
     */
    static class EmptyTracker implements Tracker {
        @NonNull
        private String pageName;

        EmptyTracker(@NonNull String pageName) {
            this.pageName = pageName;
        }

        @Override
        public Tracker setPageName(@NonNull String pageName) {
            return this;

        }

        @Override
        public Tracker putParam(@Nullable String key, @Nullable Object value) {
            return this;
        }

        @Override
        public Tracker setParams(@Nullable HashMap<String, Object> params) {
            return this;
        }

        @Override
        public Tracker setTrackingPolicy(@NonNull TrackingPolicy trackingPolicy) {
            return this;
        }

        @Override
        public Tracker setEventMode(boolean eventMode) {
            return this;
        }

        @Override
        public void tagExposure() {
            MontelenaLog.error("EmptyTracker tagExposure with " + pageName);
            MontelenaManager.getInstance().dispatchError(new MontelenaException("EmptyTracker tagExposure with " + pageName));
        }

        @Override
        public void tagEvent() {
            MontelenaLog.error("EmptyTracker tagEvent with " + pageName);
            MontelenaManager.getInstance().dispatchError(new MontelenaException("EmptyTracker tagEvent with " + pageName));
        }
    }

    public static Tracker getTrackerForActivity(@NonNull Activity activity) {
        String pageName = activity.getClass().getName();
        TrackingPolicy policy = MontelenaAnnotationProcessor.getTrackingPolicy(activity);
        // Tags go on the view with id montelena_frame_layout; if no such view is present, an
        // EmptyTracker is returned.
        if (activity.findViewById(R.id.montelena_frame_layout) != null) {
            return getTrackerForView(activity.findViewById(R.id.montelena_frame_layout), pageName).setTrackingPolicy(policy);
        }
        return new EmptyTracker(pageName);
    }

    public static Tracker getTrackerForFragment(@NonNull androidx.fragment.app.Fragment fragment) {
        String pageName = fragment.getClass().getName();
        TrackingPolicy policy = MontelenaAnnotationProcessor.getTrackingPolicy(fragment);
        // getView is null before the fragment's view is created and after it is destroyed, so
        // tracking at those times falls back to EmptyTracker.
        if (fragment.getView() != null) {
            return getTrackerForView(fragment.getView(), pageName).setTrackingPolicy(policy);
        }
        return new EmptyTracker(pageName);
    }

    public static Tracker getTrackerForView(@NonNull View view, @NonNull String pageName) {
        try {
            // The given page name replaces the view class name set by the constructor; the policy
            // stays TRACKING unless the caller sets it.
            return new TrackerImpl(view).setPageName(pageName);
        } catch (Exception e) {
            return new EmptyTracker(pageName);
        }
    }

    public static Tracker getTrackerForDialog(@NonNull Dialog dialog) {
        String pageName = dialog.getClass().getName();
        TrackingPolicy policy = MontelenaAnnotationProcessor.getTrackingPolicy(dialog);
        // Same lookup as the activity case, searched within the dialog's window.
        if (dialog.findViewById(R.id.montelena_frame_layout) != null) {
            return getTrackerForView(dialog.findViewById(R.id.montelena_frame_layout), pageName).setTrackingPolicy(policy);
        }
        return new EmptyTracker(pageName);
    }
}
