/*
 * Sends one queued request through ABRequest's HTTP client, without setting a client of its own,
 * to the stub server. It then polls the server's log file up to 200 times at 50 ms (ten seconds)
 * until the request shows up there with its method, host, path and JSON body.
 */
package io.jalvato.networking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.jalvato.JalvaTo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** io.jalvato's own client against the stand-in server (stubs/, which logs what it is sent to target/stubs/tracking.log). */
@RunWith(RobolectricTestRunner.class)
public class StandInTest {

    @Test
    public void aQueuedRequestReachesTheServerOnTheCodesHostWithItsBody() throws Exception {
        JalvaTo.init(RuntimeEnvironment.getApplication(), "app1", "token");
        // nanoTime makes the body unique to this run, so a line left in the log by an earlier run
        // cannot match.
        long n = System.nanoTime();
        RequestQueue.getInstance().enqueue(new ABRequest("POST", "/events").setParameter(new Param().put("n", n)));
        Path log = Paths.get("target/stubs/tracking.log");
        String sent = "POST core.events.example/events body={\"n\":" + n + "}";   // sent chunked
        for (int i = 0; i < 200 && !(Files.exists(log) && Files.readString(log).contains(sent)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(Files.readString(log).contains(sent));
    }
}
