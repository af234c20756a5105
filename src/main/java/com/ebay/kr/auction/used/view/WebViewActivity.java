/*
 * Shows a web page inside an in-app WebView and loads a track URL from the launching intent only
 * when Util.isAllowedDomain accepts it. Each load goes through loadUrlWithCookies. That starts a
 * CookieSyncTask, which fetches a cookie string from AuctionUsedOpenAPI in the background, writes
 * it and fixed app cookies into the shared CookieManager for the service's own hosts, then loads
 * the URL. PageWebViewClient sends each URL the WebView offers for override to one of three
 * places: another activity or external app, a reload through the cookie path, or a plain load in
 * place. The cookieExpired and syncPending flags are shared between lifecycle callbacks and the
 * task. They decide when cookies are cleared and whether onResume may start another sync. Catalog
 * matching, registration auth and cookie refresh hand values back to the caller through setResult
 * before finishing.
 */
package com.ebay.kr.auction.used.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ebay.kr.auction.used.AUApplication;
import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.common.AUDialog;
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI;
import com.ebay.kr.auction.used.common.EbayLog;
import com.ebay.kr.auction.used.common.SchemeUrl;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.common.WebUrlHandler;
import com.ebay.kr.auction.used.cache.EventSender;
import com.ebay.kr.auction.used.net.AuctionLinks;
import com.ebay.kr.auction.used.net.MobileUrls;
import com.ebay.kr.auction.used.settings.SettingHelper;
import com.ebay.kr.auction.used.settings.SettingsHelper;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.auction.used.view.layout.AUFloatingBar;
import com.ebay.kr.auction.used.view.main.MainActivity;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.montelena.MontelenaUriHandler;
import com.ebay.kr.montelena.annotation.Trackable;
import com.ebay.kr.montelena.annotation.TrackingPolicy;
import com.ebay.kr.widget.SwipeRefreshLayoutEx;
import com.ebay.kr.widget.WebViewEx;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;

/**
 * Marked with the NEVER tracking policy, while onResume separately asks the loaded page's script
 * to report a page view.
 */
@Trackable(TrackingPolicy.NEVER)
public class WebViewActivity extends AUBaseActivity implements View.OnClickListener {

	/**
	 * These fields are filled by ViewInjector.injectViews in onCreate, and clickMethod "this"
	 * routes their clicks to onClick. They stay null if onCreate returns early for lack of
	 * network, which is why the lifecycle methods check mWebView for null.
	 */
	@ViewInject(viewId = R.id.ibBackwardButton, clickMethod = "this")
	ImageButton ibBackwardButton;
	@ViewInject(viewId = R.id.ibCommonWebInfoClose, clickMethod = "this")
	ImageButton ibCommonWebInfoClose;
	@ViewInject(viewId = R.id.tvHeaderTitle)
	TextView tvHeaderTitle;
	@ViewInject(viewId = R.id.tvSubTitle)
	TextView tvSubTitle;
	/**
	 * WebViewEx is used here for its scroll listener hook, which drives the floating bar's
	 * visibility.
	 */
	@ViewInject(viewId = R.id.wvCommonWebView)
	WebViewEx mWebView;
	@ViewInject(viewId = R.id.pbCommonWebProgress)
	ProgressBar pbCommonWebProgress;
	@ViewInject(viewId = R.id.llCommonWebInfoWrapper)
	LinearLayout llCommonWebInfoWrapper;
	@ViewInject(viewId = R.id.common_floating, clickMethod = "this")
	AUFloatingBar mFloatingBar;
	@ViewInject(viewId = R.id.srlWebRefreshLayout)
	SwipeRefreshLayoutEx srlWebRefreshLayout;

	/**
	 * These start as empty strings but are overwritten from the extras, where Bundle.getString
	 * returns null for a missing key, so they can become null.
	 */
	private String headerTitle = "";
	private String keyword = "";
	/**
	 * Holds the current target URL. loadFromIntent changes it only for allowed domains, and
	 * shouldOverrideUrlLoading reassigns it to every URL it handles, custom schemes included. It
	 * is the fallback when the WebView has no URL yet.
	 */
	private String trackUrl = "";
	/**
	 * When true, onCreate shows the floating bar and hides it whenever the page is scrolled to the
	 * bottom.
	 */
	boolean floatingMenu = false;
	boolean infoButton = false;

	/**
	 * When true, the next CookieSyncTask's onPreExecute zeroes the stored cookie expire time and
	 * clears cookies. The auth result, the cookie_refresh scheme and the verification-complete URL
	 * set it, and only a sync that received cookies resets it.
	 */
	private boolean cookieExpired = false;
	/**
	 * Set when the adult verification page is loaded. Later it makes the webviewclose scheme
	 * record adult certification instead of setting the WebViewClose flag.
	 */
	private boolean adultVerifying = false;
	/**
	 * True from onCreate and loadFromIntent until a CookieSyncTask finishes. While it is set,
	 * onResume skips its expiry-driven reload, so the resume that follows onCreate does not start
	 * a second sync during the first load.
	 */
	private boolean syncPending = false;
	/**
	 * Taken from the string extra use_auction_cookie, compared case-insensitively to "true". It
	 * picks the refreshAfterSignIn argument for the load in loadFromIntent.
	 */
	private boolean useAuctionCookie = false;

	/**
	 * authRequestCode marks the result of openAuthPage. updateRequestCode marks the register and
	 * update screens. A RESULT_OK for itemRequestCode, updateRequestCode or the literal 1 reloads
	 * the page.
	 */
	private final int authRequestCode = 110;
	private final int itemRequestCode = 1000;
	private final int updateRequestCode = 1001;

	/**
	 * Assigned only on Lollipop and later in loadFromIntent. CookieSyncTask declares its own local
	 * CookieManager instead of reading this field.
	 */
	private CookieManager cookieManager;

	/**
	 * Copies every extra of the given intent onto an explicit intent for this activity. The given
	 * intent's action, data and flags are not carried over.
	 */
	public static void launch(Context context, Intent intent) {
		Intent launcher = new Intent(context, WebViewActivity.class);
		launcher.putExtras(intent);
		context.startActivity(launcher);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set before the network check, so with no network the screen shows an empty
		// layout and nothing is injected or loaded.
		setContentView(R.layout.common_webview);

		if (!Util.isNetworkAvailable(this))
			return;

		// CookieSyncManager must be created before onResume, onPause and CookieSyncTask call
		// CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(this);

		ViewInjector.injectViews(this);

		// onResume runs right after onCreate, and this flag keeps it from starting its own cookie
		// reload before the first sync completes.
		syncPending = true;

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			headerTitle = bundle.getString("headerTitle");
			keyword = bundle.getString("keyword");
			trackUrl = bundle.getString("track_url");
			floatingMenu = bundle.getBoolean("floating_menu");
			infoButton = bundle.getBoolean("info_button");

			// The cookie option arrives as a string, not a boolean, so any value other than a
			// case-insensitive "true" leaves it off.
			String useCookie = bundle.getString("use_auction_cookie");
			if (useCookie != null && useCookie.equalsIgnoreCase("true")) {
				useAuctionCookie = true;
			}
		}

		// The highlighted bar item is chosen by an exact match of headerTitle against four fixed
		// titles. Any other title leaves no item selected.
		if (floatingMenu) {
			mFloatingBar.setVisibility(View.VISIBLE);

			if (headerTitle.equals("핫 이슈")) {
				mFloatingBar.setSelectItem(R.id.ibHotIssue);
			} else if (headerTitle.equals("내가 찾는 상품")) {
				mFloatingBar.setSelectItem(R.id.ibMyInterest);
			} else if (headerTitle.equals("남들이 찾는 상품")) {
				mFloatingBar.setSelectItem(R.id.ibOtherInterest);
			} else if (headerTitle.equals("알람 메시지")) {
				mFloatingBar.setSelectItem(R.id.ibMessage);
			}

			// The bar hides once the visible bottom reaches the scaled content height. For
			// example, content height 2000 at scale 1.5 gives 3000, so with a view height of 800
			// the bar hides once scrollY reaches 2200 and shows again above that.
			mWebView.setOnScrollChangedListener(new WebViewEx.ScrollChangedListener() {

				@Override
				public void onScrollChanged2(int l, int t) {
					int height = (int)Math.floor(mWebView.getContentHeight() * mWebView.getScale());
					int webviewHeight = mWebView.getMeasuredHeight();
					if (mWebView.getScrollY() + webviewHeight >= height) {
						mFloatingBar.setVisibility(View.GONE);
					} else {
						mFloatingBar.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		// The launching URL is checked before any sync or load starts, and a disallowed domain
		// closes the activity without loading anything.
		if (!Util.isAllowedDomain(this, trackUrl)) {
			finish();
			return;
		}

		// onCreate starts two syncs: this one with trackUrl as received, and the one
		// loadFromIntent starts for the URL after appendWfParam. Each loads its own URL when it
		// completes.
		if (Util.isNetworkAvailable(this)) {
			CookieSyncTask task = new CookieSyncTask();

			if (task.getStatus() != AsyncTask.Status.RUNNING)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, trackUrl, "false");
		}

		setupRefreshLayout();

		//웹 Open
		loadFromIntent(getIntent());
	}

	/**
	 * Reloads using the new intent's extras. getIntent() still returns the original intent because
	 * setIntent is not called, and handleScheme and the result branches read that original.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadFromIntent(intent);
	}

	/**
	 * An auth result, with any result code, marks cookies expired and reloads the current page, or
	 * trackUrl when there is none, through a fresh cookie sync.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == authRequestCode && mWebView != null) {
			cookieExpired = true;

			String url = this.mWebView.getUrl();

			if (url == null) {
				url = this.trackUrl;
			}

			loadUrlWithCookies(url, "false");
		}

		// Reload on success for the register, update and item flows. The literal 1 has no named
		// field.
		if (resultCode == RESULT_OK) {
			if (requestCode == itemRequestCode || requestCode == updateRequestCode || requestCode == 1) {
				mWebView.reload();
			}
		}
	}

	/**
	 * Reconfigures the WebView's settings and clients on every call, then starts a cookie sync
	 * that loads trackUrl. onCreate and onNewIntent both call it.
	 */
	private void loadFromIntent(Intent intent) {
		pbCommonWebProgress.setVisibility(View.VISIBLE);

		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			// Overwritten even when the extra is missing, in which case the header shows no text.
			headerTitle = bundle.getString("headerTitle");

			if (tvHeaderTitle != null) {
				tvHeaderTitle.setText(headerTitle);
			}

			// With the Cookie_Clean extra, cookies are cleared before the sync below writes new
			// ones.
			boolean isCleanCookie = bundle.getBoolean("Cookie_Clean");

			if (isCleanCookie) {
				clearCookies();
			}
		}

		// A new URL replaces trackUrl only when it is non-empty and on an allowed domain.
		// Otherwise the previous trackUrl is reloaded; for example, onNewIntent with a disallowed
		// URL reloads the page that was already there.
		String newTrackUrl = bundle != null ? bundle.getString("track_url") : null;

		if (newTrackUrl != null && !"".equals(newTrackUrl) && Util.isAllowedDomain(this, newTrackUrl)) {
			trackUrl = newTrackUrl;
		}

		// This only changes plain http URLs that have no WF parameter yet.
		trackUrl = appendWfParam(trackUrl);

		//웹 세팅
		WebSettings mWebSettings = mWebView.getSettings();

		//자바스크립트 허용
		mWebSettings.setJavaScriptEnabled(true);
		//자바스크립트가 window.open을 사용할 수 있도록 설정
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// The application's suffix is appended to whatever user agent string the WebView currently
		// reports.
		String userAgent = mWebSettings.getUserAgentString();
		userAgent = userAgent + " " + AUApplication.getInstance().getUserAgentSuffix();

		mWebSettings.setUserAgentString(userAgent);

		//확대 축소 지원 여부
		mWebSettings.setSupportZoom(true);
		//캐시 사용 여부
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		//웹뷰 내 확대 축소 버튼 제어
		mWebSettings.setBuiltInZoomControls(true);
		// The on-screen zoom buttons are hidden while pinch zoom stays enabled.
		mWebSettings.setDisplayZoomControls(false);
		//컨텐츠가 웹뷰보다 클 때 스크린 크기에 맞게 조정
		mWebSettings.setLoadWithOverviewMode(true);
		//wide viewport 설정
		mWebSettings.setUseWideViewPort(true);
		//이미지 자동 로딩
		mWebSettings.setLoadsImagesAutomatically(true);
		//웹뷰 초기 인코딩 설정
		mWebSettings.setDefaultTextEncodingName("euc-kr");
		//세로 스크롤 바 제공
		mWebView.setVerticalScrollBarEnabled(true);

		// Mixed content and third-party cookie settings exist only from Lollipop on, so older
		// devices skip both.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

			cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(mWebView, true);
		}

		//WebViewClient 지정
		mWebView.setWebViewClient(new PageWebViewClient());
		// New client instances replace the old ones on each call. Both are inner classes tied to
		// this activity's views and flags.
		mWebView.setWebChromeClient(new ChromeWebClient());

		// Set again because onNewIntent can reach here without onCreate, and the sync below must
		// finish before onResume may start another.
		syncPending = true;

		// useAuctionCookie only decides whether EventSender is notified after a signed-in sync.
		// The cookies are written either way.
		if (useAuctionCookie) {
			loadUrlWithCookies(trackUrl, "true");
		} else {
			loadUrlWithCookies(trackUrl, "false");
		}
	}

	/**
	 * Swipe-to-refresh reloads the current page. The spinner is stopped at once, and
	 * onProgressChanged also stops it when progress reaches 100.
	 */
	private void setupRefreshLayout() {
		srlWebRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutEx.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!Util.isNetworkAvailable(WebViewActivity.this))
					return;

				srlWebRefreshLayout.setRefreshing(false);
				mWebView.reload();
			}
		});
	}

	/**
	 * Only the back key uses this, and only when the WebView has history. On the verification and
	 * account-recovery pages it matches, it closes the activity instead of stepping back through
	 * the flow. Every other page goes back one entry.
	 */
	private void goBackOrFinish() {

		EbayLog.debug("[WebViewActivity] - url : " + mWebView.getUrl());

		//인증 관련 페이지에서는 뒤로 가지 않고 종료
		if(mWebView.getUrl().equals("https://nice.checkplus.co.kr/CheckPlusSafeModel/checkplus.cb?m=auth_mobile_main")
				|| mWebView.getUrl().toLowerCase().contains("auction.co.kr/membership/idpw_mobile/")
				|| mWebView.getUrl().toLowerCase().contains(MobileUrls.getMemberSslBaseUrl() + "/Common/m/VerifyMainOnMobileFail.aspx".toLowerCase())) {
			finish();
		} else {
			mWebView.goBack();
		}
	}

	/**
	 * The on-screen back button calls goBack directly, so the verification-page exit in
	 * goBackOrFinish applies only to the hardware back key.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibBackwardButton:
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
					break;
				}

				// When this is the task's only activity, MainActivity is started first so leaving
				// the page does not leave the app.
				if (this.isTaskRoot()) {
					Intent intent = new Intent(this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.startActivity(intent);
				}

				finish();
				break;
			case R.id.ibCommonWebInfoClose:
				llCommonWebInfoWrapper.setVisibility(View.GONE);
				break;
		}
	}

	private String appendWfParam(String url) {
		if (url != null && url.indexOf("WF=A") == -1 && url.indexOf("WF=U") == -1 && url.startsWith("http://")) {
			// 주소안에 # 이 있을경우 파라미터를 붙일위치를 #이전을 기준으로삼는다.
			String[] splitUrl = url.split("#");
			// ?가 포함되어 있을경우 뒤에 파라미터를 붙일때 & 를 붙인다 없을경우 ?를 붙인다.
			String paramQuerySymbol = splitUrl[0].contains("?") ? "&WF=U" : "?WF=U";
			// #이전에 와야하는 부분으로 WF값을 붙이고 .
			url = splitUrl[0] + paramQuerySymbol;
			// # 이후의 부분을 이어 붙여준다.
			for (int i = 1; i < splitUrl.length; i++) {
				url += "#" + String.valueOf(splitUrl[i]);
			}
		}

		return url;
	}

	/**
	 * Reached only for auctionused URLs that no earlier branch of shouldOverrideUrlLoading
	 * matched. The decoded form is used for logging and for extracting returnurl, while the prefix
	 * test uses the raw URL. Anything other than cookie_refresh is handed to the system as
	 * ACTION_VIEW.
	 */
	private void handleScheme(String url) {
		String decodedUrl;
		try {
			decodedUrl = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			decodedUrl = url;
		}

		EbayLog.debug("[WebViewActivity] - parseScheme - DECODE URL[" + decodedUrl + "]");

		// Marking cookies expired makes the sync started just below clear the old cookies before
		// loading the page named by returnurl.
		if (url.startsWith("auctionused://cookie_refresh")) {
			cookieExpired = true;

			String returnUrl = Util.extractQueryValue(decodedUrl, "returnurl=");
			loadUrlWithCookies(returnUrl, "true");

			boolean verifyRequest = false;

			// This is the launching intent, so the result returned to the caller carries all of
			// its original extras plus cookie_refresh.
			Intent intent = getIntent();
			Bundle extra = intent.getExtras();

			if (extra != null) {
				verifyRequest = extra.getBoolean("verify_request");
			}

			EbayLog.debug("[WebviewActivity] - verify_request extra : " + verifyRequest);

			if (verifyRequest) {
				intent.putExtra("cookie_refresh", true);

				setResult(RESULT_OK, intent);
				finish();
				// Passing 0 for both animations closes the activity without a transition.
				overridePendingTransition(0, 0);
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}
	}

	/**
	 * Restarts cookie syncing and the WebView, and asks the page's script for an app page-view
	 * call. Any failure there is only printed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();

		try {
			if (mWebView != null) {
				mWebView.onResume();
				mWebView.loadUrl("javascript:window['Montelena'].montelenaPageViewForApp()");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The webviewclose branch sets this flag before finishing, so a WebViewActivity resumed
		// afterwards reloads once. The flag is cleared only when a WebView exists to reload.
		if(SettingsHelper.getInstance(this).getWebViewClose()) {
			if(mWebView != null) {
				mWebView.reload();
				SettingsHelper.getInstance(this).setWebViewClose(false);
			}
		}

		//쿠키 만료 시간이 지나면 쿠키값 새로 갱신
		long syncTime = SettingHelper.getInstance(this).getCookieExpireTime();

		if (syncTime < System.currentTimeMillis()) {
			// Skipped while a sync is still pending, so the reload does not overlap a running one.
			if (this.mWebView != null && !syncPending) {
				String url = this.mWebView.getUrl();

				if (url == null) {
					url = this.trackUrl;
				}

				loadUrlWithCookies(url, "true");
			}
		}
	}

	/**
	 * The WebView is paused only when it has loaded a URL.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();

		if (mWebView != null && !TextUtils.isEmpty(mWebView.getUrl()))
			mWebView.onPause();
	}

	/**
	 * Loading stops before destroy. Any Throwable during teardown is printed so closing the
	 * activity cannot crash.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (mWebView != null) {
				mWebView.stopLoading();
				mWebView.destroy();
			}
		} catch (Throwable exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Back is handled on key up. With WebView history it goes through goBackOrFinish. Otherwise it
	 * finishes with no animation, starting MainActivity with CLEAR_TOP first when this is the task
	 * root.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (this.mWebView != null && this.mWebView.canGoBack()) {
				goBackOrFinish();
				return false;
			}

			if (this.isTaskRoot()) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

			finish();
			overridePendingTransition(0, 0);
			return false;
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Checks the parsed host case-insensitively against the service domain or any subdomain with a
	 * leading dot. A null URL or a URL without a host returns false. CookieSyncTask writes cookies
	 * only when this passes.
	 */
	private static boolean isAuctionHost(String url) {
		if (url == null) {
			return false;
		}

		String host = Uri.parse(url).getHost();

		if (host == null) {
			return false;
		}

		host = host.toLowerCase();
		return host.equals("auction.co.kr") || host.endsWith(".auction.co.kr");
	}

	/**
	 * 쿠키를 설정한 뒤 url을 로드한다
	 */
	private void loadUrlWithCookies(String url, String refreshAfterSignIn) {
		if (Util.isNetworkAvailable(this)) {
			CookieSyncTask task = new CookieSyncTask();

			if (task.getStatus() != AsyncTask.Status.RUNNING)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, refreshAfterSignIn);
		}
	}

	/**
	 * WebViewClient설정
	 */
	public class PageWebViewClient extends WebViewClient {

		/**
		 * Returns false only in the market branch when no app handles the intent and in the srp
		 * branch on an encoding failure. Everywhere else it returns true. For every URL that
		 * returns true, any loading happens through loadUrl, loadUrlWithCookies or another
		 * activity. The order of the branches matters, because the auctionused catch-all and the
		 * broad domain checks come after the specific cases.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			EbayLog.debug("[WEBVIEW ACTIVITY] - SHOULD OVERRIDE BY URL : " + url);

			if (url == null)
				return true;

			// URLs claimed by the Montelena handler are consumed before any rewriting or tracking.
			if (MontelenaUriHandler.handleUrl(url)) {
				return true;
			}

			// WF is appended first, so trackUrl records the rewritten form.
			url = appendWfParam(url);

			trackUrl = url;

			String pkg = "";
			// For intent-style URLs the parser returns the target as element 0 and a package name
			// as element 1. pkg is used for store fallbacks and stays empty otherwise.
			String[] result = SchemeUrl.parseIntentUrl(url);
			if (result != null) {
				url = result[0];
				pkg = result[1];
			}

			// Only the finish result stops handling here. Every other result falls through to the
			// checks below.
			WebUrlHandler.HandleResult handleResult = WebUrlHandler.handleWebViewUrl(view, url);

			switch (handleResult) {
				case finish:
					return true;
			}

			// Error pages show a toast and close the activity instead of being displayed.
			if (url.toLowerCase().indexOf("www.auction.co.kr/error_") >= 0 || url.toLowerCase().indexOf("mobile.auction.co.kr/error/error_") >= 0) {
				Toast.makeText(WebViewActivity.this, "페이지에 오류가 있습니다.", Toast.LENGTH_SHORT).show();
				finish();
			} else if (url.startsWith("http://member.auction.co.kr/Authenticate/m/")) {
				// 로그인이 필요한 처리과정
				if (!SignInHelper.getInstance().isSignIn()) {
					// This branch acts only for signed-out users. When signed in, nothing happens
					// and the URL is not loaded.
					trackUrl = url;

					// The value after url= up to a semicolon becomes the page to open after
					// sign-in. It is decoded with the deprecated platform-default decoder when
					// present.
					String authUrl = Util.extractValueUntilSemicolon(trackUrl, "url=");

					if ((authUrl != null) && (!authUrl.equals(""))) {
						authUrl = URLDecoder.decode(authUrl);
					}

					Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
					intent.putExtra("headerTitle", headerTitle);
					intent.putExtra("keyword", keyword);
					intent.putExtra("track_url", authUrl);

					openActivityWithNextAndIntent(WebViewActivity.this, SignInActivity.class, WebViewActivity.class, intent);
				}
			} else if (url.startsWith("http://member.auction.co.kr/Authenticate/Logout.aspx")) {
				// Logging out on the web also logs out the app and opens sign-in on top of this
				// page.
				logout();
				openActivity(WebViewActivity.this, SignInActivity.class); // WEB 상에서 로그아웃 되는 경우
			} else if (url.startsWith("mailto:")) {
				// mailto links go to a mail app through ACTION_SENDTO instead of loading in the
				// WebView.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(intent);
			} else if (url.startsWith("auctionused://member")) {
				// 회원정보 본인인증 처리 후 닫기
				SettingsHelper.getInstance(WebViewActivity.this).setAdultCertified(true);
				// Closes right after recording adult certification, without setting any result.
				finish();
			} else if (url.toLowerCase().indexOf(".auction.co.kr/item/additem.aspx?itemno=") != -1) {
				// 비회원 상태에서 상품보기를 요청하면 로그인 페이지로 보낸다.
				if (!SignInHelper.getInstance().isSignIn()) {
					// The whole URL, query values included, is lowercased before the add-item path
					// is rewritten to the view-item path that is opened after sign-in.
					url = url.toLowerCase();

					if ((url != null) && (!url.equals(""))) {
						url = url.replace("/item/additem", "/used/viewitem");
					}

					Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
					intent.putExtra("headerTitle", headerTitle);
					intent.putExtra("keyword", keyword);
					intent.putExtra("track_url", url);

					openActivityWithNextAndIntent(WebViewActivity.this, SignInActivity.class, WebViewActivity.class, intent);
				} else {
					Util.getUrlQueryParam(WebViewActivity.this, url.toLowerCase(), "itemno");
					mWebView.loadUrl(url);
				}

				return true;
			} else if (url.indexOf(".auction.co.kr/Used/ViewItem.aspx?Itemno=") != -1) {
				// This match is case-sensitive, unlike the add-item check above. The item opens in
				// a new WebViewActivity with a fixed header title.
				Util.getUrlQueryParam(WebViewActivity.this, url.toLowerCase(), "itemno");
				Intent i = new Intent(WebViewActivity.this, WebViewActivity.class);
				i.putExtra("track_url", url);
				i.putExtra("headerTitle", "상품정보");
				startActivity(i);
			} else {
				// 백신처리
				if (url.contains("mvaccine")) {
					// Tries the external vaccine app first. If none is installed, it opens the
					// store page for pkg.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (android.content.ActivityNotFoundException anfe) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
						startActivity(intent);
					}

					return true;
				} else if (url.contains("market://") || url.contains("http://market.android.com") || url.contains("droidxantivirus") || url.contains("smshinhancardusim://") || url.contains("smhyundaicardusim://") || url.endsWith(".apk")) {
					// Returning false when nothing handles the intent lets the WebView try the URL
					// itself.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
						return true;
					} catch (android.content.ActivityNotFoundException anfe) {
						return false;
					}
				} else if (url.startsWith("kftc-bankpay://") ||
						url.startsWith("ispmobile://") ||
						url.startsWith("hanaansim://") ||
						url.startsWith("ansimclick://") ||
						url.startsWith("smhyundaiansimclick://") ||
						url.startsWith("smshinhanansimclick://") ||
						url.startsWith("citiansimmobilevaccine://") ||
						url.startsWith("ilkansimmobilevaccine://") ||
						url.startsWith("CitiAnsimMobileVaccine://")) {
					// 파라미터로 넘어온 url로 apk를 호출합니다
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// The payment app is launched only if some activity resolves the URL.
					// Otherwise the URL is quietly ignored.
					if (getPackageManager().queryIntentActivities(intent, 0).size() != 0) {
						startActivity(intent);
					}

					return true;
				} else if (url.startsWith("shinhan-sr-ansimclick://") ||
						url.startsWith("mpocket.online.ansimclick://") ||
						url.startsWith("hdcardappcardansimclick://")) {
					// 파라미터로 넘어온 url로 apk를 호출합니다
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// Falls back to the store page only when the intent URL supplied a package
					// name.
					if (getPackageManager().queryIntentActivities(intent, 0).size() != 0) {
						startActivity(intent);
					} else if (!pkg.equals("")) {
						// 설치된 어플리케이션이 없을 경우,
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
						startActivity(intent);
					}

					return true;
				} else if (url.startsWith("auctionused://itemreg")) {
					// Decoded once before extracting name, code and order values. Signed-in users
					// get RegisterActivity for a result whose RESULT_OK reloads this page.
					// Otherwise the register intent waits behind sign-in.
					try {
						url = URLDecoder.decode(url, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					String itemName = Util.extractQueryValue(url, "item_nm=");
					String itemCode = Util.extractQueryValue(url, "item_cd=");
					String orderCode = Util.extractQueryValue(url, "order_cd=");

					EbayLog.debug("[WebViewActivity] - Register - ITEM NAME[" + itemName + "] ITEM CODE[" + itemCode + "] ORDER CODE[" + orderCode + "]");

					Intent intent = new Intent(WebViewActivity.this, RegisterActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("item_name", itemName);
					intent.putExtra("item_code", itemCode);
					intent.putExtra("order_code", orderCode);

					if (SignInHelper.getInstance().isSignIn()) {
						startActivityForResult(intent, updateRequestCode);
					} else {
						openActivityWithNextAndIntent(WebViewActivity.this, SignInActivity.class, RegisterActivity.class, intent);
					}
				} else if (url.startsWith("auctionused://itemedit")) {
					try {
						url = URLDecoder.decode(url, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// The auction type key is spelled as the page sends it. VI opens
					// UpdateActivity and RE opens RegisterActivity, while other edit types do
					// nothing. A signed-out user gets only the sign-in screen, without the edit
					// resuming afterwards.
					String itemCode = Util.extractQueryValue(url, "itemno=");
					String auctionType = Util.extractQueryValue(url, "autiontype=");
					String editType = Util.extractQueryValue(url, "edittype=");

					EbayLog.debug("[WebViewActivity] - Edit - ITEM CODE[" + itemCode + "] AUCTION TYPE[" + auctionType + "] EDIT TYPE[" + editType + "]");

					if (editType.equals("VI")) {
						if (SignInHelper.getInstance().isSignIn()) {
							Intent intent = new Intent(WebViewActivity.this, UpdateActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.putExtra("item_code", itemCode);
							intent.putExtra("auction_type", auctionType);
							startActivityForResult(intent, updateRequestCode);
						} else {
							openActivity(WebViewActivity.this, SignInActivity.class);
						}
					} else if (editType.equals("RE")) {
						if (SignInHelper.getInstance().isSignIn()) {
							Intent intent = new Intent(WebViewActivity.this, RegisterActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.putExtra("item_code", itemCode);
							intent.putExtra("auction_type", auctionType);
							startActivityForResult(intent, updateRequestCode);
						} else {
							openActivity(WebViewActivity.this, SignInActivity.class);
						}
					}
				} else if (url.startsWith("auctionused://catalogmatch")) {
					// Decoded twice because the values arrive double-encoded; for example %2541
					// becomes %41 and then A. The four catalog values go back to the caller on the
					// launching intent, and the activity finishes.
					try {
						url = URLDecoder.decode(url, "UTF-8");
						url = URLDecoder.decode(url, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					EbayLog.debug("[WebViewActivity] - catalogmatch - DECODE URL[\"+decodeUrl+\"]");

					String catalogId = Util.extractQueryValue(url, "catalog_cd=");
					String catalogName = Util.extractQueryValue(url, "catalog_nm=");
					String categoryId = Util.extractQueryValue(url, "cate_cd=");
					String categoryName = Util.extractQueryValue(url, "cate_nm=");

					Intent intent = getIntent();
					intent.putExtra("catalog_id", catalogId);
					intent.putExtra("catalog_name", catalogName);
                    intent.putExtra("category_id", categoryId);
                    intent.putExtra("category_name", categoryName);
                    setResult(RESULT_OK, intent);
                    finish();
					return true;
				} else if (url.startsWith("auctionused://regauth")) {
					// Reports a successful registration auth to the caller with ok set to true.
					Intent intent = getIntent();
					intent.putExtra("ok", true);
					setResult(RESULT_OK, intent);
					finish();
				} else if (url.indexOf("/Common/m/VerifyIdentityForAdult.aspx?next=") != -1) {
					// The flag is set before the page loads, so the later webviewclose records
					// adult certification.
					adultVerifying = true;
					mWebView.loadUrl(url);

				} else if (url.equals("auction://webviewclose") || url.startsWith("auctionused://webviewclose")) {
					// 회원정보 본인인증 처리 후 닫기
					if (adultVerifying) {
						// After adult verification the close records certification. Otherwise it
						// sets the WebViewClose flag that onResume reads and returns RESULT_OK.
						SettingsHelper.getInstance(WebViewActivity.this).setAdultCertified(true);
						finish();
					} else {
						SettingsHelper.getInstance(WebViewActivity.this).setWebViewClose(true);
                    	setResult(RESULT_OK);
						finish();
					}
				} else if (url.startsWith("auctionused://srp?")) {
					// Title and count are each decoded twice, and the count gets grouping
					// separators; for example 1234567 becomes 1,234,567. If the count is not an
					// integer, the IllegalArgumentException catch keeps it as decoded text. The
					// header takes the title only when no header title was given.
					String title = Util.extractQueryValue(url, "title=");
					String count = Util.extractQueryValue(url, "count=");

					try {
						title = URLDecoder.decode(URLDecoder.decode(title, "UTF-8"), "UTF-8");
						count = URLDecoder.decode(URLDecoder.decode(count, "UTF-8"), "UTF-8");

						DecimalFormat df = new DecimalFormat("#,###,##0");
						count = df.format(Integer.parseInt(count));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						return false;
					} catch (IllegalArgumentException iae) {
					}

					if (("".equals(headerTitle)) || (headerTitle == null)) {
						tvHeaderTitle.setText(title);
					}

					tvSubTitle.setText("(" + count + "개)");
					tvSubTitle.setVisibility(View.VISIBLE);
				} else if (url.startsWith("auctionused://")) {
					// Any auctionused URL not matched by the specific branches above goes to
					// handleScheme.
					handleScheme(url);
				} else if (url.startsWith("vguardstart://") || // AhnLab
						url.startsWith("vguardcheck://") ||
						url.startsWith("vguardend://") ||
						url.startsWith("kakaolink://") ||
						url.startsWith("v3mobile://") ||
						url.startsWith("http://m.ahnlab.com/kr/site/download")) {
					// Security and messaging apps are launched only when installed. Otherwise the
					// URL is dropped.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					if (getPackageManager().queryIntentActivities(intent, 0).size() != 0)
						startActivity(intent);

					return true;
				} else if ((url.toLowerCase().indexOf("auction.co.kr/event/") >= 0 && url.toLowerCase().indexOf("mp4") >= 0) || // 동영상 파일만 따로 처리
						url.toLowerCase().indexOf("m-gamelive.auction.co.kr") >= 0)
				{
					// Event video URLs go to an external player with an explicit video/mp4 type.
					Uri uri = Uri.parse(url);
					Intent mov_intent = new Intent();
					mov_intent.setAction(Intent.ACTION_VIEW);
					mov_intent.setDataAndType(uri, "video/mp4");
					startActivity(mov_intent);
				} else if (url.startsWith("https://mw.auction.co.kr/MW/my/orderlistOnline.jsp") || url.startsWith(AuctionLinks.MY_ORDER_LIST_URL)
						|| url.startsWith(AuctionLinks.MW_ORDER_LIST_URL)
						|| url.startsWith(AuctionLinks.MY_ORDER_LIST_SSL_URL)) {
					// Order list URLs are replaced by the used-market purchase list, opened with
					// cookies in a new instance, and this page closes.
					Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
					intent.putExtra("track_url", MobileUrls.getBaseUrl() + "/Used/MyBuyList.aspx");
					intent.putExtra("use_auction_cookie", "true");
					intent.putExtra("headerTitle", "구매물품");
					startActivity(intent);
					finish();
				} else if (url.contains("VerifyMainOnMobileComplete")) {
					// Marking cookies expired makes the next sync clear them before writing fresh
					// ones after verification completes.
					cookieExpired = true;

					pbCommonWebProgress.setVisibility(View.VISIBLE);
					loadUrlWithCookies(url, "true");
				} else if (url.toLowerCase().indexOf(".auction.co.kr") > 0) {
					// indexOf greater than 0 requires the domain text somewhere after the first
					// character. The progress bar is shown because the load waits for the
					// background cookie fetch.
					pbCommonWebProgress.setVisibility(View.VISIBLE);
					loadUrlWithCookies(url, "true");
				} else if (url.toLowerCase().indexOf(".naver.com") != -1) {
					// Pages on the .naver.com domain open in an external app.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("http://") || url.startsWith("https://")) {
					// Other web URLs load in place without a cookie sync.
					mWebView.loadUrl(url);
				} else {
					// Any remaining scheme is launched only if an activity resolves it, and
					// failures are printed.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					if (getPackageManager().queryIntentActivities(intent, 0).size() != 0) {
						try {
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			// Every branch that does not return earlier ends here, so the WebView never loads
			// these URLs on its own.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		/**
		 * POST data is always resent without asking the user.
		 */
		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			resend.sendToTarget();
		}

		/**
		 * Errors are only logged to Crashlytics and the debug log. The page and UI are left as
		 * they are.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			FirebaseCrashlytics.getInstance().log("[WebViewActivity] - onReceivedError : " + description + " / code : " + errorCode + " / url : " + failingUrl);
			EbayLog.debug("[WebViewActivity] - onReceivedError : " + description + " / code : " + errorCode + " / url : " + failingUrl);
		}

		/**
		 * Forwards every failing request, including subresources, to the legacy overload so both
		 * API paths log the same way.
		 */
		@Override
		@TargetApi(23)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			this.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
		}

		/**
		 * Opens adult verification in a new instance with cookies. Its result, under
		 * authRequestCode, triggers a cookie refresh in onActivityResult.
		 */
		public void openAuthPage(String url) {
			Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
			intent.putExtra("track_url", url);
			intent.putExtra("use_auction_cookie", "true");
			intent.putExtra("headerTitle", "성인인증");
			startActivityForResult(intent, authRequestCode);
		}
	}

	public class ChromeWebClient extends WebChromeClient {

		/**
		 * For window.open it builds an off-screen WebView with JavaScript on, no cache and a
		 * PageWebViewClient, then hands it back through the transport message. Because that
		 * client's branches load into this activity's mWebView or start other screens, navigations
		 * the popup offers for override land here instead of in a separate window.
		 */
		@Override
		public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {

			EbayLog.debug("[WebViewActivity] - window.open");

			WebView newWebView = new WebView(WebViewActivity.this);

			WebSettings webSettings = newWebView.getSettings();

			webSettings.setJavaScriptEnabled(true);
			//자바스크립트가 window.open을 사용할 수 있도록 설정
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			//멀티 윈도우 사용 여부 설정
			webSettings.setSupportMultipleWindows(true);
			newWebView.clearCache(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			newWebView.setWebViewClient(new PageWebViewClient());

			WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
			transport.setWebView(newWebView);
			resultMsg.sendToTarget();

			return super.onCreateWindow(view, dialog, userGesture, resultMsg);
		}

		/**
		 * At 100 percent the progress bar hides and any swipe spinner stops.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			pbCommonWebProgress.setProgress(newProgress);
			if (100 == newProgress) {
				pbCommonWebProgress.setVisibility(View.GONE);
				srlWebRefreshLayout.setRefreshing(false);
			}
		}

		/**
		 * Shows the page's alert as an AUDialog whose OK confirms it. If the activity is
		 * finishing, the alert is cancelled so the script is not left waiting. Returning true
		 * tells the WebView the alert was handled.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			if (WebViewActivity.this == null || WebViewActivity.this.isFinishing()) {
				result.cancel();
			} else {
				new AUDialog(WebViewActivity.this, "안내", message, getResources().getString(R.string.dialog_ok), new AUDialog.OnPositiveButtonClickListener() {
					@Override
					public void onClick(View v) {
						result.confirm();
					}
				}, null, null).show();
			}

			return true;
		}

		/**
		 * OK confirms and the negative button cancels, so the script receives the user's choice.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			AUDialog dialog = new AUDialog(WebViewActivity.this, "안내", message, getResources().getString(R.string.dialog_ok), new AUDialog.OnPositiveButtonClickListener() {
				@Override
				public void onClick(View v) {
					result.confirm();
				}
			}, getResources().getString(R.string.dialog_negative), new AUDialog.OnNegativeButtonClickListener() {
				@Override
				public void onClick(View v) {
					result.cancel();
				}
			});

			dialog.show();

			return true;
		}
	}

	/**
	 * Each instance runs once with two parameters: the URL and a "true" or "false" refresh flag.
	 * onPreExecute clears expired cookies on the UI thread, doInBackground fetches the cookie
	 * string, and onPostExecute writes cookies and loads the URL.
	 */
	@SuppressWarnings("deprecation")
	private class CookieSyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Set in doInBackground and read in onPostExecute. AsyncTask makes the worker thread's
		 * writes visible to the main thread callback.
		 */
		private String targetUrl;
		private boolean refreshAfterSignIn;

		@Override
		protected String doInBackground(String... params) {
			targetUrl = params[0];

			// Any value other than a case-insensitive "true" gives false.
			refreshAfterSignIn = Boolean.parseBoolean(params[1]);

			// A null URL skips the fetch, and onPostExecute then takes the no-cookie path.
			if (targetUrl == null) {
				return null;
			}

			String result = AuctionUsedOpenAPI.getInstance().getCookie();

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			String[] cookieValueList = null;

			// cookieExpired is left unchanged here, so a pending cookie clear still happens on the
			// next task.
			if (result == null || result.equals("")) {
				// with no cookies fetched the page still loads, and a later resume may fetch them
				syncPending = false;
				if (mWebView == null) {
					return;
				}

				mWebView.loadUrl(targetUrl);
				return;
			}

			// Pieces are split on semicolons only, so any space after a separator stays at the
			// start of the next piece.
			cookieValueList = result.split(";");

			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);

			// Cookies are written only when the target's host is the service's domain. Other URLs
			// just load.
			boolean auctionHost = isAuctionHost(targetUrl);

			if (auctionHost) {
				for (String s : cookieValueList) {
					if (s.indexOf("pcid=") >= 0) {
						// Any piece containing pcid= is replaced with a fixed pcid value before it
						// is written.
						s = "pcid=0000000000000";
					}

					// indexOf from length minus 1 finds a slash only at the last character. For
					// example, a URL ending in / is written against that URL plus index.html, and
					// any other URL against itself. The domain attribute shares each cookie across
					// all subdomains.
					if (targetUrl.indexOf("/", targetUrl.length() - 1) >= 0) {
						cookieManager.setCookie(targetUrl + "index.html", s + "; domain=.auction.co.kr;path=/");
					} else {
						cookieManager.setCookie(targetUrl, s + "; domain=.auction.co.kr;path=/");
					}
				}

				// These fixed app cookies are also written for the order-confirm page URL, so they
				// exist for that page as well.
				String[] arrNewCookie = new String[]{"theme=Android", "bankpayAppYN=Y", "PARTNERSHIP%5FID=934", "PARTNERSHIP%5FBCODE=BN00174022", "CallbackSchema=auctionused://"};

				for (String s : arrNewCookie) {
					cookieManager.setCookie(targetUrl, s + "; domain=.auction.co.kr;path=/");
					cookieManager.setCookie("https://ssl.auction.co.kr/common/OrderConfirmMobile.aspx", s + "; domain=.auction.co.kr;path=/");
				}

				// The three stored identifiers from SettingsHelper are sent as cookies with every
				// sync.
				cookieManager.setCookie(targetUrl, "cguid=" + SettingsHelper.getInstance(WebViewActivity.this).getCGUID() + "; domain=.auction.co.kr;path=/");
				cookieManager.setCookie(targetUrl, "pguid=" + SettingsHelper.getInstance(WebViewActivity.this).getPGUID() + "; domain=.auction.co.kr;path=/");
				cookieManager.setCookie(targetUrl, "sguid=" + SettingsHelper.getInstance(WebViewActivity.this).getSGUID() + "; domain=.auction.co.kr;path=/");

				// app_info joins the platform, app version name, model, device, SDK version and
				// package name with colons.
				cookieManager.setCookie(targetUrl, "app_info=Android:" + Util.getAppVersionName(WebViewActivity.this) + ":" + Build.MODEL + ":" + Build.DEVICE + ":" + Util.getSdkVersion() + ":" + getPackageName() + "; domain=.auction.co.kr; path=/");
			}
			/*PC쿠키 정보 삭제하도록 명령어 전송*/
			if (auctionHost && (targetUrl.toLowerCase().indexOf(AuctionLinks.mwHost.toLowerCase()) >= 0 ||
					targetUrl.toLowerCase().indexOf(AuctionLinks.mobileHost.toLowerCase()) >= 0)) {
				// Applies only when the URL also contains one of the two mobile host names from
				// AuctionLinks, compared case-insensitively.
				cookieManager.setCookie(targetUrl, "pcid=0000000000000; domain=.auction.co.kr;path=/");
			}

			// Asks for the written cookies to be persisted before the page request that follows.
			CookieSyncManager.getInstance().sync();

			// mWebView is null only when onCreate returned before injection.
			if (mWebView == null) {
				return;
			}

			mWebView.loadUrl(targetUrl);

			// EventSender is notified only for signed-in users and when the caller asked for a
			// refresh.
			if (SignInHelper.getInstance().isSignIn() && refreshAfterSignIn) {
				EventSender.sendCode5000();
			}

			// Both flags are reset only on this cookie path. The no-cookie path above clears only
			// syncPending.
			cookieExpired = false;
			syncPending = false;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the fetch, so old cookies are gone before new ones are
			// written. The zero expire time also makes a later onResume refresh again.
			if (cookieExpired) {
				SettingHelper.getInstance(WebViewActivity.this).putCookieExpireTime(0);

				clearCookies();
			}
		}
	}
}
