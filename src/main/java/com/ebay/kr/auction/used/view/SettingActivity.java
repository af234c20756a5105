/*
 * Shows the settings screen: sign-in state, auto-login and push-notification switches, app and
 * server version, and rows for dialing support, email, the privacy page and clearing the image
 * cache. onCreate restores the switches from local settings while ignoreCheckChange is raised.
 * When auto-login is on, it then fetches the server's push settings on a background task, applies
 * them to the switches and lowers the flag. After that, each switch change goes through
 * onCheckedChanged, which keeps each notice switch paired with its etiquette switch, updates three
 * shared fields and sends all three to the server on another background task. Row taps are handled
 * in onClick.
 */
package com.ebay.kr.auction.used.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ebay.kr.auction.used.AUApplication;
import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.common.AUDialog;
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI;
import com.ebay.kr.auction.used.common.EbayLog;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.fcm.FcmRegisterer;
import com.ebay.kr.auction.used.model.CommunicationReceiveResult;
import com.ebay.kr.auction.used.model.ToggleInfo;
import com.ebay.kr.auction.used.settings.SettingHelper;
import com.ebay.kr.auction.used.settings.SettingsHelper;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;

/**
 * 설정 화면
 *
 */
public class SettingActivity extends AUBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Holds "Received", "Etiquette" or "NotReceived", set by the server fetch and by switch
	 * changes. It is always sent together with the other two state fields.
	 */
	private String keywordReceiveType; //관심 키워드 수신 여부
	private String resellReceiveType; //되팔기 상품 수신 여부
	/**
	 * Text form of a boolean. It stays null until the fetch or the buy/sell switch sets it, and
	 * Boolean.parseBoolean turns null into false when it is sent.
	 */
	private String buySellNoticeState; //구매/판매정보 알림
	/**
	 * While true, onCheckedChanged still updates the state fields and keeps the switch pairs in
	 * step, but it sends nothing and shows no dialog. It is lowered only by onCreate's logged-out
	 * branch or at the end of applyPushSetting.
	 */
	private boolean ignoreCheckChange; // 토글 이벤트 막기 위함

	@ViewInject(viewId = R.id.ivSettingClose, clickMethod = "this")
	ImageView ivSettingClose;

	@ViewInject(viewId = R.id.llLogout, clickMethod = "this")
	LinearLayout llLogout;

	@ViewInject(viewId = R.id.llLogin, clickMethod = "this")
	LinearLayout llLogin;

	@ViewInject(viewId = R.id.llIsSignInSetting, clickMethod = "this")
	LinearLayout llIsSignInSetting;

	@ViewInject(viewId = R.id.llSignInSetting, clickMethod = "this")
	LinearLayout llSignInSetting;

	@ViewInject(viewId = R.id.llImageCashDelete, clickMethod = "this")
	LinearLayout llImageCashDelete;

	@ViewInject(viewId = R.id.llServerVersion, clickMethod = "this")
	LinearLayout llServerVersion;

	@ViewInject(viewId = R.id.llCallBuyerCS, clickMethod = "this")
	LinearLayout llCallBuyerCS;

	@ViewInject(viewId = R.id.llCallSellerCS, clickMethod = "this")
	LinearLayout llCallSellerCS;

	@ViewInject(viewId = R.id.llSendEmail, clickMethod = "this")
	LinearLayout llSendEmail;

	@ViewInject(viewId = R.id.llPrivacy, clickMethod = "this")
	LinearLayout llPrivacy;

	@ViewInject(viewId = R.id.swAutoLogin)
	Switch swAutoLogin;

	@ViewInject(viewId = R.id.swBuySellNotice)
	Switch swBuySellNotice;

	@ViewInject(viewId = R.id.swKeywordNotice)
	Switch swKeywordNotice;

	@ViewInject(viewId = R.id.swKeywordNoticeET)
	Switch swKeywordNoticeET;

	@ViewInject(viewId = R.id.swRecellNotice)
	Switch swRecellNotice;

	@ViewInject(viewId = R.id.swRecellNoticeET)
	Switch swRecellNoticeET;

	@ViewInject(viewId = R.id.tvCurrentVersion)
	TextView tvCurrentVersion; //현재버전

	@ViewInject(viewId = R.id.tvServerVersion)
	TextView tvServerVersion; //서버버전

	/**
	 * Read from preferences in onCreate and compared when the server version row is tapped.
	 */
	private String currentVersion;
	private String serverVersion;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_settings);
		// Runs after setContentView so the views named in the annotations exist when the fields
		// are filled.
		ViewInjector.injectViews(this);
		overridePendingTransition(R.anim.activity_push_show_left_in, R.anim.activity_push_show_left_out);

		ivSettingClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// Without a network the screen stops here, so no switch gets a listener and neither
		// version text is set.
		if (Util.isNetworkAvailable(this) == false) {
			return;
		}

		// Raised before the listeners are attached so the programmatic setChecked calls below only
		// update fields and never reach the server.
		ignoreCheckChange = true;

		swAutoLogin.setOnCheckedChangeListener(this);
		swBuySellNotice.setOnCheckedChangeListener(this);
		swKeywordNotice.setOnCheckedChangeListener(this);
		swKeywordNoticeET.setOnCheckedChangeListener(this);
		swRecellNotice.setOnCheckedChangeListener(this);
		swRecellNoticeET.setOnCheckedChangeListener(this);

		currentVersion = SettingHelper.getInstance(this).getPrefString("CURRENT_VERSION");
		serverVersion = SettingHelper.getInstance(this).getPrefString("SERVER_VERSION");

		tvCurrentVersion.setText(currentVersion);
		if (serverVersion != null && !"".equals(serverVersion)) {
			tvServerVersion.setText(serverVersion);
		}

		if (SignInHelper.getInstance().isSignIn() == false) {
			llIsSignInSetting.setVisibility(View.GONE);
			llSignInSetting.setVisibility(View.VISIBLE);
		}

		// Push settings are fetched only with auto-login on. Otherwise the local settings are
		// turned off and the switches cleared while the flag is still up, and only then is the
		// flag lowered so later taps are sent.
		if (SettingsHelper.getInstance(this).getIsAutoLogIn() == false) {
			SettingsHelper.getInstance(this).setAllLocalPushSettingOff();

			clearAllSwitches();
			ignoreCheckChange = false;
		} else {
			// Saved values show first, and loadPushSetting replaces them once the server answers.
			applySavedPushSettings();
			loadPushSetting();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the closing pair of the slide animation started in onCreate.
		overridePendingTransition(R.anim.activity_push_hide_left_in, R.anim.activity_push_hide_left_out);
	}

	/**
	 * This method only turns switches on, so a switch whose saved value is off keeps its current
	 * state. It runs while ignoreCheckChange is up, so the listener calls it causes send nothing.
	 */
	private void applySavedPushSettings() {
		swAutoLogin.setChecked(SettingsHelper.getInstance(this).getIsAutoLogIn());

		if (SettingsHelper.getInstance(this).getIsReceived())
			swBuySellNotice.setChecked(true);

		// A saved "Etiquette" checks only the etiquette switch, but onCheckedChanged then turns
		// the main keyword switch on as well, so both show on.
		if (SettingsHelper.getInstance(this).getKeywordReceiveType().equals("Received"))
			swKeywordNotice.setChecked(true);
		else if (SettingsHelper.getInstance(this).getKeywordReceiveType().equals("Etiquette"))
			swKeywordNoticeET.setChecked(true);

		if (SettingsHelper.getInstance(this).getResellReceiveType().equals("Received"))
			swRecellNotice.setChecked(true);
		else if (SettingsHelper.getInstance(this).getResellReceiveType().equals("Etiquette"))
			swRecellNoticeET.setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (Util.isNetworkAvailable(this) == false) {
			// Puts the switch back to its previous state.
			buttonView.setChecked(!isChecked);
			return;
		}

		// Turning any switch on needs auto-login. The switch is forced back off, which re-enters
		// this method with isChecked false and runs the normal off path.
		if (SettingsHelper.getInstance(this).getIsAutoLogIn() == false && isChecked == true) {
			buttonView.setChecked(false);
			if (buttonView.equals(swAutoLogin)) {
				Toast.makeText(this, "자동 로그인을 설정하시려면 다시 로그인해주세요.", Toast.LENGTH_SHORT).show();
				openActivity(this, SignInActivity.class);
			} else {
				Toast.makeText(this, "자동 로그인을 설정하셔야 알림을 받을 수 있습니다.", Toast.LENGTH_SHORT).show();
			}
			return;
		}

		// received is the new value for the toggled pair. Checking an etiquette switch gives
		// "Etiquette", checking any other switch gives "Received", and unchecking gives
		// "NotReceived". The exception is turning an etiquette switch off while its main switch
		// stays on, which gives "Received".
		String message = "";
		String received = "";
		if (isChecked == true) {
			if (buttonView == swKeywordNoticeET || buttonView == swRecellNoticeET) {
				received = "Etiquette";
				message = "이 설정되었습니다.";
			} else {
				received = "Received";
				message = "이 설정되었습니다.";
			}
		} else {
			received = "NotReceived";
			message = "이 해제되었습니다.";
			if (buttonView == swKeywordNoticeET) {
				if (swKeywordNotice.isChecked()) {
					received = "Received";
				}
			} else if (buttonView == swRecellNoticeET) {
				if (swRecellNotice.isChecked()) {
					received = "Received";
				}
			}
		}

		switch (buttonView.getId()) {
			case R.id.swAutoLogin:
				// Only unchecking acts here, and the return skips the server send below.
				if (isChecked == false)
				{
					showDialog("알림설정", "자동 로그인을 해지하시겠습니까? 해제하시면 더이상 푸시알림을 받을 수 없습니다.", "예", new AUDialog.OnPositiveButtonClickListener() {
						@Override
						public void onClick(View view) {
							// Confirming turns auto-login off, clears the stored ticket and the
							// FCM token, turns local push settings off and re-registers with FCM.
							SettingsHelper.getInstance(SettingActivity.this).setIsAutoLogIn(false);
							Toast.makeText(SettingActivity.this, "자동 로그인이 해제되었습니다.", Toast.LENGTH_SHORT).show();
							// Keeps the switches cleared by clearAllSwitches from sending settings.
							// It is not lowered again in this method.
							ignoreCheckChange = true;
							clearAllSwitches();
							SettingHelper.getInstance(SettingActivity.this).putEncryptedTicket("");
							SettingsHelper.getInstance(SettingActivity.this).setIsAutoLogIn(false);
							SettingsHelper.getInstance(SettingActivity.this).setAllLocalPushSettingOff();
							FcmRegisterer.INSTANCE.reRegister();
							SettingsHelper.getInstance(SettingActivity.this).setFcmToken("");
						}
					}, "아니오", new AUDialog.OnNegativeButtonClickListener() {
						@Override
						public void onClick(View view) {
							// The auto-login preference is still true at this point, so this
							// re-check passes the guard above and returns at this case.
							swAutoLogin.setChecked(true);
						}
					});
				}
				return;
			case R.id.swBuySellNotice:
				buySellNoticeState = String.valueOf(isChecked);
				message = "구매/판매정보 알림" + message;
				break;
			case R.id.swKeywordNotice:
				// Turning the main keyword switch off also clears its etiquette switch, which
				// sends "NotReceived" through its own nested call.
				if (isChecked == false) //관심키워드
				{
					if (swKeywordNoticeET.isChecked()) {
						swKeywordNoticeET.setChecked(false);
					}
				}

				// While the etiquette switch is on, the type is left alone so that "Etiquette" is
				// not overwritten by "Received".
				if (!swKeywordNoticeET.isChecked()) {
					keywordReceiveType = received;
				}

				message = "관심 키워드 상품등록 알림" + message;
				break;
			case R.id.swKeywordNoticeET: //관심키워드 에티켓
				// Checking the etiquette switch turns the main switch on first. The nested call
				// sees the etiquette switch already checked and leaves the type alone, then this
				// case sets "Etiquette". Example: both off, tap etiquette, and keywordReceiveType
				// ends as "Etiquette" with both switches on.
				if (isChecked == true) {
					if (!swKeywordNotice.isChecked()) {
						swKeywordNotice.setChecked(isChecked);
					}
				}

				keywordReceiveType = received;
				message = "관심 키워드 상품등록 에티켓 알림" + message;
				break;

			case R.id.swRecellNotice: //상품 되팔기 알림
				// Same pairing as the keyword switches, applied to the resell pair.
				if (isChecked == false) {
					if (swRecellNoticeET.isChecked()) {
						swRecellNoticeET.setChecked(false);
					}
				}
				if (!swRecellNoticeET.isChecked()) {
					resellReceiveType = received;
				}

				message = "상품 되팔기 알림" + message;
				break;
			case R.id.swRecellNoticeET: //상품 되팔기 에티켓
				// Same as the keyword etiquette case: the main resell switch is turned on before
				// the type becomes "Etiquette".
				if (isChecked == true) {
					if (!swRecellNotice.isChecked()) {
						swRecellNotice.setChecked(isChecked);
					}
				}

				resellReceiveType = received;
				message = "상품 되팔기 상품등록 에티켓 알림" + message;
				break;
		}

		if (ignoreCheckChange == false) {
			// All three fields go to the server on every change, not only the one that was
			// toggled.
			setPushSetting(buySellNoticeState, keywordReceiveType, resellReceiveType);
			showDialog("알림설정",message, "확인", new AUDialog.OnPositiveButtonClickListener() {
				@Override
				public void onClick(View view) { }
			} ,null,null);
		}
	}

	@Override
	public void onClick(View v) {
		String url;
		// Used only by the server version row.
		Intent i = new Intent();

		switch (v.getId()) {
			case R.id.llLogin:
				openActivity(this, SignInActivity.class);
				break;
			case R.id.llLogout:
				// Logs out, then returns to the main screen.
				logout();
				startMainActivity(this);
				break;
			case R.id.llCallBuyerCS:
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call. Without a dialer, a toast is shown.
				Uri uriBuyer = Uri.parse("tel:"+getResources().getString(R.string.setting_buyerCS));
				Intent intentBuyer = new Intent(Intent.ACTION_DIAL, uriBuyer);
				try {
					startActivity(intentBuyer);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "전화를 걸 수 있는 앱이 없습니다.", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.llCallSellerCS:
				Uri uriSeller = Uri.parse("tel:"+getResources().getString(R.string.setting_sellerCS));
				Intent intentSeller = new Intent(Intent.ACTION_DIAL, uriSeller);
				try {
					startActivity(intentSeller);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "전화를 걸 수 있는 앱이 없습니다.", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.llPrivacy:
				url = UrlManager.PRIVACY_INFO;

				openWebViewWithFloatingMenu(this, "개인정보 취급방침", url, false);
				break;

			case R.id.llImageCashDelete:

				// Both the memory and the disk image caches are cleared, and only after the user
				// confirms.
				showDialog("안내", "정말로 이미지 캐시를 삭제하시겠습니까?", "예", new AUDialog.OnPositiveButtonClickListener() {
					@Override
					public void onClick(View view) {
						AUApplication.getInstance().clearMemoryCache();
						AUApplication.getInstance().clearDiskCache();
						Toast.makeText(SettingActivity.this, "이미지 캐시가 성공적으로 삭제되었습니다.", Toast.LENGTH_SHORT).show();
					}
				}, "아니오", new AUDialog.OnNegativeButtonClickListener() {
					@Override
					public void onClick(View view) {

					}
				});
				break;
			case R.id.llSendEmail:
				Uri emailUri = Uri.parse("mailto:help@service.example");
				Intent intentEmail = new Intent(Intent.ACTION_SENDTO, emailUri);

				// ACTION_SENDTO throws ActivityNotFoundException when no mail app is installed.
				// The dial intents above are handled the same way.
				try {
					startActivity(intentEmail);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "이메일을 사용할 수 있는 앱이 없습니다.", Toast.LENGTH_SHORT).show();
				}

				break;

			case R.id.llServerVersion:
				// 버전 정보가 없으면 비교하지 않음
				if (currentVersion == null || currentVersion.isEmpty() || serverVersion == null || serverVersion.isEmpty()) {
					break;
				}

				// Versions are compared segment by segment as numbers. Missing segments count as
				// zero, and anything after a segment's leading digits is ignored.
				if (Util.compareVersions(currentVersion, serverVersion) < 0) {
					// Opens the store page through a market URI when the installed version is
					// lower than the server's.
					i.setAction(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=com.ebay.kr.auction.used"));
					startActivity(i);
				} else {
					Toast.makeText(this, "누리마켓 앱이 최신 버전입니다.", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Each call creates and runs its own task on the shared thread pool, so several requests can
	 * be in flight at once.
	 */
	private void setPushSetting(String buySellNoticeState, String keywordReceiveType,String resellReceiveType) {
		SetPushSettingTask setPushSettingTask = new SetPushSettingTask();
		if (setPushSettingTask.getStatus() != AsyncTask.Status.RUNNING) {
			setPushSettingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, buySellNoticeState, keywordReceiveType, resellReceiveType);
		}
	}

	private void loadPushSetting() {
		GetPushSettingTask getPushSettingTask = new GetPushSettingTask();
		if (getPushSettingTask.getStatus() != AsyncTask.Status.RUNNING) {
			getPushSettingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Runs the request on a worker thread and handles the result on the main thread.
	 */
	private class SetPushSettingTask extends AsyncTask<String, Void, CommunicationReceiveResult> {
		@Override
		protected CommunicationReceiveResult doInBackground(String... params) {
			return requestSetPushSetting(params);
		}

		@Override
		protected void onPostExecute(CommunicationReceiveResult result) {
			handleSetPushResult(result);
		}

		protected CommunicationReceiveResult requestSetPushSetting(String... params) {
			// Parameters arrive in the order buy/sell state, keyword type, resell type.
			return AuctionUsedOpenAPI.setCommunicationReceiveType("UsedMarketApp", Boolean.parseBoolean(params[0]), params[1], params[2]); // 서버로 푸시 설정 토글정보 던지기
		}

		protected void handleSetPushResult(CommunicationReceiveResult result) {
			super.onPostExecute(result);

			// A null result counts as failure. It is only logged, and the switches are not
			// reverted.
			if (result == null) {
				EbayLog.debug("[Setting Activity] - Set Push Setting Fail");
				return;
			}

			// Logs the activity's fields as they are when the result arrives, which can differ
			// from what was sent if another switch changed meanwhile.
			EbayLog.debug("[Setting Activity] - Set Push Setting Success : " + buySellNoticeState + ", " + keywordReceiveType + ", " + resellReceiveType) ;
		}
	}

	/**
	 * Fetches the server's push settings and applies them to the switches on the main thread.
	 */
	private class GetPushSettingTask extends AsyncTask<Void, Void, ToggleInfo> {

		@Override
		protected ToggleInfo doInBackground(Void... params) {
			return fetchPushSetting(params);
		}

		@Override
		protected void onPostExecute(ToggleInfo result) {
			applyPushSetting(result);
		}

		protected ToggleInfo fetchPushSetting(Void... params) {
			return AuctionUsedOpenAPI.getCommunicationReceiveType();
		}

		/**
		 * The switches are changed while ignoreCheckChange is still up from onCreate, so the
		 * listener calls they cause update the fields but send nothing.
		 */
		protected void applyPushSetting(ToggleInfo result) {
			super.onPostExecute(result);

			// On a null result the flag stays up, so switch changes on this screen update the
			// fields but are never sent.
			if (result == null) {
				EbayLog.debug("[Setting Activity] - Get Push Setting Fail - Result is null");
				return;
			}

			swBuySellNotice.setChecked(result.enabled);
			buySellNoticeState = String.valueOf(result.enabled);
			keywordReceiveType = result.keywordReceiveType;
			resellReceiveType = result.resellReceiveType;

			// The server values are stored locally so that applySavedPushSettings can show them on the
			// next visit before the fetch completes.
			SettingsHelper.getInstance(SettingActivity.this).setIsReceived(result.enabled);
			SettingsHelper.getInstance(SettingActivity.this).setKeywordReceiveType(keywordReceiveType);
			SettingsHelper.getInstance(SettingActivity.this).setResellReceiveType(resellReceiveType);

			EbayLog.debug("[Setting Activity] - Get Push Setting Success : " + buySellNoticeState + ", " + keywordReceiveType + ", " + resellReceiveType);

			// NotReceived turns both switches off, Received turns only the main switch on, and
			// Etiquette turns both on. A null or unknown value leaves the switches unchanged.
			if ("NotReceived".equals(keywordReceiveType)) {
				swKeywordNotice.setChecked(false);
				swKeywordNoticeET.setChecked(false);
			} else if ("Received".equals(keywordReceiveType)) {
				swKeywordNotice.setChecked(true);
				swKeywordNoticeET.setChecked(false);
			} else if ("Etiquette".equals(keywordReceiveType)) {
				swKeywordNotice.setChecked(true);
				swKeywordNoticeET.setChecked(true);
			}

			// A null resell type also returns before the flag is lowered.
			if (resellReceiveType == null) {
				return;
			}

			if (resellReceiveType.equals("NotReceived")) {
				swRecellNotice.setChecked(false);
				swRecellNoticeET.setChecked(false);
			} else if (resellReceiveType.equals("Received")) {
				swRecellNotice.setChecked(true);
				swRecellNoticeET.setChecked(false);
			} else if (resellReceiveType.equals("Etiquette")) {
				swRecellNotice.setChecked(true);
				swRecellNoticeET.setChecked(true);
			}

			// From here on, switch changes are sent to the server.
			ignoreCheckChange = false;
		}
	}

	/**
	 * Each change fires onCheckedChanged, so both callers raise ignoreCheckChange first to keep
	 * these changes from being sent.
	 */
	private void clearAllSwitches() {
		swAutoLogin.setChecked(false);
		swBuySellNotice.setChecked(false);
		swKeywordNotice.setChecked(false);
		swKeywordNoticeET.setChecked(false);
		swRecellNotice.setChecked(false);
		swRecellNoticeET.setChecked(false);
	}
}
