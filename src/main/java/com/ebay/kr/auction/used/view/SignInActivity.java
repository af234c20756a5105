/*
 * Drives the sign-in screen. The user types an id and password, sets the auto-login and push
 * options, and taps the login area; that trims the inputs and runs LoginTask on the thread pool.
 * LoginTask fetches a mobile ticket in the background, stores or blanks it depending on the
 * auto-login box, and copies the API's cookies into the WebView cookie store. Its result comes
 * back on the UI thread to onLoginResult and onLoginFinished, which dismiss the progress dialog
 * and either re-enable the button or register FCM and open the next screen. The keyboard and
 * special-character guide panels exclude each other, and each button's tag records whether its
 * panel is open.
 */
package com.ebay.kr.auction.used.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.model.CommunicationReceiveResult;
import com.ebay.kr.auction.used.cache.EventSender;
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI;
import com.ebay.kr.auction.used.common.EbayLog;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.fcm.FcmRegisterer;
import com.ebay.kr.auction.used.settings.SettingHelper;
import com.ebay.kr.auction.used.settings.SettingsHelper;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;

public class SignInActivity extends AUBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Mirrors the auto-login checkbox and starts true, so onCreate checks the box;
	 * setAutoLogInChecked only ever sets it to true, so clearing it relies on onClick toggling it
	 * first.
	 */
	private boolean autoLogInEnabled = true;
	/**
	 * Mirrors the push checkbox; setGetPushChecked keeps the flag and the view in step.
	 */
	private boolean receivePushEnabled = false;

	@ViewInject(viewId = R.id.ivSignInClose, clickMethod="this")
	ImageView ivSignInClose;
	@ViewInject(viewId = R.id.btnJoin, clickMethod="this")
	Button btnJoin;
	@ViewInject(viewId = R.id.btnIdFind, clickMethod="this")
	Button btnIdFind;
	@ViewInject(viewId = R.id.btnPwFind, clickMethod="this")
	Button btnPwFind;
	@ViewInject(viewId = R.id.btnKeyboard, clickMethod="this")
	Button btnKeyboard;
	@ViewInject(viewId = R.id.btnSpecialCharacterKeyboard, clickMethod="this")
	Button btnSpecialCharacterKeyboard;
	@ViewInject(viewId = R.id.ivKeyboard, clickMethod="this")
	ImageView ivKeyboard;
	@ViewInject(viewId = R.id.ivSpecialCharacterKeyboard, clickMethod="this")
	ImageView ivSpecialCharacterKeyboard;

	@ViewInject(viewId = R.id.etId)
	EditText etId;
	@ViewInject(viewId = R.id.rlClearTextUserId, clickMethod="this")
	RelativeLayout rlClearTextUserId;
	@ViewInject(viewId = R.id.rlClearTextPasswd, clickMethod="this")
	RelativeLayout rlClearTextPasswd;
	@ViewInject(viewId = R.id.rlSignInUserId)
	RelativeLayout rlSignInUserId;
	@ViewInject(viewId = R.id.rlSignInPasswd)
	RelativeLayout rlSignInPasswd;
	@ViewInject(viewId = R.id.etPw)
	EditText etPw;

	@ViewInject(viewId = R.id.chkAutoLogIn, clickMethod="this")
	CheckedTextView chkAutoLogIn;
	@ViewInject(viewId = R.id.chkGetPush, clickMethod="this")
	CheckedTextView chkGetPush;

	@ViewInject(viewId = R.id.llLogin, clickMethod="this")
	LinearLayout llLogin;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_signin);
		// Injection must run before any use of the annotated fields below, which are null until
		// then.
		ViewInjector.injectViews(this);

		overridePendingTransition(R.anim.activity_push_show_left_in, R.anim.activity_push_show_left_out);

		// Seeds the tag with false so the first tap opens the guide; the special-character
		// button's tag stays null, which also compares unequal to TRUE and so counts as closed.
		btnKeyboard.setTag(false);
		etId.setOnFocusChangeListener(this);
		etPw.setOnFocusChangeListener(this);
		setAutoLogInChecked(autoLogInEnabled);
		setGetPushChecked(receivePushEnabled);

		// Loaded once and shared by both guide buttons for their open and closed arrow icons.
		keyboardOnDrawable = getResources().getDrawable(R.drawable.common_icon_arrow2_bk_s);
		keyboardOffDrawable = getResources().getDrawable(R.drawable.common_icon_arrow2_gr_n);

		etId.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the id field holds text, so clearing the field
				// hides it again.
				if(TextUtils.isEmpty(s.toString())) {
					rlClearTextUserId.setVisibility(View.GONE);
				}else {
					rlClearTextUserId.setVisibility(View.VISIBLE);
				}
			}
		});

		etPw.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s.toString())) {
					rlClearTextPasswd.setVisibility(View.GONE);
				}else {
					rlClearTextPasswd.setVisibility(View.VISIBLE);
				}
			}
		});

		Util.showKeyboardDelayed(this, etId);
	}

	private Drawable keyboardOnDrawable;
	private Drawable keyboardOffDrawable;

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the hide animation replaces the default exit transition,
		// matching the show animation set in onCreate.
		overridePendingTransition(R.anim.activity_push_hide_left_in, R.anim.activity_push_hide_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlClearTextUserId:
				// Setting empty text fires afterTextChanged, which hides this clear button.
				etId.setText("");
				break;
			case R.id.rlClearTextPasswd:
				etPw.setText("");
				break;
			case R.id.ivSignInClose:
				finish();
				break;
			case R.id.btnJoin:
				openWebView(this,"개인회원가입",UrlManager.MEMBER_SHIP_SIGN_UP);
				break;
			case R.id.btnIdFind:
				openWebView(this,"아이디 찾기",UrlManager.MEMBER_SHIP_MOBILE_FIND_ID);
				break;
			case R.id.btnPwFind:
				openWebView(this,"비밀번호 찾기",UrlManager.MEMBER_SHIP_MOBILE_FIND_PASSWORD);
				break;
			case R.id.btnKeyboard:
				// setTag(true) autoboxes to the cached Boolean instance, so == against
				// Boolean.valueOf(true) tests whether the panel is open.
				if(btnKeyboard.getTag() == Boolean.valueOf(true)) {
					hideKeyboardGuide();
				} else {
					showKeyboardGuide();
				}
				break;
			case R.id.btnSpecialCharacterKeyboard:
				if(btnSpecialCharacterKeyboard.getTag() == Boolean.valueOf(true)) {
					hideSpecialKeyboard();
				} else {
					showSpecialKeyboard();
				}
				break;
			case R.id.chkAutoLogIn:
				// Turning auto-login on also turns push on, and turning it off forces push off, so
				// push is never left on without auto-login from this box.
				autoLogInEnabled = !autoLogInEnabled;
				setAutoLogInChecked(autoLogInEnabled);
				if(autoLogInEnabled) {
					Toast.makeText(this, "자동으로 푸시알림을 설정합니다.", Toast.LENGTH_SHORT).show();
					receivePushEnabled = true;
				} else {
					Toast.makeText(this, "자동 로그인을 설정하지 않으면 푸시알림을 받을 수 없습니다.", Toast.LENGTH_SHORT).show();
					receivePushEnabled = false;
					setGetPushChecked(receivePushEnabled);
				}
				setGetPushChecked(receivePushEnabled);
				break;
			case R.id.chkGetPush:
				// Turning push on while auto-login is off also checks auto-login, and
				// setAutoLogInChecked(true) sets its flag too; turning push off leaves auto-login
				// unchanged.
				receivePushEnabled = !receivePushEnabled;
				setGetPushChecked(receivePushEnabled);
				if(receivePushEnabled && !autoLogInEnabled) {
					Toast.makeText(this, "자동로그인을 설정합니다.", Toast.LENGTH_SHORT).show();
					setAutoLogInChecked(true);
				} else if(!receivePushEnabled) {
					Toast.makeText(this, "푸시알림을 설정하지 않으면 옥션 중고장터의 메세지를 앱을 통하여 받아 보실 수 없습니다.", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.llLogin:
				// Stays disabled until the attempt ends. Each early exit below and each failure
				// path in LoginTask makes it clickable again, while success finishes the activity
				// instead.
				llLogin.setClickable(false);
				userId = etId.getText().toString();
				password = etPw.getText().toString();
				// Read from the view rather than from autoLogInEnabled; LoginTask and
				// onLoginFinished use this snapshot taken at tap time.
				autoLogInChecked = chkAutoLogIn.isChecked();
				if (userId.equals("") || userId.length() == 0) {
					Toast.makeText(this, "아이디를 입력해 주세요.", Toast.LENGTH_SHORT).show();
					llLogin.setClickable(true);
					break;
				} else if (password.equals("") || password.length() == 0) {
					Toast.makeText(this, "비밀번호를 입력해 주세요.", Toast.LENGTH_SHORT).show();
					llLogin.setClickable(true);
					break;
				} else {
					// An id longer than 20 characters keeps only its first 20.
					if(userId.length() > 20) {
						userId = userId.substring(0,20);
					}
					// A password longer than 15 characters keeps only its first 15.
					if(password.length() > 15) {
						password = password.substring(0,15);
					}

					// The trimmed id and password reach the task as params[0] and params[1].
					new LoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userId, password);
				}
				break;
		}
	}

	private String userId;
	private String password;
	private boolean autoLogInChecked = true;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.etId:
				if (hasFocus) {
					rlSignInUserId.setBackgroundResource(R.drawable.common_textinput2_p);
				} else {
					rlSignInUserId.setBackgroundDrawable(null);
				}
				// Padding is reset after each background change because a background drawable can
				// carry its own padding.
				rlSignInUserId.setPadding(0, 0, 0, 0);
				break;
			case R.id.etPw:
				if (hasFocus) {
					rlSignInPasswd.setBackgroundResource(R.drawable.common_textinput2_p);
				} else {
					rlSignInPasswd.setBackgroundDrawable(null);
				}
				rlSignInPasswd.setPadding(0, 0, 0, 0);
				break;
		}
	}

	/**
	 * Checking also sets autoLogInEnabled; unchecking only changes the view and leaves the flag to
	 * the caller.
	 */
	public void setAutoLogInChecked(boolean checked) {
		if (checked) {
			autoLogInEnabled = true;
			chkAutoLogIn.setChecked(true);
		} else {
			chkAutoLogIn.setChecked(false);
		}
	}

	public void setGetPushChecked(boolean checked) {
		receivePushEnabled = checked;

		if (receivePushEnabled) {
			chkGetPush.setChecked(true);
		} else {
			chkGetPush.setChecked(false);
		}
	}

	/**
	 * Runs the network login off the UI thread; the ticket field holds the result for the
	 * callbacks.
	 */
	public class LoginTask extends AsyncTask<String, Void, String> {
		String ticket = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled by the user. It is dismissed in onLoginFinished, on
			// the offline path of onLoginResult, or in onCancelled.
			progressDialog = ProgressDialog.show(SignInActivity.this, "", "로그인 중...", true);
		}

		@Override
		protected String doInBackground(String... params) {
			// A null ticket means the fetch failed, and all the storing below is skipped.
			String ticket = AuctionUsedOpenAPI.fetchMobileTicket(params[0], params[1]);

			if (ticket != null) {
				this.ticket = ticket;
				// autoLogInChecked was written on the UI thread before execute, so this background
				// read sees the value from the moment of the tap.
				if (autoLogInChecked) {
					SettingHelper.getInstance(SignInActivity.this).putEncryptedTicket(this.ticket);
					SettingsHelper.getInstance(SignInActivity.this).setIsAutoLogIn(true);
					// The expiry is the same clock time one year later, in milliseconds;
					// toMillis(true) ignores the daylight-saving flag when converting.
					Time time = new Time();
					time.setToNow();
					time.year += 1;
					long expireTime = time.toMillis(true);
					SettingHelper.getInstance(SignInActivity.this).putTicketExpireTime(expireTime);
				} else {
					// Without auto-login a blank ticket is stored, so a previously saved ticket
					// cannot be reused on a later start.
					SettingHelper.getInstance(SignInActivity.this).putEncryptedTicket("");
					SettingsHelper.getInstance(SignInActivity.this).setIsAutoLogIn(false);
				}

				SettingHelper.getInstance(SignInActivity.this).putCookieExpireTime(0L);
				AuctionUsedOpenAPI.initTicket(this.ticket);
				// Registers the ticket with an empty id here; onLoginFinished calls setSignInNew
				// again with the typed id on the UI thread.
				SignInHelper.getInstance().setSignInNew("", this.ticket);
				String cookie = AuctionUsedOpenAPI.getInstance().getCookie();

				String isCertificatedAdultMember = AuctionUsedOpenAPI.getInstance().isCertificatedAdultMember();
				// A missing flag counts as not certified. Otherwise the string is parsed, so
				// anything but "true" (ignoring case) counts as false.
				if(isCertificatedAdultMember != null) {
					Util.setAdultCertification(SignInActivity.this, Boolean.parseBoolean(isCertificatedAdultMember), false);
				} else {
					SettingsHelper.getInstance(SignInActivity.this).setAdultCertified(false);
				}

				if (cookie != null) {
					// The cookie string is split on semicolons, and each piece is set on
					// .auction.co.kr separately.
					String[] cookieArr = cookie.split(";");

					String auctionCookie = "";

					CookieSyncManager.createInstance(SignInActivity.this);
					CookieManager cookieManager = CookieManager.getInstance();

					cookieManager.setAcceptCookie(true);
					// The cookies are put on the app's own hosts as Splash puts them, so web pages
					// and the JSON API share the app's session; each piece is also copied here.
					setCookies(cookie);
					for (String cookieStr : cookieArr) {
						cookieManager.setCookie(".auction.co.kr", cookieStr);
						if (cookieStr.contains("auction=")) {
							auctionCookie = cookieStr;
						}
					}

					// When a cguid is stored, it is saved again through setCGUIDs and added as a
					// cookie of its own.
					String cguid = SettingsHelper.getInstance(SignInActivity.this).getCGUID();
					if (!TextUtils.isEmpty(cguid)) {
						SettingsHelper.getInstance(SignInActivity.this).setCGUIDs(cguid);
						cookieManager.setCookie(".auction.co.kr", "cguid=" + cguid + "; domain=auction.co.kr; path=/");
					}

					if (!TextUtils.isEmpty(auctionCookie) && auctionCookie.startsWith("auction=")) {
						auctionCookie.replace("auction=", "");
					}

					// Flushes the cookie changes to storage before the task returns.
					CookieSyncManager.getInstance().sync();
				}
			}
			// Returns the fetched ticket or null; onPostExecute hands it to onLoginResult on the
			// UI thread.
			return ticket;
		}

		@Override
		protected void onPostExecute(String ticket) {
			onLoginResult(ticket);
		}

		/**
		 * The password is cleared first and the id once onLoginFinished has stored it, so they do
		 * not outlive the attempt.
		 */
		protected void onLoginResult(String ticket) {
			password = "";
			// With no ticket and no network the task stops here. The progress dialog is dismissed
			// on this path, and the button becomes clickable again.
			if (ticket == null && !Util.isNetworkAvailable(SignInActivity.this)) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				llLogin.setClickable(true);
				return;
			}

			// A null ticket with a working network reaches onLoginFinished(null), which shows the
			// wrong-id-or-password toast and re-enables the button.
			if (ticket != null) {
				this.ticket = ticket;
				onLoginFinished(this.ticket);
			} else {
				onLoginFinished(null);
			}
			userId = "";
		}

		@Override
		protected void onCancelled() {
			// After a cancel, onPostExecute does not run, so the button and the dialog are
			// restored here.
			llLogin.setClickable(true);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			super.onCancelled();
		}
	}

	/**
	 * Runs on the UI thread from onLoginResult; a null ticket means failure.
	 */
	private void onLoginFinished(String ticket) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (ticket == null) {
			llLogin.setClickable(true);
			Toast.makeText(this, "아이디 혹은 패스워드가 틀립니다.", Toast.LENGTH_SHORT).show();
		} else {
			// Uses the typed id this time, replacing the empty-id entry made in the background
			// step.
			SignInHelper.getInstance().setSignInNew(this.userId, ticket);

			// FCM registration happens only with auto-login; receivePushEnabled tells the
			// registerer whether push was chosen.
			if (autoLogInChecked) {
				String fcmToken = SettingsHelper.getInstance(SignInActivity.this).getFcmToken();
				FcmRegisterer.INSTANCE.setIsFromLogin(true, receivePushEnabled);
				FcmRegisterer.INSTANCE.register(this, fcmToken);
			}

			EbayLog.b("[SignInActivity] Login Success!");

			Toast.makeText(this, "로그인되었습니다.", Toast.LENGTH_LONG).show();
			// startNextActivity finishes this activity, and the event code is sent afterwards.
			startNextActivity();
			EventSender.sendCode1000();
		}
	}

	@SuppressWarnings({"unchecked", "deprecation"})
	private void startNextActivity() {
		// The caller can name the screen to open after login in the nextClass extra; without it
		// the main screen opens.
		if (getIntent() != null && getIntent().getSerializableExtra("nextClass") != null) {
			Class<AUBaseActivity> activity = (Class<AUBaseActivity>)getIntent().getSerializableExtra("nextClass");
			EbayLog.b("[SignInActivity] Move to Another Activity directly");
			// Every next screen gets the extras of the original intent.
			if(activity.equals(WebViewActivity.class)) {
				WebViewActivity.launch(this, getIntent());
			} else if(activity.equals(SrpWebViewActivity.class)) {
				SrpWebViewActivity.start(this, getIntent());
			} else {
				Intent next = new Intent(SignInActivity.this, activity);
				next.putExtras(getIntent());
				startActivity(next);
			}
		} else {
			startMainActivity(SignInActivity.this);
		}

		// Runs on every branch, so the sign-in screen leaves the back stack once the next screen
		// starts.
		SignInActivity.this.finish();
	}

	private void showKeyboardGuide() {
		// Opening one guide closes the other first, so at most one guide panel is visible at a
		// time.
		if (ivSpecialCharacterKeyboard.getVisibility() == View.VISIBLE || btnSpecialCharacterKeyboard.getTag() == Boolean.valueOf(true)) {
			hideSpecialKeyboard();
		}
		btnKeyboard.setTag(true);
		ivKeyboard.setVisibility(View.VISIBLE);
		btnKeyboard.setCompoundDrawablesWithIntrinsicBounds(null, null, keyboardOnDrawable, null);
		// The open state uses the on arrow and on text colour; hideKeyboardGuide restores the off
		// pair.
		btnKeyboard.setTextColor(Color.parseColor("#424242"));
	}

	private void hideKeyboardGuide() {
		btnKeyboard.setTag(false);
		ivKeyboard.setVisibility(View.GONE);
		btnKeyboard.setCompoundDrawablesWithIntrinsicBounds(null, null, keyboardOffDrawable, null);
		btnKeyboard.setTextColor(Color.parseColor("#9e9e9e"));
	}

	private void showSpecialKeyboard() {
		// Mirrors showKeyboardGuide: the keyboard guide is closed before the special-character
		// panel opens.
		if (ivKeyboard.getVisibility() == View.VISIBLE || btnKeyboard.getTag() == Boolean.valueOf(true)) {
			hideKeyboardGuide();
		}
		btnSpecialCharacterKeyboard.setTag(true);
		ivSpecialCharacterKeyboard.setVisibility(View.VISIBLE);
		btnSpecialCharacterKeyboard.setCompoundDrawablesWithIntrinsicBounds(null, null, keyboardOnDrawable, null);
		btnSpecialCharacterKeyboard.setTextColor(Color.parseColor("#424242"));
	}

	private void hideSpecialKeyboard() {
		btnSpecialCharacterKeyboard.setTag(false);
		ivSpecialCharacterKeyboard.setVisibility(View.GONE);
		btnSpecialCharacterKeyboard.setCompoundDrawablesWithIntrinsicBounds(null, null, keyboardOffDrawable, null);
		btnSpecialCharacterKeyboard.setTextColor(Color.parseColor("#9e9e9e"));
	}

	/**
	 * Runs a new PushSettingTask on the thread pool and passes the three values through in order
	 * as args[0] to args[2].
	 */
	private void requestPushSetting(String deviceToken, String isUseYnMobile, String userID) {
		PushSettingTask task = new PushSettingTask();
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deviceToken, isUseYnMobile, userID);
		}
	}

	// - Push Setting Task - //
	private class PushSettingTask extends AsyncTask<String, Void, CommunicationReceiveResult> {
		@Override
		protected CommunicationReceiveResult doInBackground(String... args) {
			return callPushSettingApi(args);
		}

		@Override
		protected void onPostExecute(CommunicationReceiveResult result) {
			onPushSettingResult(result);
		}

		protected CommunicationReceiveResult callPushSettingApi(String args[]) {
			CommunicationReceiveResult result = AuctionUsedOpenAPI.setCommunicationReceiveType(
					"UsedMarketApp",
					Boolean.parseBoolean(args[0]),
					args[1],
					args[2]);
			return result;
		}

		/**
		 * Only a null result is logged; a non-null result is not inspected.
		 */
		protected void onPushSettingResult(CommunicationReceiveResult result) {
			super.onPostExecute(result);
			if (result == null) {
				EbayLog.b("[Setting Activity] - Set Push Setting Fail");
			}
		}
	}
	/**
	 * Shared by LoginTask's onPreExecute and every dismissal path; null until the first login
	 * attempt, hence the null checks before each dismiss.
	 */
	private ProgressDialog progressDialog;

}
