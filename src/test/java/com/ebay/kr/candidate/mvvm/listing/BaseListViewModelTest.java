/*
 * Checks a paged list view model against a fake data source and a RecyclerView adapter whose
 * paging helper asks for the next page when the list is scrolled to its end. Source.load appends
 * four rows per page and publishes network and paging state, and while down it stores a retry
 * instead. The view model turns rows into Row items for the adapter and forwards retry and refresh
 * through the Listing. The single test then goes through the first page, scroll paging, failure
 * and retry, the last page, and a forced refresh, with source.asked recording every page
 * requested.
 */
package com.ebay.kr.candidate.mvvm.listing;

import static com.ebay.kr.candidate.mvvm.recycler.BaseAdapter2Test.settle;
import static org.junit.Assert.*;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.candidate.mvvm.data.BaseDataSource;
import com.ebay.kr.candidate.mvvm.data.Listing;
import com.ebay.kr.candidate.mvvm.data.NetworkState;
import com.ebay.kr.candidate.mvvm.data.PagingState;
import com.ebay.kr.candidate.mvvm.recycler.BaseAdapter2Test;
import com.ebay.kr.candidate.mvvm.recycler.PagingHelper;
import com.ebay.kr.candidate.mvvm.recycler.Row;
import com.ebay.kr.candidate.mvvm.recycler.RowAdapter;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseListViewModelTest {

    /** Pages of four rows; page 2 is the last one; while down a page fails and leaves a retry. */
    static class Source extends BaseDataSource<List<String>> {
        /**
         * Paging state is read by the PagingHelper to decide whether another page may be asked
         * for; End stops it.
         */
        final MutableLiveData<PagingState> paging = new MutableLiveData<>();
        final List<Integer> asked = new ArrayList<>();
        boolean down;

        /**
         * Returns Unit so that source::load can serve as the Kotlin page loader given to
         * PagingHelper.
         */
        Unit load(int page) {
            asked.add(page);
            paging.setValue(PagingState.Companion.getLoading());
            getNetworkState().setValue(NetworkState.Companion.getLoading());
            if (down) {
                // The retry reloads the same page that failed.
                setRetry(() -> load(page));
                getNetworkState().setValue(NetworkState.Companion.error("down"));
                paging.setValue(PagingState.Companion.getIdle());
                return Unit.INSTANCE;
            }
            // Page 0 starts from an empty list; any later page copies the current rows and appends
            // to them.
            List<String> rows = new ArrayList<>(page == 0 ? List.of() : getMainData().getValue());
            for (int i = 0; i < 4; i++) rows.add(page + "." + i);
            getMainData().setValue(rows);
            getNetworkState().setValue(NetworkState.Companion.getLoaded());
            paging.setValue(page == 2 ? PagingState.Companion.getEnd() : PagingState.Companion.getLoaded());
            return Unit.INSTANCE;
        }

        @Override
        protected void internalRefresh() {
            // A refresh resets the paging state first, so paging can start again after End.
            paging.setValue(PagingState.Companion.getReset());
            load(0);
        }
    }

    static class RowsViewModel extends BaseListViewModel<List<String>, Row> {
        final Source source = new Source();

        @Override
        public LiveData<Listing<List<String>>> createRepoResult() {
            // The first page is loaded eagerly here, before any view asks for it.
            source.load(0);
            return new MutableLiveData<>(new Listing<>(source.getMainData(), source.getNetworkState(),
                    force -> { source.refresh(force); return Unit.INSTANCE; },
                    () -> { source.retryAllFailed(); return Unit.INSTANCE; }));
        }

        @Override
        public List<Row> createList(List<String> rows) {
            List<Row> items = new ArrayList<>();
            // Each row's first value is its position in the list.
            for (String row : rows) items.add(new Row(items.size(), row));
            return items;
        }
    }

    @Test
    public void loadsPagesAtTheEndRetriesAndRefreshes() {
        RowsViewModel vm = new RowsViewModel();
        Source source = vm.source;
        RowAdapter adapter = new RowAdapter(new PagingHelper(1, source::load, source.paging, R.layout.candidate_load_more));
        vm.getItems().observeForever(adapter::submitList);
        vm.getNetworkState().observeForever(state -> { });

        // the first page; the list shows its top rows only
        RecyclerView rv = BaseAdapter2Test.list(adapter, 100);
        assertEquals(4, adapter.getItemCount());
        assertEquals(Arrays.asList(0), source.asked);
        assertSame(NetworkState.Companion.getLoaded(), vm.getNetworkState().getValue());

        // scrolled to its end, the list loads the next page
        scrollToEnd(rv);
        assertEquals(8, adapter.getItemCount());
        assertEquals(Arrays.asList(0, 1), source.asked);

        // a failed page is published as an error and loaded again by retry, once
        source.down = true;
        scrollToEnd(rv);
        assertEquals(NetworkState.Status.FAILED, vm.getNetworkState().getValue().getStatus());
        assertEquals("down", vm.getNetworkState().getValue().getMessage());
        source.down = false;
        // The second retry adds no load, since the stored retry has already been used.
        vm.retry();
        vm.retry();
        settle(rv);
        assertEquals(12, adapter.getItemCount());
        // Page 2 appears twice: once for the failed try and once for the retry.
        assertEquals(Arrays.asList(0, 1, 2, 2), source.asked);
        assertSame(NetworkState.Companion.getLoaded(), vm.getNetworkState().getValue());

        // the last page: no more loads; a refresh that is not due does nothing
        scrollToEnd(rv);
        // Page 2 set End, so scrolling asks for nothing more, and a refresh that is not due loads
        // nothing.
        vm.refresh(false);
        assertEquals(Arrays.asList(0, 1, 2, 2), source.asked);

        // a forced refresh starts again from the first page; the list, still at its end, pages on
        vm.refresh(true);
        assertEquals(Arrays.asList(0, 1, 2, 2, 0), source.asked);
        settle(rv);
        assertEquals(Arrays.asList(0, 1, 2, 2, 0, 1), source.asked);
        // After the reset, pages 0 and 1 give 8 rows.
        assertEquals(8, adapter.getItemCount());
    }

    private static void scrollToEnd(RecyclerView rv) {
        // 10000 px goes past any content here, so the list ends up at its end.
        rv.scrollBy(0, 10000);
        settle(rv);
    }
}
