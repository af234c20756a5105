/*
 * Runs the real Tracker singleton against a fake HTTP server on a loopback socket. A default
 * ProxySelector sends every host ending in .example to that socket as an HTTP proxy, so requests
 * arrive with absolute URLs; answer() turns each into a line in requests and replies with the
 * current status, adding GUID cookies to GUID requests. Because Tracker is shared, each test sets
 * its state first and waits through next() or awaitActive instead of fixed delays.
 */
package com.ebay.kr.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ebay.kr.tracker.task.PostRequestTask;
import com.ebay.kr.tracker.task.TrackingConstants;
import com.ebay.kr.tracker.task.TrackingTask;
import com.ebay.kr.tracker2.TrackerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

/**
 * The tracker's requests go, through a proxy on this machine, to a fake that records them
 * ("METHOD url|Cookie|body") and answers the GUID request with the three GUID cookies.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /**
     * volatile because the accept thread reads it while the test thread changes it between
     * requests.
     */
    private volatile int status = 200;
    private ServerSocket server;
    private ProxySelector systemSelector;
    private final Tracker tracker = Tracker.getInstance();

    @Before
    public void startFakeHosts() throws IOException {
        // Port 0 picks any free port, and binding to loopback keeps the fake off the network.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            // Serves one connection at a time; closing the socket in stopFakeHosts makes accept
            // throw, and the isClosed check then ends the loop.
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    answer(s);
                } catch (IOException ignored) {
                }
            }
        });
        // As a daemon, the thread does not keep the JVM alive if it is left blocked in accept.
        accept.setDaemon(true);
        accept.start();
        systemSelector = ProxySelector.getDefault();
        // Every other host goes direct, so only the tracker's fake domains reach the server.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return List.of(uri.getHost().endsWith(".example") ? new Proxy(Proxy.Type.HTTP, server.getLocalSocketAddress()) : Proxy.NO_PROXY);
            }

            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }

    private void answer(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
        // Through a proxy the request line names the absolute URL, so dropping the protocol suffix
        // leaves method and full URL.
        String line = in.readLine().replace(" HTTP/1.1", ""), cookie = "";
        int length = 0;
        // Headers end at the blank line; only Cookie and Content-Length are kept, so a request
        // without a body records an empty third field.
        for (String h; !(h = in.readLine()).isEmpty(); ) {
            if (h.startsWith("Cookie: ")) cookie = h.substring(8);
            if (h.startsWith("Content-Length: ")) length = Integer.parseInt(h.substring(16));
        }
        char[] body = new char[length];
        in.read(body);
        requests.add(line + "|" + cookie + "|" + new String(body));
        // Only GUID requests get the three cookies; a zero length with Connection: close lets the
        // client finish each exchange at once.
        String guids = line.contains("/setguids/") ? "set-cookie: cguid=C1; path=/\r\nset-cookie: pguid=P1\r\nset-cookie: sguid=S1; path=/\r\n" : "";
        s.getOutputStream().write(("HTTP/1.1 " + status + " X\r\n" + guids + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes());
    }

    @After
    public void stopFakeHosts() throws IOException {
        // Restores the selector saved at setup so later tests connect directly.
        ProxySelector.setDefault(systemSelector);
        server.close();
    }

    private String next() throws InterruptedException {
        // Waits up to ten seconds; a null on timeout makes the following assertion fail instead of
        // hanging.
        return requests.poll(10, TimeUnit.SECONDS);
    }

    private void awaitActive(boolean active) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s, because the state changes only after the
        // server's reply is handled.
        for (int i = 0; i < 200 && tracker.isActive() != active; i++) Thread.sleep(50);
        assertEquals(active, tracker.isActive());
    }

    private void init() throws InterruptedException {
        tracker.init(RuntimeEnvironment.getApplication(), Tracker.SITE_IAC);
        // Each init here must first send the GUID request for this site.
        assertTrue(next().startsWith("GET http://collect.shop-one.example/cookiemanager/setguids/1/M1|"));
    }

    @Test
    public void initGetsTheGuidCookiesThenSendsPageViewsEventsAndClicks() throws Exception {
        tracker.setState(Tracker.TrackerState.INACTIVE);
        init();
        awaitActive(true);
        assertEquals("C1", tracker.getGuid());
        tracker.trackPage("/home");
        String view = next();
        // The page view carries screen size and language as query fields, and the cookie header
        // echoes all three GUIDs stored from the reply.
        assertTrue(view, view.matches("GET http://events\\.shop-one\\.example/ub/add/1/view/page/ma%3BSL1\\.0"
                + "\\?url=app%3A%2F%2Fcom\\.ebay\\.kr\\.auction\\.used\\.[0-9.]+%2Fhome&sw=\\d+&sh=\\d+&lang=\\w+\\|cguid=C1; pguid=P1; sguid=S1; \\|"));
        tracker.trackFullEvent("/home", "tap", "banner", "link", "7");
        assertTrue(next().matches("GET http://events\\.shop-one\\.example/ub/add/1/event/page/ma%3BSL1\\.0\\?url=\\S+%2Fhome&act=tap&acode=banner&atype=link&avalue=7\\|.*"));
        tracker.trackClickWithValue("http://events.shop-one.example/click", "{\"a\":1}");
        assertEquals("POST http://events.shop-one.example/click|cguid=C1; pguid=P1; sguid=S1; |{\"a\":1}", next());
        // A PostRequestTask given only a body goes to the montelena add path and still carries the
        // GUID cookies.
        new PostRequestTask.Builder().setBody("{}").build().send();
        assertEquals("POST http://events.shop-one.example/montelena/add|cguid=C1; pguid=P1; sguid=S1; |{}", next());
    }

    @Test
    public void queueHoldsRequestsUntilAGuidRequestSucceeds() throws Exception {
        tracker.setState(Tracker.TrackerState.ACTIVE);
        // A failed GUID request leaves the tracker inactive even though it was set ACTIVE first.
        status = 500;
        init();
        awaitActive(false);
        tracker.trackPage("/held");
        // While inactive the page view is held, not sent: nothing arrives within half a second.
        assertNull(requests.poll(500, TimeUnit.MILLISECONDS));
        status = 200;
        init();
        // After a successful GUID request the held page view goes out; its url field ends in the
        // held path.
        assertTrue(next().contains("%2Fheld&"));
    }

    @Test
    public void loginPausesTheTrackerAndAnyReplyResumesIt() throws Exception {
        tracker.setState(Tracker.TrackerState.INACTIVE);
        init();
        awaitActive(true);
        tracker.setState(Tracker.TrackerState.INITIALIZE);
        // INITIALIZE counts as not active.
        assertFalse(tracker.isActive());
        status = 500;
        // The tracking data triggers a setlogin request whose cookie header adds the A1 value and
        // pds=2 but not the unrelated key.
        tracker.setTrackingData(new HashMap<>(Map.of("auction", "A1", "other", "x")));
        String login = next();
        assertTrue(login, login.startsWith("GET http://collect.shop-one.example/cookiemanager/setlogin/1|cguid=C1; pguid=P1; sguid=S1; auction=A1; pds=2; |"));
        // Even a 500 reply to the login request makes the tracker active again.
        awaitActive(true);
    }

    @Test
    public void smallerPriorityRunsFirst() {
        TrackingTask page = new TrackingConstants.PageViewBuilder().build();
        TrackingTask click = new TrackingConstants.RequestBuilder().build();
        TrackingTask guids = new TrackingConstants.ItemClickBuilder().build();
        PriorityBlockingQueue<TrackingTask> queue = new PriorityBlockingQueue<>(Arrays.asList(guids, click, page));
        // Whatever the insertion order, PageViewBuilder's task comes out first, then
        // RequestBuilder's, then ItemClickBuilder's.
        assertSame(page, queue.poll());
        assertSame(click, queue.poll());
        assertSame(guids, queue.poll());
    }

    @Test
    public void configKeepsTheSitesLoginCookiesAndBuildsTheCookieHeader() {
        TrackerConfig config = new TrackerConfig(RuntimeEnvironment.getApplication(), Tracker.SITE_GMKT);
        // The other site's config uses its own cookie domain.
        assertEquals(".shop-two.example", config.getDomain());
        config.saveCookiesFromHeaders(Arrays.asList("PCIDJCN=p1; path=/; HttpOnly", "user%5Finfo=u1", "other=o"));
        config.saveGuidCookies(new HashSet<>(Arrays.asList("cguid=c; path=/", "sguid=s")));
        // Only known login cookie names are kept from Set-Cookie headers, with attributes such as
        // path and HttpOnly stripped; other is dropped.
        assertNull(config.getCookie("other", null));
        // The header lists GUIDs before login cookies, each as name=value followed by a semicolon;
        // with true only cguid is included here.
        assertEquals("cguid=c; sguid=s; user%5Finfo=u1; PCIDJCN=p1; ", config.getCookieHeader(false));
        assertEquals("cguid=c; ", config.getCookieHeader(true));
    }
}
