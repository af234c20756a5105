/*
 * Robolectric tests for how the app starts. SplashActivity is covered through its
 * storage-permission gate, update prompt, stored-ticket check and hand-off to MainActivity or to a
 * screen named in its intent. MainActivity's home feed is covered with its sort switch, paging and
 * header buttons, along with AUSchemeActivity's deep links. Network work runs in the background
 * and posts to the main looper, so settle advances looper time and sleeps until a condition holds.
 * Sign-in state, the member ticket and the cookie cache are static, so they are cleared after each
 * test, and Android's clock is set to real time before each one.
 */
package com.ebay.kr.auction.used.view.main;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.kr.auction.used.AUSchemeActivity;
import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.cache.EventSender;
import com.ebay.kr.auction.used.common.AUPopupDialog;
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI;
import com.ebay.kr.auction.used.net.MobileUrls;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.auction.used.settings.SettingHelper;
import com.ebay.kr.auction.used.settings.SettingsHelper;
import com.ebay.kr.auction.used.view.MenuCategoryActivity;
import com.ebay.kr.auction.used.view.SearchActivity;
import com.ebay.kr.auction.used.view.SignInActivity;
import com.ebay.kr.auction.used.view.SrpWebViewActivity;
import com.ebay.kr.auction.used.view.WebViewActivity;
import com.ebay.kr.common.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;
import java.util.stream.IntStream;

/** The start of the app against the stand-in server: Splash, Main's home feed, headers, deep links. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Ticket expiry times are stored from System.currentTimeMillis, so Android's clock must agree
     * for the expired and valid cases to be judged as intended.
     */
    @Before
    public void clockAtNow() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());   // Android's clock, as on a device
    }

    /** Runs the main looper while the background tasks talk to the stand-in (at most 30 s). */
    private static boolean settle(BooleanSupplier done) throws InterruptedException {
        // At most 150 rounds, each advancing 200 ms of looper time and sleeping 50 ms of real
        // time. The result is returned rather than asserted, so a caller can also just let time
        // pass.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /**
     * Peeking leaves the intent queued, so a later getNextStartedActivity still returns it; null
     * means nothing was started or the intent names no component.
     */
    private static String next(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /**
     * Returns the view so that a click and a check on the same view can be chained.
     */
    private static View click(View v) {
        v.performClick();
        return v;
    }

    @Test
    public void splashOffersTheUpdateThenGoesThroughTheExpiredTicketToMain() throws Exception {
        // Granting storage up front skips the permission gate that Splash otherwise stops at.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // An installed version older than the server's makes Splash offer the update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.6.9";   // stand-in: 3.6.61, Manual
        SettingHelper.getInstance(app).putEncryptedTicket("OLD");
        // The expiry is one second in the past, so the stored ticket counts as expired.
        SettingHelper.getInstance(app).putTicketExpireTime(System.currentTimeMillis() - 1000);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage);
        // The dialog's message ends with the current and new versions on its last two lines.
        assertTrue(message.getText().toString().endsWith("- 현재 버전 : 3.6.9\n- 새 버전 : 3.6.61"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogNegative));   // "닫기" goes on

        // Dismissing the dialog with the negative button lets Splash carry on to Main.
        assertTrue(settle(() -> next(splash) != null));
        assertEquals(MainActivity.class.getName(), next(splash));
        assertEquals("자동 로그인 기간이 만료되었습니다.\n다시 로그인해주세요.", ShadowToast.getTextOfLatestToast());
        // The expired ticket is cleared to an empty string.
        assertEquals("", SettingHelper.getInstance(app).getEncryptedTicket());
        // Splash also stores the allowed domains, a non-empty client id and the notice sequence
        // from the app-info reply.
        assertTrue(SettingsHelper.getInstance(app).getAllowedDomains().contains("mobile.market.example"));
        assertTrue(SettingsHelper.getInstance(app).getCGUID().length() > 0);
        assertEquals(3, SettingsHelper.getInstance(app).getNoticeSeq());
    }

    @After
    public void signOut() {   // the member's ticket is static: it would outlive the test
        SignInHelper.getInstance().setLogout();
        // The static ticket and cookie cache are reset by reflection so the next test starts
        // without them.
        ReflectionHelpers.setStaticField(AuctionUsedOpenAPI.class, "memberTicket", null);
        ReflectionHelpers.setStaticField(AuctionUsedOpenAPI.class, "cookieCache", null);
    }

    @Test
    public void aStoredTicketSignsInAndSetsTheCookies() throws Exception {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // A ticket is fetched for a test account before Splash starts; the expiry is set a day
        // ahead (86,400,000 ms).
        SettingHelper.getInstance(app).putEncryptedTicket(AuctionUsedOpenAPI.fetchMobileTicket("user01", "password"));
        SettingHelper.getInstance(app).putTicketExpireTime(System.currentTimeMillis() + 86400_000);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(settle(() -> next(splash) != null));
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(SignInHelper.getInstance().isSignIn());
        // The app_info cookie carries the platform and the version reported by the server.
        assertTrue(CookieManager.getInstance().getCookie(MobileUrls.getBaseUrl()).contains("app_info=Android:3.6.61"));
    }

    @Test
    public void withoutTheStoragePermissionSplashStopsAtTheGate() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View gate = splash.findViewById(R.id.rlPermissionWrapper);
        // Without the storage permission, Splash shows the gate instead of moving on.
        assertTrue(settle(() -> gate.getVisibility() == View.VISIBLE));
        click(splash.findViewById(R.id.btnPermissionCheck));
        assertEquals(PermissionActivity.class.getName(), next(splash));
        // Runs the full 150 rounds, since the condition is never met, to show that nothing else
        // starts in that time.
        settle(() -> false);
        // Removes the PermissionActivity intent so the null check on the next line sees only later
        // starts.
        shadowOf(splash).getNextStartedActivity();
        assertNull(next(splash));   // no Main
    }

    @Test
    public void mainShowsTheHomeFeedAndItsCellsAndHeadersOpenWhatTheyName() throws Exception {
        // A stored notice sequence and URL make Main show an AUPopupDialog when it is created.
        SettingsHelper.getInstance(app).setNoticeSeq(3);   // as Splash stores the popup notice
        SettingsHelper.getInstance(app).setNoticeUrl("https://mobile.market.example/Used/Notice.aspx?seq=3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AUPopupDialog);
        RecyclerView list = main.findViewById(R.id.rvHomeRecyclerView);
        // The RecyclerView is not attached to a window here, so it is measured and laid out by
        // hand at 1080 by 8000 so that rows bind and their views can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        assertTrue(settle(() -> list.getAdapter().getItemCount() > 10));
        // Laid out only after the data has arrived, so the bound cells exist for the clicks that
        // follow.
        list.layout(0, 0, 1080, 8000);

        // the ending-first toggle reloads the items; EventSender's codes reload the feed
        click(list.findViewById(R.id.rbHomeNewItemSortByDeadline));
        // listType is a static field; sendCode1000 sets it back to "new" and reloads the feed with
        // the progress bar showing.
        assertEquals("end", MainActivity.listType);
        EventSender.sendCode1000();
        assertEquals("new", MainActivity.listType);
        assertEquals(View.VISIBLE, main.findViewById(R.id.pbMainProgress).getVisibility());
        assertTrue(settle(() -> main.findViewById(R.id.pbMainProgress).getVisibility() == View.GONE));
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(main.findViewById(R.id.srlMainRefreshLayout), "mListener");
        pull.onRefresh();
        assertEquals(View.VISIBLE, main.findViewById(R.id.pbMainProgress).getVisibility());
        assertTrue(settle(() -> main.findViewById(R.id.pbMainProgress).getVisibility() == View.GONE));
        assertTrue(list.getAdapter().getItemCount() > 10);
        // A reload rebinds the rows, so the list is laid out again before its views are looked up.
        list.layout(0, 0, 1080, 8000);

        // a category shows its sub-categories, a sub-category opens its search results
        click(list.findViewById(R.id.ivHomeCategory));
        ((GridView) list.findViewById(R.id.gvSubCategoryWrapper)).performItemClick(null, 0, 0);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(SrpWebViewActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("category_search", category.getStringExtra("search_mode"));

        click(list.findViewById(R.id.llHomeNewItemWrapper));
        Intent item = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), item.getComponent().getClassName());
        assertTrue(item.getStringExtra("track_url").contains("ViewItem"));

        click(main.findViewById(R.id.ibSearch));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.ibMenu));
        assertEquals(MenuCategoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.ibMyActivity));   // signed out: sign-in first
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.ibHotIssue));
        assertEquals("핫 이슈", shadowOf(main).getNextStartedActivity().getStringExtra("headerTitle"));
        // The button is forced visible first; clicking it goes back to the top and hides it again.
        main.findViewById(R.id.btnGoToTop).setVisibility(View.VISIBLE);
        assertEquals(View.GONE, click(main.findViewById(R.id.btnGoToTop)).getVisibility());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        click(search.findViewById(R.id.ibBackwardButton));
        assertTrue(search.isFinishing());
    }

    @Test
    public void theSortSwitchShowsTheFirstPageOfTheListChosenAfterALoadMore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rvHomeRecyclerView);
        View progress = main.findViewById(R.id.pbMainProgress);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        RecyclerView.Adapter<?> grid = list.getAdapter();
        // Counts adapter items whose view type is 10, which the test treats as the item cells,
        // reading the adapter rather than the bound views.
        LongSupplier cells = () -> IntStream.range(0, grid.getItemCount()).filter(i -> grid.getItemViewType(i) == 10).count();
        assertTrue(settle(() -> cells.getAsLong() > 0));
        long firstPage = cells.getAsLong();
        list.layout(0, 0, 1080, 8000);
        RadioGroup sort = list.findViewById(R.id.rgHomeNewItemSort);
        assertTrue(settle(() -> progress.getVisibility() == View.GONE));
        // Remeasured at a phone's 1920 px height so the list is shorter than its content and can
        // scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollBy(0, 1000);   // a phone's screen scrolled down: the next page is asked for
        // pageIndex rises when the next page is requested.
        assertTrue(main.pageIndex > 0);
        assertTrue(settle(() -> progress.getVisibility() == View.GONE));

        // Switching the sort loads the first page of the ending-soon list.
        sort.check(R.id.rbHomeNewItemSortByDeadline);
        assertTrue(settle(() -> progress.getVisibility() == View.GONE));
        assertTrue(cells.getAsLong() > 0);   // the auctions' first page
        sort.check(R.id.rbHomeNewItemSortByNew);
        assertTrue(settle(() -> progress.getVisibility() == View.GONE));
        // Switching back shows the same number of cells as the first load, so the loaded page was
        // replaced rather than added to.
        assertEquals(firstPage, cells.getAsLong());
    }

    @Test
    public void aDeepLinkSearchReachesTheSearchScreenThroughSplash() throws Exception {
        // The deep link targets AUSchemeActivity explicitly, and its non-ASCII keyword is expected
        // to reach the search screen unchanged.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("auctionused://search?keyword=카메라"), app, AUSchemeActivity.class);
        AUSchemeActivity scheme = Robolectric.buildActivity(AUSchemeActivity.class, link).setup().get();
        Intent search = shadowOf(scheme).getNextStartedActivity();
        assertEquals("카메라", search.getStringExtra("keyword"));
        // Building the search screen from the captured intent shows the keyword in its header.
        SrpWebViewActivity srp = Robolectric.buildActivity(SrpWebViewActivity.class, search).setup().get();
        assertEquals("카메라", ((TextView) srp.findViewById(R.id.tvHeaderTitle)).getText().toString());

        // a link while the app isn't running goes through Splash, which opens the screen named
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // nextClass names the screen Splash opens once it is done, and the other extras are passed
        // on to that screen.
        Intent viaSplash = new Intent(app, SplashActivity.class).putExtra("nextClass", SrpWebViewActivity.class).putExtra("keyword", "카메라");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, viaSplash).setup().get();
        assertTrue(settle(() -> next(splash) != null));
        assertEquals(SrpWebViewActivity.class.getName(), next(splash));
        assertEquals("카메라", shadowOf(splash).getNextStartedActivity().getStringExtra("keyword"));
        assertNull(ShadowDialog.getLatestDialog());   // the same version as the stand-in's: no update offered

        // a push link whose code is no number opens the page that unknown codes get
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("auctionused://push?code=new"), app, AUSchemeActivity.class);
        AUSchemeActivity pushed = Robolectric.buildActivity(AUSchemeActivity.class, push).setup().get();
        // A code that is not a number leads to the page whose track_url ends with the path checked
        // here.
        assertTrue(shadowOf(pushed).getNextStartedActivity().getStringExtra("track_url").endsWith("/Used/MySellQnAManage.aspx"));

        // a member link's adult flag certifies no one whom the server has not found adult
        Intent member = new Intent(Intent.ACTION_VIEW, Uri.parse("auctionused://member?adult_ok=True"), app, AUSchemeActivity.class);
        // The adult flag in the link alone leaves adult certification unset.
        Robolectric.buildActivity(AUSchemeActivity.class, member).setup();
        assertFalse(SettingsHelper.getInstance(app).getAdultCertified());
    }

    @Test
    public void aNewerInstalledVersionIsNotOfferedTheServersOlderOne() throws Exception {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // The installed version is newer than the server's, so no update dialog is expected.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.7.0";   // stand-in: 3.6.61
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(settle(() -> next(splash) != null));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
