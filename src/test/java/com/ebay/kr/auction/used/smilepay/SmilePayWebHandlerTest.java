package com.ebay.kr.auction.used.smilepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmilePayWebHandlerTest {

    @Test
    public void takesItsTwoSchemesAndLeavesOtherUrls() {
        SmilePayWebHandler handler = new SmilePayWebHandler(Robolectric.buildActivity(Activity.class).get());

        // The SMS-auth address is consumed without showing any toast.
        assertTrue(handler.handleUrl(null, "smilepay://smsauth?phone=01012345678"));
        assertNull(ShadowToast.getTextOfLatestToast());

        assertTrue(handler.handleUrl(null, "smilepay://cardscan"));
        // Card scanning is not offered, so the handler only tells the user to type the card
        // number.
        assertEquals("카드 자동입력이 지원되지 않습니다. 카드번호를 직접 입력해주세요.", ShadowToast.getTextOfLatestToast());

        assertFalse(handler.handleUrl(null, "https://pay.shop.example/order"));
        assertFalse(handler.handleUrl(null, null));
        assertTrue(SmilePayWebHandler.isSmilePayUrl("smilepay://cardscan"));
    }
}
