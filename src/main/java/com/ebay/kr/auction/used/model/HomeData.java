/*
 * Holds the parsed home-screen response and flattens it into one ordered list of ListPage rows.
 * buildAllRows calls the section builders in a fixed order. Each builder returns an empty list
 * when its data is null or empty; otherwise it returns a header row followed by the section's
 * items, each tagged with a position number through setPosition. The builders retag the shared
 * model objects in place, so the numbers stay the same however often they run.
 */
package com.ebay.kr.auction.used.model;

import com.ebay.kr.base.data.ListPage;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeData extends com.ebay.kr.base.data.ListPage{

    @SerializedName("CategoryGroups")
    public List<CategoryGroup> categoryGroups;
    @SerializedName("WishItems")
    public WishItemPage wishItems;
    @SerializedName("WishKeywordsInOwnItems")
    public List<WishKeyword> wishKeywordsInOwnItems;
    @SerializedName("AllIssueGroupSummary")
    public List<IssueGroup> allIssueGroupSummary;
    @SerializedName("Items")
    public List<AuctionItem> items2;
    @SerializedName("BuyingTotalCount")
    public int buyingTotalCount;
    @SerializedName("SellingTotalCount")
    public int sellingTotalCount;

    public HomeData(List<CategoryGroup> categoryGroups, WishItemPage wishItems, List<WishKeyword> wishKeywordsInOwnItems, List<IssueGroup> allIssueGroupSummary, List<AuctionItem> items, int buyingTotalCount, int sellingTotalCount) {
        this.categoryGroups = categoryGroups;
        this.wishItems = wishItems;
        this.wishKeywordsInOwnItems = wishKeywordsInOwnItems;
        this.allIssueGroupSummary = allIssueGroupSummary;
        this.items2 = items;
        this.buyingTotalCount = buyingTotalCount;
        this.sellingTotalCount = sellingTotalCount;
    }

    // 구매내역 / 판매내역
    public ListPage buildCountRow() {
        // The count row is built on every call, even when both totals are 0.
        TradeCounts section = new TradeCounts();
        section.buyingTotalCount = buyingTotalCount;
        section.sellingTotalCount = sellingTotalCount;
        section.setPosition(1);
        return section;
    }

    // 빠른 카테고리
    public ArrayList<ListPage> buildCategoryHeader() {
        ArrayList<ListPage> buffer = new ArrayList();
        // The category rows are wrapped into one header row through ListPage.of and tagged 2, so
        // this list always has exactly one element, even when there are no groups.
        ListPage header = ListPage.of(buildCategoryRows());
        header.setPosition(2);
        buffer.add(header);
        return buffer;
    }
    public ArrayList<ListPage> buildCategoryRows() {
        ArrayList<ListPage> buffer = new ArrayList();
        if (categoryGroups == null || categoryGroups.size() == 0) return buffer;

        for (CategoryGroup item : categoryGroups) {
            // Category groups are tagged 1, the same number as the count row.
            item.setPosition(1);
            buffer.add(item);
        }
        return buffer;
    }

    // 관심 상품
    public ArrayList<ListPage> buildWishItemRows() {
        ArrayList<ListPage> buffer = new ArrayList();
        if (wishItems == null || wishItems.getItems2() == null || wishItems.getItems2().size() == 0) return buffer;

        // The header carries the server's total, not the list size. With 2 wish items and a total
        // of 5, the section has 3 rows: the header at 3, then the two items at 4.
        TotalCountHeader totalCount = new TotalCountHeader();
        totalCount.totalItemCount =  wishItems.getTotalItemCount();
        totalCount.setPosition(3);
        buffer.add(totalCount);

        for (WishItem item : wishItems.getItems2()) {
            item.setPosition(4);
            buffer.add(item);
        }
        return buffer;
    }

    public ArrayList<ListPage> buildWishKeywordRows() {
        ArrayList<ListPage> buffer = new ArrayList();
        if (wishKeywordsInOwnItems == null || wishKeywordsInOwnItems.size() == 0) return buffer;

        // A bare ListPage with only a position serves as the section header. The keyword, issue
        // and item sections use 5, 7 and 9 for their headers and 6, 8 and 10 for their entries.
        ListPage header = new ListPage();
        header.setPosition(5);
        buffer.add(header);

        for (WishKeyword item : wishKeywordsInOwnItems) {
            item.setPosition(6);
            buffer.add(item);
        }
        return buffer;
    }

    public ArrayList<ListPage> buildIssueGroupRows() {
        ArrayList<ListPage> buffer = new ArrayList();

        if (allIssueGroupSummary == null ||allIssueGroupSummary.size() == 0) return buffer;

        ListPage header = new ListPage();
        header.setPosition(7);
        buffer.add(header);

        for (IssueGroup item : allIssueGroupSummary) {
            item.setPosition(8);
            buffer.add(item);
        }
        return buffer;
    }

    public ArrayList<ListPage> buildItemRows() {
        ArrayList<ListPage> buffer = new ArrayList();

        if (items2 == null || items2.size() == 0) return buffer;

        ListPage header = new ListPage();
        header.setPosition(9);
        buffer.add(header);

        for (AuctionItem item : items2) {
            item.setPosition(10);
            buffer.add(item);
        }
        return buffer;
    }

    /**
     * Rows come out as count, category header, wish items, keywords, issue groups, then auction
     * items. When every list is empty, the result is just the count row and the category header.
     */
    public List<ListPage> buildAllRows() {
        ArrayList<ListPage> buffer = new ArrayList();
        buffer.add(buildCountRow());
        buffer.addAll(buildCategoryHeader());
        buffer.addAll(buildWishItemRows());
        buffer.addAll(buildWishKeywordRows());
        buffer.addAll(buildIssueGroupRows());
        buffer.addAll(buildItemRows());


        return buffer;
    }
}
