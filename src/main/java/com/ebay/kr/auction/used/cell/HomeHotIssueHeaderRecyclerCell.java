/*
 * Header cell for the hot issue section. Its only action is the more button, which opens the hot
 * issue page in WebViewActivity with a title, the HOT_ISSUE URL, and the floating menu and info
 * button flags set to true.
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
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

/**
 * 핫 이슈 섹션에서 헤더로 쓰이는 셀
 */
public class HomeHotIssueHeaderRecyclerCell extends BaseListCell2 implements View.OnClickListener {

    @ViewInject(viewId = R.id.btnHotIssueMore, clickMethod = "this")
    Button btnHotIssueMore;

    public HomeHotIssueHeaderRecyclerCell(Context context) {
        super(context);
    }

    @Override
    public View createContentView(Context context, LayoutInflater inflater) {
        // The view is inflated with this cell as its layout parent but is not attached to it; the
        // base class receives the returned view.
        View v = inflater.inflate(R.layout.home_hot_issue_item_header, this, false);
        ViewInjector.injectViews(this, v);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Only the more button's id starts navigation; other ids are ignored.
        switch (v.getId()) {
            case R.id.btnHotIssueMore: {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("headerTitle", "핫 이슈");
                intent.putExtra("track_url", UrlManager.HOT_ISSUE);
                intent.putExtra("floating_menu", true);
                intent.putExtra("info_button", true);
                WebViewActivity.launch(getContext(), intent);
                break;
            }
        }
    }

}
