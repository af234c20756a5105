/*
 * Under Robolectric, checks that the application singleton is the same object as the global
 * context, and that its user agent ends with its own suffix, which begins "MobileApp/".
 */
package com.ebay.kr.auction.used;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AUApplicationTest {

    @Test
    public void startsAsTheManifestsApplication() {
        AUApplication app = AUApplication.getInstance();
        assertSame(app, AUApplication.getContext());
        assertTrue(app.getUserAgent().endsWith(app.getUserAgentSuffix()));
        assertTrue(app.getUserAgentSuffix().startsWith("MobileApp/"));
    }
}
