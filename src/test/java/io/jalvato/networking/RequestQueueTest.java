/*
 * Drives RequestQueue and LaunchEventSender through FakeClient, which is set as ABRequest's HTTP
 * client, and checks three paths. A launch event is posted at once. A request made while there is
 * no active network is held in failQueue and persisted to the ab_session preferences. That request
 * is sent again once a connectivity broadcast arrives, and goes back to failQueue when the server
 * answers 500. Sending happens off the test thread, so the test waits on FakeClient's blocking
 * queue and idles the main looper.
 */
package io.jalvato.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import io.jalvato.JalvaTo;
import io.jalvato.statistics.LaunchEventSender;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
    /**
     * Stands for the server: records each request and answers with the status set.
     */
    static class FakeClient extends ABHttpClient {
        final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
        /**
         * call may run on a thread other than the test's, so the status the test sets is kept
         * volatile.
         */
        volatile int status = 200;

        @Override
        public ABResponse call(ABRequest request) {
            calls.add(request.getMethod() + " " + request.getUrl() + " " + request.getParam());
            return new ABResponse(status, "{}");
        }
    }

    @Test
    public void sendsRequestsAndQueuesThemWhileOfflineOrFailing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvaTo.init(app, "app1", "token");
        FakeClient client = new FakeClient();
        ABRequest.setHttpClient(client);
        RequestQueue queue = RequestQueue.getInstance();

        LaunchEventSender.getInstance().sendEvent();
        // Waits up to ten seconds for the asynchronous send. poll returns null on timeout, which
        // makes the next assertion fail.
        String launch = client.calls.poll(10, TimeUnit.SECONDS);
        assertTrue(launch, launch.startsWith("POST https://core.events.example/stat/mobile/app1 {"));
        // The recorded line is method, URL, then parameters, so the JSON body is everything from
        // the first brace onward.
        JSONObject body = new JSONObject(launch.substring(launch.indexOf('{')));
        assertEquals(2, body.getInt("eventCategory"));
        assertEquals("M_A_v0.11.4", body.getString("sdkVersion"));
        assertEquals("Android", body.getJSONObject("clientData").getString("osName"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the queue must treat the device as offline and keep the request.
        shadowOf(cm).setActiveNetworkInfo(null);
        queue.enqueue(new ABRequest("POST", "/events").setParameter(new Param().put("n", 1)));
        // No call within 300 ms shows that the request was held rather than sent.
        assertNull(client.calls.poll(300, TimeUnit.MILLISECONDS));
        assertEquals(1, queue.failQueue.size());
        assertTrue(app.getSharedPreferences("ab_session", 0).getString("queue", "").contains("\"requestEndpoint\":\"\\/events\""));

        client.status = 500;
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A broadcast receiver registered without a handler runs on the main looper, which
        // Robolectric only advances when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("POST https://core.events.example/events {\"n\":1}", client.calls.poll(10, TimeUnit.SECONDS));
        // The 500 answer is handled asynchronously, so this polls up to 100 times at 50 ms (about
        // five seconds) until the request is back in failQueue.
        for (int i = 0; i < 100 && queue.failQueue.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, queue.failQueue.size());
    }
}
