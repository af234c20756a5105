/*
 * Binds one wish item into a row and opens its item page on tap. setData fills in the image, name,
 * price, seller id and elapsed registration time. It shows the auction icon and the price title
 * only for auction type 0, and it stores the item number as the wrapper's tag. onClick reads that
 * tag back into the VIEW_ITEM_PAGE URL, so a click depends on setData having run with a non-null
 * item.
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
import com.ebay.kr.auction.used.model.WishItem;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.net.AppUtil;
import com.ebay.kr.auction.used.view.WebViewActivity;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

/**
 * 내가 찾는 상품에 사용되는 아이템 셀
 */
public class HomeMyInterestItemCell extends BaseListCell2<WishItem> implements View.OnClickListener {

    @ViewInject(viewId = R.id.llMyInterestItemWrapper, clickMethod = "this")
    LinearLayout llMyInterestItemWrapper;

    @ViewInject(viewId = R.id.ivMyInterestItem)
    ImageView ivMyInterestItem;

    @ViewInject(viewId = R.id.ivMyInterestItemAuctionIcon)
    ImageView ivMyInterestItemAuctionIcon;

    @ViewInject(viewId = R.id.tvMyInterestItemName)
    TextView tvMyInterestItemName;

    @ViewInject(viewId = R.id.tvMyInterestItemPriceTitle)
    TextView tvMyInterestItemPriceTitle;

    @ViewInject(viewId = R.id.tvMyInterestItemPrice)
    TextView tvMyInterestItemPrice;

    @ViewInject(viewId = R.id.tvMyInterestItemSellerID)
    TextView tvMyInterestItemSellerID;

    @ViewInject(viewId = R.id.tvMyInterestItemRegistrationDate)
    TextView tvMyInterestItemRegistrationDate;

    public HomeMyInterestItemCell(Context context) {
        super(context);
    }

    @Override
    public View createContentView(Context context, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.home_my_interest_item_cell, null);
        ViewInjector.injectViews(this, v);
        return v;
    }

    @Override
    public void setData(WishItem data) {
        super.setData(data);

        if (data == null) {
            return;
        }

        loadImage(data.getImageUrl(), ivMyInterestItem);

        // 옥션
        if (data.getAuctionType() == 0) {
            ivMyInterestItemAuctionIcon.setVisibility(View.VISIBLE);
            tvMyInterestItemPriceTitle.setVisibility(View.VISIBLE);
        }
        else {
            ivMyInterestItemAuctionIcon.setVisibility(View.GONE);
            tvMyInterestItemPriceTitle.setVisibility(View.GONE);
        }

        // The item number goes through the view tag to onClick; this cell keeps no field for it.
        llMyInterestItemWrapper.setTag(data.getItemNo());

        tvMyInterestItemName.setText(data.getName());

        // The price text is the output of AppUtil.formatNumber followed by "원".
        tvMyInterestItemPrice.setText(AppUtil.formatNumber(data.getNowPrice()) + "원");
        tvMyInterestItemSellerID.setText(data.getSellerId());
        // The registration date is turned into an elapsed time by AppUtil.formatElapsedTime and
        // followed by " 전".
        tvMyInterestItemRegistrationDate.setText(AppUtil.formatElapsedTime(data.getRegDate()) + " 전");

        // The item's name is passed with the item's own keyword as the highlight argument, so each
        // row highlights the keyword that matched it.
        Util.highlightText(tvMyInterestItemName, data.getName(), data.getKeyword());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMyInterestItemWrapper: {
                // The tag holds whatever getItemNo returned in setData, turned into a string for
                // the URL.
                String itemNo = v.getTag().toString();

                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The item number fills the placeholder in VIEW_ITEM_PAGE. Unlike the hot issue
                // pages, no floating menu or info button extras are sent.
                intent.putExtra("track_url", String.format(UrlManager.VIEW_ITEM_PAGE, itemNo));
                intent.putExtra("headerTitle", "상품정보");
                WebViewActivity.launch(getContext(), intent);

                break;
            }
        }
    }
}
