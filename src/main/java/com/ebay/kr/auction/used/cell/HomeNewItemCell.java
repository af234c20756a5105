/*
 * Binds an AuctionItem to one home listing row and opens the item page when the row is tapped.
 * createContentView inflates home_new_item and injects the annotated views, so it must run before
 * setData touches them. setData fills the image, name and price and stores the item number as the
 * wrapper's tag. For auction type 0 it picks a normal or a hurry-up layout from the formatted end
 * time; other types hide every auction detail. The time text depends on the static
 * MainActivity.listType, which the header cell sets, and onClick reads the wrapper's tag back to
 * build the page URL.
 */
package com.ebay.kr.auction.used.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.model.AuctionItem;
import com.ebay.kr.auction.used.net.AppUtil;
import com.ebay.kr.auction.used.view.WebViewActivity;
import com.ebay.kr.auction.used.view.main.MainActivity;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

public class HomeNewItemCell extends BaseListCell2<AuctionItem> implements
		View.OnClickListener {
	/**
	 * Auction type that gets the bid, buy-now and time details; setData compares getAuctionType
	 * against it.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_OTHER = 2;

	public HomeNewItemCell(Context context) {
		super(context);
	}

	@ViewInject(viewId = R.id.llHomeNewItemWrapper, clickMethod = "this")
	LinearLayout llHomeNewItemWrapper;
	@ViewInject(viewId = R.id.ivHomeNewItemImage)
	ImageView ivHomeNewItemImage;
	@ViewInject(viewId = R.id.tvHomeNewItemName)
	TextView tvHomeNewItemName;
	@ViewInject(viewId = R.id.tvHomeNewItemPrice)
	TextView tvHomeNewItemPrice;
	@ViewInject(viewId = R.id.tvHomeNewItemBidCount)
	TextView tvHomeNewItemBidCount;
	@ViewInject(viewId = R.id.tvHomeNewItemClosingTimeLeft)
	TextView tvHomeNewItemClosingTimeLeft;

	@ViewInject(viewId = R.id.llHomeNewItemHurryupWrapper)
	LinearLayout llHomeNewItemHurryupWrapper;
	@ViewInject(viewId = R.id.tvHomeNewItemHurryupBidCount)
	TextView tvHomeNewItemHurryupBidCount;
	@ViewInject(viewId = R.id.tvHomeNewItemHurryupTimeLeft)
	TextView tvHomeNewItemHurryupTimeLeft;
	@ViewInject(viewId = R.id.llHomeNewItemEndIconsWrapper)
	LinearLayout llHomeNewItemEndIconsWrapper;
	@ViewInject(viewId = R.id.ivHomeNewItemAuctionIcon)
	ImageView ivHomeNewItemAuctionIcon;
	@ViewInject(viewId = R.id.ivHomeNewItemHurryupIcon)
	ImageView ivHomeNewItemHurryupIcon;
	@ViewInject(viewId = R.id.tvHomeNewItemBinPrice)
	TextView tvHomeNewItemBinPrice;
	@ViewInject(viewId = R.id.ivHomeNewItemPriceUp)
	ImageView ivHomeNewItemPriceUp;
	@ViewInject(viewId = R.id.tvHomeNewItemPriceBinTitle)
	TextView tvHomeNewItemPriceBinTitle;

	public String linkUrl;

	@Override
	public View createContentView(final Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.home_new_item, null);
		ViewInjector.injectViews(this, view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llHomeNewItemWrapper:
			// The tag holds the item number that setData stored on the wrapper, so the click needs
			// no other reference to the bound item.
			String productNo = v.getTag().toString();
			Intent intent = new Intent(getContext(), WebViewActivity.class);
			// The item number is substituted into the VIEW_ITEM_PAGE format pattern to form the
			// page address handed to the web view.
			intent.putExtra("track_url",
					String.format(UrlManager.VIEW_ITEM_PAGE, productNo));
			intent.putExtra("headerTitle", "상품정보");
			WebViewActivity.launch(getContext(), intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void setData(AuctionItem item) {
		super.setData(item);
		// A null item leaves every view with its previous content.
		if(item == null){
			return ;
		}

		loadImage(item.getImageUrl(), ivHomeNewItemImage);
		tvHomeNewItemName.setText(item.getName());
		tvHomeNewItemPrice.setText(item.getPrice());

		linkUrl = item.getLinkUrl();

		// 상품 Click시
		llHomeNewItemWrapper.setTag(item.getItemNo());

		// 경매 상품
		if (item.getAuctionType() == TYPE_DEFAULT) {
			// Every branch below sets visibility explicitly, because a view keeps whatever
			// visibility an earlier setData gave it.
			tvHomeNewItemName.setVisibility(View.VISIBLE);
			ivHomeNewItemImage.setVisibility(View.VISIBLE);
			// 즉시 구매가
			if (item.getBinPrice().equals("")) {
				// An empty buy-now price hides its title and clears the text; the price view
				// itself is not hidden.
				tvHomeNewItemPriceBinTitle.setVisibility(View.GONE);
				tvHomeNewItemBinPrice.setText("");
			} else {
				tvHomeNewItemPriceBinTitle.setVisibility(View.VISIBLE);
				tvHomeNewItemBinPrice.setText(item.getBinPrice());
			}
			// Formatted once and used twice. The test below picks the normal layout when the text
			// equals "입찰 종료" or contains "시간", and the hurry-up layout for any other text. Under
			// the "new" list type this same text is displayed.
			String endsStr = AppUtil.formatTimestamp(item.getEnds());
			// 입찰마감
			if (endsStr.equals("입찰 종료") || endsStr.indexOf("시간") != -1) {
				// 입찰수
				int bidCount = item.getBidCount();
				// 입찰수가 있는 경우
				if (bidCount > 0) {
					tvHomeNewItemBidCount.setVisibility(View.VISIBLE);
					// With 3 bids the label reads "입찰 3"; the price-up icon follows the same
					// bidCount > 0 test.
					tvHomeNewItemBidCount.setText(String.format("입찰 %s", bidCount));
					// 상승
					ivHomeNewItemPriceUp.setVisibility(View.VISIBLE);
				}
				// 입찰수가 없는 경우
				else {
					tvHomeNewItemBidCount.setVisibility(View.GONE);
					// 상승없음
					ivHomeNewItemPriceUp.setVisibility(View.GONE);
				}
				// 남은시간
				tvHomeNewItemClosingTimeLeft.setVisibility(View.VISIBLE);
				// 해당 Activity가 마감임박순인 경우
				if ("end".equals(MainActivity.listType)) {
					// Under "end" the remaining time is shown and under "new" the end stamp; any
					// other listType leaves the text from the previous bind.
					tvHomeNewItemClosingTimeLeft.setText(String.format("%s", AppUtil.formatRemainingTime(item.getEnds())));
				}
				// 해당 Activity가 신규등록 순인 경우
				else if ("new".equals(MainActivity.listType)) {
					tvHomeNewItemClosingTimeLeft.setText(String.format("%s", endsStr));
				}
				// 골급입찰(HURRY)
				tvHomeNewItemHurryupBidCount.setVisibility(View.GONE);
				// Hurry-up views are hidden so they never show beside the normal count and time.
				tvHomeNewItemHurryupTimeLeft.setVisibility(View.GONE);
				ivHomeNewItemHurryupIcon.setVisibility(View.GONE);
			}
			// 골급
			else {
				// 입찰수
				int bidCount = item.getBidCount();
				// 입찰수가 있는 경우
				if (bidCount > 0) {
					// Mirrors the normal branch but writes into the hurry-up views.
					tvHomeNewItemHurryupBidCount.setVisibility(View.VISIBLE);
					tvHomeNewItemHurryupBidCount.setText(String.format("입찰 %s", bidCount));
					// 상승
					ivHomeNewItemPriceUp.setVisibility(View.VISIBLE);
				}
				// 입찰수가 없는 경우
				else {
					tvHomeNewItemHurryupBidCount.setVisibility(View.GONE);
					// 상승없음
					ivHomeNewItemPriceUp.setVisibility(View.GONE);
				}

				// 남은시간
				tvHomeNewItemHurryupTimeLeft.setVisibility(View.VISIBLE);
				// 해당 Activity가 마감임박순인 경우
				if ("end".equals(MainActivity.listType)) {
					tvHomeNewItemHurryupTimeLeft.setText(String.format("%s", AppUtil.formatRemainingTime(item.getEnds())));
				}
				// 해당 Activity가 신규등록 순인 경우
				else if ("new"
						.equals(MainActivity.listType)) {
					tvHomeNewItemHurryupTimeLeft
							.setText(String.format("%s", endsStr));
				}
				// The normal count and time views are hidden and the hurry-up icon is shown, the
				// reverse of the other branch.
				tvHomeNewItemBidCount.setVisibility(View.GONE);
				tvHomeNewItemClosingTimeLeft.setVisibility(View.GONE);
				ivHomeNewItemHurryupIcon.setVisibility(View.VISIBLE);
			}
		}
		// 경매 이외 상품
		else {
			// Invisible info
			tvHomeNewItemPriceBinTitle.setVisibility(View.GONE);
			// Non-auction items hide all auction details; image, name and price keep the values
			// set above.
			tvHomeNewItemBinPrice.setText("");
			ivHomeNewItemPriceUp.setVisibility(View.GONE);
			tvHomeNewItemBidCount.setVisibility(View.GONE);
			tvHomeNewItemClosingTimeLeft.setVisibility(View.GONE);
			tvHomeNewItemHurryupBidCount.setVisibility(View.GONE);
			tvHomeNewItemHurryupTimeLeft.setVisibility(View.GONE);
			ivHomeNewItemHurryupIcon.setVisibility(View.GONE);
		}
	}

}
