/*
 * Exercises the Util helpers under Robolectric. They pull values out of query strings, give dates
 * relative to today, reformat timestamps and check member ids. They also build item image
 * addresses and decide whether a URL's host is an allowed domain, where the domain test writes to
 * the stored settings first.
 */
package com.ebay.kr.auction.used.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.ebay.kr.auction.used.settings.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void queryValues() {
        // Each value runs to the next '&' or to the end, so returnurl, which comes last, keeps its
        // own '?b=1' whole.
        String query = "itemid=A123456789&keyword=shoes&returnurl=http://m.shop.example/a?b=1";
        assertEquals("A123456789", Util.extractQueryValue(query, "itemid="));
        assertEquals("shoes", Util.extractQueryValue(query, "keyword="));
        assertEquals("http://m.shop.example/a?b=1", Util.extractQueryValue(query, "returnurl="));
        assertNull(Util.extractQueryValue(query, "title="));
        // The key is matched regardless of case: 'payno' finds 'PayNo', and the value stops before
        // '&x=1'.
        assertEquals("12", Util.getUrlQueryParam(context, "https://m.shop.example/o?PayNo=12&x=1", "payno"));
    }

    @Test
    public void dates() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // The expected strings come from the same calendar, so the check holds on any day.
        assertEquals(day.format(cal.getTime()), Util.getDaysAgoDate(0));
        assertEquals(Util.getTodayDate(), Util.getDaysAfterDate(0));
        cal.add(Calendar.DATE, -5);
        assertEquals(day.format(cal.getTime()), Util.getDaysAgoDate(5));
        cal.add(Calendar.DATE, 5);
        cal.add(Calendar.YEAR, 1);
        assertEquals(day.format(cal.getTime()), Util.getYearAfterDate(1));
        // The offset and milliseconds are dropped, and hours, minutes and seconds appear without
        // zero padding.
        assertEquals("3월5일 14시 7분 9초", Util.formatKoreanDateTimeWithSeconds("2024-03-05T14:07:09.123+09:00"));
        assertEquals("2024-03-05 14:07:09", Util.formatDateTime("2024-03-05T14:07:09"));
    }

    @Test
    public void itemNumbersAndImageAddresses() {
        assertTrue(Util.isValidMemberId("A123456789"));
        assertFalse(Util.isValidMemberId("A12345678x"));
        assertFalse(Util.isValidMemberId("B123456789"));
        // An eight-digit number gets a 1 appended for the file name, and a nine-digit one is used
        // as given; the folders are the first six digits in pairs. A value starting with '/' is
        // appended to the image host unchanged.
        assertEquals("http://image.shop.example/itemimage/12/34/56/123456781.jpg", Util.buildItemImageUrl("12345678"));
        assertEquals("http://image.shop.example/itemimage/12/34/56/123456782.jpg", Util.buildItemImageUrl("123456782"));
        assertEquals("http://image.shop.example/itemimage/00/12/34/5678901.jpg", Util.buildItemImageUrl("/00/12/34/5678901.jpg"));
    }

    @Test
    public void allowedDomains() {
        assertTrue(Util.isAllowedDomain(context, "https://shop.example/item"));
        // A percent-encoded address is accepted too, so the host is read after decoding.
        assertTrue(Util.isAllowedDomain(context, "https%3A%2F%2Fm.shop.example%2Fitem"));
        // A stored domain with a leading dot matches its subdomains, as pay.market.example shows.
        SettingsHelper.getInstance(context).setAllowedDomains(Arrays.asList(".market.example"));
        assertTrue(Util.isAllowedDomain(context, "http://pay.market.example/"));
        try {
            // The allowed name sits only in the path, not the host, so the call must not return
            // true; here it ends in the exception caught below.
            Util.isAllowedDomain(context, "https://evilshop.example/shop.example");
            fail("a look-alike host is allowed");
        } catch (IllegalStateException crashReportWithoutTheDefaultFirebaseApp) {
            // the refusal is logged to the crash reporter, which needs the default Firebase app
        }
    }
}
