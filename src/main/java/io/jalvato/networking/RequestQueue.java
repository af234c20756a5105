/*
 * Singleton that sends requests with backoff enabled and keeps failed or offline requests in a
 * queue mirrored to the "ab_session" SharedPreferences under "queue". Offline enqueues are stored
 * and a connectivity receiver is registered. When the network returns, or an online enqueue finds
 * a backlog, retrySending resubmits the queue. Failed responses come back through responseCallback
 * and are queued again. Restoring and resending happen only when JalvaTo.ensureRequestMode is on.
 */
package io.jalvato.networking;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.jalvato.JalvaTo;
import io.jalvato.Logger;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;

public class RequestQueue {
    private static RequestQueue instance;
    private static final IntentFilter RECONNECT_INTENT = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    @SuppressWarnings("WeakerAccess")
    public Queue<ABRequest> failQueue = new LinkedBlockingQueue<>();

    private SharedPreferences prefs;
    private Context context;
    private ConnectivityManager cm;


    public static RequestQueue getInstance() {
        if (instance == null)
            instance = new RequestQueue();

        return instance;
    }

    /**
     * JalvaTo.getContext() must be non-null by the first getInstance call, because it is used
     * here.
     */
    private RequestQueue() {
        context = JalvaTo.getContext();
        prefs = context.getSharedPreferences("ab_session", Context.MODE_PRIVATE);
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        loadOfflineQueue();
    }

    // makes an attempt to restore offline requests in saved to SharedPref
    private void loadOfflineQueue() {
        if (!JalvaTo.ensureRequestMode) {
            return;
        }

        try {
            // Each element is an ABRequest.toJson envelope. Restored requests start with failCount
            // 0 and shouldBackoff false, since neither value is stored.
            JSONArray queue = new JSONArray(prefs.getString("queue", "[]"));

            // One malformed element stops the rest of the load through the catch below. Elements
            // already added stay in the queue.
            for (int i = 0, length = queue.length(); i < length; i++) {
                String obj = queue.get(i).toString();
                failQueue.add(ABRequest.fromJson(obj));
            }
        } catch (Exception e) {
            Logger.e("Failed to load offline request queue", e);
        }
    }

    void retrySending() {
        if (!JalvaTo.ensureRequestMode) {
            return;
        }

        // callAsync only schedules work, so this loop finishes draining the queue even though
        // failures are added back later.
        while(true) {
            ABRequest req = failQueue.poll();

            if (req == null) {
                break;
            }

            // Example: a request with failCount 6 is dropped here and never saved again, while one
            // at 5 is sent once more.
            if (req.getFailCount() > 5) { // drop request if the operation has failed more than 5 times.
                continue;
            }

            req.callAsync(responseCallback);
        }

        // Saves the now-empty queue, so resubmitted requests stay out of storage until a failure
        // adds them back.
        saveQueueToOffline();
        Logger.d("Retry sending all request");
    }

    public void enqueue(ABRequest req) {
        // Backoff turns off ABRequest's secondary-server retry, so failures come back to this
        // queue instead.
        req.shouldBackoff = true;

        if (!isNetworkConnected()) {
            addToFailQueue(req);
            context.registerReceiver(reconnectReceiver, RECONNECT_INTENT);
            Logger.d("Internet is not connected - pending request. [waitingQueueLength=%d]", failQueue.size());
            return;
        }

        req.callAsync(responseCallback);

        // Since the network is up, any backlog is resent as well.
        if (!failQueue.isEmpty()) {
            retrySending();
        }
    }

    private void addToFailQueue(ABRequest req) {
        failQueue.add(req);
        saveQueueToOffline();
    }

    private void saveQueueToOffline() {
        JSONArray queue = new JSONArray();

        for (ABRequest req : failQueue) {
            queue.put(req.toJson());
        }

        // apply writes in the background, so a crash right after could lose this snapshot.
        prefs.edit().putString("queue", queue.toString()).apply();
    }

    private final ABRequest.Callback responseCallback = new ABRequest.Callback() {
        @Override
        public void done(ABRequest req, ABResponse res) {
            // The request is queued again and the queue is saved right away.
            if (res.isFailed()) {
                addToFailQueue(req);
            }
        }
    };

    private final BroadcastReceiver reconnectReceiver = new BroadcastReceiver() {
        @Override
        @SuppressWarnings("ConstantConditions")
        public void onReceive(Context context, Intent intent) {
            // The connectivity broadcast also arrives on disconnects, so the state is checked
            // before unregistering.
            if (isNetworkConnected()) {
                RequestQueue.this.context.unregisterReceiver(this);
                Logger.d("Internet reconnected!");
                retrySending();
            }
        }
    };

    private boolean isNetworkConnected() {
        @SuppressLint("MissingPermission")
        NetworkInfo net = cm.getActiveNetworkInfo();

        // A connecting network counts as connected, so a send may still fail and be queued again.
        return net != null && net.isConnectedOrConnecting();
    }
}
