/*
 * Checks the bounds of MontelenaUtil.shouldSample: over 200 tries, 0 never samples and 100 always
 * does.
 */
package com.ebay.kr.montelena.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MontelenaUtilTest {
    @Test
    public void samplesOutOfAHundred() {
        for (int i = 0; i < 200; i++) {
            assertFalse(MontelenaUtil.shouldSample(0));
            assertTrue(MontelenaUtil.shouldSample(100));
        }
    }
}
