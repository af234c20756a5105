/*
 * Builds framework alert dialogs that, on API 11 and later, put the title, icon, message and extra
 * views into an inflated custom layout instead of the dialog's own areas. The constructors inflate
 * that layout once and set it as the dialog view. The overridden setTitle, setMessage and setIcon
 * route to the custom setters, which write into the cached child views. Below API 11 those setters
 * fall through to the platform builder. The setters return this so calls can be chained before
 * show.
 */
package com.ebay.kr.common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.kr.auction.used.R;

/**
 * android sdk 11 미만 버전은 android 기본 AlertDialog 가 적용되며,
 * sdk 11 이상에서는 custom layout 이 적용된다.
 */

public class CustomAlertDialogBuilder extends AlertDialog.Builder {
	
	private View contentView; // AlertDialog view 전체 wrapper layout
	private View topPanel; // AlertDialog title wrapper
	private TextView titleView; // title
	private ImageView iconView; // title icon
	private View titleDivider; // title divider line
	private TextView messageView; // message box

	public CustomAlertDialogBuilder(Context context) {
		super(context);
		initViews(context);
	}

	public CustomAlertDialogBuilder(Context context, int theme) {
		super(context, theme);
		initViews(context);
	}
	
	/**
	 * Runs from both constructors after super, so the child views exist before any setter touches
	 * them; below API 11 every view field stays null. The title panel and icon start hidden and
	 * appear only when a title or icon is set.
	 */
	private void initViews(Context context) {
		if(Build.VERSION.SDK_INT < 11) {
			return;
		}
		
		contentView = View.inflate(context, R.layout.common_custom_alert_dialog, null);

		setView(contentView);
		topPanel = contentView.findViewById(R.id.topPanel);
		topPanel.setVisibility(View.GONE);
		titleView = (TextView) contentView.findViewById(R.id.alertTitle);
		messageView = (TextView) contentView.findViewById(R.id.message);
		iconView = (ImageView) contentView.findViewById(R.id.icon);
		iconView.setVisibility(View.GONE);
		titleDivider = contentView.findViewById(R.id.titleDivider);
	}

	/**
	 * [variable] titleDivider(구분선)
	 * */
	public CustomAlertDialogBuilder setTitleDividerColor(String c){
		// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException for text it cannot parse.
		titleDivider.setBackgroundColor(Color.parseColor(c));
		return this;
	}
	
	/**
	 * [variable] setTitle(CharSequence title)
	 * */
	@Override
	public AlertDialog.Builder setTitle(CharSequence title) {
		// Returning the custom setter's result keeps callers of the platform signature on the
		// custom layout path.
		return setTitleText(title);
	}
	
	/**
	 * [variable] setTitle(int titleId)
	 * */
	@Override
	public AlertDialog.Builder setTitle(int titleId) {
		return setTitleResource(titleId);
	}

	public CustomAlertDialogBuilder setTitleResource(int titleId) {
		if(Build.VERSION.SDK_INT < 11) {
			super.setTitle(titleId);
			return this;
		}
		
		titleView.setText(titleId);
		// Showing the panel here is what makes a title appear, since initViews hides it.
		topPanel.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomAlertDialogBuilder setTitleText(CharSequence title) {
		if(Build.VERSION.SDK_INT < 11) {
			super.setTitle(title);
			return this;
		}
		
		titleView.setText(title);
		topPanel.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * [variable] setTitleColor(String c)
	 * */
	public CustomAlertDialogBuilder setTitleColor(String c){
		// Below API 11 the color is ignored, because no title view is held then.
		if(Build.VERSION.SDK_INT < 11) {
			return this;
		}
		titleView.setTextColor(Color.parseColor(c));
		return this;
	}

	/**
	 * [variable] setMessageResource
	 * */
	public CustomAlertDialogBuilder setMessageResource(int messageId) {
		if(Build.VERSION.SDK_INT < 11) {
			super.setMessage(messageId);
			return this;
		}
		
		messageView.setText(messageId);
		return this;
	}
	
	/**
	 * [variable] setMessageText
	 * */
	public CustomAlertDialogBuilder setMessageText(CharSequence message) {
		if(Build.VERSION.SDK_INT < 11) {
			super.setMessage(message);
			return this;
		}
		
		messageView.setText(message);
		return this;
	}
	
	@Override
	public AlertDialog.Builder setMessage(CharSequence message) {
		return setMessageText(message);
	}
	
	@Override
	public AlertDialog.Builder setMessage(int messageId) {
		return setMessageResource(messageId);
	}
	
	/**
	 * [variable] setMessageGravity(int gravity)
	 * */
	public CustomAlertDialogBuilder setMessageGravity(int gravity) {
		messageView.setGravity(gravity);
		return this;
	}
	
	/**
	 * [variable] setIcon(Drawable d), <- setIconDrawable Link
	 * */
	@Override
	public AlertDialog.Builder setIcon(Drawable d) {
		return setIconDrawable(d);
	}
	public CustomAlertDialogBuilder setIconDrawable(Drawable d) {
		if(Build.VERSION.SDK_INT < 11) {
			super.setIcon(d);
			return this;
		}
		
		iconView.setImageDrawable(d);
		// A null drawable hides the icon again, so passing null undoes an earlier icon.
		if(d == null) {
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	/**
	 * [variable] setIcon(int iconId), <- setIconResource Link
	 * */
	@Override
	public AlertDialog.Builder setIcon(int iconId) {
		return setIconResource(iconId);
	}
	public CustomAlertDialogBuilder setIconResource(int iconId) {
		if(Build.VERSION.SDK_INT < 11) {
			super.setIcon(iconId);
			return this;
		}
		
		iconView.setImageResource(iconId);
		// The icon is made visible for any id, while the drawable variant hides it on null.
		iconView.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * [variable] addCustomView(int layoutId, Context context)
	 * */
	public CustomAlertDialogBuilder addCustomView(int layoutId, Context context) {
		// Inflated without a parent, so the root's layout_ attributes are not applied; the view is
		// appended to the customPanel frame, and repeated calls stack views there.
		View customView = View.inflate(context, layoutId, null);
		((FrameLayout)contentView.findViewById(R.id.customPanel)).addView(customView);
		return this;
	}
	
	@Override
	public AlertDialog show() {
		// Delegates to the platform, which creates the dialog with the content view set in
		// initViews and shows it.
		return super.show();
	}
}
