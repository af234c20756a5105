/*
 * Checks a generic API client against a local HTTP server: GET and POST bodies with an auth
 * header, one retry after a timeout, and failure results. Each request returns LiveData of an
 * ApiResult, and await observes it while pumping the main looper until a value arrives. The client
 * subclass adds an "Auth" header and treats an empty body as no entity. The tests use this to tell
 * a bad HTTP status (code -2) apart from an unparseable body (code -1).
 */
package com.ebay.kr.candidate;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BaseApiClientTest {
    private HttpServer server;
    /**
     * Counts the hits on /slow, so only the first one is delayed and the retry count can be
     * checked.
     */
    private final AtomicInteger slowCalls = new AtomicInteger();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets the retry be served while the first /slow handler is still sleeping.
        server.setExecutor(Executors.newCachedThreadPool());
        // echoes method, body and the auth header; /slow answers its first call after 1.5 s
        server.createContext("/echo", ex -> reply(ex, 200, ex.getRequestMethod() + " "
                + new String(ex.getRequestBody().readAllBytes(), UTF_8) + " " + ex.getRequestHeaders().getFirst("Auth")));
        server.createContext("/slow", ex -> {
            if (slowCalls.getAndIncrement() == 0) {
                try { Thread.sleep(1500); } catch (InterruptedException ignored) { }
            }
            reply(ex, 200, "late");
        });
        server.createContext("/empty", ex -> reply(ex, 200, ""));
        server.createContext("/down", ex -> reply(ex, 503, "busy"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        // A length of -1 tells HttpServer to send no body, for the empty reply.
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** A client whose entity is the body text, an empty body parsing as none. */
    private static BaseApiClient<String> client() {
        return new BaseApiClient<String>(String.class) {
            @Override
            protected Map<String, String> setAuthenticationHeader() {
                return Collections.singletonMap("Auth", "token");
            }

            @Override
            protected String parseResult(String body) {
                // An empty body parses to null, which the client reports as a failure with code
                // -1.
                return body.isEmpty() ? null : body;
            }
        };
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * observeForever needs no lifecycle owner; the loop gives up after about 5 s and then returns
     * null.
     */
    private static ApiResult<String> await(LiveData<ApiResult<String>> live) throws InterruptedException {
        AtomicReference<ApiResult<String>> result = new AtomicReference<>();
        live.observeForever(result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void getAndPostGiveTheParsedEntity() throws Exception {
        // Arguments are URL, timeout in ms, retry count, then three nulls.
        ApiResult<String> got = await(client().sendGet(url("/echo"), 5000, 0, null, null, null));
        assertEquals(ResultStatus.SUCCESS, got.getStatus());
        assertEquals(0, got.getCode());
        // A GET has an empty body, hence the two spaces between method and header.
        assertEquals("GET  token", got.getData());
        assertEquals("POST {\"a\":1} token",
                await(client().sendPost(url("/echo"), 5000, 0, Collections.singletonMap("a", 1), null, null)).getData());
        // the first try times out after 500 ms; the retry (1000 ms) gets the answer
        assertEquals("late", await(client().sendGet(url("/slow"), 500, 1, null, null, null)).getData());
        // Two calls reached /slow: the timed-out first try and the retry.
        assertEquals(2, slowCalls.get());
    }

    @Test
    public void failuresGiveTheCodeAndMessage() throws Exception {
        ApiResult<String> down = await(client().sendGet(url("/down"), 5000, 0, null, null, null));
        assertEquals(ResultStatus.FAILURE, down.getStatus());
        // A 503 gives code -2, and the message is empty even though the server sent "busy".
        assertEquals(-2, down.getCode());
        assertEquals("", down.getMessage());
        ApiResult<String> empty = await(client().sendGet(url("/empty"), 5000, 0, null, null, null));
        assertEquals(ResultStatus.FAILURE, empty.getStatus());
        assertEquals(-1, empty.getCode());
    }
}
