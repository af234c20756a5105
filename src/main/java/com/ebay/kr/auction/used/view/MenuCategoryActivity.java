/*
 * Drives a three-level category menu over one RecyclerView. The top groups load on create, and a
 * tapped group is shown with its sub-categories. A sub-category that is not a leaf fetches and
 * shows its children, and a leaf opens search results and closes the menu. All levels share
 * categoryList, whose categories, parent and childItems fields feed its build methods, and every
 * change of level goes through showItems. The progress bar is shown before each request and hidden
 * in both callbacks.
 */
package com.ebay.kr.auction.used.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.adapter.MenuCategoryAdapter;
import com.ebay.kr.auction.used.api.AUApiClient;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.model.CategoryGroup2;
import com.ebay.kr.auction.used.model.CategoryItem;
import com.ebay.kr.auction.used.model.CategoryItemList;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.network.ApiListener;
import com.ebay.kr.base.ui.list.BaseListAdapter3;
import com.ebay.kr.base.ui.list.BaseListCell2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The category menu of the main header: the category groups, a group's sub-categories, and the
 * search results of a leaf category. Settings open from here.
 */
public class MenuCategoryActivity extends AUBaseActivity implements View.OnClickListener {

    @ViewInject(viewId = R.id.ivMenuClose, clickMethod = "this")
    ImageView ivMenuClose;

    @ViewInject(viewId = R.id.btnMenuSetting, clickMethod = "this")
    Button btnMenuSetting;

    @ViewInject(viewId = R.id.rvMenuCategory)
    RecyclerView rvMenuCategory;

    @ViewInject(viewId = R.id.pbMenuCategoryProgress)
    ProgressBar pbMenuCategoryProgress;

    @ViewInject(viewId = R.id.btnMenuCategoryRefresh, clickMethod = "this")
    Button btnMenuCategoryRefresh;

    /**
     * Holds the fetched groups, the chosen group and the fetched children; each tap sets one of
     * these before asking it for the rows to show.
     */
    private CategoryItemList categoryList = new CategoryItemList();
    private MenuCategoryAdapter categoryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_category);
        ViewInjector.injectViews(this);

        // The adapter and its delegate are in place before loadCategories sends its request, so
        // the first response can call showItems at once.
        categoryAdapter = new MenuCategoryAdapter(this);
        categoryAdapter.setClickDelegate(itemClickListener);
        rvMenuCategory.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvMenuCategory.setAdapter(categoryAdapter);
        loadCategories();
    }

    @Override
    public void onClick(View v) {
        // Handles the ids of the views injected with clickMethod "this"; any other id falls
        // through with no effect.
        switch (v.getId()) {
            case R.id.ivMenuClose:
                finish();
                break;
            case R.id.btnMenuSetting:
                openActivity(this, SettingActivity.class);
                break;
            case R.id.btnMenuCategoryRefresh:
                // Hidden before the reload, so it comes back only if this attempt also fails.
                btnMenuCategoryRefresh.setVisibility(View.GONE);
                loadCategories();
                break;
        }
    }

    /**
     * Handles row taps from the adapter. Each case keys on the tapped view's id and casts the
     * cell's data to the type that row shows, so a row whose id and data type disagree throws
     * ClassCastException.
     */
    private BaseListAdapter3.ClickDelegate itemClickListener = new BaseListAdapter3.ClickDelegate() {
        @Override
        public void onClick(View v, BaseListCell2 cell) {
            switch (v.getId()) {
                case R.id.rlCategoryHomeWrapper:
                    // Back to the category groups.
                    categoryList.parent = null;
                    // Rebuilt from the stored categories, with no new request.
                    showItems(categoryList.buildCategoryItems());
                    break;
                case R.id.rlCategoryWrapper:
                    // A group shows itself with its sub-categories.
                    categoryList.parent = (CategoryGroup2) cell.getData();
                    // Built from stored data only; no request is made until a sub-category that is
                    // not a leaf is tapped.
                    showItems(categoryList.buildParentItems());
                    break;
                case R.id.rlSubCategoryWrapper: {
                    CategoryItem item = (CategoryItem) cell.getData();
                    // A leaf opens search results; anything else has its children fetched, and
                    // they replace the current list in the same view.
                    if (item.isLeaf()) {
                        Intent intent = new Intent(MenuCategoryActivity.this, SrpWebViewActivity.class);
                        // The category name is sent twice, as category_name and as keyword, so the
                        // results screen gets the same text under both keys.
                        intent.putExtra("search_mode", "category_search");
                        intent.putExtra("category_id", item.getItemId());
                        intent.putExtra("category_name", item.getItemName());
                        intent.putExtra("keyword", item.getItemName());
                        startActivity(intent);
                        // Closing the menu here means Back from the results does not return to it.
                        finish();
                    } else {
                        loadSubCategories(item);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Takes a raw list because the three build methods produce rows of different kinds. The notify
     * call redraws every row, since the whole list changes at once.
     */
    private void showItems(ArrayList items) {
        categoryAdapter.setItems(items);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the top-level groups. A new AUApiClient is made on every call, so a refresh sends a
     * fresh request.
     */
    private void loadCategories() {
        pbMenuCategoryProgress.setVisibility(View.VISIBLE);
        new AUApiClient().setOnApiResultListener(new TypeToken<ArrayList<CategoryGroup2>>() {}.getType(), new ApiListener<ArrayList<CategoryGroup2>>() {
            @Override
            public void onSuccess(ArrayList<CategoryGroup2> categories) {
                pbMenuCategoryProgress.setVisibility(View.GONE);
                // Kept on categoryList so the Home row can rebuild this list later without
                // fetching again.
                categoryList.categories = categories;
                showItems(categoryList.buildCategoryItems());
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only the refresh button is left, as in the category picker.
                pbMenuCategoryProgress.setVisibility(View.GONE);
                btnMenuCategoryRefresh.setVisibility(View.VISIBLE);
            }
        }).sendGet(UrlManager.MENU_CATEGORY_EX_LIST);
    }

    /**
     * Fetches a non-leaf sub-category's children; the URL template is filled with the item's id,
     * its type and a fixed 0. On failure the current list stays as it was and only a short toast
     * appears, with no refresh button.
     */
    private void loadSubCategories(CategoryItem item) {
        pbMenuCategoryProgress.setVisibility(View.VISIBLE);
        new AUApiClient().setOnApiResultListener(new TypeToken<ArrayList<CategoryItem>>() {}.getType(), new ApiListener<ArrayList<CategoryItem>>() {
            @Override
            public void onSuccess(ArrayList<CategoryItem> children) {
                pbMenuCategoryProgress.setVisibility(View.GONE);
                // Replaces any earlier children; only one level of fetched children is kept at a
                // time.
                categoryList.childItems = children;
                showItems(categoryList.buildChildItems());
            }

            @Override
            public void onFailure(int code, String msg) {
                pbMenuCategoryProgress.setVisibility(View.GONE);
                Toast.makeText(MenuCategoryActivity.this, "카테고리를 불러오지 못했습니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            }
        }).sendGet(String.format(UrlManager.MENU_CATEGORY_LIST, item.getItemId(), item.getType(), 0));
    }
}
