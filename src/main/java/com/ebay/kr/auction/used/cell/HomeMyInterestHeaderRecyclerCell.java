/*
 * Header for the my interest section. It shows the total item count followed by "개" and sends both
 * the count text and the more button to the same handler. The sign-in state is checked at click
 * time. A signed-out user is sent to SignInActivity alone, and a signed-in user gets the interest
 * keyword page in WebViewActivity.
 */
package com.ebay.kr.auction.used.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.model.TotalCountHeader;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.auction.used.view.SignInActivity;
import com.ebay.kr.auction.used.view.WebViewActivity;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

/**
 * 내가 찾는 상품에 사용되는 헤더 셀
 */
public class HomeMyInterestHeaderRecyclerCell extends BaseListCell2<TotalCountHeader> implements View.OnClickListener {

    @ViewInject(viewId = R.id.tvMyInterestItemMoreCount, clickMethod = "this")
    TextView tvMyInterestItemMoreCount;

    @ViewInject(viewId = R.id.btnMyInterestItemMore, clickMethod = "this")
    Button btnMyInterestItemMore;

    public HomeMyInterestHeaderRecyclerCell(Context context) {
        super(context);
    }

    @Override
    public View createContentView(Context context, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.home_my_interest_item_header, this, false);
        ViewInjector.injectViews(this, v);
        return v;
    }

    @Override
    public void setData(TotalCountHeader data) {
        super.setData(data);
        if (data == null) {
            return;
        }
        // A totalItemCount of 12 is shown as "12개".
        tvMyInterestItemMoreCount.setText(String.valueOf(data.totalItemCount) + "개");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The count text has no break, so it falls through and behaves exactly like the more
            // button.
            case R.id.tvMyInterestItemMoreCount:
            case R.id.btnMyInterestItemMore: {
                if (!SignInHelper.getInstance().isSignIn()) {
                    // Only the sign-in screen is started, with no follow-up screen.
                    // HomeMyStatusCell, by contrast, passes the next screen along, so here the
                    // user has to tap again after signing in.
                    Intent signInIntent = new Intent(getContext(), SignInActivity.class);
                    getContext().startActivity(signInIntent);
                } else {
                    // The same title, URL and flag extras are used as for the hot issue pages,
                    // with only the title and MY_INTEREST_KEYWORD changed.
                    Intent widgetInterestIntent = new Intent(getContext(), WebViewActivity.class);
                    widgetInterestIntent.putExtra("headerTitle", "내가 찾는 상품");
                    widgetInterestIntent.putExtra("track_url", UrlManager.MY_INTEREST_KEYWORD);
                    widgetInterestIntent.putExtra("floating_menu", true);
                    widgetInterestIntent.putExtra("info_button", true);
                    WebViewActivity.launch(getContext(), widgetInterestIntent);
                }
                break;
            }
        }
    }
}
