/*
 * Shows a WebView inside a fragment, with an optional progress bar and forward button.
 * onCreateView configures the view, installs chrome and page clients that are created once, then
 * loads the URL from URL_ARG. Before each load and each page start, syncCookies copies cookies
 * from the application's CookieSettings into CookieManager when the URL host matches their domain.
 * goBack skips repeated history entries to reach the start of the run that shares the last titled
 * URL, rather than stepping back one entry.
 */
package com.ebay.kr.base.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.base.BaseApplication;
import com.ebay.kr.base.BaseFragment;
import com.ebay.kr.base.settings.CookieSettings;
import com.ebay.kr.base.ui.web.BaseWebViewClient;
import com.ebay.kr.base.ui.web.ProgressChromeClient;
import com.ebay.kr.widget.WebViewEx;

import java.util.Locale;
import java.util.Map;

public class WebViewFragment extends BaseFragment {

	public static final String URL_ARG = "WEB_URL";

	protected WebViewEx webView;
	protected String url;
	protected ProgressBar progressBar;
	protected ProgressChromeClient chromeClient = null;
	protected BaseWebViewClient webViewClient = null;
	protected View backButton;
	protected View forwardButton;

	protected boolean clearHistoryOnFinish;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.webview_fragment, null);

		webView = (WebViewEx) v.findViewById(R.id.webview);
		// Registers the web view as a listener with the fragment's lifecycle logger.
		getLifecycleLogger().addListener(webView);

		// Configuration runs before the first load so that the settings, user agent and clients
		// apply to it.
		configureWebView();

		// When arguments exist, their URL_ARG value replaces any url that loadUrl stored earlier,
		// even with null if the key is absent.
		if (getArguments() != null) {
			url = getArguments().getString(URL_ARG);
		}

		loadUrl(url);

		return v;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void setNavigationButtons(View backward, View forward) {
		backButton = backward;
		forwardButton = forward;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void configureWebView() {

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Plugins are switched off only on API 10 and below.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			settings.setPluginState(WebSettings.PluginState.OFF);
		}

		// extend the default user agent.
		settings.setUserAgentString(settings.getUserAgentString() + " " + BaseApplication.getInstance().getAppContext().getDeviceInfo().getUserAgent());

		settings.setSupportMultipleWindows(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// On API 11 and up, the on-screen zoom buttons are hidden while built-in pinch zoom stays
		// enabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			settings.setDisplayZoomControls(false);
		}
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setLoadsImagesAutomatically(true);

		webView.setVerticalScrollBarEnabled(true);
		webView.setVerticalScrollbarOverlay(true);

		settings.setDomStorageEnabled(true);
		settings.setDatabasePath("/data/data/"
				+ webView.getContext().getPackageName() + "/databases/");

		// Installed through the getters, so a subclass that overrides getChromeClient or
		// getWebViewClient supplies its own clients.
		webView.setWebChromeClient(getChromeClient());
		webView.setWebViewClient(getWebViewClient());
	}

	public void setUserAgent(String ua) {
		webView.getSettings().setUserAgentString(ua);
	}

	/**
	 * Created once and then reused. Progress below 100 re-shows the bar only if it is GONE, so an
	 * INVISIBLE bar stays hidden; progress of exactly 100 hides it. With no progressBar set,
	 * nothing happens.
	 */
	public ProgressChromeClient getChromeClient() {
		if (chromeClient == null) {
			chromeClient = new ProgressChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					super.onProgressChanged(view, progress);
					if (progressBar != null) {
						if (progress < 100
								&& progressBar.getVisibility() == ProgressBar.GONE) {
							progressBar.setVisibility(ProgressBar.VISIBLE);
						}
						progressBar.setProgress(progress);
						if (100 == progress) {
							progressBar.setVisibility(ProgressBar.GONE);
						}
					}
				}
			};
		}

		return chromeClient;
	}

	public BaseWebViewClient getWebViewClient() {
		if (webViewClient == null) {
			webViewClient = new BaseWebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {

					// The forward button's enabled state follows canGoForward at the moment each
					// page starts.
					if (forwardButton != null) {
						if (webView.canGoForward()) {
							forwardButton.setEnabled(true);
						} else {
							forwardButton.setEnabled(false);
						}
					}
					// Cookies are pushed again here, so navigations that did not start through
					// loadUrl get them too.
					syncCookies(url);

					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// The flag is one-shot: it is reset before clearing, so only the first page
					// that finishes after clearHistoryOnNextFinish clears the history.
					if( clearHistoryOnFinish ){
						clearHistoryOnFinish = false;
						view.clearHistory();
					}
					super.onPageFinished(view, url);
				}
			};
		}

		return webViewClient;
	}

	public void clearHistoryOnNextFinish(){
		clearHistoryOnFinish = true;
	}
	
	/**
	 * Does nothing when the preferences or url is null, or when the host does not match the
	 * preferences' domain.
	 */
	protected void syncCookies(String url) {
		CookieSettings prefs = BaseApplication.getInstance().getPreferences();
		if (prefs != null && url != null) {
			if (isCookieDomain(url, prefs.getDomain())) {
				CookieManager cm = CookieManager.getInstance();
				cm.setAcceptCookie(true);
				Map<String, String> list = prefs.getCookies();
				if (list != null && list.size() != 0) {
					for (Map.Entry<String, String> entry : list.entrySet()) {
						cm.setCookie(url, entry.getKey() + "="
								+ entry.getValue());
					}
				}
				// Sync runs after any domain match, even when the cookie map is null or empty.
				CookieSyncManager.getInstance().sync();
			}
		}
	}

	/**
	 * Compares case-insensitively after dropping a leading dot: domain ".Example.com" matches host
	 * "m.example.com" and "example.com", but not "badexample.com".
	 */
	private static boolean isCookieDomain(String url, String domain) {
		if (domain == null) {
			return false;
		}
		// An empty domain matches every URL, while a null domain matches none.
		if (domain.length() == 0) {
			return true;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		String d = domain.toLowerCase(Locale.US);
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		return host.equals(d) || host.endsWith("." + d);
	}

	// Finds the history index to go back to: the first entry of the run
	// that shares the URL of the last titled entry before the current one.
	protected int getLastTitledIndex() {
		WebBackForwardList list = webView.copyBackForwardList();

		// Example: with history A, B(titled), B(titled), C and C current at index 3, the last
		// titled entry is 2; the backward scan over URL B stops at A, giving 1. Had C also been
		// URL B, the result would be 0.
		int lastTitlePosition = -1;

		for (int i = 0; i < list.getCurrentIndex(); i++) {

			WebHistoryItem item = list.getItemAtIndex(i);
			item.getUrl().toLowerCase();

			if (item.getTitle() != null && !item.getTitle().equals("")) {
				lastTitlePosition = i;
			}
		}

		if (lastTitlePosition == -1) {
			return lastTitlePosition;
		}

		String currentUrl = list.getItemAtIndex(list.getCurrentIndex()).getUrl();
		String excludeUrl = list.getItemAtIndex(lastTitlePosition).getUrl();

		// If every entry from 0 up to the titled one shares its URL, the loop never breaks and the
		// index stays at the titled entry.
		for (int i = lastTitlePosition; i >= 0; i--) {
			WebHistoryItem item = list.getItemAtIndex(i);
			if (item.getUrl().equalsIgnoreCase(excludeUrl)) {
				continue;
			} else {
				lastTitlePosition = i + 1;
				break;
			}
		}

		// A result of 0 becomes -1 here, which goBack treats as having no target.
		if (currentUrl.equalsIgnoreCase(excludeUrl)) {
			lastTitlePosition -= 1;
		}

		return lastTitlePosition;
	}

	protected void onUrlChanged(String url) {

	}

	public WebViewEx getWebView() {
		return webView;
	}

	/**
	 * A null argument keeps the stored url. Before the fragment is added, only the url is stored,
	 * and onCreateView loads it later.
	 */
	public void loadUrl(String url) {
		if (url != null) {
			this.url = url;
		}
		if (isAdded()) {
			syncCookies(url);
			webView.loadUrl(url);
		}
	}

	public String getCurrentUrl(){
		return webView.getUrl();
	}
	
	/**
	 * Turns the target index into a step count, reports the target URL through onUrlChanged, then
	 * moves. Example: target 1 with current 3 gives 2 and goBackOrForward(-2). Target 0 steps back
	 * by the whole current index. With no target, loading stops and false is returned.
	 */
	public boolean goBack() {
		int historyIndex = getLastTitledIndex();
		WebBackForwardList list = webView.copyBackForwardList();
		if (historyIndex >= 0) {
			if (historyIndex != 0) {
				historyIndex = list.getCurrentIndex() - historyIndex;
			}
			// A failure while reading the target URL is swallowed, so the navigation below still
			// runs.
			try {
				String url = list.getItemAtIndex(historyIndex == 0 ? 0 : list.getCurrentIndex() - historyIndex).getUrl();
				onUrlChanged(url);
			} catch (Exception e) {

			}
			if (historyIndex == 0) {
				webView.goBackOrForward(-list.getCurrentIndex());
			} else {
				webView.goBackOrForward(-historyIndex);
			}
			return true;
		} else {
			webView.stopLoading();
		}
		return false;
	}

	public boolean goForward() {
		if (webView.canGoForward()) {
			webView.goForward();
			return true;
		}
		return false;
	}

	public void reload() {
		webView.reload();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
