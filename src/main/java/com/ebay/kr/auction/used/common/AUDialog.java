/*
 * Builds a dialog without a title bar from common_dialog and fills the title, message and two
 * buttons through setText, which hides any view whose text is null or empty. Both buttons share
 * one click handler that dismisses the dialog first and then calls the listener for the button
 * pressed. A listener that opens another dialog therefore does so after this one is gone.
 */
package com.ebay.kr.auction.used.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ebay.kr.auction.used.R;

/**
 * The app's confirm dialog: a title, a message and up to two buttons. A button without text is
 * hidden; either button closes the dialog before its listener runs.
 */
public class AUDialog extends Dialog implements View.OnClickListener {

	public interface OnPositiveButtonClickListener {
		void onClick(View v);
	}

	public interface OnNegativeButtonClickListener {
		void onClick(View v);
	}

	private OnPositiveButtonClickListener positiveListener;
	private OnNegativeButtonClickListener negativeListener;

	public AUDialog(Context context, String title, CharSequence message,
					String positiveText, OnPositiveButtonClickListener positiveListener,
					String negativeText, OnNegativeButtonClickListener negativeListener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_dialog);

		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;

		setText((TextView) findViewById(R.id.tvDialogTitle), title);
		setText((TextView) findViewById(R.id.tvDialogMessage), message);
		// setText returns the view it filled, so the click handler is attached even when a button
		// is hidden.
		setText((Button) findViewById(R.id.btnDialogPositive), positiveText).setOnClickListener(this);
		setText((Button) findViewById(R.id.btnDialogNegative), negativeText).setOnClickListener(this);
	}

	private TextView setText(TextView view, CharSequence text) {
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		return view;
	}

	@Override
	public void onClick(View v) {
		dismiss();

		// Any click that is not on the positive button counts as negative; either listener may be
		// null, and then the click only closes the dialog.
		if (v.getId() == R.id.btnDialogPositive) {
			if (positiveListener != null) positiveListener.onClick(v);
		} else if (negativeListener != null) {
			negativeListener.onClick(v);
		}
	}
}
