/*
 * Header row above the new-item list that switches the sort between newest and closing soon.
 * Picking a sort, by a radio check change or by a click, goes through applySort. applySort writes
 * the static MainActivity.listType that HomeNewItemCell reads, sets MainActivity.isLoadingMore,
 * and asks the hosting MainActivity to reload. setData re-checks the radio button that matches the
 * current listType.
 */
package com.ebay.kr.auction.used.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.view.main.MainActivity;
import com.ebay.kr.base.data.ListPage;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

public class HomeNewItemHeaderRecyclerCell extends BaseListCell2<ListPage> implements View.OnClickListener {

	public HomeNewItemHeaderRecyclerCell(Context context) {
		super(context);
	}

	@ViewInject(viewId = R.id.rgHomeNewItemSort)
	RadioGroup rgHomeNewItemSort;
	@ViewInject(viewId = R.id.rbHomeNewItemSortByNew, clickMethod = "this")
	Button rbHomeNewItemSortByNew;
	@ViewInject(viewId = R.id.rbHomeNewItemSortByDeadline, clickMethod = "this")
	Button rbHomeNewItemSortByDeadline;

	@Override
	public View createContentView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.home_new_item_header, this, false);
		ViewInjector.injectViews(this, view);
		
		// A check call in setData that changes the checked button also fires this listener, so
		// binding the header can itself trigger a reload.
		rgHomeNewItemSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				applySort(checkedId);
			}
		});

		return view;
	}

	@Override
	public void setData(ListPage data) {
		super.setData(data);
		if ("new".equals(MainActivity.listType)) {
			rgHomeNewItemSort.check(R.id.rbHomeNewItemSortByNew);
		} else if ("end".equals(MainActivity.listType)) {
			rgHomeNewItemSort.check(R.id.rbHomeNewItemSortByDeadline);
		}
	}

	@Override
	public void onClick(View v) {
		applySort(v.getId());
	}
	
	/**
	 * An id other than the two buttons leaves listType unchanged but still reloads. The cast
	 * requires the cell's context to be a MainActivity; any other context throws
	 * ClassCastException.
	 */
	private void applySort(int resId) {
		switch (resId) {
		case R.id.rbHomeNewItemSortByNew:
			MainActivity.listType = "new";
			break;
		case R.id.rbHomeNewItemSortByDeadline:
			MainActivity.listType = "end";
			break;
		default:
			break;
		}
		MainActivity.isLoadingMore = true;
		((MainActivity) getContext()).loadRealtimeItems(true);
	}
}
