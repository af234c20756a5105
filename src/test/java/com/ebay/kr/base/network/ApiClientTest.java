/*
 * Runs a local HTTP server that answers GET with a fixed goods JSON and answers other methods by
 * echoing "Content-Type|body", with the /fail path returning status 500. send builds a string
 * client, lets the caller start a request, then pumps the main looper until the listener records a
 * result, and returns the first one. The replies are mapped with JsonMapper, which checks field
 * coercion, nested objects, lists, and how a bad array element is handled.
 */
package com.ebay.kr.base.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    public static class Seller { public String name; public int grade; }

    /**
     * Fields with initial values show whether the mapper overwrites or keeps a default when the
     * JSON gives null.
     */
    public static class Goods {
        public String title = "none";
        public String note = "kept";
        public int price;
        public long id;
        public double rate;
        public boolean sold;
        public Seller seller;
        public List<String> tags;
        public ArrayList<Seller> others;
    }

    /**
     * The JSON has a null note, a price given as a string, an id too large for an int, and one
     * entry in others that has no grade.
     */
    static final String GOODS = "{\"title\":\"t\",\"note\":null,\"price\":\"1200\",\"id\":12345678901,\"rate\":4.5,\"sold\":true,"
            + "\"seller\":{\"name\":\"s\",\"grade\":3},\"tags\":[\"a\",\"b\"],\"others\":[{\"name\":\"o\"}]}";

    HttpServer server;
    String base;
    final List<String> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestMethod().equals("GET") ? GOODS.getBytes(StandardCharsets.UTF_8)
                    : (exchange.getRequestHeaders().getFirst("Content-Type") + "|"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // Only /fail gets 500; every other path gets 200 with the body already chosen.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() { server.stop(0); }

    /**
     * Polls for up to 500 × 10 ms, idling the main looper each time so listener callbacks posted
     * to it can run; if nothing arrives, results.get(0) throws.
     */
    String send(java.util.function.Consumer<ApiClient> call) throws InterruptedException {
        results.clear();
        ApiClient client = new StringApiClient().setOnApiResultListener(new ApiListener<String>() {
            @Override public void onFailure(int errorCode, String message) { results.add(errorCode + ":" + message); }
            @Override public void onSuccess(String result) { results.add(result); }
        });
        call.accept(client);
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(0);
    }

    @Test
    public void sendsRequestsAndMapsTheReply() throws Exception {
        Goods goods = (Goods) new JsonMapper().parseObject(Goods.class, new JSONObject(send(c -> c.sendGet(base + "/goods"))));
        assertEquals("t", goods.title);
        // A JSON null leaves the field's default "kept" in place.
        assertEquals("kept", goods.note);
        // The string "1200" is coerced into the int field.
        assertEquals(1200, goods.price);
        assertEquals(12345678901L, goods.id);
        assertEquals(4.5, goods.rate, 0);
        assertTrue(goods.sold);
        assertEquals("s", goods.seller.name);
        assertEquals(3, goods.seller.grade);
        assertEquals(Arrays.asList("a", "b"), goods.tags);
        assertEquals("o", goods.others.get(0).name);

        // Form encoding turns the space into '+' and puts '&' after every pair, including the last
        // one.
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8|q=a+b&",
                send(c -> c.sendPost(base + "/post", Collections.singletonMap("q", "a b"))));
        assertEquals("application/json; charset=UTF-8|{\"q\":1}", send(c -> c.sendPostJson(base + "/json", "{\"q\":1}")));
    }

    @Test
    public void reportsNetworkFailuresAndStopsAtABadArrayElement() throws Exception {
        // A 500 reply arrives as the network-failure code followed by an empty message.
        assertEquals(ResultCode.CODE_NETWORK_FAILURE + ":", send(c -> c.sendGet(base + "/fail")));

        // Parsing stops at the bare 5, which is not an object, so "b" after it is never read and
        // only one Seller comes back.
        ArrayList list = new JsonMapper().parseArray(Seller.class, new JSONArray("[{\"name\":\"a\"},5,{\"name\":\"b\"}]"));
        assertEquals(1, list.size());
        assertEquals("a", ((Seller) list.get(0)).name);
    }
}
