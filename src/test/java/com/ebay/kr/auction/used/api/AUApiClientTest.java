/*
 * Drives AUApiClient against the test server and checks the parsed results. call sets a listener
 * that stores either the result or a code:message string in a one-slot array, sends the request,
 * then runs the main looper until something arrives. The last test calls parseResult directly,
 * with no network, to pin down when a response counts as a success.
 */
package com.ebay.kr.auction.used.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ebay.kr.auction.used.model.AppInfoResponse;
import com.ebay.kr.auction.used.model.HomeData;
import com.ebay.kr.auction.used.model.ItemListSection;
import com.ebay.kr.auction.used.model.LinkInfo;
import com.ebay.kr.base.network.ApiListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AUApiClientTest {

    /** Sends through AUApiClient to the stand-in server (stubs/); the result, or "code:message" on failure. */
    public static Object call(Type type, Consumer<AUApiClient> send) throws InterruptedException {
        // A one-element array lets the anonymous listener hand back a value, since captured locals
        // must be effectively final.
        Object[] out = new Object[1];
        AUApiClient client = new AUApiClient();
        client.setOnApiResultListener(type, new ApiListener<Object>() {
            @Override
            public void onFailure(int errorCode, String message) {
                out[0] = errorCode + ":" + message;
            }

            @Override
            public void onSuccess(Object result) {
                out[0] = result;
            }
        });
        send.accept(client);
        // Polls for at most 500 × 20 ms = 10 s; idling the main looper delivers the responses
        // Volley posts there. If nothing arrives in time, call returns null, and a test using that
        // result fails with a NullPointerException.
        for (int i = 0; i < 500 && out[0] == null; i++) { // Volley answers on the main looper
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out[0];
    }

    /**
     * Form parameters for a paged list request; the numbers are sent as decimal strings, e.g. page
     * 0 of size 2 becomes "0" and "2".
     */
    private static Map<String, String> page(String listType, int pageIndex, int pageSize) {
        Map<String, String> param = new HashMap<>();
        param.put("listType", listType);
        param.put("pageIndex", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        return param;
    }

    @Test
    public void loadsTheAppInfoHomeAndRealtimeList() throws Exception {
        // The app info URL template is filled with the platform name. Version, update type and
        // notice sequence are joined into one string, so a mismatch shows all three at once.
        AppInfoResponse info = (AppInfoResponse) call(AppInfoResponse.class, c -> c.sendGet(String.format(UrlManager.APP_INFO, "UsedAndroid")));
        assertEquals("3.6.61|Manual|3", info.getAppUpdateInfo().getVersion() + "|" + info.getAppUpdateInfo().getUpdateType()
                + "|" + info.getPopUpNotice().getSequence());
        assertTrue(info.getAllowedDomains().contains("imapi.market.example"));

        HomeData home = (HomeData) call(HomeData.class, c -> c.sendGet(String.format(UrlManager.GET_HOME_MAIN, "new", 30)));
        assertEquals("디지털/가전", home.categoryGroups.get(0).getName());
        // Page 0 of size 2 gives two rows, and its second item matches the home data's second
        // item, so both endpoints read the same list in the same order.
        ItemListSection list = (ItemListSection) call(ItemListSection.class, c -> c.sendPost(UrlManager.GET_REALTIME_ITEM, page("new", 0, 2)));
        assertEquals(2, list.buildRows().size());
        assertEquals(home.items2.get(1).getItemNo(), list.items.get(1).getItemNo());
    }

    @Test
    public void loadsKeywordsCategoriesAndAnOrder() throws Exception {
        // The keyword search posts a JSON body. The result is checked by substring, so any
        // enclosing structure passes, and the full text becomes the failure message.
        JsonObject keywords = (JsonObject) call(JsonObject.class, c -> c.sendPostJson(UrlManager.RECOMMEND_KEYWORD_SEARCH, "{\"Keyword\":\"GB\"}"));
        assertTrue(keywords.toString(), keywords.toString().contains("\"Keyword\":\"128GB\""));

        JsonArray groups = (JsonArray) call(JsonArray.class, c -> c.sendGet(UrlManager.REGISTER_CATEGORY_EX_LIST));
        assertEquals("휴대폰", groups.get(0).getAsJsonObject().getAsJsonArray("childs").get(0).getAsJsonObject().get("Name").getAsString());
        // The child category list is fetched by filling the template with the parent code.
        JsonArray phones = (JsonArray) call(JsonArray.class, c -> c.sendGet(String.format(UrlManager.REGISTER_CATEGORY_LIST, "10010000")));
        assertEquals("스마트폰", phones.get(0).getAsJsonObject().get("Name").getAsString());

        JsonObject order = (JsonObject) call(JsonObject.class, c -> c.sendGet(String.format(UrlManager.GET_PURCHASE_ORDER, "2000000001")));
        assertEquals("아이폰 11 64GB|950000", order.get("CatalogName").getAsString() + "|" + order.get("OrderAmnt").getAsString());
    }

    @Test
    public void reportsAFailedResultCodeAndAnEmptyPage() throws Exception {
        // A nonzero result code goes to onFailure, so call returns the code and the message joined
        // by a colon. A page past the end is not a failure; it gives an empty section.
        assertEquals("1:unknown listType hot", call(ItemListSection.class, c -> c.sendPost(UrlManager.GET_REALTIME_ITEM, page("hot", 0, 30))));
        ItemListSection empty = (ItemListSection) call(ItemListSection.class, c -> c.sendPost(UrlManager.GET_REALTIME_ITEM, page("new", 99, 30)));
        assertTrue(empty.buildRows().isEmpty());
    }

    @Test
    public void succeedsOnlyWithResultCodeZeroAndData() {
        List<String> failures = new ArrayList<>();
        AUApiClient client = new AUApiClient();
        client.setOnApiResultListener(LinkInfo.class, new ApiListener<LinkInfo>() {
            @Override
            public void onFailure(int errorCode, String message) {
                failures.add(errorCode + ":" + message);
            }

            @Override
            public void onSuccess(LinkInfo result) {
            }
        });

        // parseResult returns the parsed Data on success and null otherwise; on a failure it also
        // calls onFailure with the code and message.
        LinkInfo info = (LinkInfo) client.parseResult("{\"ResultCode\":0,\"Message\":\"\",\"Data\":{\"title\":\"t\",\"url\":\"u\"}}");
        assertEquals("u", info.url);
        // Data the type cannot take gives a fresh instance
        assertNull(((LinkInfo) client.parseResult("{\"ResultCode\":0,\"Data\":[1,2]}")).url);

        // Code 0 with null Data still fails; it is reported as "0:", with the empty message.
        assertNull(client.parseResult("{\"ResultCode\":0,\"Message\":\"\",\"Data\":null}"));
        assertNull(client.parseResult("{\"ResultCode\":3,\"Message\":\"점검 중\",\"Data\":{}}"));
        // Text that is not JSON is reported as code -1 with an empty message.
        assertNull(client.parseResult("<html>"));
        // The [1,2] case is not in the list, because it succeeded; exactly three failures were
        // recorded, in call order.
        assertEquals(Arrays.asList("0:", "3:점검 중", "-1:"), failures);
    }
}
