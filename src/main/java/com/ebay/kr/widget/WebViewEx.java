/*
 * WebView that forwards scroll changes and over-scroll to optional listeners and implements
 * LifecycleListener so a host can drive it: onResume and onPause pass through to the WebView on
 * Honeycomb and later, onDestroy clears the scroll listener, and onStart and onStop only log. With
 * edge checking on, onTouchEvent tracks whether the gesture started near the top, and the
 * over-scroll listener's clampedY is reported only while that holds. setupSettings applies
 * JavaScript, zoom, cache, viewport and DOM storage settings in one call.
 */
package com.ebay.kr.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ebay.kr.base.BaseApplication;
import com.ebay.kr.base.context.AppServices;
import com.ebay.kr.base.ui.lifecycle.LifecycleListener;
import com.ebay.kr.common.DebugLog;

/**
 * ScrollChangedListener 설정을 제공하는 WebView
 * LifeCycle 을 Activity 또는 Fragment 에 위임 처리시 리소스 회수 및 이용에 대한 처리를 담당한다.
 */
public class WebViewEx extends WebView implements LifecycleListener {

	private ScrollChangedListener scrollChangedListener = null;
	private OverScrollListener overScrollListener = null;
	/**
	 * When true, clampedY is passed to the over-scroll listener only while atTop holds.
	 */
	private boolean edgeCheckEnabled = false;
	/**
	 * Whether the current touch gesture began, and has stayed, within topThreshold of the top.
	 */
	private boolean atTop = false;
	/**
	 * Raw 10 pixels until configureOverScroll replaces it with 10dp converted to pixels.
	 */
	private int topThreshold = 10;
	
	public WebViewEx(Context context) {
		super(context);
	}
	
	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnScrollChangedListener(ScrollChangedListener listener) {
		this.scrollChangedListener = listener;
	}
	
	public void setOnOverScrollListener(OverScrollListener listener) {
		// Registers with edge checking off, so clampedY is forwarded unchanged.
		configureOverScroll(listener, false);
	}
	
	public void configureOverScroll(OverScrollListener listener, boolean edgeCheckEnabled) {
		this.overScrollListener = listener;
		this.edgeCheckEnabled = edgeCheckEnabled;
		
        // Recomputed on every call, so the threshold scales with screen density.
        this.topThreshold = AppServices.getInstance().getDeviceInfo().dpToPx(10.0F);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollChangedListener != null) {
			scrollChangedListener.onScrollChanged2(l, t);
		}
	}
	
	public int getMaximumScrollHeight() {
		return computeVerticalScrollRange();
	}

	@Override
	public void onStart() {
		DebugLog.debug(WebViewEx.class.getName(), "LifeCycleListener : onStart();");
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onResume() {
		DebugLog.debug(WebViewEx.class.getName(), "LifeCycleListener : onResume();");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.onResume();
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onPause() {
		DebugLog.debug(WebViewEx.class.getName(), "LifeCycleListener : onPause();");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.onPause();
		}
	}

	@Override
	public void onStop() {
		DebugLog.debug(WebViewEx.class.getName(), "LifeCycleListener : onStop();");
	}

	@Override
	public void onDestroy() {
		DebugLog.debug(WebViewEx.class.getName(), "LifeCycleListener : onDestroy();");
		
		// Only the scroll listener is cleared; the over-scroll listener stays registered.
		this.scrollChangedListener = null;
	}
	
	public interface ScrollChangedListener {
		void onScrollChanged2(int l, int t);
	}
	
	public interface OverScrollListener {
		void onOverScrolled2(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
	}
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (this.overScrollListener == null) {
			return;
		}
		
		boolean canOverScroll = clampedY;
		if (edgeCheckEnabled) {
			// With edge checking, an over-scroll at the bottom of a gesture that began below the
			// top reports clampedY as false.
			canOverScroll &= atTop;
		}	
		overScrollListener.onOverScrolled2(scrollX, scrollY, clampedX, canOverScroll);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean touched = super.onTouchEvent(e);
		if (edgeCheckEnabled) {
			// atTop is decided on ACTION_DOWN and can afterwards only turn false during the
			// gesture, never back to true until the next down.
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				atTop = (getScrollY() <= topThreshold);
			} else if (atTop) {
				atTop = (getScrollY() <= topThreshold);
			}
		}
		return touched;
	}
	
	/**
	 * setup webview settings
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setupSettings() {
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Plugins are switched off only on Gingerbread MR1 and older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
        	settings.setPluginState(WebSettings.PluginState.OFF);
        }
        // Keeps the platform's default user agent and appends the device-specific suffix after a
        // space.
        settings.setUserAgentString(settings.getUserAgentString() + " " + BaseApplication.getInstance().getAppContext().getDeviceInfo().getUserAgent());
        settings.setSupportMultipleWindows(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
            settings.setDisplayZoomControls(false);
        }

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Together with the wide viewport, pages are laid out at their own viewport width and
        // zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
        setVerticalScrollBarEnabled(true);
        setVerticalScrollbarOverlay(true);
 
        settings.setDomStorageEnabled(true);
        // Database path is built from the app's package name under the app data directory.
        settings.setDatabasePath("/data/data/" + getContext().getPackageName() + "/databases/");
    }
}
