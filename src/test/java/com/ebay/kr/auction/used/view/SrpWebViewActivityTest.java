/*
 * Checks the search-results web screen: the URL it loads for each search mode, the text its header
 * shows, and how its WebViewClient routes links. Activities are only created. Tests then read the
 * WebView shadow's last loaded URL and call the installed client's shouldOverrideUrlLoading
 * directly, so no page is actually fetched. Before each test the allowed-domain list is seeded the
 * way the app stores it at start-up.
 */
package com.ebay.kr.auction.used.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ebay.kr.auction.used.AUSchemeActivity;
import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.net.AuctionLinks;
import com.ebay.kr.auction.used.settings.SettingsHelper;

import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SrpWebViewActivityTest {

    @Before
    public void allowTheAppHosts() {
        // the domains the app info gives at start-up, as Splash stores them
        SettingsHelper.getInstance(RuntimeEnvironment.getApplication()).setAllowedDomains(Arrays.asList("market.example"));
    }

    /**
     * Takes extras as alternating key/value strings, so an odd count throws
     * ArrayIndexOutOfBoundsException. Only create() runs, which is when the screen picks and loads
     * its URL.
     */
    private static SrpWebViewActivity open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SrpWebViewActivity.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(SrpWebViewActivity.class, intent).create().get();
    }

    private static WebView web(SrpWebViewActivity srp) {
        return srp.findViewById(R.id.wvCommonWebView);
    }

    /**
     * Opens a new screen on every call and returns the URL it loaded.
     */
    private static String loaded(String... extras) {
        return shadowOf(web(open(extras))).getLastLoadedUrl();
    }

    /**
     * Hands a URL to the screen's WebViewClient as if the page had navigated to it. A true result
     * means the screen handled it and the WebView does not load it.
     */
    private static boolean route(SrpWebViewActivity srp, String url) {
        return shadowOf(web(srp)).getWebViewClient().shouldOverrideUrlLoading(web(srp), url);
    }

    private static String text(SrpWebViewActivity srp, int id) {
        return ((TextView) srp.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheResultsOfAKeywordOrACategoryUnderItsTitle() {
        // The keyword is percent-encoded in EUC-KR rather than UTF-8, and the header shows the
        // keyword. The track_url extra does not change which URL loads.
        SrpWebViewActivity srp = open("keyword", "카메라", "track_url", "https://m.shop.example/");
        assertEquals(AuctionLinks.USED_SEARCH_URL + "%C4%AB%B8%DE%B6%F3", shadowOf(web(srp)).getLastLoadedUrl()); // EUC-KR
        assertEquals("카메라", text(srp, R.id.tvHeaderTitle));

        // In category mode the id is appended to the list URL, and the header takes category_name.
        srp = open("search_mode", "category_search", "category_id", "10010100", "category_name", "스마트폰");
        assertEquals(AuctionLinks.USED_LIST_URL + "10010100", shadowOf(web(srp)).getLastLoadedUrl());
        assertEquals("스마트폰", text(srp, R.id.tvHeaderTitle));
    }

    @Test
    public void theSrpDeepLinkOpensTheResultsOfItsKeyword() {
        // The deep link goes to AUSchemeActivity, which must pass the keyword on to the results
        // screen. The intent it passes on is then used to build that screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("auctionused://srp?keyword=미니벨로"), RuntimeEnvironment.getApplication(), AUSchemeActivity.class);
        Intent next = shadowOf(Robolectric.buildActivity(AUSchemeActivity.class, link).setup().get()).getNextStartedActivity();
        assertEquals(SrpWebViewActivity.class.getName(), next.getComponent().getClassName());
        SrpWebViewActivity srp = Robolectric.buildActivity(SrpWebViewActivity.class, next).create().get();
        assertEquals(AuctionLinks.USED_SEARCH_URL + "%B9%CC%B4%CF%BA%A7%B7%CE", shadowOf(web(srp)).getLastLoadedUrl()); // EUC-KR
    }

    @Test
    public void eachSearchModeBuildsItsUrlWithTheEncodedKeywordOrId() {
        // The keyword is trimmed, its inner space becomes "+" and "&" becomes %26, as form
        // encoding does. Brand ids are encoded the same way.
        assertEquals(AuctionLinks.USED_SEARCH_URL + "%B0%B6%B7%B0%BD%C3+S10%26", loaded("keyword", " 갤럭시 S10& "));
        assertEquals(AuctionLinks.BRAND_LIST_APP_URL + "B%26O", loaded("search_mode", "brand_search", "category_id", "B&O", "category_name", "B&O"));
        assertEquals(AuctionLinks.LOTTE_LIST_APP_URL + "77", loaded("search_mode", "lotte_search", "category_id", "77", "category_name", "롯데"));
        // with neither a keyword nor a mode there is no page to show, and the screen closes
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication()); // the refusal goes to the crash log first
        // With no keyword and no search mode, the screen finishes during create.
        assertTrue(open("track_url", "https://m.shop.example/").isFinishing());
    }

    @Test
    public void theSrpSchemeShowsTheCountAndTheTitleWhenNoKeywordNamesThePage() {
        SrpWebViewActivity srp = open("keyword", "카메라");
        // While a keyword names the page, the srp scheme only sets the count: 12345 shows grouped
        // as (12,345개), and the header keeps the keyword.
        assertTrue(route(srp, "auctionused://srp?title=%25EC%25B9%25B4%25EB%25A9%2594%25EB%259D%25BC&count=12345"));
        assertEquals("카메라", text(srp, R.id.tvHeaderTitle));
        assertEquals("(12,345개)", text(srp, R.id.tvSubTitle));
        assertEquals(View.VISIBLE, srp.findViewById(R.id.tvSubTitle).getVisibility());

        // Clearing q lets the scheme's title become the header. The title arrives percent-encoded
        // twice and must be decoded both times.
        srp.q = null;
        route(srp, "auctionused://srp?title=%25EC%25B9%25B4%25EB%25A9%2594%25EB%259D%25BC%2520DSLR&count=7");
        assertEquals("카메라 DSLR|(7개)", text(srp, R.id.tvHeaderTitle) + "|" + text(srp, R.id.tvSubTitle));
    }

    @Test
    public void routesTheAppSchemesTheMarketAndPaymentAppsAndAsksSignInOnTheAdultCheck() {
        SrpWebViewActivity srp = open("keyword", "카메라");
        // openwindow carries its target URL encoded twice and opens it in WebViewActivity with the
        // decoded URL as track_url.
        route(srp, "auctionused://openwindow?type=common&title=%EB%B0%B0&targeturl=https%253A%252F%252Fm.shop.example%252F");
        Intent next = shadowOf(srp).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName() + "|https://m.shop.example/", next.getComponent().getClassName() + "|" + next.getStringExtra("track_url"));

        // Item links and store links are handed to the system as view intents that carry the same
        // URI.
        for (String url : new String[]{"auction://item?itemno=1000000001", "market://details?id=com.example.pay"}) {
            assertTrue(route(srp, url));
            assertEquals(Uri.parse(url), shadowOf(srp).getNextStartedActivity().getData());
        }

        // a payment app link opens only when an app takes it
        String pay = "ispmobile://TID=1234";
        // Even when no app resolves the payment scheme, the link is consumed, but nothing starts.
        // Once the package manager resolves it, the same URL starts an activity.
        assertTrue(route(srp, pay));
        assertNull(shadowOf(srp).getNextStartedActivity());
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = app.activityInfo.name = "com.example.pay";
        shadowOf(srp.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(pay)), app);
        route(srp, pay);
        assertEquals(Uri.parse(pay), shadowOf(srp).getNextStartedActivity().getData());

        // The identity-check page is intercepted. Sign-in opens with nextClass WebViewActivity and
        // the page as track_url, so the page reopens after sign-in.
        String adult = "https://memberssl.auction.co.kr/Common/m/VerifyIdentity.aspx?next=x";
        assertTrue(route(srp, adult));
        next = shadowOf(srp).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WebViewActivity.class, next.getSerializableExtra("nextClass"));
        assertEquals(adult, next.getStringExtra("track_url"));
    }
}
