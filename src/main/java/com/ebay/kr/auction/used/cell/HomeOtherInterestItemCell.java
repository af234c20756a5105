/*
 * Shows one keyword another member is looking for, with that member's id, how long ago it was
 * added, and a sell button. setData stores the keyword as the button's tag and builds a
 * highlighted sentence from it. onClick sends signed-out users to SignInActivity and signed-in
 * users to RegisterActivity, with the keyword prefilled as item_name. createContentView must run
 * first so the injected views exist.
 */
package com.ebay.kr.auction.used.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.model.WishKeyword;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.net.AppUtil;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.auction.used.view.RegisterActivity;
import com.ebay.kr.auction.used.view.SignInActivity;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListCell2;

public class HomeOtherInterestItemCell extends BaseListCell2<WishKeyword> implements
		View.OnClickListener{

	@ViewInject(viewId = R.id.llOtherInterestWrapper)
	LinearLayout llOtherInterestWrapper;
	@ViewInject(viewId = R.id.tvOtherInterestItemName)
	TextView tvOtherInterestItemName;
	@ViewInject(viewId = R.id.tvOtherInterestItemMemberId)
	TextView tvOtherInterestItemMemberId;
	@ViewInject(viewId = R.id.tvOtherInterestItemInsDate)
	TextView tvOtherInterestItemInsDate;
	@ViewInject(viewId = R.id.btnOtherInterestItemSell, clickMethod = "this")
	Button btnOtherInterestItemSell;


	public HomeOtherInterestItemCell(Context context) {
		super(context);
	}

	@Override
	public View createContentView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.home_other_interest_item_cell, null);
		ViewInjector.injectViews(this, view);
		return view;
	}

	@Override
	public void setData(WishKeyword wishkeyword) {
		super.setData(wishkeyword);
		if(wishkeyword == null){
			return ;
		}
		// The tag lets onClick read the keyword without keeping the bound WishKeyword.
		btnOtherInterestItemSell.setTag(wishkeyword.getKeyword());
		tvOtherInterestItemName.setText(wishkeyword.getKeyword());
		tvOtherInterestItemMemberId.setText(wishkeyword.getMembId());
		// The elapsed time gets " 전" appended, so a formatted value X displays as "X 전".
		tvOtherInterestItemInsDate.setText(AppUtil.formatElapsedTime(wishkeyword.getInsDate()) + " 전");

		// Util.chooseParticle picks between "을" and "를" to fit the keyword. Util.highlightText
		// then receives the name view, this full sentence and the keyword to emphasize.
		String text = wishkeyword.getKeyword() + Util.chooseParticle(wishkeyword.getKeyword(), "을", "를") + " 찾고 있습니다.";
		Util.highlightText(tvOtherInterestItemName, 
				text,
				wishkeyword.getKeyword());
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOtherInterestItemSell:
			// Sign-in state is checked at click time, not at bind time, so a user who signs in
			// later reaches the register screen without a rebind.
			if (!SignInHelper.getInstance().isSignIn()) {
				Intent intent = new Intent(getContext(), SignInActivity.class);
				getContext().startActivity(intent);
			} else {
				Intent intent = new Intent(getContext(), RegisterActivity.class);
				intent.putExtra("item_name", v.getTag().toString());
				getContext().startActivity(intent);
			}
			break;

		default:
			break;
		}	
	}

}
