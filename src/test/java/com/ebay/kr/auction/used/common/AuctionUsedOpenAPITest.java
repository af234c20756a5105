/*
 * Runs AuctionUsedOpenAPI's SOAP calls end to end against the test server. It covers getting the
 * application and member tickets, building the cookie, reading seller and adult states, listing
 * and revising items, and the push and receive settings. Static state in AuctionUsedOpenAPI and
 * SignInHelper outlives a single test, so each test first clears it, and most then sign in again
 * through signIn. The last test reaches the private Crypto class by reflection to check how login
 * strings are encrypted.
 */
package com.ebay.kr.auction.used.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.ebay.kr.auction.used.model.ApiRecordI;
import com.ebay.kr.auction.used.model.FilterState;
import com.ebay.kr.auction.used.model.ItemDetail2;
import com.ebay.kr.auction.used.model.LinkInfo;
import com.ebay.kr.auction.used.model.SearchOption;
import com.ebay.kr.auction.used.model.ToggleInfo;
import com.ebay.kr.auction.used.settings.SignInHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

/** The SOAP calls against the stand-in server (stubs/, started before the tests; seed in stubs/seed.txt). */
@RunWith(RobolectricTestRunner.class)
public class AuctionUsedOpenAPITest {

    @Before
    public void signedOut() throws Exception {
        // a test starts as the app does, with no member ticket (the statics outlive a test)
        for (String name : new String[]{"memberTicket", "cookieCache"}) {
            // The fields are private and static, so they are reached by reflection and set with a
            // null target. If a field is renamed, getDeclaredField throws NoSuchFieldException and
            // every test fails.
            Field field = AuctionUsedOpenAPI.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // SignInHelper's stored sign-in is cleared as well, so no test sees the previous test's
        // member.
        SignInHelper.getInstance().setLogout();
    }

    /** The sign-in screen's steps; the stand-in signs anyone in as the seed's user01. */
    private static String signIn() {
        // initTicket makes the fetched ticket the one getTicket returns for the calls that follow.
        String ticket = AuctionUsedOpenAPI.fetchMobileTicket("user01", "password");
        AuctionUsedOpenAPI.initTicket(ticket);
        return ticket;
    }

    @Test
    public void escapesAttributeValues() {
        // Trace: the quote, angle brackets and apostrophe become entities, and the & of the
        // existing &amp; is escaped again into &amp;amp;. Escaping twice therefore doubles the
        // entities.
        assertEquals("a&quot;b&lt;c&gt;&amp;amp;&apos;", AuctionUsedOpenAPI.escapeAttribute("a\"b<c>&amp;'"));
        // Values that are not strings are escaped in their text form, and null stays null.
        assertEquals("12", AuctionUsedOpenAPI.escapeAttribute(12));
        assertNull(AuctionUsedOpenAPI.escapeAttribute(null));
    }

    @Test
    public void signsInWithTheTicketsAndChecksTheAdult() {
        // With no member signed in, ensureTicket obtains an application ticket.
        assertTrue(AuctionUsedOpenAPI.ensureTicket());
        String appTicket = AuctionUsedOpenAPI.getTicket();
        assertNotNull(appTicket);
        assertFalse(AuctionUsedOpenAPI.isAdult()); // the application ticket is no member's

        String ticket = signIn();
        assertNotNull(ticket);
        assertNotEquals(appTicket, ticket);
        assertEquals(ticket, AuctionUsedOpenAPI.getTicket());
        assertTrue(AuctionUsedOpenAPI.isEnabled()); // initTicket's adult check
        // The adult state comes back as the string "true", not a boolean.
        assertEquals("true", AuctionUsedOpenAPI.getInstance().isCertificatedAdultMember());
    }

    @Test
    public void readsTheCookieGuidsAndMemberStates() {
        String ticket = signIn();
        AuctionUsedOpenAPI api = AuctionUsedOpenAPI.getInstance();
        assertFalse(api.getCookie().contains("auction=")); // dropped until the sign-in is stored
        SignInHelper.getInstance().setSignInNew("", ticket);
        // Without this, getCookie would return its cached value built before the sign-in was
        // stored; clearing forces a rebuild that includes it.
        api.clearCookieCache();
        String cookie = api.getCookie();
        LinkInfo guids = AuctionUsedOpenAPI.getGuids();
        // cguid and pcid carry the title and subtitle that getGuids returns, each followed by a
        // semicolon; the whole cookie is the failure message.
        assertTrue(cookie, cookie.contains("auction=") && cookie.contains("cguid=" + guids.title + ";")
                && cookie.contains("pcid=" + guids.subtitle + ";"));
        assertNotNull(guids.url);

        FilterState seller = AuctionUsedOpenAPI.getSellerValidity();
        assertTrue(seller.enabled);
        assertEquals("Success", seller.text);
        assertEquals("false", api.getMemberTsid()); // "true" would log the member out
    }

    @Test
    public void sellsViewsAndRevisesItems() throws Exception {
        signIn();
        ApiRecordI product = AuctionUsedOpenAPI.getShoppingItem("5000002");
        assertEquals("아이폰 11 64GB", product.itemName);
        assertEquals("10010100", product.categoryId);
        assertEquals("http://image.shop.example/itemimage/catalog/5000002.jpg", product.imageUrl1);

        File photo = File.createTempFile("photo", ".jpg");
        // Seven bytes: the JPEG start and end markers around three data bytes. The upload returns
        // an image URL for this file.
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        String url = Util.uploadImageFile("https://upload.usedmarket.example/Member/UploadFeedbackImage.aspx", "", photo.getPath());
        assertTrue(url, url.startsWith("http://image.shop.example/itemimage/"));

        SearchOption used = new SearchOption(); // as the sell screen fills it for a fixed price
        used.categoryCode = product.categoryId;
        used.catalogId = product.catalogId;
        used.itemName = "아이폰 11 블랙";
        used.description = "사용감 적음";
        used.price = 400000;
        used.shippingFeeChargeType = "Fix"; // paid delivery
        used.conditionShippingFee = "3000";
        used.payOnArrival = true;
        used.pictureUrls.add(url);
        // addUsedItem returns the new item number, which getItemView reads back. The joined string
        // checks seven fields at once, including the category name for the product's category id.
        String usedNo = AuctionUsedOpenAPI.addUsedItem(used);
        ItemDetail2 item = AuctionUsedOpenAPI.getItemView(usedNo);
        assertEquals("아이폰 11 블랙|400000|3000|사용감 적음|5000002|스마트폰|" + url, item.itemName + "|" + item.price + "|"
                + item.shippingFee + "|" + item.description + "|" + item.catalogId + "|" + item.categoryName + "|" + item.imageUrl1);
        // Only the price changes; reviseItem returns the same item number, and a fresh view shows
        // the new price.
        item.price = "350000";
        item.pictures.put("0", url);
        assertEquals(usedNo, AuctionUsedOpenAPI.reviseItem(item));
        assertEquals("350000", AuctionUsedOpenAPI.getItemView(usedNo).price);

        SearchOption auction = new SearchOption(); // an auction with a buy-it-now price
        auction.categoryCode = "30010000";
        auction.itemName = "원목 의자";
        auction.startPrice = 10000;
        auction.buyItNowPrice = 20000;
        auction.sellPeriod = "FiveDays";
        auction.pictureUrls.add(url);
        String auctionNo = AuctionUsedOpenAPI.addAuctionItem(auction);
        ItemDetail2 lot = AuctionUsedOpenAPI.getUsedItemView(auctionNo);
        // The five-day period reads back as "Day5" and the selling type as BuyItNow, with no
        // bidders yet.
        assertEquals("원목 의자|10000|20000|Day5|BuyItNow|0", lot.itemName + "|" + lot.startPrice + "|" + lot.buyItNowPrice + "|"
                + lot.period + "|" + lot.sellingType + "|" + lot.bidderCount);
        lot.startPrice = "12000";
        lot.pictures.put("0", url);
        assertEquals(auctionNo, AuctionUsedOpenAPI.reviseAuctionItem(lot));
        assertEquals("12000", AuctionUsedOpenAPI.getUsedItemView(auctionNo).startPrice);
    }

    @Test
    public void keepsThePushAndReceiveSettings() {
        signIn();
        // The push registration runs from today until one year later.
        assertTrue(AuctionUsedOpenAPI.setPushServiceMobileInfo("Android", "token-1", Util.getDaysAfterDate(0),
                Util.getYearAfterDate(1), "UsedMarketApp").success);
        assertTrue(AuctionUsedOpenAPI.setCommunicationReceiveType("UsedMarketApp", false, "Etiquette", "NotReceived").success);
        ToggleInfo got = AuctionUsedOpenAPI.getCommunicationReceiveType();
        assertEquals("false|Etiquette|NotReceived", got.enabled + "|" + got.keywordReceiveType + "|" + got.resellReceiveType);
        // An unknown receive type is refused with a message instead of success, and the valid call
        // after it still succeeds.
        assertEquals("unknown receive type",
                AuctionUsedOpenAPI.setCommunicationReceiveType("UsedMarketApp", true, "Sometimes", "Received").message);
        assertTrue(AuctionUsedOpenAPI.setCommunicationReceiveType("UsedMarketApp", true, "Received", "Etiquette").success);
    }

    @Test
    public void refusedSignInAndMissingItemGiveNull() {
        String ticket = signIn();
        // a password too long for the RSA block leaves the sign-in without credentials: refused
        assertNull(AuctionUsedOpenAPI.fetchMobileTicket("user01", new String(new char[300]).replace('\0', 'x')));
        // The refused sign-in returns null and leaves the earlier member ticket in place.
        assertEquals(ticket, AuctionUsedOpenAPI.getTicket());
        assertNull(AuctionUsedOpenAPI.getUsedItemView("999")); // a SOAP fault holds no Item
    }

    @Test
    public void encryptsTheLoginWithTheEmbeddedKey() throws Exception {
        // Crypto is a private nested class, so it is loaded by name and its constructor is made
        // accessible; getMethod finds encrypt, so that method is public.
        Class<?> crypto = Class.forName("com.ebay.kr.auction.used.common.AuctionUsedOpenAPI$Crypto");
        Constructor<?> constructor = crypto.getDeclaredConstructor();
        constructor.setAccessible(true);
        Method encrypt = crypto.getMethod("encrypt", String.class);
        // Key=value pairs joined by <;>.
        String login = "DevID=d<;>AppID=a<;>AppPWD=p<;>MemberID=m<;>MemberPWD=w";
        String cypherText = (String) encrypt.invoke(constructor.newInstance(), login);
        // The cipher text is Base64 with no line breaks, and it decodes to more bytes than the
        // login has characters, because the RSA block is longer than this input.
        assertEquals(-1, cypherText.indexOf('\n'));
        assertTrue(Base64.decode(cypherText, Base64.NO_WRAP).length > login.length());
        // PKCS#1 padding is random, so the same login never gives the same text twice
        assertNotEquals(cypherText, encrypt.invoke(constructor.newInstance(), login));
    }
}
