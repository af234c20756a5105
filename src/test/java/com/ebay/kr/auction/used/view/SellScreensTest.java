/*
 * Drives the selling screens end to end under Robolectric against the server: RegisterActivity for
 * new items, UpdateActivity for edits and RegisterCategoryActivity for picking a category. Each
 * test signs in first and opens an activity with extras. The photo editor and category picker are
 * replaced by direct onActivityResult calls. Network answers are awaited by polling while the main
 * looper is pumped, and AuctionUsedOpenAPI reads back what the server saved.
 */
package com.ebay.kr.auction.used.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.adapter.ImageUploadAdapter;
import com.ebay.kr.auction.used.api.AUApiClientTest;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.model.FilterState;
import com.ebay.kr.auction.used.net.MobileUrls;
import com.ebay.kr.auction.used.model.ItemDetail2;
import com.ebay.kr.auction.used.model.ItemListSection;
import com.ebay.kr.auction.used.model.SearchOption;
import com.ebay.kr.auction.used.view.photoedit.ImageEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Selling, editing and the category picker against the stand-in server (stubs/, seed member user01). */
@RunWith(RobolectricTestRunner.class)
public class SellScreensTest {
    // a 1x1 JPEG, as the photo editor writes one
    private static final String JPEG = "/9j/4AAQSkZJRgABAQEASABIAAD/2wBDAP//////////////////////////////////////////////////////"
            + "////////////////////////////////wgALCAABAAEBAREA/8QAFBABAAAAAAAAAAAAAAAAAAAAAP/aAAgBAQABPxA=";

    /**
     * Fetches a mobile ticket for user01 and installs it before each test, so every screen acts as
     * that member.
     */
    @Before
    public void signIn() {
        AuctionUsedOpenAPI.initTicket(AuctionUsedOpenAPI.fetchMobileTicket("user01", "password"));
    }

    /**
     * Polls the condition up to 300 times, pumping the main looper and sleeping 50 ms between
     * checks (about 15 seconds in all). The last assertion fails the test if the condition never
     * holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Extras come as name, value pairs, so an odd count would throw on the missing value; setup
     * takes the activity through to resumed.
     */
    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /**
     * Idles the main looper after the click, so posted UI work such as toasts and dialogs has run
     * before the next check.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the JPEG bytes to a new temp file named GM_*.jpg and returns its path, so each call
     * yields a distinct file.
     */
    private static String photo() throws Exception {
        File f = File.createTempFile("GM_", ".jpg");
        Files.write(f.toPath(), Base64.getDecoder().decode(JPEG));
        return f.getPath();
    }

    /** The results the photo editor and the category picker hand back. */
    private static void feed(Activity a, String photo, String categoryId) throws Exception {
        feed(a, photo, 0, categoryId);
    }

    /**
     * Calls the protected onActivityResult by reflection, with request code 1000 for a photo at a
     * slot and 1001 for a category. Looking the method up on Activity still dispatches to the
     * screen's override. A null photo or category skips that result.
     */
    private static void feed(Activity a, String photo, int position, String categoryId) throws Exception {
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        if (photo != null) result.invoke(a, 1000, Activity.RESULT_OK, new Intent().putExtra("photo_file_name", photo).putExtra("position", position));
        if (categoryId != null)
            result.invoke(a, 1001, Activity.RESULT_OK, new Intent().putExtra("category_id", categoryId).putExtra("category_name", "스마트폰"));
    }

    /**
     * Waits until the screen starts another activity or finishes, then takes the started intent,
     * which is null if the screen only finished.
     */
    private static Intent awaitNext(Activity a) throws InterruptedException {
        await(() -> shadowOf(a).peekNextStartedActivity() != null || a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void sellsAnItemAndOpensTheSellList() throws Exception {
        RegisterActivity a = open(RegisterActivity.class);
        AdapterView<?> photos = a.findViewById(R.id.mAUHorizontalList);
        View tile = photos.getChildAt(0).findViewById(R.id.sell_picture_image);
        // A down and an up event at the same point form a tap through the tile's touch handling.
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent edit = shadowOf(a).getNextStartedActivity(); // the photo editor, for slot 0
        assertEquals(ImageEditActivity.class.getName() + "0", edit.getComponent().getClassName() + edit.getIntExtra("position", -1));
        for (int p = 0; p < 5; p++) feed(a, photo(), p, null); // five photos fill every slot, with no add tile left
        assertEquals(5, photos.getAdapter().getCount());
        // Category 10010100 is fed with the name 스마트폰, which the category title then shows.
        feed(a, null, "10010100");
        assertEquals("스마트폰", text(a, R.id.tvRegisterCategorySelectTitle));
        type(a, R.id.etRegisterGoodsName, "갤럭시 노트 10 & 케이스");
        type(a, R.id.etRegisterGoodsDesc, "사용감 적고 깨끗합니다.\n충전기 포함");
        type(a, R.id.etRegisterFixedPrice, "150000");
        // A valid form is registered, then the screen opens the sell list page, passed in the
        // 'track_url' extra, and closes.
        click(a, R.id.btnRegister);
        Intent next = awaitNext(a);
        assertEquals(UrlManager.MY_SELL_LIST, next.getStringExtra("track_url"));
        assertTrue(a.isFinishing());

        ItemListSection newest = (ItemListSection) AUApiClientTest.call(ItemListSection.class,   // read back: the newest item on sale
                c -> c.sendPost(UrlManager.GET_REALTIME_ITEM, Map.of("listType", "new", "pageIndex", "0", "pageSize", "1")));
        // The newest listed item is taken as the one just sold; its name keeps the ampersand, and
        // the description's line break comes back as <br>.
        ItemDetail2 sold = AuctionUsedOpenAPI.getItemView(newest.items.get(0).getItemNo());
        assertEquals("갤럭시 노트 10 & 케이스|사용감 적고 깨끗합니다.<br>충전기 포함", sold.itemName + "|" + sold.description);
    }

    @Test
    public void sellsAnAuctionWithPaidDelivery() throws Exception {
        // Auction pricing with a three-day period and a start price, plus a paid delivery cost,
        // must also register and open the sell list.
        RegisterActivity a = open(RegisterActivity.class);
        feed(a, photo(), "10010100");
        type(a, R.id.etRegisterGoodsName, "원목 의자 두 개");
        type(a, R.id.etRegisterGoodsDesc, "튼튼하고 흔들림 없습니다.");
        click(a, R.id.btnRegisterAuctionPrice);
        ((android.widget.RadioButton) a.findViewById(R.id.rbRegisterAuctionPricePeriod3D)).setChecked(true);
        type(a, R.id.etRegisterAuctionStartPrice, "20000");
        // The delivery-cost button switches to paid delivery before the amount is typed.
        click(a, R.id.btnRegisterDeliveryCost);
        type(a, R.id.etRegisterDeliveryCost, "3000");
        click(a, R.id.btnRegister);
        assertEquals(UrlManager.MY_SELL_LIST, awaitNext(a).getStringExtra("track_url"));
    }

    @Test
    public void refusedSellerIsToldAndTheScreenCloses() throws Exception {
        RegisterActivity a = open(RegisterActivity.class);
        // what getSellerValidity reads for the seed's refused member teen03 (the stand-in signs in only user01)
        FilterState under14 = new FilterState();
        // A disabled state with the text Under14 stands for a seller under fourteen.
        under14.enabled = false;
        under14.text = "Under14";
        // SellerValidityTask is nested in AUBaseActivity, so it is built with the activity as its
        // owner. Its onPostExecute is called directly with the refused state, so no background
        // work runs.
        Class<?> task = Class.forName(AUBaseActivity.class.getName() + "$SellerValidityTask");
        Constructor<?> c = task.getDeclaredConstructor(AUBaseActivity.class);
        c.setAccessible(true);
        Method show = task.getDeclaredMethod("onPostExecute", FilterState.class);
        show.setAccessible(true);
        show.invoke(c.newInstance(a), under14);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog shows the under-fourteen message, and confirming it closes the register
        // screen.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.used_market_dialog_under_fourteen_error), ((TextView) d.findViewById(R.id.tvDialogMessage)).getText().toString());
        d.findViewById(R.id.btnDialogPositive).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fillsTheFormFromAnItem() throws Exception {
        // An item code with auction type AU loads that item, and the loaded name replaces the
        // 'item_name' extra in the form.
        RegisterActivity a = open(RegisterActivity.class, "item_name", "카메라", "item_code", "1000000003", "auction_type", "AU");
        await(() -> text(a, R.id.etRegisterGoodsName).equals("캠핑 코펠 세트"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llRegisterBinPriceWrapper).getVisibility());
        // Prices are shown with thousands separators: start 15,000, buy-it-now 25,000 and delivery
        // 3,000.
        assertEquals("15,000", text(a, R.id.etRegisterAuctionBinStartPrice));
        assertEquals("25,000", text(a, R.id.etRegisterBinPrice));
        assertEquals("3,000", text(a, R.id.etRegisterDeliveryCost));
        // The fixed-price button is made unclickable for an item loaded this way.
        assertFalse(a.findViewById(R.id.btnRegisterFixedPrice).isClickable());
        AdapterView<?> photos = a.findViewById(R.id.mAUHorizontalList);
        await(() -> !photos.getAdapter().getItem(0).equals("")); // the item's photo, downloaded into slot 0

        // the edit screen locks the start price of an auction with buy-it-now
        UpdateActivity u = open(UpdateActivity.class, "item_code", "1000000003", "auction_type", "AU");
        await(() -> text(u, R.id.etRegisterBinPrice).equals("25,000"));
        assertTrue(u.findViewById(R.id.btnRegisterBinPrice).isSelected());
        assertFalse(u.findViewById(R.id.etRegisterAuctionBinStartPrice).isEnabled());
    }

    @Test
    public void fillsTheFormFromAPurchaseOrderAndTheLinkBannerFollowsTheServer() throws Exception {
        // An order code fills the form from that purchase: the order's date, price, product name,
        // category and its photo in slot 0.
        RegisterActivity a = open(RegisterActivity.class, "order_code", "2000000001");
        AdapterView<?> photos = a.findViewById(R.id.mAUHorizontalList);
        await(() -> !photos.getAdapter().getItem(0).equals("")); // the order's catalog photo
        // Joining four fields with '|' checks them in one assertion; the price carries a separator
        // and 원.
        assertEquals("2023-11-20|950,000원|아이폰 11 64GB|스마트폰", text(a, R.id.tvMyBuyInfoDate) + "|" + text(a, R.id.tvMyBuyInfoPrice)
                + "|" + text(a, R.id.etRegisterGoodsName) + "|" + text(a, R.id.tvRegisterCategorySelectTitle));
        // no member cookie in the WebView: not linked, so the banner offers the link
        await(() -> a.findViewById(R.id.llMyBuyInfoConnectWrapper).getVisibility() == View.VISIBLE);
        // A cookie for the link page holding the signed-in ticket makes the member count as linked
        // on the next check.
        CookieManager.getInstance().setCookie(MobileUrls.getMemberOwnItemsLinkUrl(), "auction=" + AuctionUsedOpenAPI.getTicket());
        a.checkPurchaseLinkStatus(); // as on return from the link page; user01 has purchases
        await(() -> a.findViewById(R.id.llMyBuyInfoConnectWrapper).getVisibility() == View.GONE);
    }

    @Test
    public void eachFieldCheckIsToldToTheUser() throws Exception {
        RegisterActivity a = open(RegisterActivity.class);
        // Rows follow the order in which the screen checks its fields. Each press of register
        // fails on the first still-invalid field, so each row fixes its field before the next one.
        String[][] steps = {
                // field, bad value, expected toast, good value
                {null, null, "상품 이미지를 등록해 주세요.", null},
                {"photo", null, "상품 카테고리를 선택해 주세요.", null},
                {"" + R.id.etRegisterGoodsName, "폰", "상품명을 2자 이상 25자 이하로 입력해 주세요.", "스마트폰 팝니다"},
                {"" + R.id.etRegisterGoodsDesc, "짧은 설명", "상품설명을 10자 이상 3000자 이하로 입력해 주세요.", "상태 좋은 스마트폰입니다"},
                {"" + R.id.etRegisterGoodsDesc, "직거래만 가능한 스마트폰입니다", "'직거'", "상태 좋은 스마트폰입니다"},
                {"" + R.id.etRegisterFixedPrice, "900", "판매가는 최소 1,000원 이상 입력하셔야 합니다.", null},
                {"" + R.id.etRegisterFixedPrice, "12350", "판매가는 100원 단위로만 등록 가능합니다.", "12300"},
        };
        // The first row types nothing, so register fails on the missing photo.
        for (String[] s : steps) {
            if ("photo".equals(s[0])) feed(a, photo(), null);
            else if (s[0] != null) type(a, Integer.parseInt(s[0]), s[1]);
            click(a, R.id.btnRegister);
            // The check uses contains because the forbidden-word toast quotes '직거' inside a longer
            // message.
            assertTrue(s[2], ShadowToast.getTextOfLatestToast().contains(s[2]));
            // A null good value leaves the field for the next row to overwrite, as 900 is replaced
            // by 12350.
            if (s[3] != null) type(a, Integer.parseInt(s[0]), s[3]);
            // Only the photo row has a field and no bad value, so after its category toast the
            // category is supplied.
            if (s[1] == null && s[0] != null) feed(a, null, "10010100");
        }
        // Buy-it-now has its own rules. The start price must be at least 1,000 and the buy-it-now
        // price at least 10% above it, with both in 100-won steps.
        click(a, R.id.btnRegisterBinPrice);
        type(a, R.id.etRegisterAuctionBinStartPrice, "900");
        type(a, R.id.etRegisterBinPrice, "5000");
        click(a, R.id.btnRegister);
        assertEquals("경매시작가는 최소 1,000원 이상 입력하셔야 합니다.", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etRegisterAuctionBinStartPrice, "10000");
        type(a, R.id.etRegisterBinPrice, "10900"); // needs 10,000 + 1,000
        click(a, R.id.btnRegister);
        assertEquals("즉시구매가는 경매시작가보다 10% 이상 높게 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        // 11,050 is more than 10% above 10,000 but not a multiple of 100, so the unit rule is the
        // one that fails.
        type(a, R.id.etRegisterBinPrice, "11050");
        click(a, R.id.btnRegister);
        assertEquals("경매시작가와 즉시구매가는 100원 단위로만 등록 가능합니다.", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etRegisterBinPrice, "11000");
        // Paid delivery adds one more check: its cost must also be in 100-won steps.
        click(a, R.id.btnRegisterDeliveryCost);
        type(a, R.id.etRegisterDeliveryCost, "2550");
        click(a, R.id.btnRegister);
        assertEquals("배송비는 100원 단위로만 등록 가능합니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void priceTypeSwitchShowsItsPricesAndCancelAsksFirst() {
        RegisterActivity a = open(RegisterActivity.class);
        // Each row pairs a price-type button with the wrapper it shows; after each click only that
        // wrapper is visible and the button is selected.
        int[][] switches = {
                {R.id.btnRegisterBinPrice, R.id.llRegisterBinPriceWrapper},
                {R.id.btnRegisterAuctionPrice, R.id.llRegisterAuctionPriceWrapper},
                {R.id.btnRegisterFixedPrice, R.id.llRegisterFixedPriceWrapper}};
        for (int[] s : switches) {
            click(a, s[0]);
            assertTrue(a.findViewById(s[0]).isSelected());
            for (int[] o : switches)
                assertEquals(o == s ? View.VISIBLE : View.GONE, a.findViewById(o[1]).getVisibility());
        }
        click(a, R.id.btnRegisterCancel);
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void editsAnItemWithItsReviseCall() throws Exception {
        SearchOption used = new SearchOption(); // an item of user01's own, sold at a fixed price
        used.categoryCode = "10010100";
        used.itemName = "갤럭시 S10 블랙";
        used.description = "액정 깨끗<br>충전기 포함";
        used.price = 250000;
        // Two photos are uploaded directly and the item is registered through the API, giving the
        // edit screen a known item with two server images.
        String first = Util.uploadImageFile("https://upload.usedmarket.example/Member/UploadFeedbackImage.aspx", "", photo());
        String second = Util.uploadImageFile("https://upload.usedmarket.example/Member/UploadFeedbackImage.aspx", "", photo());
        used.pictureUrls.add(first);
        used.pictureUrls.add(second);
        String no = AuctionUsedOpenAPI.addUsedItem(used);

        // FI opens the item as fixed-price, and the form fills from the server once the item
        // loads.
        UpdateActivity a = open(UpdateActivity.class, "item_code", no, "auction_type", "FI");
        await(() -> text(a, R.id.etRegisterGoodsName).equals("갤럭시 S10 블랙"));
        assertEquals("250,000", text(a, R.id.etRegisterFixedPrice));
        assertEquals("스마트폰", text(a, R.id.tvRegisterCategorySelectTitle));
        click(a, R.id.btnRegisterAuctionPrice); // the price type is locked
        assertEquals(View.VISIBLE, a.findViewById(R.id.llRegisterFixedPriceWrapper).getVisibility());
        type(a, R.id.etRegisterFixedPrice, "240000");
        // A new photo in slot 0 replaces the first image, so only it is uploaded again, while the
        // second address is kept.
        feed(a, photo(), null);
        click(a, R.id.btnRegister);
        assertEquals(UrlManager.MY_SELL_LIST, awaitNext(a).getStringExtra("track_url"));
        ItemDetail2 saved = AuctionUsedOpenAPI.getItemView(no);
        assertEquals("240000", saved.price);
        assertFalse(first.equals(saved.imageUrl1)); // the changed photo was uploaded anew
        assertEquals(second, saved.imageUrl2); // the other photo kept

        // a photo added in the third slot, then the first deleted: the added one moves up and is uploaded
        UpdateActivity b = open(UpdateActivity.class, "item_code", no, "auction_type", "FI");
        // photoPaths and photoAdapter are private fields read by reflection; an empty string marks
        // the add slot.
        List<String> paths = ReflectionHelpers.getField(b, "photoPaths");
        await(() -> paths.indexOf("") == 2); // both photos downloaded, the add slot last
        feed(b, photo(), 2, null);
        ImageUploadAdapter photos = ReflectionHelpers.getField(b, "photoAdapter");
        ((ImageUploadAdapter.OnDeleteListener) ReflectionHelpers.getField(photos, "deleteListener")).onDelete(0);
        click(b, R.id.btnRegister);
        awaitNext(b);
        // After the delete the original second photo moves to the first place, so the second image
        // now comes from the photo added in slot 2.
        assertFalse(second.equals(AuctionUsedOpenAPI.getItemView(no).imageUrl2));
    }

    @Test
    public void picksALeafCategory() throws Exception {
        RegisterCategoryActivity a = open(RegisterCategoryActivity.class);
        RecyclerView list = a.findViewById(R.id.rvRegisterCategory);
        await(() -> row(list, "디지털/가전") != null);
        // a failed load leaves only the refresh button, which loads again
        Method failed = RegisterCategoryActivity.class.getDeclaredMethod("showLoadFailure");
        failed.setAccessible(true);
        // showLoadFailure is private, so it is called by reflection to reach the failure state
        // without a failed request.
        failed.invoke(a);
        assertEquals(View.GONE, list.getVisibility());
        click(a, R.id.btnRegisterCategoryRefresh);
        // The refresh button hides itself while loading, and the list returns once the data
        // arrives.
        assertEquals(View.GONE, a.findViewById(R.id.btnRegisterCategoryRefresh).getVisibility());
        await(() -> list.getVisibility() == View.VISIBLE);
        String[] path = {"디지털/가전", "휴대폰", "스마트폰"};
        // Each tap opens the next level; the row is looked up again and awaited until that level's
        // name appears.
        for (String name : path) {
            await(() -> row(list, name) != null);
            row(list, name).performClick();
        }
        // Choosing a leaf returns its id and name as the result and closes the picker.
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("10010100", shadowOf(a).getResultIntent().getStringExtra("category_id"));
        assertEquals("스마트폰", shadowOf(a).getResultIntent().getStringExtra("category_name"));
    }

    /** The row naming a category: a sub-category row first, else a group row. */
    private static View row(RecyclerView list, String name) {
        // Exact 480 by 4000 specs and a layout make the list create child views for the rows that
        // fit, so rows past 4000 pixels are not searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View group = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView sub = v.findViewById(R.id.tvSubCategoryName), cat = v.findViewById(R.id.tvCategoryName);
            // The wrapper view inside the row is returned, because that is the view the test
            // clicks.
            if (sub != null && name.equals(sub.getText().toString())) return v.findViewById(R.id.rlSubCategoryWrapper);
            if (cat != null && name.equals(cat.getText().toString())) group = v.findViewById(R.id.rlCategoryWrapper);
        }
        return group;
    }
}
