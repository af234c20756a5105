/*
 * Lets the user pick a category by walking a category tree fetched over HTTP with Volley, then
 * hands the chosen leaf's id and name back to the caller through setResult. onCreate injects the
 * views, wires MenuCategoryAdapter to itemClickListener and calls loadCategories. The top-level
 * response becomes CategoryGroup2 groups with nested CategoryItem children, stored in
 * categoryState and drawn through buildCategoryItems. Clicking a non-leaf calls loadSubCategories,
 * whose response replaces categoryState.childItems and is drawn through buildChildItems. Any HTTP
 * error, JSON error or nonzero ResultCode goes to showLoadFailure, which reveals the refresh
 * button.
 */
package com.ebay.kr.auction.used.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.adapter.MenuCategoryAdapter;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.common.IMApiHTTPHeader;
import com.ebay.kr.auction.used.model.CategoryGroup2;
import com.ebay.kr.auction.used.model.CategoryItem;
import com.ebay.kr.auction.used.model.CategorySectionList;
import com.ebay.kr.base.data.ListPage;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListAdapter3;
import com.ebay.kr.base.ui.list.BaseListCell2;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCategoryActivity extends AUBaseActivity implements View.OnClickListener {

    // ui
    // header
    @ViewInject(viewId = R.id.ibBackwardButton, clickMethod = "this")
    ImageButton ibBackwardButton;

    @ViewInject(viewId = R.id.tvHeaderTitle)
    TextView tvHeaderTitle;

    @ViewInject(viewId = R.id.ibSearch, clickMethod = "this")
    ImageButton ibSearch;

    @ViewInject(viewId = R.id.ibMyActivity, clickMethod = "this")
    ImageButton ibMyActivity;

    // body
    @ViewInject(viewId = R.id.rvRegisterCategory, clickMethod = "this")
    RecyclerView rvRegisterCategory;

    @ViewInject(viewId = R.id.pbRegisterCategoryProgress)
    ProgressBar pbRegisterCategoryProgress;

    @ViewInject(viewId = R.id.btnRegisterCategoryRefresh, clickMethod = "this")
    Button btnRegisterCategoryRefresh;

    //Data
    private CategorySectionList categoryState = new CategorySectionList(); // 중복 클릭을 체크할 상태
    /**
     * Rows currently handed to the adapter. Each build call on categoryState replaces the whole
     * list rather than editing it.
     */
    private ArrayList<ListPage> displayItems = new ArrayList<>();

    /**
     * Rebuilt from scratch by parseCategories. parseSubCategories also resets it to an empty list.
     */
    private ArrayList<CategoryGroup2> mainCategories = new ArrayList<>();
    /**
     * Working list that parseMainCategory reads, so it must be filled before each group is built.
     * It is reassigned, not cleared, so groups built earlier keep their own lists.
     */
    private ArrayList<CategoryItem> subCategories = new ArrayList<>();

    //Instance
    private MenuCategoryAdapter categoryAdapter;
    /**
     * Created in onCreate before the first load and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_category_list);
        // The queue must exist before loadCategories runs a few lines below.
        requestQueue = Volley.newRequestQueue(this);
        // Must run before any annotated view field is used. Until then those fields are null, so
        // the header and adapter setup below depend on this order.
        ViewInjector.injectViews(this);

        tvHeaderTitle.setText("카테고리 선택");
        ibSearch.setVisibility(View.GONE);
        ibMyActivity.setVisibility(View.GONE);
        categoryAdapter = new MenuCategoryAdapter(this);
        // Row clicks from the adapter are routed to itemClickListener, not to this class's
        // onClick.
        categoryAdapter.setClickDelegate(itemClickListener);
        setupRecyclerView(rvRegisterCategory);
        rvRegisterCategory.setAdapter(categoryAdapter);
        loadCategories();
    }

    @Override
    public void onDestroy() {
        // Stops dispatching queued requests before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();

        switch (buttonId){
            case R.id.ibBackwardButton:
                finish();
                break;
            case R.id.btnRegisterCategoryRefresh:
                // The refresh button is hidden before reloading. showLoadFailure shows it again if this
                // attempt also fails.
                btnRegisterCategoryRefresh.setVisibility(View.GONE);
                loadCategories();
                break;
            default:
                break;
        }
    }

    //CategoryAdapter Click Listener
    private BaseListAdapter3.ClickDelegate itemClickListener = new BaseListAdapter3.ClickDelegate() {
        @Override
        public void onClick(View v, BaseListCell2 cell) {
            switch (v.getId()) {
                // The home row clears the selection and the path of children, then fetches the
                // top-level list again from the server instead of reusing
                // categoryState.categories.
                case R.id.rlCategoryHomeWrapper:
                    categoryState.selectedParent = null;
                    categoryState.children.clear();
                    loadCategories();
                    break;

                case R.id.rlCategoryWrapper: {
                    CategoryGroup2 item = (CategoryGroup2) cell.getData();
                    if(item.equals(categoryState.selectedParent)) { // 이미 선택된 카테고리를 클릭시 무시한다.
                        break;
                    }
                    // Clicking a group already on the path trims the path back to just before it.
                    // For example, with children [A, B, C] and a click on B: end is 3 and start is
                    // 1, so indexes 2 and then 1 are removed, leaving [A]. Removing from the back
                    // keeps the remaining indexes valid while the loop runs. B then becomes the
                    // parent and its children are fetched again.
                    if(categoryState.children.contains(item)) {
                        int end = categoryState.children.size();
                        int start = categoryState.children.indexOf(item);
                        for(int i = end - 1; i>=start; i--) {
                            categoryState.children.remove(i);
                        }
                        categoryState.parent = item;
                        loadSubCategories(item.getCategoryId());
                    } else {
                        categoryState.parent = item;
                        displayItems = categoryState.buildChildItems();
                        categoryAdapter.setItems(displayItems);
                        categoryAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case R.id.rlSubCategoryWrapper:{
                    CategoryItem item = (CategoryItem) cell.getData();
                    if(item.equals(categoryState.selectedParent)) { // 이미 선택된 카테고리를 클릭시 무시한다.
                        break;
                    }

                    // A leaf ends the flow. The launching intent is reused to carry "category_id"
                    // and "category_name" back with RESULT_OK.
                    if(item.isLeaf() == true) {
                        categoryState.children.clear();

                        Intent intent = getIntent();
                        intent.putExtra("category_id", item.getItemId());
                        intent.putExtra("category_name", item.getItemName());
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        // A non-leaf sub-category is copied into a CategoryGroup2 with a null
                        // child list so it can act as the parent. Its children arrive through
                        // loadSubCategories.
                        String parentId = item.getItemId();
                        String parentName = item.getItemName();
                        boolean parentLeaf = item.isLeaf();
                        String parentLevel = item.getLevel();
                        String parentType = item.getType();
                        String parentTargetUrl = item.getTargetUrl();
                        String parentTargetTitle = item.getTargetTitle();
                        categoryState.parent = new CategoryGroup2(null, parentId, parentName, parentLeaf, parentLevel, parentType, parentTargetUrl, parentTargetTitle);
                        loadSubCategories(parentId);
                    }
                }
                default:
                    break;
            }
        }
    };

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    /**
     * Requests the top-level category list and shows the progress bar until parseCategories or
     * showLoadFailure hides it.
     */
    private void loadCategories(){
        pbRegisterCategoryProgress.setVisibility(View.VISIBLE);

        // Passing a null body sends a plain GET. The listener turns JSON errors into
        // showLoadFailure, so no exception escapes the response callback.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, UrlManager.REGISTER_CATEGORY_EX_LIST, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    parseCategories(response);

                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadFailure();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showLoadFailure();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley's base headers are merged over the IM API headers. Because putAll runs
                // last, any key present in both takes the value from super.getHeaders().
                Map<String, String> params1 = super.getHeaders();
                Map<String, String> params2 = IMApiHTTPHeader.buildHeaders(RegisterCategoryActivity.this, "shop.example");
                params2.putAll(params1);

                return params2;
            }
        };
        // Requests are tagged "SEND", the same tag that sub-category requests use.
        jsonRequest.setTag("SEND");
        // A 10000 ms timeout with 0 retries gives a single attempt. Any timeout or error goes
        // straight to showLoadFailure, and the user must press the refresh button to try again.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        // The activity's one RequestQueue serves every load and is stopped in onDestroy.
        requestQueue.add(jsonRequest);
    }

    private void loadSubCategories(String categoryId){
        // The category id is filled into the REGISTER_CATEGORY_LIST template with String.format.
        // Unlike loadCategories, this method does not show the progress bar itself.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, String.format(UrlManager.REGISTER_CATEGORY_LIST, categoryId), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    parseSubCategories(response);

                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadFailure();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showLoadFailure();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params1 = super.getHeaders();
                Map<String, String> params2 = IMApiHTTPHeader.buildHeaders(RegisterCategoryActivity.this, "shop.example");
                params2.putAll(params1);

                return params2;
            }
        };
        jsonRequest.setTag("SEND");
        // Uses the same single attempt with a 10000 ms timeout as the top-level load, and no
        // retries.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        requestQueue.add(jsonRequest);
    }

    private void parseCategories(JSONObject response) throws JSONException{
        // A missing "ResultCode" throws JSONException, which the response listener also sends to
        // showLoadFailure. Any nonzero code counts as failure.
        int resultCode = response.getInt("ResultCode");
        if(resultCode != 0){
            showLoadFailure();
            return;
        }
        // The progress bar is hidden here only on success. Failure paths hide it in showLoadFailure.
        pbRegisterCategoryProgress.setVisibility(View.GONE);
        rvRegisterCategory.setVisibility(View.VISIBLE);

        // Each element of "Data" is one top-level group, and its "childs" array holds that group's
        // sub-categories.
        JSONArray mainCategoryArray = response.getJSONArray("Data");

        mainCategories = new ArrayList<>();

        if(mainCategoryArray != null){

            for(int i=0; i<mainCategoryArray.length(); i++){
                JSONObject mainCategory = mainCategoryArray.getJSONObject(i);

                // A fresh list is made for each group before parseMainCategory reads it at the end
                // of the loop. Moving that call above this loop would give each group the previous
                // group's children.
                subCategories = new ArrayList<>();
                JSONArray subCategoryArray = mainCategory.getJSONArray("childs");

                if(subCategoryArray != null){
                    for(int j=0; j<subCategoryArray.length(); j++){
                        JSONObject subCategory = subCategoryArray.getJSONObject(j);

                        CategoryItem categoryItem = parseSubCategory(subCategory);
                        subCategories.add(categoryItem);
                    }
                }

                CategoryGroup2 categoryGroup = parseMainCategory(mainCategory);
                mainCategories.add(categoryGroup);
            }
        }

        // The state keeps this list object, so later code that resets mainCategories does not
        // affect the groups held here.
        categoryState.categories = mainCategories;
        // The parent and children are not reset here, so the rows come from whatever path
        // categoryState currently holds.
        displayItems = categoryState.buildCategoryItems();
        categoryAdapter.setItems(displayItems);
        categoryAdapter.notifyDataSetChanged();
    }

    private void parseSubCategories(JSONObject response) throws JSONException {
        int resultCode = response.getInt("ResultCode");
        if(resultCode != 0){
            showLoadFailure();
            return;
        }
        pbRegisterCategoryProgress.setVisibility(View.GONE);

        JSONArray subCategoryArray = response.getJSONArray("Data");

        // Only the field is reset. categoryState.categories still points to the list from the last
        // top-level load, so the top-level groups stay available.
        mainCategories = new ArrayList<>();

        if(subCategoryArray != null){

            subCategories = new ArrayList<>();

            for(int j=0; j<subCategoryArray.length(); j++){
                JSONObject subCategory = subCategoryArray.getJSONObject(j);

                CategoryItem categoryItem = parseSubCategory(subCategory);
                subCategories.add(categoryItem);
            }
        }

        // Only the child rows are replaced. The parent set by the click handler before the request
        // decides what buildChildItems shows above them.
        categoryState.childItems = subCategories;
        displayItems = categoryState.buildChildItems();
        categoryAdapter.setItems(displayItems);
        categoryAdapter.notifyDataSetChanged();
    }

    @NonNull
    private CategoryItem parseSubCategory(JSONObject subCategory) throws JSONException {
        // Every key is required. A single entry without one of them throws, and the whole load is
        // shown as failed.
        String imageUrl = subCategory.getString("ImageUrl");
        String id = subCategory.getString("Id");
        String name = subCategory.getString("Name");
        boolean leaf = subCategory.getBoolean("Leaf");
        String level = subCategory.getString("Level");
        String type = subCategory.getString("Type");
        String targetUrl = subCategory.getString("TargetUrl");
        String targetTitle = subCategory.getString("TargetTitle");

        return new CategoryItem(imageUrl, id, name, leaf, level, type, targetUrl, targetTitle);
    }

    @NonNull
    private CategoryGroup2 parseMainCategory(JSONObject mainCategory) throws JSONException {
        String id = mainCategory.getString("Id");
        String name = mainCategory.getString("Name");
        boolean leaf = mainCategory.getBoolean("Leaf");
        String level = mainCategory.getString("Level");
        String type = mainCategory.getString("Type");
        String targetUrl = mainCategory.getString("TargetUrl");
        String targetTitle = mainCategory.getString("TargetTitle");

        return new CategoryGroup2(subCategories, id, name, leaf, level, type, targetUrl, targetTitle);
    }

    /**
     * Hides both the spinner and the list, then shows the refresh button. onClick hides the button
     * again before it retries the top-level load.
     */
    private void showLoadFailure(){
        pbRegisterCategoryProgress.setVisibility(View.GONE);
        rvRegisterCategory.setVisibility(View.GONE);
        btnRegisterCategoryRefresh.setVisibility(View.VISIBLE);
    }
}
