/*
 * Tests PermissionRequester, which asks for runtime permissions not yet held by starting
 * PermissionActivity for a result. answer() plays the whole round trip: it takes the intent the
 * requester started, runs PermissionActivity on it, answers the system prompt, and feeds the
 * activity's result to onActivityResult, returning whether the requester claimed it. Callbacks are
 * logged in calls and checked in order at the end.
 */
package com.ebay.kr.common.permission;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    final List<String> calls = new ArrayList<>();
    /**
     * Each callback appends one line, so the list also records how many callbacks ran and in what
     * order.
     */
    final PermissionRequester.PermissionCallback callback = new PermissionRequester.PermissionCallback() {
        @Override public void onGranted(int requestCode) { calls.add("granted " + requestCode); }
        @Override public void onDenied(int requestCode, String[] denied) { calls.add("denied " + requestCode + Arrays.toString(denied)); }
    };

    /** Runs PermissionActivity as the requester started it, answers its system request and hands back its result. */
    boolean answer(Activity from, PermissionRequester requester, int grant, int code) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(code, started.requestCode);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started.intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Only the permission not yet held reaches the system prompt; CAMERA, granted up front,
        // never appears in it.
        assertEquals(Arrays.asList(ACCESS_FINE_LOCATION), Arrays.asList(asked.requestedPermissions));
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {grant});
        // The activity must finish itself once the prompt is answered, having set the result read
        // on the next line.
        assertTrue(activity.isFinishing());
        return requester.onActivityResult(started.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    @Test
    public void grantsHeldPermissionsAndAsksForTheMissingOnes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionRequester requester = new PermissionRequester();

        requester.request(from, new String[] {CAMERA}, callback);
        // CAMERA is already held, so no activity starts and onGranted runs at once, giving the
        // first entry of calls.
        assertNull(shadowOf(from).getNextStartedActivityForResult());

        requester.request(from, new String[] {CAMERA, ACCESS_FINE_LOCATION}, callback);
        // A result for a code with no pending request returns false and fires no callback.
        assertFalse(requester.onActivityResult(1, PermissionActivity.RESULT_GRANTED, null));
        assertTrue(answer(from, requester, PERMISSION_DENIED, PermissionActivity.DEFAULT_REQUEST_CODE));

        requester.requestWithCode(from, 5, new String[] {ACCESS_FINE_LOCATION}, callback);
        assertTrue(answer(from, requester, PERMISSION_GRANTED, 5));
        // Once answered, the request for code 5 is gone, so a repeated result is not claimed and
        // calls gains no entry.
        assertFalse(requester.onActivityResult(5, PermissionActivity.RESULT_GRANTED, new Intent()));

        // The denial names only the refused permission, not CAMERA, which was already held.
        assertEquals(Arrays.asList("granted 17300", "denied 17300[" + ACCESS_FINE_LOCATION + "]", "granted 5"), calls);
    }
}
