/*
 * Registers the test object on EventBus's default bus, fires each EventSender method, and checks
 * that the codes arrive in order. This EventBus finds subscriber methods by the name onEvent and
 * delivers them on the posting thread, so every code is recorded before the assertion.
 */
package com.ebay.kr.auction.used.cache;

import static org.junit.Assert.assertEquals;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventSenderTest {
    private final List<Integer> codes = new ArrayList<>();

    public void onEvent(EventMessage message) {
        codes.add(message.code);
    }

    @Test
    public void postsEachCodeOnTheDefaultBus() {
        EventBus.getDefault().register(this);
        try {
            EventSender.sendCode0();
            EventSender.sendCode1000();
            EventSender.sendCode2000();
            EventSender.sendCode3000();
            EventSender.sendCode4000();
            EventSender.sendCode5000();
            EventSender.sendCode6000();
        } finally {
            // Unregistering in finally means a failing send cannot leave the test object on the
            // process-wide bus for later tests.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(Arrays.asList(0, 1000, 2000, 3000, 4000, 5000, 6000), codes);
    }
}
