/*
 * Drives AUFcmService.onMessageReceived with hand-built push bundles and reads the posted
 * notifications through Robolectric's NotificationManager shadow. A notification appears only when
 * receiving is on, the stored ticket has not expired and the message comes from FcmApp's sender
 * id. The test walks the two refused cases before the accepted one.
 */
package com.ebay.kr.auction.used.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.ebay.kr.auction.used.settings.SettingHelper;
import com.ebay.kr.auction.used.settings.SettingsHelper;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AUFcmServiceTest {

    /**
     * Builds a RemoteMessage with a fixed code, title and text; only the 'from' field changes
     * between calls.
     */
    private static RemoteMessage message(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("code", "K1");
        bundle.putString("title", "관심 키워드");
        bundle.putString("msg", "캠핑 의자 상품 이 등록되었습니다.");
        return new RemoteMessage(bundle);
    }

    @Test
    public void notifiesThePushOfTheSignedInMemberFromTheSender() {
        AUFcmService service = Robolectric.setupService(AUFcmService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        SettingsHelper.getInstance(service).setIsReceived(true);
        SettingHelper.getInstance(service).putEncryptedTicket("TICKET");
        SettingHelper.getInstance(service).putTicketExpireTime(System.currentTimeMillis() - 1000);

        // The sender is right, but the expiry is one second in the past, so nothing may be posted.
        service.onMessageReceived(message(FcmApp.INSTANCE.getSenderId()));   // the ticket has expired
        SettingHelper.getInstance(service).putTicketExpireTime(System.currentTimeMillis() + 60_000);
        // Now the ticket is valid but the sender is wrong, so still nothing is posted.
        service.onMessageReceived(message("another sender"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        service.onMessageReceived(message(FcmApp.INSTANCE.getSenderId()));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("관심 키워드", shadowOf(notification).getContentTitle().toString());
        android.content.Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The keyword in the tap link is the message text before ' 상품 이', as keywordPickOut yields
        // it.
        assertEquals("auctionused://push?code=K1&keyword=캠핑 의자", tap.getData().toString());
        // the tap opens the link in the deep-link router
        assertEquals(com.ebay.kr.auction.used.AUSchemeActivity.class.getName(),
                service.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }
}
