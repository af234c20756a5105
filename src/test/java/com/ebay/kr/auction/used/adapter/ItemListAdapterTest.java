/*
 * Checks that ItemListAdapter maps each kind of home row to its own view type and cell class. A
 * HomeData parsed from a minimal JSON builds the rows, and the adapter receives them. For each
 * position the test compares the view type, and the class of the view that onCreateViewHolder
 * makes, against a fixed expected list.
 */
package com.ebay.kr.auction.used.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.kr.auction.used.cell.HomeCategoryContainerCell;
import com.ebay.kr.auction.used.cell.HomeHotIssueHeaderRecyclerCell;
import com.ebay.kr.auction.used.cell.HomeHotIssueItemCell;
import com.ebay.kr.auction.used.cell.HomeMyInterestHeaderRecyclerCell;
import com.ebay.kr.auction.used.cell.HomeMyInterestItemCell;
import com.ebay.kr.auction.used.cell.HomeMyStatusCell;
import com.ebay.kr.auction.used.cell.HomeNewItemCell;
import com.ebay.kr.auction.used.cell.HomeNewItemHeaderRecyclerCell;
import com.ebay.kr.auction.used.cell.HomeOtherInterestHeaderRecyclerCell;
import com.ebay.kr.auction.used.cell.HomeOtherInterestItemCell;
import com.ebay.kr.auction.used.model.HomeData;
import com.ebay.kr.base.data.ListPage;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ItemListAdapterTest {

    @Test
    public void mapsEachHomeRowTypeToItsCell() {
        // A real activity gives the cells a themed context to inflate with. The RecyclerView with
        // a layout manager is the parent passed to onCreateViewHolder.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ItemListAdapter adapter = new ItemListAdapter(activity);

        // These are the expected cells, one per position in row order. With one row of each kind
        // there are ten rows, and position i must get view type i + 1.
        Class<?>[] cells = {HomeMyStatusCell.class, HomeCategoryContainerCell.class,
                HomeMyInterestHeaderRecyclerCell.class, HomeMyInterestItemCell.class,
                HomeOtherInterestHeaderRecyclerCell.class, HomeOtherInterestItemCell.class,
                HomeHotIssueHeaderRecyclerCell.class, HomeHotIssueItemCell.class,
                HomeNewItemHeaderRecyclerCell.class, HomeNewItemCell.class};
        // one row of each kind, in the order HomeData puts them on the screen
        HomeData home = new Gson().fromJson("{\"CategoryGroups\":[{}],\"WishItems\":{\"TotalItemCount\":1,\"Items\":[{}]},"
                + "\"WishKeywordsInOwnItems\":[{}],\"AllIssueGroupSummary\":[{}],\"Items\":[{}]}", HomeData.class);
        // The rows are copied into an ArrayList for setItems. The count check comes before the
        // loop, so a missing or extra row fails there rather than shifting every later comparison.
        ArrayList<ListPage> rows = new ArrayList<>(home.buildAllRows());
        adapter.setItems(rows);
        assertEquals(cells.length, rows.size());

        for (int i = 0; i < rows.size(); i++) {
            int type = adapter.getItemViewType(i);
            // View types start at 1: the first row, the member status cell, has type 1, and the
            // last, the new item cell, has type 10.
            assertEquals(i + 1, type);
            assertEquals(cells[i], adapter.onCreateViewHolder(list, type).itemView.getClass());
        }
    }
}
