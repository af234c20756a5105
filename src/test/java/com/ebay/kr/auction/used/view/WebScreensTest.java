/*
 * Robolectric tests for the app's in-app browser screens, WebViewActivity and ItemOrderActivity.
 * Each test feeds URLs straight into the screen's WebViewClient through shouldOverrideUrlLoading,
 * then checks the intents started, the result set, whether the screen is finishing and the URLs
 * loaded. Before each test the app-info request goes out through AUApiClient, its allowed domains
 * are stored in SettingsHelper, and the member is signed out, because a screen whose URL falls
 * outside that list closes itself. Sign-in and settings live in singletons that persist across the
 * steps of one test, so the order of steps within a test matters.
 */
package com.ebay.kr.auction.used.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.api.AUApiClient;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.model.AppInfoResponse;
import com.ebay.kr.auction.used.net.AuctionLinks;
import com.ebay.kr.auction.used.settings.SettingsHelper;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.base.network.ApiListener;
import com.ebay.kr.common.permission.PermissionActivity;
import com.ebay.kr.montelena.MontelenaException;
import com.ebay.kr.montelena.MontelenaManager;
import com.ebay.kr.montelena.event.MontelenaEvent;

import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * Default track_url that open() gives every screen; it has to pass the allowed-domain check or
     * the screen finishes during creation.
     */
    private static final String PAGE = "https://mobile.auction.co.kr/Used/MyBuyList.aspx";
    /**
     * Prefix of the order page: a cart number appended to it gives the URL the order screen loads,
     * e.g. cart "123" gives ORDER + "123".
     */
    private static final String ORDER = "https://ssl.shop.example/Common/OrderMobile.aspx?cartnos=";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls at most 500 times with 20 ms sleeps, roughly 10 s, and ends with an assertion, so a
     * condition that never holds fails the test instead of returning quietly.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) { // answers come on the main looper
            Thread.sleep(20);
            // Idling after each sleep runs callbacks that background work has posted, so the next
            // check can see their effects.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Also signs out, so every test starts as a guest even though SignInHelper is a singleton
     * shared by all tests.
     */
    @Before
    public void allowTheDomainsOfTheAppInfo() throws InterruptedException {
        // as Splash stores them from the stand-in's app-info reply (this machine's hosts)
        AppInfoResponse[] info = new AppInfoResponse[1];
        // The one-slot array lets the anonymous listener hand its result out of the callback,
        // since the local itself must stay effectively final.
        AUApiClient client = new AUApiClient();
        client.setOnApiResultListener(AppInfoResponse.class, new ApiListener<AppInfoResponse>() {
            public void onFailure(int code, String message) { }
            public void onSuccess(AppInfoResponse response) { info[0] = response; }
        });
        // The request is asynchronous, so the reply is awaited through waitFor; if onFailure fires
        // instead, info[0] stays null and waitFor fails before the next line reads it.
        client.sendGet(String.format(UrlManager.APP_INFO, "UsedAndroid"));
        waitFor(() -> info[0] != null);
        SettingsHelper.getInstance(app).setAllowedDomains(info[0].getAllowedDomains());
        SignInHelper.getInstance().setLogout();
    }

    /**
     * Extras come as alternating key and value pairs: Boolean values go in as boolean extras, any
     * other value is cast to String, and an odd count makes extras[i + 1] go out of range. A
     * "track_url" pair overrides the preset PAGE. setup() takes the screen through create, start
     * and resume before it is returned.
     */
    private <T extends Activity> T open(Class<T> cls, Object... extras) {
        Intent intent = new Intent(app, cls).putExtra("track_url", PAGE);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static WebView webView(Activity a) {
        // The two screens keep their WebView under different ids, so the id is picked by the
        // screen's type.
        return a.findViewById(a instanceof ItemOrderActivity ? R.id.wvOrderWebView : R.id.wvCommonWebView);
    }

    /**
     * Returns whether the client consumed the URL; most tests inspect the side effects instead,
     * and only the montelena and smilepay cases assert this value.
     */
    private static boolean go(Activity a, String url) {
        WebView wv = webView(a);
        return shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url);
    }

    private static String loaded(Activity a) {
        // The last URL passed to loadUrl, which also covers javascript: calls made back into the
        // page.
        return shadowOf(webView(a)).getLastLoadedUrl();
    }

    private static String started(Intent i) {
        // Strips everything up to the last dot, e.g. a fully qualified SignInActivity name becomes
        // "SignInActivity".
        return i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void launchOpensThePageWithTitleFloatingMenuAndCookies() throws Exception {
        // A plain activity acts as the caller, so the intent that launch starts can be picked up
        // from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.launch(from, new Intent().putExtra("headerTitle", "핫 이슈").putExtra("track_url", PAGE).putExtra("floating_menu", true));
        // The captured intent builds the real screen, so the extras set by launch reach the screen
        // as they would on a device.
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        WebViewActivity a = screen.get();
        waitFor(() -> PAGE.equals(loaded(a)));
        assertEquals("핫 이슈", text(a, R.id.tvHeaderTitle));
        assertEquals(View.VISIBLE, a.findViewById(R.id.common_floating).getVisibility());
        // the API client's cookies, with the app's own, are set before the page loads
        String cookies = CookieManager.getInstance().getCookie(PAGE);
        // The message argument prints the whole cookie string if either part is missing.
        assertTrue(cookies, cookies.contains("pcid=0000000000000") && cookies.contains("theme=Android"));

        // a later launch to the open screen shows the page that it names
        screen.newIntent(new Intent().putExtra("track_url", PAGE + "?tab=2"));
        // newIntent goes to the same instance a, so the wait shows the open screen reloading
        // rather than a new one being created.
        waitFor(() -> (PAGE + "?tab=2").equals(loaded(a)));
    }

    /** The cookie call as on a network error: no cookies. */
    @Implements(AuctionUsedOpenAPI.class)
    public static class NoCookies {
        /**
         * Replaces the cookie fetch with an empty string; the shadow only takes effect because the
         * test's Config also instruments the package that holds AuctionUsedOpenAPI.
         */
        @Implementation
        public String getCookie() { return ""; }
    }

    @Test
    @Config(shadows = NoCookies.class, instrumentedPackages = "com.ebay.kr.auction.used.common")
    public void aMemberWhoseCookiesCannotBeFetchedStillGetsThePage() throws Exception {
        // Signing in makes the screen ask for member cookies, which the shadow answers with
        // nothing; the page has to load anyway.
        SignInHelper.getInstance().setSignInNew("buyer", "ticket");
        WebViewActivity a = open(WebViewActivity.class);
        waitFor(() -> PAGE.equals(loaded(a)));
    }

    @Test
    public void aPageOutsideTheAllowedDomainsClosesIt() {
        assertTrue(Util.isAllowedDomain(app, PAGE)); // auction.co.kr comes with the app info
        assertTrue(Util.isAllowedDomain(app, ORDER + "1")); // shop.example is always allowed
        FirebaseApp.initializeApp(app); // the refusal goes to the crash log first, which needs the default Firebase app
        // Both URL keys point off the allowed domains, so whichever one a screen reads gets
        // refused.
        for (Class<? extends Activity> screen : Arrays.asList(WebViewActivity.class, ItemOrderActivity.class)) {
            // isFinishing is already true right after setup, which shows the refusal happens while
            // the screen is being created.
            assertTrue(open(screen, "track_url", "https://elsewhere.example/", "return_url", "https://elsewhere.example/").isFinishing());
        }
    }

    @Test
    public void schemesReturnTheirResultsToTheCaller() {
        // With verify_request set, the catalogmatch query maps catalog_cd, catalog_nm, cate_cd and
        // cate_nm to catalog_id, catalog_name, category_id and category_name on the result, with
        // the percent-encoded values arriving decoded, e.g. catalog_cd=77 gives catalog_id "77".
        WebViewActivity a = open(WebViewActivity.class, "verify_request", true);
        go(a, "auctionused://catalogmatch?catalog_cd=77&catalog_nm=%EC%B9%B4%EB%A9%94%EB%9D%BC&cate_cd=5&cate_nm=DSLR");
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("77 카메라 5 DSLR", r.getStringExtra("catalog_id") + " " + r.getStringExtra("catalog_name") + " "
                + r.getStringExtra("category_id") + " " + r.getStringExtra("category_name"));
        assertTrue(a.isFinishing());

        // regauth returns ok=true and finishes even without verify_request.
        a = open(WebViewActivity.class);
        go(a, "auctionused://regauth");
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("ok", false) && a.isFinishing());

        a = open(WebViewActivity.class, "verify_request", true);
        // The return URL is percent-encoded so that its own slashes and colon stay inside the one
        // returnurl parameter.
        go(a, "auctionused://cookie_refresh?returnurl=https%3A%2F%2Fmobile.auction.co.kr%2F");
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("cookie_refresh", false) && a.isFinishing());

        a = open(WebViewActivity.class);
        go(a, "auctionused://webviewclose");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Besides finishing with RESULT_OK, webviewclose leaves a flag in SettingsHelper for other
        // screens to read.
        assertTrue(SettingsHelper.getInstance(app).getWebViewClose() && a.isFinishing());

        a = open(WebViewActivity.class);
        go(a, "auctionused://member");
        assertTrue(SettingsHelper.getInstance(app).getAdultCertified() && a.isFinishing());

        a = open(WebViewActivity.class);
        // The title goes to the header, and the count is grouped by thousands and put in
        // parentheses in the subtitle, e.g. count=1234 becomes "(1,234" plus a unit; the screen
        // stays open.
        go(a, "auctionused://srp?title=%EC%B9%B4%EB%A9%94%EB%9D%BC&count=1234");
        assertEquals("카메라 (1,234개)", text(a, R.id.tvHeaderTitle) + " " + text(a, R.id.tvSubTitle));
    }

    @Test
    public void itemSchemesOpenSellingAndEditing() {
        WebViewActivity a = open(WebViewActivity.class);
        go(a, "auctionused://itemreg?item_nm=%EC%B9%B4&item_cd=1&order_cd=2"); // not signed in: sign in, then sell
        Intent signIn = shadowOf(a).getNextStartedActivity();
        assertEquals("SignInActivity", started(signIn));
        // nextClass tells SignInActivity which screen to open once the member has signed in.
        assertEquals(RegisterActivity.class, signIn.getSerializableExtra("nextClass"));

        // The same screen is reused; only the singleton sign-in state changes, so the same URL now
        // goes straight to selling.
        SignInHelper.getInstance().setSignInNew("buyer", "ticket");
        go(a, "auctionused://itemreg?item_nm=%EC%B9%B4&item_cd=1&order_cd=2");
        IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("RegisterActivity", started(f.intent));
        assertEquals("카 1 2", f.intent.getStringExtra("item_name") + " " + f.intent.getStringExtra("item_code") + " " + f.intent.getStringExtra("order_code"));
        // edittype VI opens UpdateActivity, mapping itemno to item_code and autiontype to
        // auction_type; the RE case below opens RegisterActivity instead.
        go(a, "auctionused://itemedit?itemno=3&autiontype=FI&edittype=VI");
        f = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("UpdateActivity", started(f.intent));
        assertEquals("3 FI", f.intent.getStringExtra("item_code") + " " + f.intent.getStringExtra("auction_type"));
        go(a, "auctionused://itemedit?itemno=3&autiontype=FI&edittype=RE");
        assertEquals("RegisterActivity", started(shadowOf(a).getNextStartedActivityForResult().intent));
    }

    @Test
    public void signInUrlOpensSignInThenThePageAndLogoutSignsOut() {
        WebViewActivity a = open(WebViewActivity.class, "headerTitle", "구매물품");
        // The page address is encoded so its own query survives inside url; the check on the next
        // line uses startsWith so the screen may append to it.
        go(a, "http://member.auction.co.kr/Authenticate/m/?url=" + Uri.encode(PAGE + "?p=1"));
        Intent signIn = shadowOf(a).getNextStartedActivity();
        assertEquals("SignInActivity", started(signIn));
        assertEquals(WebViewActivity.class, signIn.getSerializableExtra("nextClass"));
        assertTrue(signIn.getStringExtra("track_url").startsWith(PAGE + "?p=1"));

        SignInHelper.getInstance().setSignInNew("buyer", "ticket");
        // The logout URL clears the sign-in state and then opens SignInActivity.
        go(a, "http://member.auction.co.kr/Authenticate/Logout.aspx");
        assertFalse(SignInHelper.getInstance().isSignIn());
        assertEquals("SignInActivity", started(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void appSchemesOpenTheAppOrTheMarketAndMontelenaTakesItsCommits() {
        WebViewActivity a = open(WebViewActivity.class);
        // The target package is not installed, so the screen opens the market details page for the
        // package named in the intent URL.
        go(a, "intent://pay#Intent;scheme=shinhan-sr-ansimclick;package=com.shcard.smartpay;end");
        assertEquals("market://details?id=com.shcard.smartpay", shadowOf(a).getNextStartedActivity().getDataString());

        Intent isp = new Intent(Intent.ACTION_VIEW, Uri.parse("ispmobile://pay"));
        // Registering a ResolveInfo makes the scheme resolvable, so the screen starts it directly
        // instead of going to the market.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(isp, new ResolveInfo());
        go(a, "ispmobile://pay");
        assertEquals("ispmobile://pay", shadowOf(a).getNextStartedActivity().getDataString());

        // The text after the search URL prefix becomes the keyword of SrpWebViewActivity, e.g.
        // "abc".
        go(a, AuctionLinks.SEARCH_URL + "abc"); // a search link opens the search results
        Intent srp = shadowOf(a).getNextStartedActivity();
        assertEquals("SrpWebViewActivity abc", started(srp) + " " + srp.getStringExtra("keyword"));

        String[] data = new String[1];
        // The listener captures the commit's data; it is set back to null right after, so the
        // singleton keeps no reference into later tests.
        MontelenaManager.getInstance().setListener(new MontelenaManager.MontelenaListener() {
            public void onEvent(MontelenaEvent event) { }
            public void onData(String d) { data[0] = d; }
            public void onError(MontelenaException e) { }
        });
        // True means the client took the URL itself rather than letting the WebView load it.
        assertTrue(go(a, "montelena://commit?data=area1"));
        MontelenaManager.getInstance().setListener(null);
        assertEquals("area1", data[0]);
    }

    @Test
    public void pullToRefreshReloadsAndBackGoesBackFirst() throws Exception {
        WebViewActivity a = open(WebViewActivity.class);
        waitFor(() -> PAGE.equals(loaded(a)));
        SwipeRefreshLayout srl = a.findViewById(R.id.srlWebRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        assertEquals(1, shadowOf(webView(a)).getReloadInvocations());

        // With history available, back goes back one page and the screen stays open;
        // WebViewActivity handles back in onKeyUp, whereas the order screen below uses onKeyDown.
        shadowOf(webView(a)).setCanGoBack(true);
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView(a)).getGoBackInvocations());
        assertFalse(a.isFinishing());
    }

    @Test
    public void orderPageOpensForACartNumberOrAReturnUrl() throws Exception {
        // cart_no is appended to the order prefix, e.g. "123" gives ORDER + "123", while a
        // return_url is loaded as given.
        ItemOrderActivity a = open(ItemOrderActivity.class, "cart_no", "123");
        waitFor(() -> (ORDER + "123").equals(loaded(a)));
        ItemOrderActivity b = open(ItemOrderActivity.class, "return_url", ORDER + "9");
        waitFor(() -> (ORDER + "9").equals(loaded(b)));

        shadowOf(webView(b)).setCanGoBack(true); // back goes back in the page history first
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView(b)).getGoBackInvocations());
    }

    /**
     * Answers every query with one row in the caller's projection, so the projection must have
     * exactly two columns or addRow throws; the name holds an apostrophe to exercise escaping.
     */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"Kim's", "010-1234-5678"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Takes the next started intent off the queue, checks that it goes to PermissionActivity and
     * returns the first permission it asks for.
     */
    private static String askedFor(Activity a) {
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals("PermissionActivity", started(ask));
        return ask.getStringArrayExtra(PermissionActivity.EXTRA_REQUEST_PERMISSIONS)[0];
    }

    @Test
    public void orderPageTakesSmilePayContactsCloseAndLocation() throws Exception {
        ItemOrderActivity a = open(ItemOrderActivity.class, "cart_no", "123");
        // The order screen falls back to the market for an uninstalled payment app in the same
        // way.
        go(a, "intent://pay#Intent;scheme=kftc-bankpay;package=com.kftc.bankpay.android;end");
        assertEquals("market://details?id=com.kftc.bankpay.android", shadowOf(a).getNextStartedActivity().getDataString());
        // The smilepay schemes are consumed and each one first asks for the permission it needs.
        assertTrue(go(a, "smilepay://smsauth?phone=1"));
        assertEquals(Manifest.permission.RECEIVE_SMS, askedFor(a));
        assertTrue(go(a, "smilepay://cardscan"));
        assertEquals(Manifest.permission.CAMERA, askedFor(a));

        // Without the contacts permission the screen only asks for it; after the grant, the same
        // URL opens the picker with request code 3535.
        go(a, "auctionused://getcontact?callbackjavascript=setContact");
        assertEquals(Manifest.permission.READ_CONTACTS, askedFor(a));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        go(a, "auctionused://getcontact?callbackjavascript=setContact");
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK + " " + Phone.CONTENT_URI + " 3535", pick.intent.getAction() + " " + pick.intent.getData() + " " + pick.requestCode);
        // Registering the provider under the contacts authority makes the screen's lookup of the
        // picked data URI reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        // The contact goes back to the page as a javascript: call to the named callback, with the
        // apostrophe backslash-escaped and the dashes removed, e.g. "010-1234-5678" becomes
        // "01012345678".
        assertEquals("javascript:setContact('Kim\\'s','01012345678')", loaded(a));

        boolean[] located = new boolean[1];
        WebChromeClient chrome = shadowOf(webView(a)).getWebChromeClient();
        // The first prompt, made without the permission, only starts the request; after the grant
        // the same prompt calls the callback with allow set to true.
        chrome.onGeolocationPermissionsShowPrompt("https://ssl.shop.example", (origin, allow, retain) -> located[0] = allow);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, askedFor(a));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        chrome.onGeolocationPermissionsShowPrompt("https://ssl.shop.example", (origin, allow, retain) -> located[0] = allow);
        assertTrue(located[0]);

        // Each close scheme gets a fresh order screen, since the first one would already be
        // finishing.
        for (String close : new String[]{"auctionused://order_close", "auctionused://webviewclose"}) {
            ItemOrderActivity b = open(ItemOrderActivity.class, "cart_no", "123");
            go(b, close);
            assertTrue(close, b.isFinishing());
        }
        ItemOrderActivity c = open(ItemOrderActivity.class, "cart_no", "123");
        // The return URL is encoded so it survives as one parameter; the screen finishes only
        // after the cookies are fetched again, which is why the next line waits.
        go(c, "auctionused://cookie_refresh?returnurl=" + Uri.encode(ORDER + "123"));
        waitFor(c::isFinishing); // the cookies are fetched again, then the order must be started anew
        // The toast text is compared verbatim, so any change to the string breaks this check.
        assertEquals("본인인증이 완료되었습니다. 주문서를 다시 실행해주세요.", ShadowToast.getTextOfLatestToast());
    }
}
