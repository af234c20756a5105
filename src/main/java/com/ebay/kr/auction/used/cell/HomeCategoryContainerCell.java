/*
 * Hosts a horizontal RecyclerView of category group icons and, below it, a grid of the selected
 * group's subcategory names. The selection lives in the static MainActivity.listSeq, which holds
 * the selected group's list index or 99 when nothing is selected. The click delegate updates
 * listSeq, and HomeCategoryItemCell reads it when it binds. Tapping an unselected icon clears the
 * old selection, marks the new one, swaps in its selected image and fills the grid. Tapping the
 * selected icon again clears the selection and shows the shadow layout in place of the grid.
 * Tapping a subcategory name opens a category search in SrpWebViewActivity.
 */
package com.ebay.kr.auction.used.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.model.CategoryGroup;
import com.ebay.kr.auction.used.model.SubCategory;
import com.ebay.kr.auction.used.common.ExpandableHeightGridView;
import com.ebay.kr.auction.used.view.SrpWebViewActivity;
import com.ebay.kr.auction.used.view.main.MainActivity;
import com.ebay.kr.base.data.ListPage;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListAdapter3;
import com.ebay.kr.base.ui.list.BaseListCell2;

import java.util.ArrayList;
import java.util.List;

/**
 * CategoryCell의 컨테이너 클래스
 */
public class HomeCategoryContainerCell extends BaseListCell2<ListPage> {

    @ViewInject(viewId = R.id.rvHomeCategory, clickMethod = "this")
    RecyclerView rvHomeCategory;

    @ViewInject(viewId = R.id.gvSubCategoryWrapper)
    ExpandableHeightGridView gvSubCategoryWrapper;

    @ViewInject(viewId = R.id.llCategoryShadow)
    LinearLayout llCategoryShadow;

    /**
     * Created in createContentView, and setData calls it without a null check, so the content view
     * must be built before any data is set.
     */
    HomeCategoryAdapter adapter;

    public HomeCategoryContainerCell(Context context) {
        super(context);
    }

    @Override
    public View createContentView(Context context, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.home_category_container, null);
        ViewInjector.injectViews(this, v);

        adapter = new HomeCategoryAdapter(getContext());

        // The layout is horizontal and not reversed, so the icons run left to right in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        rvHomeCategory.setLayoutManager(linearLayoutManager);
        rvHomeCategory.setAdapter(adapter);

        // Only clicks whose view id is ivHomeCategory are handled; any other id falls through the
        // switch and changes nothing.
        adapter.setClickDelegate(new BaseListAdapter3.ClickDelegate() {

            @Override
            public void onClick(View v, BaseListCell2 cell) {
                switch (v.getId()) {
                case R.id.ivHomeCategory:
                    CategoryGroup categoryGroup = (CategoryGroup)cell.getData();
                    // Click한 객체가 선택상태가 아니면 선택상태로 변경하고 하는 작업.
                    if(!categoryGroup.isSelected()){
                        // While listSeq is not 99 it is used directly as an index into the
                        // adapter's current items, so it must stay within the bounds of the list
                        // that is set now.
                        if(MainActivity.listSeq != 99){ //전에 클릭한 아이템을 normal 상태로 변경함.
                            CategoryGroup beforeCategoryGroup = (CategoryGroup)adapter.getItems().get(MainActivity.listSeq); //이전에 선택되었던 객체 조회
                            beforeCategoryGroup.setSelected(false); //선택상태 해제
                        }
                        // This needs group ids to be 1-based list positions: a group with id 3
                        // stores index 2, which the item cell then compares with its own position
                        // and the next click uses to find this group.
                        MainActivity.listSeq = categoryGroup.getId() - 1; // index번호로 세팅을해야 하기에 -1을 해줌.
                        categoryGroup.setSelected(true); // 선택상태 true
                        // The image on the tapped view is swapped at once. The
                        // notifyDataSetChanged call below then rebinds every cell, and the
                        // previously selected cell falls back to its normal image because its flag
                        // was cleared.
                        loadImage(categoryGroup.getSelectedImageUrl(), (ImageView)v); //이미지 변경.
                        showSubCategories(categoryGroup); // View에 서브 카테고리 이름 세팅
                    }
                    //아이템 토글 작업.
                    else {
                        // Resetting to 99 means no group is selected, so on rebind every item cell
                        // shows its normal image.
                        MainActivity.listSeq = 99;
                        categoryGroup.setSelected(false);
                        loadImage(categoryGroup.getNormalImageUrl(), (ImageView)v);
                        gvSubCategoryWrapper.setVisibility(View.GONE); //서브카테고리는 GONE
                        llCategoryShadow.setVisibility(View.VISIBLE); //섀도우효과 이미지는 VISIBLE
                    }
                    // The rebind is needed so that both the old and the new item cells reread
                    // listSeq and their selected flags.
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        });

        return v;
    }

    @Override
    public void setData(ListPage data) {
        super.setData(data);

        if (data == null || data.getItems() == null) {
            return;
        }

        // The adapter items are replaced only when isDataChanged reports a change. The cast
        // requires the page's items to be an ArrayList of CategoryGroup.
        if (isDataChanged()) {
            adapter.setItems((ArrayList<CategoryGroup>)data.getItems());
            adapter.notifyDataSetChanged();
        }

        //선택된 카테고리가 없으면(99) 서브카테고리를 GONE으로 설정.
        if(MainActivity.listSeq == 99){
            gvSubCategoryWrapper.setVisibility(View.GONE);
            llCategoryShadow.setVisibility(View.VISIBLE);
        }
    }

    private void showSubCategories(CategoryGroup categoryGroup) {
        final List<SubCategory> subCategories = categoryGroup.getSubCategoryList();
        final List<String> categoryNames = new ArrayList<>();
        // categoryNames and categoryIds are filled in step, so a grid position picks the matching
        // name and code from both lists.
        final List<String> categoryIds = new ArrayList<>();

        // A null or empty subcategory list leaves both lists empty; the grid is still made
        // visible, but it has no cells.
        if (subCategories != null && subCategories.size() != 0) {
            for (SubCategory subCategory : subCategories) {
                categoryNames.add(subCategory.getName());
                categoryIds.add(subCategory.getCategoryCode());
            }
        }

        // Each name becomes one grid cell through the home_sub_category_item layout.
        ArrayAdapter<String> subCategoryArrayAdapter = new ArrayAdapter(getContext(), R.layout.home_sub_category_item, categoryNames);

        gvSubCategoryWrapper.setAdapter(subCategoryArrayAdapter);
        // A new listener replaces the previous one on every selection, so positions always refer
        // to the lists of the group now shown.
        gvSubCategoryWrapper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent categorySearchIntent = new Intent(getContext(), SrpWebViewActivity.class);

                categorySearchIntent.putExtra("search_mode", "category_search");
                categorySearchIntent.putExtra("category_id", categoryIds.get(position));
                categorySearchIntent.putExtra("category_name", categoryNames.get(position));
                // The subcategory name is sent both as the category name and as the search
                // keyword.
                categorySearchIntent.putExtra("keyword", categoryNames.get(position));
                getContext().startActivity(categorySearchIntent);
            }
        });
        // The grid and the shadow are toggled together; the deselect branch of the click delegate
        // reverses this pair.
        gvSubCategoryWrapper.setVisibility(View.VISIBLE);
        llCategoryShadow.setVisibility(View.GONE);
    }

    /**
     * Registers header and item cells under view types 0 and 1 for the horizontal category row.
     */
    public class HomeCategoryAdapter extends BaseListAdapter3 {
        public static final int VIEW_TYPE_HEADER = 0;
        public static final int VIEW_TYPE_ITEM = 1;

        public HomeCategoryAdapter(Context context) {
            super(context);
        }

        @Override
        protected void registerViewTypes() {
            registerViewType(VIEW_TYPE_HEADER, HomeCategoryHeaderCell.class);
            registerViewType(VIEW_TYPE_ITEM, HomeCategoryItemCell.class);
        }
    }
}
