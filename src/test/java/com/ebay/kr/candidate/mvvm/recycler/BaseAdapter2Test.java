/*
 * Exercises BaseAdapter2 through a RowAdapter inside a real RecyclerView under Robolectric. list()
 * builds and lays out a list of fixed size, settle() pumps the main looper until the differ's
 * background results are applied, and shown() reads back the rows on screen. The first test
 * follows one adapter through item diffs, holder reuse, and adding and removing the LoadMore row;
 * the second checks ListItemDiffCallback directly. list and settle are public static because
 * PagingHelperTest reuses them.
 */
package com.ebay.kr.candidate.mvvm.recycler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.ebay.kr.auction.used.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapter2Test {

    /** A list of the given height (px) showing the adapter, laid out. */
    public static RecyclerView list(RecyclerView.Adapter<?> adapter, int height) {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        // With no item animator, removed and changed rows are not kept as animating children, so
        // shown() sees only the final rows.
        rv.setItemAnimator(null);
        rv.setAdapter(adapter);
        // The height rides on the view's tag so settle() can measure with it again; settle unboxes
        // the tag as an Integer, so it only works on lists built here.
        rv.setTag(height);
        settle(rv);
        return rv;
    }

    /** Runs the main looper while the differ's background diffs land, laying the list out again. */
    public static void settle(RecyclerView rv) {
        // Twenty rounds of idle, measure, layout and a 5 ms sleep give the differ's background
        // thread about 100 ms to post its result, which the next idle() then delivers.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // EXACTLY specs fix the list at 480 px wide and the tagged height whatever its
            // content, so only rows that fit in that height get child views.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((Integer) rv.getTag(), View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, (Integer) rv.getTag());
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    private static List<String> shown(RecyclerView rv) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            // Rows drawn as a TextView report their text; any other row reports its holder's class
            // name, which is why the expected lists contain "LoadMoreViewHolder".
            texts.add(child instanceof TextView ? ((TextView) child).getText().toString()
                    : rv.getChildViewHolder(child).getClass().getSimpleName());
        }
        return texts;
    }

    @Test
    public void showsItemsThroughTheFactoriesDiffsAndAddsTheLoadMoreRow() {
        PagingHelper helper = new PagingHelper(1, page -> null, new MutableLiveData<>(), R.layout.candidate_load_more);
        RowAdapter adapter = new RowAdapter(helper);
        Footer footer = new Footer();
        // One footer instance is reused in every list; since a footer never counts as the same
        // item, each diff treats it as removed and inserted again.
        adapter.submitList(Arrays.asList(new Row(1, "a"), new Row(2, "b"), footer));
        RecyclerView rv = list(adapter, 400);
        assertEquals(Arrays.asList("a", "b", "footer"), shown(rv));
        RecyclerView.ViewHolder first = rv.getChildViewHolder(rv.getChildAt(0));

        // a new list: row 2 changed, row 3 added; row 1 keeps its holder
        adapter.submitList(Arrays.asList(new Row(1, "a"), new Row(2, "B"), new Row(3, "c"), footer));
        settle(rv);
        assertEquals(Arrays.asList("a", "B", "c", "footer"), shown(rv));
        // Row 1 is the same item with the same contents, so the diff leaves it alone and the first
        // child keeps its very holder object.
        assertSame(first, rv.getChildViewHolder(rv.getChildAt(0)));

        // the LoadMore row goes before the footer, shown by the paging helper's factory
        adapter.addLoadMore();
        settle(rv);
        assertEquals(Arrays.asList("a", "B", "c", "LoadMoreViewHolder", "footer"), shown(rv));
        // Index 3 falls after the last Row and before the footer, showing the LoadMore row sits in
        // the adapter's list itself, not only on screen.
        assertTrue(adapter.getItem(3) instanceof LoadMore);
        // a list submitted meanwhile gets the row too
        adapter.submitList(Arrays.asList(new Row(1, "a"), footer));
        settle(rv);
        // A list submitted after addLoadMore gets the LoadMore row inserted again, still just
        // before the footer.
        assertTrue(adapter.getItem(1) instanceof LoadMore);
        adapter.removeLoadMore();
        settle(rv);
        assertEquals(Arrays.asList("a", "footer"), shown(rv));
    }

    @Test
    public void diffSameItemsByTypeThenByTheItemsRules() {
        ListItemDiffCallback diff = new ListItemDiffCallback();
        assertTrue(diff.areItemsTheSame(new Row(1, "a"), new Row(1, "changed")));
        assertFalse(diff.areContentsTheSame(new Row(1, "a"), new Row(1, "changed")));
        assertTrue(diff.areContentsTheSame(new Row(1, "a"), new Row(1, "a")));
        assertFalse(diff.areItemsTheSame(new Row(1, "a"), new Row(2, "a")));
        // different types are never the same; LoadMore rows always are; a footer never is (ListItem's default)
        assertFalse(diff.areItemsTheSame(new Row(1, "a"), new LoadMore()));
        assertTrue(diff.areItemsTheSame(new LoadMore(), new LoadMore()));
        Footer footer = new Footer();
        assertFalse(diff.areItemsTheSame(footer, footer));
    }
}
