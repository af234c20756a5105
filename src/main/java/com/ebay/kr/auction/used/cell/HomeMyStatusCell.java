/*
 * Shows the user's buying and selling totals and three tap targets: buy activity, sell activity
 * and item registration. Each tap checks the sign-in state at that moment. Signed-in users go
 * straight to the web page or to RegisterActivity. Signed-out users are sent to SignInActivity
 * through the hosting AUBaseActivity, together with the screen to open next. These signed-out
 * paths cast the context, so the cell must be created with an AUBaseActivity as its context.
 */
package com.ebay.kr.auction.used.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.model.TradeCounts;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.auction.used.view.AUBaseActivity;
import com.ebay.kr.auction.used.view.RegisterActivity;
import com.ebay.kr.auction.used.view.SignInActivity;
import com.ebay.kr.auction.used.view.WebViewActivity;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

/**
 * 구매/판매/등록활동에 사용되는 셀
 */
public class HomeMyStatusCell extends BaseListCell2<TradeCounts> implements View.OnClickListener {

    @ViewInject(viewId = R.id.llBuyWrapper, clickMethod = "this")
    LinearLayout llBuyWrapper;

    @ViewInject(viewId = R.id.tvBuyCount)
    TextView tvBuyCount;

    @ViewInject(viewId = R.id.llSellWrapper, clickMethod = "this")
    LinearLayout llSellWrapper;

    @ViewInject(viewId = R.id.tvSellCount)
    TextView tvSellCount;

    @ViewInject(viewId = R.id.llRegisterWrapper, clickMethod = "this")
    LinearLayout llRegisterWrapper;

    public HomeMyStatusCell(Context context) {
        super(context);
    }

    @Override
    public View createContentView(Context context, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.home_my_status, null, false);
        ViewInjector.injectViews(this, v);

        // The listeners are set explicitly here as well as through the clickMethod annotation; all
        // three wrappers go to the same onClick.
        llBuyWrapper.setOnClickListener(this);
        llSellWrapper.setOnClickListener(this);
        llRegisterWrapper.setOnClickListener(this);

        return v;
    }

    @Override
    public void setData(TradeCounts data) {
        super.setData(data);

        if (data == null) {
            return;
        }

        // The count text is rewritten only when isDataChanged reports new data; otherwise the text
        // from the last bind stays.
        if (isDataChanged()) {
            tvBuyCount.setText(String.valueOf(data.buyingTotalCount));
            tvSellCount.setText(String.valueOf(data.sellingTotalCount));
        }
    }

    @Override
    public void onClick(View v) {
        // This empty intent is replaced in the buy, sell and signed-in register branches; it is
        // never used as created, and it stays unused for any other id.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.llBuyWrapper: {
                if (!SignInHelper.getInstance().isSignIn()) {
                    // The signed-out branch builds the same title and URL extras as the signed-in
                    // branch. It hands them over with SignInActivity and WebViewActivity, so both
                    // paths carry identical page data.
                    intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("headerTitle", "구매활동");
                    intent.putExtra("track_url", UrlManager.MY_BUY_ACTIVITY);
                    // The cast requires the context to be an AUBaseActivity; any other context
                    // throws ClassCastException here.
                    AUBaseActivity activity = (AUBaseActivity)getContext();
                    activity.openActivityWithNextAndIntent(getContext(), SignInActivity.class, WebViewActivity.class, intent);
                } else {
                    intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("headerTitle", "구매활동");
                    intent.putExtra("track_url", UrlManager.MY_BUY_ACTIVITY);
                    WebViewActivity.launch(getContext(), intent);
                }

                break;
            }
            // This follows the same two paths as the buy branch, with the sell title and
            // MY_SELL_ACTIVITY URL.
            case R.id.llSellWrapper: {
                if (!SignInHelper.getInstance().isSignIn()) {
                    intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("headerTitle", "판매활동");
                    intent.putExtra("track_url", UrlManager.MY_SELL_ACTIVITY);
                    AUBaseActivity activity = (AUBaseActivity)getContext();
                    activity.openActivityWithNextAndIntent(getContext(), SignInActivity.class, WebViewActivity.class, intent);
                } else {
                    intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("headerTitle", "판매활동");
                    intent.putExtra("track_url", UrlManager.MY_SELL_ACTIVITY);
                    WebViewActivity.launch(getContext(), intent);
                }

                break;
            }
            case R.id.llRegisterWrapper: {
                if (!SignInHelper.getInstance().isSignIn()) {
                    // Registration needs no extras, so only the sign-in class and RegisterActivity
                    // are passed, without an intent.
                    AUBaseActivity activity = (AUBaseActivity)getContext();
                    activity.openActivityWithNext(getContext(), SignInActivity.class, RegisterActivity.class);
                } else {
                    // RegisterActivity is a native screen, so it is started directly rather than
                    // through WebViewActivity.launch.
                    intent = new Intent(getContext(), RegisterActivity.class);
                    getContext().startActivity(intent);
                }

                break;
            }
        }
    }

}
