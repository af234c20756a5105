/*
 * Round-trips stored settings through SettingsHelper, SignInHelper and SettingHelper. It covers
 * push switches, allowed domains, sign-in state, the encrypted ticket with its expiry, and the
 * cached unread push count with its save time. Values persist in the application context, so each
 * assertion reads back what the preceding call wrote.
 */
package com.ebay.kr.auction.used.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsTheMembersPushSettingsAndSignIn() {
        SettingsHelper settings = SettingsHelper.getInstance(context);
        settings.setIsReceived(true);
        settings.setKeywordReceiveType("Received");
        // Turning all local push off clears the receive flag and sets both receive types to
        // 'NotReceived', overriding the 'Received' just written.
        settings.setAllLocalPushSettingOff();
        assertFalse(settings.getIsReceived());
        assertEquals("NotReceived", settings.getKeywordReceiveType());
        assertEquals("NotReceived", settings.getResellReceiveType());

        List<String> domains = new ArrayList<>(Arrays.asList("market.example"));
        settings.setAllowedDomains(domains);
        // Changing the caller's list after saving must leave the stored domains unchanged.
        domains.add("other.example");
        assertEquals(Arrays.asList("market.example"), settings.getAllowedDomains());

        SignInHelper signIn = SignInHelper.getInstance();
        // An empty ticket does not count as signed in; only a non-empty one does.
        signIn.setSignInNew("member", "");
        assertFalse(signIn.isSignIn());
        signIn.setSignInNew("member", "TICKET");
        assertTrue(signIn.isSignIn());
        signIn.setLogout();
        assertFalse(signIn.isSignIn());
    }

    @Test
    public void keepsTheTicketWithItsExpiryAndThePushCountDeadline() {
        SettingHelper helper = SettingHelper.getInstance(context);
        helper.putEncryptedTicket("TICKET");
        long expiry = System.currentTimeMillis() + 24 * 60 * 60 * 1000L;
        helper.putTicketExpireTime(expiry);
        assertEquals("TICKET", helper.getEncryptedTicket());
        assertEquals(expiry, helper.getTicketExpireTime());
        helper.putEncryptedTicket("");
        assertEquals("", helper.getEncryptedTicket());

        // the unread push count is fetched again 300 seconds after it was saved
        helper.putPushMessageCount("3");
        assertEquals("3", helper.getPushMessageCount());
        assertFalse(helper.isPushMessageCountTime());
        // Backdating the save time by 301 seconds passes the 300-second limit, so a new fetch is
        // due.
        helper.putPushMessageCountTime(System.currentTimeMillis() - 301 * 1000L);
        assertTrue(helper.isPushMessageCountTime());
    }
}
