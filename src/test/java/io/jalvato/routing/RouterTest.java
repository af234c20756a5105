/*
 * Tests Router, which maps link paths to an Activity class or a DeepLinkHandler, and Layer, which
 * matches a single pattern. Segments written as {{name}} become Bundle extras, and * matches the
 * rest of the path. A failed match leaves the Bundle untouched. Router.getInstance returns a
 * shared router, so these patterns carry a /router-test prefix to keep them apart from other
 * registrations.
 */
package io.jalvato.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    public static class ItemActivity extends Activity {
    }

    @Test
    public void handleLinkStartsTheMatchingActivityOrHandler() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> links = new ArrayList<>();
        Router.getInstance().register("/router-test/items/{{id}}", ItemActivity.class);
        Router.getInstance().register("/router-test/promo", (DeepLinkHandler) (url, params, context) -> links.add(url));
        assertTrue(Router.getInstance().handleLink("/router-test/items/42", new Bundle(), app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("id"));
        assertTrue(started.getBooleanExtra("udl", false));
        // Exactly FLAG_ACTIVITY_NEW_TASK is expected because the activity is started from the
        // Application context, not from an Activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertTrue(Router.getInstance().handleLink("/router-test/promo", new Bundle(), app));
        assertEquals(List.of("/router-test/promo"), links);
        assertFalse(Router.getInstance().handleLink("/router-test/none", new Bundle(), app));
    }

    @Test
    public void layerMatchesSegmentsCapturesAndStars() {
        Object handler = new Object();
        Bundle bundle = new Bundle();
        // Case and the leading and trailing slashes are ignored, so the pattern items/{{id}}/
        // matches /Items/7/ and captures id 7.
        assertSame(handler, new Layer("items/{{id}}/", handler).match("/Items/7/", bundle));
        assertEquals("7", bundle.getString("id"));
        assertSame(handler, new Layer("/a/*", handler).match("/a/b", bundle));
        // A trailing * matches one remaining segment or several.
        assertSame(handler, new Layer("/a/*", handler).match("/a/b/c", bundle));
        Bundle untouched = new Bundle();
        // The last segment z differs from y, so match gives null, and the id 1 it had read is not
        // written into the bundle.
        assertNull(new Layer("/x/{{id}}/y", handler).match("/x/1/z", untouched));
        assertTrue(untouched.isEmpty());
    }
}
