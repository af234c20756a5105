/*
 * Drives SearchActivity under Robolectric. Typing fetches recommended keywords over Volley, and
 * the recent tab lists and deletes stored keywords. A search stores the keyword, starts
 * SrpWebViewActivity and closes the screen. The helpers lay out recycler views by hand and pump
 * the main looper, so asynchronous answers arrive before the assertions run.
 */
package com.ebay.kr.auction.used.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.kr.auction.used.KeywordStore;
import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.settings.SettingsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity search;

    /**
     * Runs before each test, so every test starts from a freshly set-up activity with the domains
     * already stored.
     */
    @Before
    public void open() {
        // the domains the app info gives at start-up, as Splash stores them
        SettingsHelper.getInstance(RuntimeEnvironment.getApplication()).setAllowedDomains(Arrays.asList("market.example"));
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private RecyclerView list(int id) {
        RecyclerView rv = search.findViewById(id);
        // Nothing is drawn under the test runner, so the list is measured and laid out at 480 by
        // 2000 to create child views to inspect.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times, 20 ms apart (about ten seconds), running queued main-looper work each
     * time until the view shows. The final assertion fails the test on timeout.
     */
    private static void await(View view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getVisibility() != View.VISIBLE; i++) { // Volley answers on the main looper
            Thread.sleep(20);
            idle();
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /**
     * Takes the next started activity, checks that it is the results screen, and returns its
     * 'keyword' extra.
     */
    private String startedKeyword() {
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SrpWebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("keyword");
    }

    @Test
    public void typingListsTheRecommendedKeywordsAndATapInsertsOrSearchesOne() throws Exception {
        TextView field = search.findViewById(R.id.tvSearchKeyword);
        field.setText("없는말zq");
        await(search.findViewById(R.id.llNoRecommendSearchList)); // no keyword found: the empty view
        field.setText("GB");
        await(search.findViewById(R.id.rvRecommendSearchList));
        RecyclerView rv = list(R.id.rvRecommendSearchList);
        // The first row holds the top recommendation, which must contain the typed text.
        TextView first = rv.getChildAt(0).findViewById(R.id.tvRecentKeyword);
        String word = first.getText().toString();
        assertTrue(word, word.contains("GB"));

        rv.getChildAt(0).findViewById(R.id.ivRecommendKeywordInsert).performClick();
        assertEquals(word, field.getText().toString());

        // The list is laid out again, then the row itself rather than its insert icon is tapped,
        // which searches the word and closes the screen.
        list(R.id.rvRecommendSearchList).getChildAt(0).performClick();
        assertEquals(word, startedKeyword());
        assertTrue(search.isFinishing());
    }

    @Test
    public void theRecentTabListsDeletesOneAndAllAfterTheConfirm() {
        KeywordStore store = new KeywordStore(search);
        store.addKeyword("카메라");
        store.addKeyword("아이폰");
        search.selectTab(SearchActivity.tabRecent);
        RecyclerView rv = list(R.id.rvRecentKeywordList);
        assertEquals(3, rv.getAdapter().getItemCount()); // two keywords and the delete-all footer
        // Keywords are listed newest first, so 아이폰, added last, heads the list.
        assertEquals("아이폰", ((TextView) rv.getChildAt(0).findViewById(R.id.tvRecentKeyword)).getText().toString());

        // A single row is removed at once with no confirmation, which leaves only 카메라.
        rv.getChildAt(0).findViewById(R.id.ibRemoveRecentKeyword).performClick();
        assertEquals("카메라", store.getRecentKeywords().get(0).keyword);
        assertEquals(1, store.getRecentKeywords().size());

        // After one removal the delete-all footer is the second child.
        list(R.id.rvRecentKeywordList).getChildAt(1).findViewById(R.id.tvDeleteAllRecentKeywords).performClick();
        assertEquals(1, store.getRecentKeywords().size()); // nothing until confirmed
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        assertTrue(store.getRecentKeywords().isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.llNoRecentKeywordList).getVisibility());
    }

    @Test
    public void anEmptyFieldSearchesNothingAndAKeywordIsStoredAndSearched() {
        // With an empty field, the search button starts nothing and keeps the screen open.
        search.findViewById(R.id.ibSearchButton).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());

        ((TextView) search.findViewById(R.id.tvSearchKeyword)).setText(" 갤럭시 S10 ");
        // Surrounding spaces are trimmed before the keyword is stored and searched.
        search.findViewById(R.id.ibSearchButton).performClick();
        assertEquals("갤럭시 S10", startedKeyword());
        assertEquals("갤럭시 S10", new KeywordStore(search).getRecentKeywords().get(0).keyword);
        assertTrue(search.isFinishing());
    }
}
