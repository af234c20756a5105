/*
 * Keeps the bare domain, member and verification page paths, and one absolute URL as constants.
 * The paths carry no host, so a caller must add one.
 */
package com.ebay.kr.auction.used.net;

public class UrlPaths {

	public static final String DOMAIN = "market.example";
	public static final String FIND_ID_PATH = "/membership/IDPW_Mobile/FindID.aspx";
	public static final String FIND_PASSWORD_PATH = "/membership/IDPW_mobile/FindPasswordNew.aspx";
	public static final String SIGNUP_PATH = "/membership/Signup/m/SignupIndivisualOnMobileStep1.aspx";
	public static final String SIGNUP_DEFAULT_PATH = "/Membership/Signup/m/default.aspx";
	/**
	 * Unlike the other paths, this one already has a query string (tab=list).
	 */
	public static final String MY_BUY_INTEREST_KEYWORD_PATH = "/Used/MyBuyInterestKeyword.aspx?tab=list";
	//실명인증
	public static final String VERIFY_MAIN_PATH = "/Common/m/VerifyMainOnMobile.aspx?ref";
	/**
	 * Ends in 'next=', waiting for a value to be appended.
	 */
	public static final String VERIFY_ADULT_PATH = "/Common/m/VerifyIdentityForAdult.aspx?next=";
	public static final String VERIFY_FAIL_PATH = "/Common/m/VerifyMainOnMobileFail.aspx";
	
	public static final String CHECKPLUS_URL = "https://nice.checkplus.co.kr/CheckPlusSafeModel/checkplus.cb?m=auth_mobile_main";
	
	public static final String MY_ALIM_MESSAGE_PATH = "/Used/MyAlimMessage.aspx";
	
	
}
