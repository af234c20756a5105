/*
 * Describes one API call: a method, a path relative to Constants.getHost(), and a JSON body. It
 * can be turned into JSON and back for offline storage. callAsync sends the call through a shared
 * ABHttpClient on JalvaToExecutor's serial task queue. On 404 or 5xx it reissues itself once to a
 * fixed secondary endpoint, unless shouldBackoff is set. The outcome goes to the Callback on the
 * main thread. A 204 gives no callback, and thrown errors are reported as status 1000.
 */
package io.jalvato.networking;

import android.os.Handler;
import android.os.Looper;

import io.jalvato.Constants;
import io.jalvato.Logger;
import io.jalvato.tasks.JalvaToExecutor;

import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
public class ABRequest {
    private static Handler handler = null;
    private static ABHttpClient httpClient = new ABHttpClient();

    private int failCount;
    private boolean retryingToSecondaryServer = false;
    boolean shouldBackoff = false;

    protected String method;
    protected String url;
    protected JSONObject param;

    public ABRequest(String method, String url) {
        this.method = method;
        this.url = url;
        param = new JSONObject();
    }

    /**
     * The client field is static, so this replaces the client for every request.
     */
    static void setHttpClient(ABHttpClient httpClient) {
        ABRequest.httpClient = httpClient;
    }

    /**
     * Inverse of toJson. It throws JSONException if any of the three envelope keys is missing or
     * has the wrong type.
     */
    public static ABRequest fromJson(String str) throws JSONException {
        JSONObject o = new JSONObject(str);
        ABRequest r = new ABRequest(o.getString("requestMethod"), o.getString("requestEndpoint"));
        r.param = o.getJSONObject("requestBody");

        return r;
    }

    public interface Callback {
        void done(ABRequest request, ABResponse response);
    }

    public void callAsync(final Callback callback) {
        final ABRequest request = this;

        // The retry below calls callAsync again, which queues a new serial task instead of
        // recursing on this thread.
        JalvaToExecutor.startSerialTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.v("Request    => %s %s", request.getUrl(), request.param);

                    final ABResponse response = httpClient.call(request);
                    Logger.v("└ Response => HTTP %d, %s", response.status, response.body);

                    if (response.isFailed()) {
                        // failCount stays on this object across attempts. RequestQueue drops a
                        // request once this count is above five.
                        failCount++;

                        // unauthorized
                        if (response.status == 401) {
                            throw new Exception("Unauthorized Error. Please reissue the app token in Dashboard.");
                        }

                        // Example: a first 503 with shouldBackoff false sets the flag and
                        // resubmits, so getUrl and getParam switch to their secondary forms. A
                        // second 503 clears the flag and throws, and the callback gets 1000. With
                        // shouldBackoff true, no secondary attempt is made.
                        if (response.status == 404 || response.status >= 500) {
                            if (retryingToSecondaryServer) {
                                retryingToSecondaryServer = false;

                                throw new Exception("Internal server error.");
                            }

                            if (shouldBackoff)
                                throw new Exception("Internal server error. Retrying in minutes...");

                            Logger.d("Internal server error occured. Trying again to SQS...");
                            retryingToSecondaryServer = true;
                            callAsync(callback);
                            return;
                        }

                    } else if (retryingToSecondaryServer) {
                        // A non-failed secondary attempt clears the flag, so later sends go to the
                        // primary host again.
                        retryingToSecondaryServer = false;
                    }

                    // The callback is skipped entirely for 204, so callers never hear about that
                    // outcome.
                    if (response.status == 204)
                        return;

                    // Callbacks run on the main looper, so they must not block.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.done(request, response);
                        }
                    });
                } catch (UnknownHostException e) {
                    // An unresolvable host is logged as no Internet connection and reported as
                    // 1000, which RequestQueue treats as a failure.
                    Logger.e("Request failed - Internet not connected.");

                    if (retryingToSecondaryServer)
                        retryingToSecondaryServer = false;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.done(request, new ABResponse(1000));
                        }
                    });
                } catch (Exception e) {
                    // This also receives the 401 and server-error exceptions thrown above.
                    Logger.e("Request failed - " + request.param, e);

                    if (retryingToSecondaryServer)
                        retryingToSecondaryServer = false;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The secondary-server flag is cleared before posting, so a failed
                            // secondary-server attempt still reaches the callback.
                            if (retryingToSecondaryServer) {
                                return;
                            }

                            callback.done(request, new ABResponse(1000));
                        }
                    });
                }
            }
        });
    }

    private void runOnUiThread(Runnable runnable) {
        // Created lazily from whichever thread gets here first, but always bound to the main
        // looper.
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());

        handler.post(runnable);
    }

    public ABRequest setParameter(Param p) {
        param = p.toJson();

        return this;
    }

    public String getMethod() {
        return method;
    }

    public final String getUrl() {
        // While retrying, every request goes to one fixed secondary URL, and getParam moves the
        // original path into the body.
        if (isRetryingToSecondaryServer())
            return "https://secondary.events.example/sqs/mobile-events";

        return Constants.getHost() + url;
    }

    public boolean isRetryingToSecondaryServer() {
        return retryingToSecondaryServer;
    }

    public String getParam() {
        // Secondary form: the whole toJson envelope with requestEndpoint made absolute, so a path
        // "/events" becomes host + "/events". If a JSON error occurs, only the plain body is sent.
        if (isRetryingToSecondaryServer()) {
            try {
                JSONObject og = toJson();
                og.put("requestEndpoint", Constants.getHost() + og.getString("requestEndpoint"));

                return og.toString();
            } catch (JSONException ignored) { }
        }

        return param.toString();
    }

    public int getFailCount() {
        return failCount;
    }

    /**
     * The same envelope serves offline persistence and secondary-server bodies. An empty object is
     * returned if any put fails.
     */
    public JSONObject toJson() {
        try {
            final JSONObject o = new JSONObject();
            o.put("requestMethod", method);
            o.put("requestEndpoint", url);
            o.put("requestBody", param);

            return o;
        } catch (Exception ignored) { }

        return new JSONObject();
    }

    @Override
    public String toString() {
        // Returns only the body, not the method or path.
        return param.toString();
    }
}
