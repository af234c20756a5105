/*
 * Tests KeywordStore's recent-search list. Adding a keyword that is already present moves it to
 * the front instead of listing it twice, and deleting removes it. Ranks are 1-based positions, and
 * the newest entry's date is today's date in MM.dd form.
 */
package com.ebay.kr.auction.used;

import static org.junit.Assert.assertEquals;

import com.ebay.kr.auction.used.model.RecentKeyword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class KeywordStoreTest {

    /**
     * Renders the list as rank then keyword, separated by spaces, e.g. "1A 2B"; an empty list
     * gives "".
     */
    private static String order(KeywordStore store) {
        StringBuilder out = new StringBuilder();
        for (RecentKeyword k : store.getRecentKeywords()) out.append(k.rank).append(k.keyword).append(' ');
        return out.toString().trim();
    }

    @Test
    public void keepsEachKeywordOnceNewestFirst() {
        KeywordStore store = new KeywordStore(RuntimeEnvironment.getApplication());
        store.addKeyword("카메라");
        store.addKeyword("아이폰");
        store.addKeyword("렌즈");
        store.addKeyword("카메라"); // searched again: moves to the front, not listed twice
        assertEquals("1카메라 2렌즈 3아이폰", order(store));

        store.deleteKeyword("카메라");
        // After the delete, two entries remain; the keyword added now goes in front of them and
        // takes rank 1.
        store.addKeyword("삼각대");
        assertEquals("1삼각대 2렌즈 3아이폰", order(store));
        assertEquals(new SimpleDateFormat("MM.dd").format(new Date()), store.getRecentKeywords().get(0).getFormattedDate());

        store.deleteAllKeywords();
        assertEquals("", order(store));
    }
}
