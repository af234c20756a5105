/*
 * Binds one hot issue group into a row showing an image, the interest keyword count, the item
 * count and a name line. In that line the group name follows the service text and is the
 * highlighted part. During setData the group's sequence number is stored as the wrapper's tag, and
 * onClick reads that tag back to build the detail URL. A click therefore relies on setData having
 * run with non-null data, which is the only case that sets the tag.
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
import com.ebay.kr.auction.used.model.IssueGroup;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.view.WebViewActivity;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

/**
 * 핫 이슈에 사용되는 아이템 셀
 */
public class HomeHotIssueItemCell extends BaseListCell2<IssueGroup> implements View.OnClickListener {

    @ViewInject(viewId = R.id.llHotIssueItemWrapper, clickMethod = "this")
    LinearLayout llHotIssueItemWrapper;

    @ViewInject(viewId = R.id.ivHotIssueItemImage)
    ImageView ivHotIssueItemImage;

    @ViewInject(viewId = R.id.tvHotIssueItemName)
    TextView tvHotIssueItemName;

    @ViewInject(viewId = R.id.tvHotIssueItemTitle)
    TextView tvHotIssueItemTitle;

    @ViewInject(viewId = R.id.tvHotIssueItemLookingCount)
    TextView tvHotIssueItemLookingCount;

    @ViewInject(viewId = R.id.tvHotIssueItemSellingCount)
    TextView tvHotIssueItemSellingCount;

    public HomeHotIssueItemCell(Context context) {
        super(context);
    }

    @Override
    public View createContentView(Context context, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.home_hot_issue_item_cell, null);
        ViewInjector.injectViews(this, v);
        return v;
    }

    @Override
    public void setData(IssueGroup data) {
        super.setData(data);

        if (data == null) {
            return;
        }

        loadImage(data.getImageUrl(), ivHotIssueItemImage);
        // Both counts are numbers, so they go through String.valueOf before being set as text.
        tvHotIssueItemLookingCount.setText(String.valueOf(data.getInterestKeywordNum()));
        tvHotIssueItemSellingCount.setText(String.valueOf(data.getItemNum()));

        // The tag carries the sequence number from binding to the click handler, so this cell
        // keeps no field for it.
        llHotIssueItemWrapper.setTag(data.getSeqNo());

        // The shown text is the service text, a space, then the group name. For service text "A"
        // and group "B" the view gets "A B", and "B" is passed as the highlight argument.
        Util.highlightText(tvHotIssueItemName, data.getServiceText() + " " + data.getGroupName(), data.getGroupName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHotIssueItemWrapper: {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("headerTitle", "핫 이슈");
                // The sequence number taken from the tag fills the format placeholder in
                // HOT_ISSUE_DETAIL, which gives each group its own detail URL.
                intent.putExtra("track_url", String.format(UrlManager.HOT_ISSUE_DETAIL, v.getTag().toString()));
                intent.putExtra("floating_menu", true);
                intent.putExtra("info_button", true);
                WebViewActivity.launch(getContext(), intent);

                break;
            }
        }
    }

}
