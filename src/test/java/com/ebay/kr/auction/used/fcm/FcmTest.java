/*
 * Checks that keywordPickOut returns the text before the ' 상품 이' marker, or an empty string. It
 * also checks that application start registers a named Firebase app carrying FcmApp's sender id.
 */
package com.ebay.kr.auction.used.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FcmTest {

    @Test
    public void keywordIsTheTextBeforeTheItemMarker() {
        assertEquals("아이폰 케이스", KeywordPickOutKt.keywordPickOut("아이폰 케이스 상품 이 등록되었습니다."));
        // Here 상품 is followed directly by 이 with no space, so no marker is found and the result is
        // empty, as it is for empty input.
        assertEquals("", KeywordPickOutKt.keywordPickOut("새 상품이 등록되었습니다."));
        assertEquals("", KeywordPickOutKt.keywordPickOut(""));
    }

    @Test
    public void theApplicationStartsThePushApp() {
        FirebaseApp app = FirebaseApp.getInstance("com.ebay.kr.auction.used");
        assertNotNull(app);
        assertEquals(FcmApp.INSTANCE.getSenderId(), app.getOptions().getGcmSenderId());
    }
}
