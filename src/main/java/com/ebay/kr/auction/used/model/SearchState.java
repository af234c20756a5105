/*
 * Mutable holder for one search screen's query, filters, paging, sort and display state, all in
 * public fields. Several ints and updatedAt start at -1, and sortMode starts at the string "-1",
 * so an unset value can be told apart from a real 0.
 */
package com.ebay.kr.auction.used.model;

import android.graphics.Bitmap;

public class SearchState {
    public String query = null;
    public String categoryCode = null;
    public String brandCode = null;

    public String priceMin = null;
    public String priceMax = null;

    public int minCount = -1;

    public String lastKeyword = null;
    public int lastCategory = -1;
    public String lastBrand = null;

    public int resultCount = -1; // 검색 결과 갯수
    public int totalPages = -1;  // 검색 결과가 차지하는 전체 페이지 수
    public int pageNo;           // 검색 결과에 의해서 현재 표시 되는 페이지번호

    public boolean hasNext;
    public boolean isLoading;
    public boolean isFirstPage = false;
    public boolean isEmpty = false;
    public boolean hasError = false;

    public int startIndex = 0;
    public int endIndex = 0;
    public int loadedCount = 0;
    public int reloadCount = 0;

    public String sortText;
    public int sortOrder;
    /**
     * Sort mode is a string, so its unset mark is the text "-1" rather than a number.
     */
    public String sortMode = "-1";
    public int selectedIndex;
    public int scrollPosition = -1;
    public int tabIndex;
    public int pageSize = -1;

    public int filterType;


    public long updatedAt = -1;
    public String errorMessage = null;
    public String nextUrl = null;
    public boolean isRefreshing = false;

    public String title = null;

    public String subtitle = null;

    public String keywordText;

    /**
     * The Bitmap is held directly, so the image stays in memory for as long as this state object
     * is referenced.
     */
    public Bitmap thumbnail = null;

    public String brandText;
    public String categoryText;
    public int viewType = 0;
    public int selectedCount = 0;
    public int checkedCount = 0;

    public String footerText = null;
}
