/*
 * Drives the sign-in screen, the settings screen and the category menu under Robolectric against a
 * seeded local backend, and checks what each one stores and which screen it starts next. The
 * @Before method resets the shared singletons (SignInHelper, the AuctionUsedOpenAPI cookie cache
 * and the auto-login preference), so every test starts signed out. Network answers reach the main
 * looper from background threads, so tests poll with await, which sleeps and idles that looper
 * until a condition holds. next reads back each started activity as a single "target|value"
 * string, so one equality checks it. signInStatics signs in by writing the statics directly,
 * without going through the screen.
 */
package com.ebay.kr.auction.used.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.api.AUApiClientTest;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI;
import com.ebay.kr.auction.used.fcm.FcmRegisterer;
import com.ebay.kr.auction.used.model.HomeData;
import com.ebay.kr.auction.used.model.ToggleInfo;
import com.ebay.kr.auction.used.net.AppUtil;
import com.ebay.kr.auction.used.net.MobileUrls;
import com.ebay.kr.auction.used.settings.SettingHelper;
import com.ebay.kr.auction.used.settings.SettingsHelper;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.auction.used.view.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Sign-in, settings and the category menu against the stand-in (stubs/; any password signs in as user01). */
@RunWith(RobolectricTestRunner.class)
public class SignInSettingMenuTest {

    /**
     * Puts the shared singletons back to signed out with no cached API cookies and auto-login off,
     * so earlier tests cannot change what a screen sees at start.
     */
    @Before
    public void signedOut() {
        SignInHelper.getInstance().setLogout();
        AuctionUsedOpenAPI.getInstance().clearCookieCache();
        SettingsHelper.getInstance(RuntimeEnvironment.getApplication()).setIsAutoLogIn(false);
    }

    /**
     * Polls up to 300 rounds, 50 ms apart, which is about 15 seconds, and idles the main looper
     * each round so results posted there get delivered. The condition is checked once more after
     * the loop, so one that turns true on the last idle still passes. A condition that never holds
     * fails the assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * setup runs create, start, resume and visible, so the views and their click listeners exist
     * before the test touches them.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * Takes the next started intent off the queue, so every call uses up one intent, and it throws
     * NullPointerException if nothing was started. An explicit intent becomes its short class name
     * plus the named extra, for example ".view.RegisterActivity|카메라". An implicit one becomes its
     * action plus its data URI. An extra name that was never set yields "|null", which tests use
     * when only the target matters.
     */
    private static String next(Activity a, String extra) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getShortClassName() + "|" + i.getStringExtra(extra) : i.getAction() + "|" + i.getData();
    }

    /**
     * Signs user01 in without the screen. It fetches a ticket with a synchronous call on the test
     * thread, gives that ticket to both the API client and SignInHelper, and then sets auto-login
     * as requested.
     */
    private static void signInStatics(boolean autoLogIn) {
        String ticket = AuctionUsedOpenAPI.fetchMobileTicket("user01", "password");
        AuctionUsedOpenAPI.initTicket(ticket);
        SignInHelper.getInstance().setSignInNew("user01", ticket);
        SettingsHelper.getInstance(RuntimeEnvironment.getApplication()).setIsAutoLogIn(autoLogIn);
    }

    @Test
    public void signInKeepsTheTicketCookiesAndPushThenOpensTheNextScreen() throws Exception {
        // Seeds a push token and sets the keyword receive type to "none", so the wait at the end
        // can see the server's value replace it once push registration runs.
        SettingsHelper prefs = SettingsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.setFcmToken("token-signin");
        prefs.setKeywordReceiveType("none");
        // nextClass names the screen that opens after sign-in, and item_name is expected to be
        // passed on to that screen unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)
                .putExtra("nextClass", RegisterActivity.class).putExtra("item_name", "카메라");
        SignInActivity a = open(SignInActivity.class, intent);
        ((EditText) a.findViewById(R.id.etId)).setText("user01abcdefghijklmnopqrs"); // 25 characters
        ((EditText) a.findViewById(R.id.etPw)).setText("password12345678901");      // 19
        // The click reads both fields, cuts the id to 20 characters and the password to 15, and
        // starts the sign-in in the background.
        a.findViewById(R.id.llLogin).performClick();
        // password is private, so it is read by reflection to see the cut value.
        Field pw = SignInActivity.class.getDeclaredField("password");
        pw.setAccessible(true);
        assertEquals("password1234567", pw.get(a)); // cut to 15

        // The screen finishes only after sign-in succeeds and the next screen has been started.
        await(a::isFinishing);
        assertEquals(".view.RegisterActivity|카메라", next(a, "item_name")); // extras passed on
        assertEquals("user01abcdefghijklmn", SignInHelper.getInstance().getId()); // the id stored, cut to 20
        String ticket = SettingHelper.getInstance(a).getEncryptedTicket();
        assertEquals(AuctionUsedOpenAPI.getTicket(), ticket);
        // The deadline must lie at least 364 days ahead, which is 364 × 86,400,000 =
        // 31,449,600,000 ms, leaving a day of slack under a year. The L suffix keeps the product
        // in long, because as an int it would overflow.
        Time now = new Time(); // the sandbox clock the screen reads
        now.setToNow();
        assertTrue(SettingHelper.getInstance(a).getTicketExpireTime() - now.toMillis(true) > 364L * 86400000); // a year
        assertTrue(prefs.getAdultCertified());
        // The session cookie must exist both on the parent domain and on the app's base URL.
        assertTrue(CookieManager.getInstance().getCookie(".auction.co.kr").contains("auction="));
        assertTrue(CookieManager.getInstance().getCookie(MobileUrls.getBaseUrl()).contains("auction="));   // the session on the app's hosts
        // A real JSON request through the API client confirms that the server now answers as
        // user01, beyond the local state having changed.
        HomeData home = (HomeData) AUApiClientTest.call(HomeData.class, c -> c.sendGet(String.format(UrlManager.GET_HOME_MAIN, "new", 30)));
        assertEquals(2, home.buyingTotalCount);   // the JSON API sees the member (user01's two orders)
        // the wish list's date (seed: 2024-03-02 10:00:00) in the form the home rows read
        assertEquals(AppUtil.formatElapsedTime("2024-03-02T10:00"), AppUtil.formatElapsedTime(home.wishItems.getItems2().get(0).getRegDate()));
        // Reads the server's keyword type first. Push registration after sign-in runs
        // asynchronously and is expected to copy that value into the prefs.
        String kw = AuctionUsedOpenAPI.getCommunicationReceiveType().keywordReceiveType;
        await(() -> kw.equals(prefs.getKeywordReceiveType())); // push registered: the server's receive types kept
        assertFalse(FcmRegisterer.INSTANCE.isFromLogin());
    }

    @Test
    public void signInChecksTheFieldsAndTellsARefusal() throws Exception {
        SignInActivity a = open(SignInActivity.class);
        View login = a.findViewById(R.id.llLogin);
        // With the id empty, the screen only shows a toast and sends nothing.
        login.performClick();
        assertEquals("아이디를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etId)).setText("user01");
        login.performClick();
        assertEquals("비밀번호를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        // A validation failure leaves the login button clickable.
        assertTrue(login.isClickable());

        // the stand-in refuses a password too long to encrypt (the screen's cut is bypassed)
        login.setClickable(false);
        // Runs the task directly, which skips the click handler's cut, with a 300-character
        // password that the backend refuses. The button is disabled first, as the click handler
        // would do, so the later check shows that the failure path turns it back on.
        a.new LoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "user01", "x".repeat(300));
        // The refusal arrives as a toast posted to the main looper, so await idles the looper
        // until it appears.
        await(() -> "아이디 혹은 패스워드가 틀립니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isClickable());
        assertFalse(SignInHelper.getInstance().isSignIn());
        assertFalse(a.isFinishing());
    }

    @Test
    public void joinAndFindPagesOpen() {
        SignInActivity a = open(SignInActivity.class);
        // buttons and pages are parallel arrays: the i-th button must open the i-th URL in
        // WebViewActivity through its track_url extra.
        int[] buttons = {R.id.btnJoin, R.id.btnIdFind, R.id.btnPwFind};
        String[] pages = {UrlManager.MEMBER_SHIP_SIGN_UP, UrlManager.MEMBER_SHIP_MOBILE_FIND_ID, UrlManager.MEMBER_SHIP_MOBILE_FIND_PASSWORD};
        for (int i = 0; i < 3; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(".view.WebViewActivity|" + pages[i], next(a, "track_url"));
        }
    }

    /**
     * Writes both version prefs before opening the screen, and the screen shows them as they are.
     * An empty server version stands for "not known".
     */
    private static SettingActivity settings(String current, String server) {
        SettingHelper.getInstance(RuntimeEnvironment.getApplication()).putPref("CURRENT_VERSION", current);
        SettingHelper.getInstance(RuntimeEnvironment.getApplication()).putPref("SERVER_VERSION", server);
        return open(SettingActivity.class);
    }

    @Test
    public void settingsShowVersionsAndStateAndOpenTheirPages() {
        SettingActivity s = settings("3.6.60", "3.6.61");
        assertEquals("3.6.60|3.6.61", ((TextView) s.findViewById(R.id.tvCurrentVersion)).getText() + "|"
                + ((TextView) s.findViewById(R.id.tvServerVersion)).getText());
        // While signed out, the sign-in section is shown.
        assertEquals(View.VISIBLE, s.findViewById(R.id.llSignInSetting).getVisibility()); // signed out
        s.findViewById(R.id.llLogin).performClick();
        assertEquals(".view.SignInActivity|null", next(s, "x"));
        s.findViewById(R.id.swAutoLogin).performClick(); // needs a new sign-in: reverted, sign-in opens
        assertFalse(((Switch) s.findViewById(R.id.swAutoLogin)).isChecked());
        assertEquals(".view.SignInActivity|null", next(s, "x"));

        s.findViewById(R.id.llCallBuyerCS).performClick();
        assertEquals(Intent.ACTION_DIAL + "|tel:0000-0000", next(s, "x"));
        s.findViewById(R.id.llCallSellerCS).performClick();
        assertEquals(Intent.ACTION_DIAL + "|tel:0000-0001", next(s, "x"));
        s.findViewById(R.id.llSendEmail).performClick();
        assertEquals(Intent.ACTION_SENDTO + "|mailto:help@service.example", next(s, "x"));
        s.findViewById(R.id.llPrivacy).performClick();
        assertEquals(".view.WebViewActivity|" + UrlManager.PRIVACY_INFO, next(s, "track_url"));
        s.findViewById(R.id.llImageCashDelete).performClick();
        // The cache-clear row shows a confirmation dialog once the looper runs, and only its
        // positive button deletes the cache.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        assertEquals("이미지 캐시가 성공적으로 삭제되었습니다.", ShadowToast.getTextOfLatestToast());

        // Signs in directly, so the logout row has a session to end. Logout then returns to
        // MainActivity.
        signInStatics(false);
        s.findViewById(R.id.llLogout).performClick();
        assertFalse(SignInHelper.getInstance().isSignIn());
        assertEquals(".view.main.MainActivity|null", next(s, "x"));
    }

    @Test
    public void theUpdateIsOfferedOnlyForANewerServerVersion() {
        // With 3.6.60 installed and 3.6.61 on the server, the server is newer, so the store page
        // opens as a view intent.
        SettingActivity s = settings("3.6.60", "3.6.61");
        s.findViewById(R.id.llServerVersion).performClick();
        assertEquals(Intent.ACTION_VIEW + "|market://details?id=com.ebay.kr.auction.used", next(s, "x"));
        s = settings("3.6.61", "3.6.61");
        s.findViewById(R.id.llServerVersion).performClick();
        // With equal versions the screen shows a toast and starts nothing.
        assertEquals("누리마켓 앱이 최신 버전입니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        s = settings("3.6.61", "");
        s.findViewById(R.id.llServerVersion).performClick(); // no server version: nothing to compare
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    /**
     * Reads the receive types straight from the backend and joins enabled, keyword and resell with
     * "|", for example "true|Received|Etiquette", so each wait compares a single string.
     */
    private static String server() {
        ToggleInfo t = AuctionUsedOpenAPI.getCommunicationReceiveType();
        return t.enabled + "|" + t.keywordReceiveType + "|" + t.resellReceiveType;
    }

    @Test
    public void pushSwitchesReadAndWriteTheReceiveTypes() throws Exception {
        // one request at a time, in the order the switches send them (a click can send two)
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        // Signed in with auto-login on, so the auto-login switch starts checked and does not ask
        // for a new sign-in.
        signInStatics(true);
        // Seeds the server with push enabled, keyword Received and resell Etiquette. The test's
        // last line puts these values back for the tests that follow.
        AuctionUsedOpenAPI.setCommunicationReceiveType("UsedMarketApp", true, "Received", "Etiquette");
        // stored values off, so the switches turn on only with the server's answer (which also opens them to clicks)
        SettingsHelper.getInstance(RuntimeEnvironment.getApplication()).setAllLocalPushSettingOff();
        SettingActivity s = settings("3.6.61", "3.6.61");
        Switch buySell = s.findViewById(R.id.swBuySellNotice), kw = s.findViewById(R.id.swKeywordNotice),
                kwEt = s.findViewById(R.id.swKeywordNoticeET), resell = s.findViewById(R.id.swRecellNotice),
                resellEt = s.findViewById(R.id.swRecellNoticeET), auto = s.findViewById(R.id.swAutoLogin);
        // Waits until the server's answer has turned the resell variant on, then checks the
        // others: keyword on without its variant, resell on.
        await(resellEt::isChecked);
        assertTrue(auto.isChecked() && buySell.isChecked() && kw.isChecked() && !kwEt.isChecked() && resell.isChecked());

        kwEt.performClick(); // the quiet-hours variant: Etiquette
        // Each switch click sends a request, and server() polls the backend until that request has
        // been applied.
        await(() -> server().equals("true|Etiquette|Etiquette"));
        assertEquals("관심 키워드 상품등록 에티켓 알림이 설정되었습니다.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage)).getText().toString());
        kwEt.performClick(); // off with the main switch on: back to Received
        await(() -> server().equals("true|Received|Etiquette"));
        resell.performClick(); // the main switch off turns its variant off too
        await(() -> server().equals("true|Received|NotReceived"));
        assertFalse(resellEt.isChecked());
        resellEt.performClick(); // the variant on turns the main switch on
        assertTrue(resell.isChecked());
        // Turning the keyword switch off sends NotReceived for keywords and leaves resell alone.
        kw.performClick();
        await(() -> server().equals("true|NotReceived|Etiquette"));
        // Turning buy/sell off disables push as a whole, and the two types keep their values.
        buySell.performClick();
        await(() -> server().equals("false|NotReceived|Etiquette"));

        auto.performClick(); // auto-login off after the confirmation: every switch off, the ticket dropped
        // The confirmation dialog only appears after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        assertFalse(SettingsHelper.getInstance(s).getIsAutoLogIn());
        assertEquals("", SettingHelper.getInstance(s).getEncryptedTicket());
        assertFalse(auto.isChecked() || resell.isChecked() || resellEt.isChecked());
        AuctionUsedOpenAPI.setCommunicationReceiveType("UsedMarketApp", true, "Received", "Etiquette"); // the seed's
    }

    /**
     * Measures and lays out the list at a fixed 480×4000 px so its rows are attached as children,
     * then clicks the view with the given id in the nth row that has one, counting from 0. nth
     * only goes down on rows that contain the id, so other row types are skipped. It throws if
     * fewer rows match.
     */
    private static void click(RecyclerView rv, int id, int nth) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            if (v != null && nth-- == 0) { v.performClick(); return; }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void menuListsGroupsOpensCategoriesResultsAndSettings() throws Exception {
        MenuCategoryActivity m = open(MenuCategoryActivity.class);
        m.findViewById(R.id.btnMenuSetting).performClick();
        assertEquals(".view.SettingActivity|null", next(m, "x"));
        RecyclerView rv = m.findViewById(R.id.rvMenuCategory);
        View refresh = m.findViewById(R.id.btnMenuCategoryRefresh);
        // Ends the wait when the groups have loaded (more than one item) or when the refresh
        // button shows. In the second case the next assertion fails.
        await(() -> rv.getAdapter().getItemCount() > 1 || refresh.getVisibility() == View.VISIBLE);
        assertNotEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(4, rv.getAdapter().getItemCount()); // the seed's groups
        click(rv, R.id.rlCategoryWrapper, 0); // 디지털/가전: a home row, the group, its three categories
        assertEquals(5, rv.getAdapter().getItemCount());
        click(rv, R.id.rlSubCategoryWrapper, 0); // 휴대폰 has categories of its own
        // Opening a category that has children loads them asynchronously, and the list then holds
        // two items.
        await(() -> rv.getAdapter().getItemCount() == 2);
        click(rv, R.id.rlSubCategoryWrapper, 0); // 스마트폰: its results
        Intent srp = shadowOf(m).getNextStartedActivity();
        assertEquals(SrpWebViewActivity.class.getName() + "|category_search|10010100", srp.getComponent().getClassName()
                + "|" + srp.getStringExtra("search_mode") + "|" + srp.getStringExtra("category_id"));
    }
}
