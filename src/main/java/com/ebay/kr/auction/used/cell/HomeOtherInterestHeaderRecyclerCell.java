/*
 * Header above the other-interest list whose more button opens a web view of the interest-keyword
 * page. onClick builds an intent for WebViewActivity with the page address, a title and two
 * boolean extras, and starts it from the cell's context.
 */
package com.ebay.kr.auction.used.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.view.WebViewActivity;
import com.ebay.kr.base.data.ListPage;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

public class HomeOtherInterestHeaderRecyclerCell extends BaseListCell2<ListPage> implements View.OnClickListener {

	@ViewInject(viewId = R.id.btnOtherInterestItemMore, clickMethod = "this")
	Button btnOtherInterestItemMore;

	public HomeOtherInterestHeaderRecyclerCell(Context context) {
		super(context);
	}

	@Override
	public View createContentView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.home_other_interest_item_header,this, false);
		ViewInjector.injectViews(this, view);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the more button is handled; clicks on any other view are ignored.
		if (v.getId() == R.id.btnOtherInterestItemMore) {
			Intent intent = new Intent(getContext(), WebViewActivity.class);
			intent.putExtra("track_url", UrlManager.MY_SELL_INTEREST_KEYWORD);
			intent.putExtra("headerTitle", "남들이 찾는 상품");
			intent.putExtra("floating_menu", true);
			intent.putExtra("info_button", true);
			// Unlike HomeNewItemCell, this starts the activity directly rather than through
			// WebViewActivity.launch.
			getContext().startActivity(intent);
		}
	}
}
