/*
 * Singleton hub that wraps each resumed activity's content in a MontelenaFrameLayout and forwards
 * events, URI data and errors to one optional listener. register hooks lifecycle callbacks so that
 * resume attaches the wrapper, stop notifies it and destroy detaches it. Dialogs are wrapped on
 * demand through attachDialog. Each attach, detach and notify step catches its own exceptions,
 * logs them and routes them to dispatchError, so a tracking failure does not propagate into the
 * host lifecycle. The listener is the only mutable state, and while it is null every dispatch is
 * silently dropped.
 */
package com.ebay.kr.montelena;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.montelena.event.MontelenaEvent;
import com.ebay.kr.montelena.log.MontelenaLog;
import com.ebay.kr.montelena.view.MontelenaFrameLayout;

/**
 * MontelenaManager for dispatch montelena event or data
 */
public enum MontelenaManager {
    /**
     * singleton instance of MontelenaManager.
     * MontelenaManager是个单例
     */
    INSTANCE;

    /**
     * get instance of MontelenaManager
     * 获得单例
     */
    public static MontelenaManager getInstance() {
        return INSTANCE;
    }

    /**
     * register montelena activity lifecycle callbacks on the {@link Application}
     * 注册 montelena 的 lifecycle
     */
    public void register(@NonNull Application application) {
        // The flags are read once, here; turning both off later does not remove the callbacks, and
        // with both off nothing is registered at all.
        if (MontelenaConfig.trackingEnabled || MontelenaConfig.eventMode) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * attach Dialog in montelena
     */
    public void attachDialog(@NonNull Dialog dialog) {
        if (MontelenaConfig.trackingEnabled || MontelenaConfig.eventMode) {
            attachFrameLayout(dialog);
        }
    }

    /**
     * unregister montelena activity lifecycle callbacks from the {@link Application}
     */
    public  void unregister(Application application) {
        // Uses the same callbacks instance created with the enum, so it undoes register for that
        // application.
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * dispatch montelena Event to listener
     */
    public void dispatchEvent(MontelenaEvent event) {
        // With no listener set, the event is dropped without any log.
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    /**
     * dispatch montelena data to listener
     */
    public void dispatchData(String data) {
        if (listener != null) {
            listener.onData(data);
        }
    }

    /**
     * dispatch montelena error to listener
     */
    public void dispatchError(MontelenaException exception) {
        if (listener != null) {
            listener.onError(exception);
        }
    }

    /**
     * set MontelenaListener to MontelenaManager
     */
    public void setListener(@Nullable MontelenaListener listener) {
        // Passing null detaches the current listener, after which all dispatch calls do nothing.
        this.listener = listener;
    }

    /**
     * Only resume, stop and destroy do work; attaching on every resume is harmless because
     * attachFrameLayout skips content that is already wrapped.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            attachFrameLayout(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            notifyActivityStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            detachFrameLayout(activity);
        }
    };

    /**
     * A javascript: URL string that calls montelenaPageViewForApp on the window's Montelena object
     * when a web view evaluates it.
     */
    public static final String pageViewScript = "javascript:window['Montelena'].montelenaPageViewForApp()";

    private MontelenaManager() {

    }

    /**
     * add MontelenaFrameLayout into dialog
     */
    void attachFrameLayout(Dialog dialog) {
        // Start time for the cost log, which only the successful wrap path reports.
        long time = System.currentTimeMillis();
        try {
            ViewGroup contentView = (ViewGroup) dialog.findViewById(android.R.id.content);
            // Without a content container there is nothing to wrap.
            if (contentView == null) {
                return;
            }
            // An empty content view is left unwrapped; wrapping happens only once at least one
            // child exists.
            if (contentView.getChildCount() > 0) {
                // A MontelenaFrameLayout as first child marks content that is already wrapped,
                // which keeps repeated calls from nesting wrappers.
                if (contentView.getChildAt(0) instanceof MontelenaFrameLayout) {
                    MontelenaLog.debug("no attachMontelenaFrameLayout " + dialog.toString());
                } else {
                    MontelenaFrameLayout montelenaFrameLayout = new MontelenaFrameLayout(dialog.getContext());
                    // Always takes index 0, so children move in their original order with their
                    // own layout params. Each child is removed before addView because a view that
                    // still has a parent cannot be added to another. For example, content [A, B]
                    // becomes content [frame [A, B]].
                    while (contentView.getChildCount()>0){
                        View child = contentView.getChildAt(0);
                        contentView.removeViewAt(0);
                        montelenaFrameLayout.addView(child, child.getLayoutParams());
                    }
                    // The wrapper becomes the sole child and fills the container, so the visible
                    // layout is unchanged.
                    contentView.addView(montelenaFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    time = System.currentTimeMillis() - time;
                    MontelenaLog.info("attachMontelenaFrameLayout costTime=" + time);

                }
            }

        } catch (Exception e) {
            // Errors are logged and reported to the listener instead of being thrown back to the
            // caller.
            MontelenaLog.error(e.toString());
            dispatchError(new MontelenaException("Montelena.attachMontelenaFrameLayout()", e));
        }
    }

    /**
     * add MontelenaFrameLayout into activity
     */
    private void attachFrameLayout(Activity activity) {
        long time = System.currentTimeMillis();
        // A null activity returns before any view lookup.
        if (activity == null) {
            return;
        }
        try {
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            if (contentView == null) {
                return;
            }
            if (contentView.getChildCount() > 0) {
                if (contentView.getChildAt(0) instanceof MontelenaFrameLayout) {
                    MontelenaLog.debug("no attachMontelenaFrameLayout " + activity.toString());
                } else {
                    MontelenaFrameLayout montelenaFrameLayout = new MontelenaFrameLayout(activity);
                    while (contentView.getChildCount()>0){
                        View child = contentView.getChildAt(0);
                        contentView.removeViewAt(0);
                        montelenaFrameLayout.addView(child, child.getLayoutParams());
                    }
                    contentView.addView(montelenaFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // onAttached runs only after the new wrapper is inside the container, and only
                    // for a newly created wrapper, never for one already in place.
                    montelenaFrameLayout.onAttached();
                    time = System.currentTimeMillis() - time;
                    MontelenaLog.info("attachMontelenaFrameLayout costTime=" + time);

                }
            }

        } catch (Exception e) {
            MontelenaLog.error(e.toString());
            dispatchError(new MontelenaException("Montelena.attachMontelenaFrameLayout()", e));
        }
    }

    /**
     * detach MontelenaFrameLayout from the activity
     */
    private void detachFrameLayout(Activity activity) {
        long time = System.currentTimeMillis();
        if (activity == null) {
            return;
        }
        try {
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            if (contentView == null) {
                return;
            }
            // getChildAt returns null for an empty container, so this check also covers that case;
            // content that is not wrapped is left untouched.
            if (contentView.getChildAt(0) instanceof MontelenaFrameLayout) {
                ((MontelenaFrameLayout) contentView.getChildAt(0)).onDetached();
                // Removing the wrapper also removes every child that was moved into it.
                contentView.removeViewAt(0);
                time = System.currentTimeMillis() - time;
                MontelenaLog.info("detachMontelenaFrameLayout costTime=" + time);
            }

        } catch (Exception e) {
            MontelenaLog.error(e.toString());
            dispatchError(new MontelenaException("Montelena.detachMontelenaFrameLayout()", e));
        }
    }

    /**
     * notify the activity's MontelenaFrameLayout that the activity was stopped
     */
    private void notifyActivityStopped(Activity activity) {
        long time = System.currentTimeMillis();
        if (activity == null) {
            return;
        }
        try {
            // Looks the wrapper up by id rather than by position, so a missing view makes this a
            // no-op. If a view of another type holds that id, the cast fails and is reported as an
            // error.
            MontelenaFrameLayout montelenaFrameLayout = (MontelenaFrameLayout) activity.findViewById(R.id.montelena_frame_layout);
            if (montelenaFrameLayout != null) {
                montelenaFrameLayout.onActivityStopped();
                time = System.currentTimeMillis() - time;
                MontelenaLog.info("notifyActivityStopped costTime=" + time);
            }
        } catch (Exception e) {
            MontelenaLog.error(e.toString());
            dispatchError(new MontelenaException("Montelena.notifyActivityStopped()", e));
        }
    }

    /**
     * Implemented by the host to receive events from event-mode trackers, data from commit URIs,
     * and errors. Each call runs on whatever thread invoked the dispatch method.
     */
    public interface MontelenaListener {
        void onEvent(MontelenaEvent event);

        void onData(String data);

        void onError(MontelenaException e);
    }

    /**
     * Plain field with no synchronization; set it before register so that early errors are not
     * dropped.
     */
    private MontelenaListener listener;

}
