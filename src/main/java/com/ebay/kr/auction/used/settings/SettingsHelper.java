/*
 * Wraps the app's default shared preferences behind one lazily created instance, pairing each
 * stored value with a setter that commits synchronously and a getter with a fixed default. The
 * values cover first-run and login flags, device and tracking identifiers, notice state, the push
 * token and three push-receive switches. setFirstSetting and setAllLocalPushSettingOff each change
 * several keys in one commit. The allowed-domain list is the exception: it lives only in memory on
 * the instance and is not persisted.
 */
package com.ebay.kr.auction.used.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ebay.kr.auction.used.constants.PreferenceKeys;
import com.ebay.kr.auction.used.net.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SettingsHelper implements PreferenceKeys
{
	private		final String		MY_AUCTION_INFO_NAME	= "my_auction_info_name";
	private		final String		MOBILE_APP_TRACKING_INFO	= "mobile_app_tracking_info"; 
	private		final String		APP_INFO_SERVER_VERSION	= "app_info_server_version";
    private		final String		CGUID	= "cguid";
    private		final String		PGUID	= "pguid";
    private		final String		SGUID	= "sguid";
	private		final String		MAIN_CATEGORY_LIST	= "main_category_list";
	private		final String		WEBVIEW_CLOSE		= "webview_close";
	private		final static	String	FCM_TOKEN = "FCM_TOKEN";
	private		final static	String	IS_RECEIVED = "IS_RECEIVED";
	private		final static	String	KEYWORD_RECEIVE_TYPE = "KEYWORD_RECEIVE_TYPE";
	private		final static	String	RESELL_RECEIVE_TYPE = "RESELL_RECEIVE_TYPE";
	/**
	 * Public and held in memory only; setAllowedDomains replaces it, and getAllowedDomains may
	 * hand it out directly.
	 */
	public		List<String>		mAllowedDomains;
	private static SettingsHelper _instance;

	private SharedPreferences mPrefs;

	private SettingsHelper(Context context)
	{
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Lazy creation without synchronization; after the first call, any later context argument is
	 * ignored.
	 */
	public static SettingsHelper getInstance(Context context)
	{		
		if(_instance == null)
			_instance = new SettingsHelper(context);
		
		return _instance;
	}

	/**
	 * Marks first run as done and turns on the auto-login, alarm, today and suggestion flags
	 * together in one commit.
	 */
	public void setFirstSetting()
	{
		SharedPreferences.Editor editor = mPrefs.edit();

		editor.putBoolean("IS_FIRST_RUN", false);
		editor.putBoolean("IS_CHECK_AUTOLOGIN", true);
		editor.putBoolean("IS_CHECK_ALARM", true);
		editor.putBoolean("IS_CHECK_TODAY", true);
		editor.putBoolean("IS_CHECK_SUGGESTION", true);

		editor.commit();
	}
	
	public void setIsFirstRun(boolean isFirstRun)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		
		editor.putBoolean("IS_FIRST_RUN", isFirstRun);

		editor.commit();
	}
	
	public boolean getIsFirstRun()
	{
		// Reports true until setIsFirstRun or setFirstSetting stores a value.
		return mPrefs.getBoolean("IS_FIRST_RUN", true);
	}

	/*
	 * 자동로그인 설정 관련 메소드
	 */
	public void setIsAutoLogIn(boolean isAutoLogIn)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean("IS_CHECK_AUTOLOGIN", isAutoLogIn);
		editor.commit();
	}
	
	public boolean getIsAutoLogIn()
	{
		// Defaults to false when unset, even though setFirstSetting stores true for the same key.
		return mPrefs.getBoolean("IS_CHECK_AUTOLOGIN", false);
	}

	/*
	 * PCID관련 메소드
	 */
	public String getPCID()
	{
		// Forces the identifier to exactly 14 characters. A short value is right-padded with
		// zeros, so "123" becomes "12300000000000", and a long one is cut to its first 14. The
		// default is already 14 long.
		String pcID = mPrefs.getString("PCID", "50000000000000");
		if(pcID != null)
		{		
			if(pcID.length() < 14)
			{
				for(int i = pcID.length(); i < 14; i++)
				{
					pcID = pcID + "0";
				}
			}
			else if(pcID.length() > 14)
			{
				pcID = pcID.substring(0,  14);
			}
		}
		
		return pcID;
	}

	/**
	 * Stores the value unchanged; its length is normalized only when read back through getPCID.
	 */
	public void setPCID(String mPCID)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString("PCID", mPCID);		
		editor.commit();
	}
	
	/*
	 * 성인 인증 관련 메소드
	 */
	public boolean getAdultCertified()
	{
		return mPrefs.getBoolean("ADULT_CERTIFIED", false);
	}

	public void setAdultCertified(boolean isCertified)
	{
		DebugLog.log("ADULT CERTIFIED[" + isCertified + "]");
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean("ADULT_CERTIFIED", isCertified);		
		editor.commit();
	}
	
	/*
	 * 캐쉬사용에 대한 관련 메소드
	 */
	public boolean getUseCacheFlag()
	{
		// Caching is on by default until setUseCacheFlag stores false.
		return mPrefs.getBoolean("USE_CACHE", true);
	}

	public void setUseCacheFlag(boolean useCache)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean("USE_CACHE", useCache);
		editor.commit();
	}

	/*
	 * 검색 세팅 관련 메소드
	 */
	public void setSearchKeywordList(String mKeywordList)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString("search_keyword_list_name", mKeywordList);		
		editor.commit();
	}

	public String getSearchKeywordList()
	{
		return mPrefs.getString("search_keyword_list_name", null);
	}

	
	/*
	 * 추천상품 설정 받아오기
	 */
	public boolean getSuggestionSetting()
	{
		// Defaults to true. In this class only setFirstSetting writes this key, and it writes
		// true.
		return mPrefs.getBoolean("IS_CHECK_SUGGESTION", true);
	}
	
	/*
	 * 관심상품 리스트 관련 메소드
	 */
	public void setMyFavoriteList(String myFavoriteList)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString("MY_FAVORITE_LIST", myFavoriteList);	
		editor.commit();
	}

	public String getMyFavoriteList()
	{
		return mPrefs.getString("MY_FAVORITE_LIST", null);
	}
	
	/*
	 * Push 알림 등록하기
	 */
	public void setGCMRegistrationID(String regID)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString("GCM_REGISTRATION_KEY", regID);	
		editor.commit();
	}

	public String getGCMRegistrationID()
	{
		return mPrefs.getString("GCM_REGISTRATION_KEY", null);
	}

	public void setMyAuctionInfoName(String name)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(MY_AUCTION_INFO_NAME, name);
		editor.commit();
	}

	public String getMyAuctionInfoName()
	{
		return mPrefs.getString(MY_AUCTION_INFO_NAME, "");
	}

	public void setMobileAppTrackingInfo(boolean isCollectInfo)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(MOBILE_APP_TRACKING_INFO, isCollectInfo);
		editor.commit();
	}

	public boolean getMobileAppTrackingInfo()
	{
		return mPrefs.getBoolean(MOBILE_APP_TRACKING_INFO, false);
	}

	public void setServerVersion(String version)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(APP_INFO_SERVER_VERSION, version);
		editor.commit();
	}

	public String getServerVersion()
	{
		return mPrefs.getString(APP_INFO_SERVER_VERSION, "0");
	}

	/**
	 * Each identifier has its own key, and its getter returns an empty string when the key is
	 * unset.
	 */
	public void setCGUIDs(String cguids)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(CGUID, cguids);
		editor.commit();
	}

	public void setPGUIDs(String pguids)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(PGUID, pguids);
		editor.commit();
	}

	public void setSGUIDs(String sguids)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(SGUID, sguids);
		editor.commit();
	}

	public String getCGUID()
	{
		return mPrefs.getString(CGUID,"");
	}

	public String getPGUID()
	{
		return mPrefs.getString(PGUID,"");
	}

	public String getSGUID()
	{
		return mPrefs.getString(SGUID,"");
	}

	public void setWebViewClose(boolean isClose)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(WEBVIEW_CLOSE, isClose);
		editor.commit();
	}

	public boolean getWebViewClose()
	{
		return mPrefs.getBoolean(WEBVIEW_CLOSE, false);
	}

	public void setMainCategoryList(String type)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(MAIN_CATEGORY_LIST, type);
		editor.commit();
	}

	public String getMainCategoryList()
	{
		// Falls back to "new" when no category list type has been stored.
		return mPrefs.getString(MAIN_CATEGORY_LIST, "new");
	}

	/**
	 * The never-see id and the last notice sequence use separate keys, and both read 0 when unset.
	 */
	public void setNeverSeeNoticeId(int id)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt("never_see_notice_id", id);
		editor.commit();
	}

	public int getNeverSeeNoticeId()
	{
		return mPrefs.getInt("never_see_notice_id", 0);
	}

	public void setNoticeSeq(int NoticeSeq)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt("last_notice_id", NoticeSeq);
		editor.commit();
	}

	public int getNoticeSeq()
	{
		return mPrefs.getInt("last_notice_id", 0);
	}

	public void setNoticeUrl(String url)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString("last_notice_url", url);
		editor.commit();
	}

	public String getNoticeUrl()
	{
		return mPrefs.getString("last_notice_url", "");
	}

	/**
	 * 토큰을 앱 내에 저장합니다.
	 */
	public void setFcmToken(@Nullable String token) {
		SharedPreferences.Editor editor = mPrefs.edit();
		// Passing null removes the key, because SharedPreferences treats a null string as a
		// removal; getFcmToken then returns the empty default.
		editor.putString(FCM_TOKEN, token);
		editor.commit();
	}

	/**
	 * 앱 내에 저장되어 있는 토큰값을 반환합니다.
	 *
	 * @return String
	 */
	public String getFcmToken() {
		return mPrefs.getString(FCM_TOKEN, "");
	}

	/**
	 * 앱 메인 스위치의 토글여부를 반환합니다.
	 *
	 * @return boolean
	 */
	public boolean getIsReceived() {
		// The main switch reads as on until something stores false.
		return mPrefs.getBoolean(IS_RECEIVED, true);
	}

	/**
	 * 앱 메인 스위치의 토글여부를 설정합니다.
	 */
	public void setIsReceived(boolean isOn) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(IS_RECEIVED, isOn);
		editor.commit();
	}

	/**
	 * 키워드 알림 수신설정 여부를 반환합니다.
	 */
	public String getKeywordReceiveType() {
		// Receive types are stored as strings: an unset key reads "Received", and
		// setAllLocalPushSettingOff writes "NotReceived".
		return mPrefs.getString(KEYWORD_RECEIVE_TYPE, "Received");
	}

	/**
	 * 키워드 알림 수신설정을 지정합니다.
	 */
	public void setKeywordReceiveType(String type) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(KEYWORD_RECEIVE_TYPE, type);
		editor.commit();
	}

	public String getResellReceiveType() {
		return mPrefs.getString(RESELL_RECEIVE_TYPE, "Received");
	}

	public void setResellReceiveType(String type) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(RESELL_RECEIVE_TYPE, type);
		editor.commit();
	}

	/**
	 * 모든 알림설정 여부를 OFF로 지정합니다.
	 */
	public void setAllLocalPushSettingOff() {
		// All three switches are written through one editor and committed in a single write, so
		// they change together.
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(IS_RECEIVED, false);
		editor.putString(KEYWORD_RECEIVE_TYPE, "NotReceived");
		editor.putString(RESELL_RECEIVE_TYPE, "NotReceived");
		editor.commit();
	}

	public void setAllowedDomains(List<String> allowedDomains)
	{
		// Copies the entries into a new list, so later changes to the caller's list do not show
		// here; a null argument makes addAll throw.
		mAllowedDomains = new ArrayList<String>();
		mAllowedDomains.addAll(allowedDomains);
	}

	public List<String> getAllowedDomains()
	{
		// An unset or empty list yields a fresh empty list. A filled one is returned as the held
		// list itself, so a caller that modifies it changes the stored domains.
		if(mAllowedDomains == null || mAllowedDomains.size() == 0)
			return new ArrayList<String>();

		return mAllowedDomains;
	}

}
