/*
 * Drives PagingHelper through each PagingState by setting the MutableLiveData it observes,
 * recording in asked every page number its callback receives. Page requests happen as rows bind,
 * so rebind() makes every visible row bind again to show whether a state lets a request through.
 * The test ends by moving the helper onto a new live data with setPagingState.
 */
package com.ebay.kr.candidate.mvvm.recycler;

import static com.ebay.kr.candidate.mvvm.recycler.BaseAdapter2Test.settle;
import static org.junit.Assert.*;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.candidate.mvvm.data.PagingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagingHelperTest {

    @Test
    public void followsTheStatesIdleLoadingLoadedEndReset() {
        List<Integer> asked = new ArrayList<>();
        MutableLiveData<PagingState> state = new MutableLiveData<>(PagingState.Companion.getIdle());
        // asked::add records each page index the helper asks for; the first request is page 0.
        PagingHelper helper = new PagingHelper(1, asked::add, state, R.layout.candidate_load_more);
        RowAdapter adapter = new RowAdapter(helper);
        adapter.submitList(Arrays.asList(new Row(1, "a"), new Row(2, "b")));
        // idle: the last row shown asks for the first page
        RecyclerView rv = BaseAdapter2Test.list(adapter, 400);
        assertEquals(Arrays.asList(0), asked);

        // loading: the LoadMore row is shown and no page is asked for
        state.setValue(PagingState.Companion.getLoading());
        settle(rv);
        // Index 2 is just past the two rows, so with no footer the LoadMore row shown while
        // loading is appended at the end.
        assertTrue(adapter.getItem(2) instanceof LoadMore);
        rebind(adapter, rv);
        assertEquals(Arrays.asList(0), asked);

        // loaded: the row goes, and the end of the longer list asks for the next page
        state.setValue(PagingState.Companion.getLoaded());
        // Loaded drops the LoadMore row, leaving three items, and binding the new last row asks
        // for page 1.
        adapter.submitList(Arrays.asList(new Row(1, "a"), new Row(2, "b"), new Row(3, "c")));
        settle(rv);
        assertEquals(3, adapter.getItemCount());
        assertEquals(Arrays.asList(0, 1), asked);

        // end: no more pages
        state.setValue(PagingState.Companion.getEnd());
        rebind(adapter, rv);
        assertEquals(Arrays.asList(0, 1), asked);

        // reset: paging starts again from the first page
        state.setValue(PagingState.Companion.getReset());
        // After reset, binding asks for page 0 again, appended after the earlier requests.
        rebind(adapter, rv);
        assertEquals(Arrays.asList(0, 1, 0), asked);

        // any other value falls back to idle on the live data the helper follows now
        MutableLiveData<PagingState> next = new MutableLiveData<>();
        helper.setPagingState(next);
        // Null on the followed live data is answered by the helper writing Idle back into it,
        // while the old live data still holds Reset, so the helper no longer writes there.
        next.setValue(null);
        assertSame(PagingState.Companion.getIdle(), next.getValue());
        assertSame(PagingState.Companion.getReset(), state.getValue());
    }

    private static void rebind(RowAdapter adapter, RecyclerView rv) {
        // Marks every item changed so the visible rows bind again, giving the helper a fresh
        // chance to ask for a page without changing the list.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        settle(rv);
    }
}
