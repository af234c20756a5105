package com.ebay.kr.auction.used.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AuctionUsedOpenAPITest {

    @Test
    public void escapesAttributeValues() {
        assertEquals("a&quot;b&lt;c&gt;&amp;amp;&apos;", AuctionUsedOpenAPI.escapeAttribute("a\"b<c>&amp;'"));
        assertEquals("12", AuctionUsedOpenAPI.escapeAttribute(12));
        assertNull(AuctionUsedOpenAPI.escapeAttribute(null));
    }

    @Test
    public void postsTheEnvelopeAndHandsBackTheReply() throws Exception {
        // postSoap connects to the URL's host on the scheme's default port
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException portTaken) {
            Assume.assumeNoException(portTaken);
            return;
        }
        StringBuilder received = new StringBuilder();
        server.createContext("/", exchange -> {
            received.append(exchange.getRequestHeaders().getFirst("Content-Type")).append('|')
                    .append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "<IsAdultResult>true</IsAdultResult>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1/ArcheSystem/MainService.asmx";
            InputStream in = AuctionUsedOpenAPI.postSoap(url, "<soap12:Body>한글</soap12:Body>");
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            in.transferTo(reply);
            assertEquals("<IsAdultResult>true</IsAdultResult>", reply.toString("UTF-8"));
            assertEquals("application/soap+xml; charset=utf-8|<soap12:Body>한글</soap12:Body>", received.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void encryptsTheLoginWithTheEmbeddedKey() throws Exception {
        Class<?> crypto = Class.forName("com.ebay.kr.auction.used.common.AuctionUsedOpenAPI$Crypto");
        Constructor<?> constructor = crypto.getDeclaredConstructor();
        constructor.setAccessible(true);
        Method encrypt = crypto.getMethod("encrypt", String.class);
        String login = "DevID=d<;>AppID=a<;>AppPWD=p<;>MemberID=m<;>MemberPWD=w";
        String cypherText = (String) encrypt.invoke(constructor.newInstance(), login);
        assertEquals(-1, cypherText.indexOf('\n'));
        assertTrue(Base64.decode(cypherText, Base64.NO_WRAP).length > login.length());
        // PKCS#1 padding is random, so the same login never gives the same text twice
        assertNotEquals(cypherText, encrypt.invoke(constructor.newInstance(), login));
    }
}
