package com.ebay.kr.auction.used.net;

/**
 * 앱에서 사용하는 웹 링크 URL 정보를 담고 있는 파일.
 *
 */
public class AuctionLinks {

	/**
	 * Appended to a subdomain to form a host name, as in 'itempage3' plus this suffix.
	 */
	public final static String SERVICE_DOMAIN_SUFFIX = ".market.example";

	private final static String HTTPS_PREFIX = "https://";
	private final static String HTTP_PREFIX = "http://";
	private final static String AUCTION_SCHEME = "auction://";
	private final static String AUCTIONUSED_SCHEME = "auctionused://";

	/**
	 * Ends in '?', so callers append the query parameters directly.
	 */
	public final static String AUCTION_OPEN_WINDOW_SCHEME = AUCTION_SCHEME + "openwindow?";

	public final static String PROMOTION_BASE_URL = "http://promotion.market.example";
	public final static String PROMOTION_EVENT_URL = "http://promotion.market.example/promotion/mobile/eventview.aspx?";

	// 실명인증 스킴
	public final static String VERIFY_IDENTITY_URL = "https://memberssl.market.example/Common/m/VerifyIdentity.aspx";
	/**
	 * A path without a host.
	 */
	public final static String VERIFY_IDENTITY_GATE_PATH = "/Common/VerifyIdentityGate.aspx";

	// 약관 관련 페이지
	public final static String MEMBER_AUTH_BASE_URL = "http://member.market.example/Authenticate/m/";
	public final static String FTC_URL = AuctionLinks.HTTP_PREFIX + "www.ftc.go.kr/bizCommPop.do?wrkr_no=1234567890";
	public final static String BRAND_XML_URL = "http://script.market.example/Category/brand.xml";
	public final static String LOTTE_XML_URL = "http://script.market.example/Category/lotte.xml";

	/**
	 * Concatenated only from compile-time constants, so it is itself a constant and does not
	 * depend on the static block.
	 */
	public static final String ITEM_PAGE3_URL = HTTP_PREFIX + "itempage3" + AuctionLinks.SERVICE_DOMAIN_SUFFIX + "/DetailView.aspx";
	public static final String ITEM_PAGE_URL = HTTP_PREFIX + "itempage" + AuctionLinks.SERVICE_DOMAIN_SUFFIX + "/DetailView.aspx";

	public final static String USED_OPEN_WINDOW_SCHEME = AUCTIONUSED_SCHEME + "openwindow?";
	
	public final static String USED_SHARE_SCHEME = AUCTIONUSED_SCHEME + "share?";
	
	public final static String USED_SRP_SCHEME = AUCTIONUSED_SCHEME + "srp?";
	
	public final static String USED_LOGIN_SCHEME = AUCTIONUSED_SCHEME + "login?";
	
	public final static String USED_ORDER_DELIVERY_SCHEME = AUCTIONUSED_SCHEME + "orderdelivery";
	
	/**
     * 중고실명화에 연결되는 URI
     */
    public final static String VERIFY_ADULT_URL = VERIFY_IDENTITY_URL + "?mtype=M&ctype=D";

    public final static String USED_MEMBER_TS_SCHEME = AUCTIONUSED_SCHEME + "memberts";
	
	public final static String VIEW_ITEM_MW_URL = "http://mw.market.example/mw/item/viewitem.jsp";
	public final static String VIEW_ITEM_MST1_URL = "http://mst1.market.example/used/viewitem.aspx";
	public final static String ITEM_DETAIL_URL = "http://itempage3.market.example/detailview.aspx";
	
	public final static String PROMOTION_EVENT_MD_URL = PROMOTION_EVENT_URL + "txtMD=066AFC5437";
	
	// 사용자 디버그 모드
	public static final boolean DEBUG_MODE = false;
	
	/**
	 * mwHost and mobileHost are public and not final, so reassigning them changes later reads of
	 * these fields but not the URL constants already built from them.
	 */
	public static String mwHost;
	public static String mobileHost;
	private static String mobileSslHost;
	private static String memberSslHost;

	static {
		// The two branches differ only in mobileHost, which is the mst0 subdomain on the test
		// server and mobile in production. mwHost, mobileSslHost and memberSslHost are identical
		// in both.
		if (MobileUrls.isTestServer()) {
			mwHost = AuctionLinks.HTTP_PREFIX + "mw" + AuctionLinks.SERVICE_DOMAIN_SUFFIX;
			mobileHost = AuctionLinks.HTTP_PREFIX + "mst0" + AuctionLinks.SERVICE_DOMAIN_SUFFIX;
			mobileSslHost = AuctionLinks.HTTPS_PREFIX + "mobile" + AuctionLinks.SERVICE_DOMAIN_SUFFIX;
			memberSslHost = AuctionLinks.HTTPS_PREFIX + "memberssl" + AuctionLinks.SERVICE_DOMAIN_SUFFIX;
		} else {
			mwHost = AuctionLinks.HTTP_PREFIX + "mw" + AuctionLinks.SERVICE_DOMAIN_SUFFIX;
			mobileHost = AuctionLinks.HTTP_PREFIX + "mobile" + AuctionLinks.SERVICE_DOMAIN_SUFFIX;
			mobileSslHost = AuctionLinks.HTTPS_PREFIX + "mobile" + AuctionLinks.SERVICE_DOMAIN_SUFFIX;
			memberSslHost = AuctionLinks.HTTPS_PREFIX + "memberssl" + AuctionLinks.SERVICE_DOMAIN_SUFFIX;
		}	
	}	

	// 베이비 플러스 공지사항 URL
	public final static String BABY_PLUS_NOTICE_URL = mobileHost + "/babyplus/babyplusnotice.aspx";

	/**
	 * memberSslHost is the same in both branches, so these two URLs do not change with the test
	 * flag.
	 */
	public final static String SIGNUP_URL = memberSslHost + "/Membership/Signup/m/SignupIndivisualOnMobileStep1.aspx";
	public final static String FIND_PASSWORD_URL = memberSslHost + "/membership/IDPW_mobile/FindPassword.aspx";
	
	public final static String LOGOUT_URL = HTTP_PREFIX + "member.market.example/Authenticate/Logout.aspx";
	
	public final static String MOBILE_ONOFF_JS_URL = HTTP_PREFIX + "mobile.market.example/EMA/appInfo/mobileapp_onoff.js";

	/**
	 * URLs built from mobileHost follow the test flag; on the test server this page is served from
	 * the mst0 host.
	 */
	public final static String MY_PAGE_URL = mobileHost + "/my/default.aspx";
	
	public final static String MY_QNA_URL = mobileHost + "/MyAuction/myQnAList.aspx";
	
	public final static String MY_ORDER_LIST_URL = mobileHost + "/my/MyOrderList.aspx";
	
	/**
	 * Same path as MY_ORDER_LIST_URL, but over https on the mobile host in both modes.
	 */
	public final static String MY_ORDER_LIST_SSL_URL = mobileSslHost + "/my/MyOrderList.aspx";
	
	public final static String MY_ORDER_DETAIL_SSL_URL = mobileSslHost + "/My/MyOrderDetail.aspx";

	public final static String MW_ORDER_LIST_URL = mwHost + "/MW/my/orderlistOnline.jsp";
	
	/**
	 * Differs from AppUtil's private APP_INFO_URL, which is https and fixed to the mobile host.
	 * This one is http and follows mobileHost.
	 */
	public final static String APP_INFO_URL = mobileHost + "/MobileApp/AppInfo.aspx?platform=Android";
	
	public final static String VERSION_INFO_URL = mwHost + "/OutLink/VersionInfo.txt";
	
	public final static String PRODUCT_DETAIL_URL = mobileHost + "/Search/ProductDetail.aspx?catalog";
	
	public final static String DEFAULT_SEARCH_KEYWORD_URL = mobileHost + "/MobileApp/MetaInfo.aspx?type=DefaultSearchKeyword";
	
	public final static String USED_VIEW_ITEM_URL = mobileHost + "/used/viewitem.aspx";
	
	public final static String HELP_LIST_URL = mobileHost + "/help/HelpList.aspx";
	
	public final static String PRIVACY_URL = mobileHost + "/help/Privacy.aspx";
	
	/**
	 * Ends in 'keyword=', so the value is appended after it. No encoding happens here.
	 */
	public final static String SEARCH_URL = mobileHost + "/Search/Search.aspx?keyword=";
	
	public final static String CATEGORY_LIST_URL = mobileHost + "/Search/List.aspx?category=";
	
	public final static String LOTTE_LIST_URL = mobileHost + "/Search/ListLotte.aspx?lottecate=";
	
	public final static String BRAND_LIST_URL = mobileHost + "/Search/ListBrand.aspx?brandshopcate=";
	
	/**
	 * Uses MobileUrls.getBaseUrl() instead of mobileHost. On the test server the two give
	 * different hosts (md0 versus mst0).
	 */
	public final static String USED_SEARCH_URL = MobileUrls.getBaseUrl() + "/Used/Search.aspx?WF=U&keyword=";
	
	public final static String USED_LIST_URL = MobileUrls.getBaseUrl() + "/Used/List.aspx?WF=U&category=";

	/**
	 * The same pages as the two list URLs above, with WF=A placed before the category parameter,
	 * so the category value can still be appended at the end.
	 */
	public final static String LOTTE_LIST_APP_URL = mobileHost + "/Search/ListLotte.aspx?WF=A&lottecate=";
	
	public final static String BRAND_LIST_APP_URL = mobileHost + "/Search/ListBrand.aspx?WF=A&brandshopcate=";
	
	public final static String STYLE_SETTING_URL = mobileHost + "/home/mystylesetting.aspx";

	public final static String PERSONAL_RECOMMEND_URL = mobileHost + "/home/personalrecommend.aspx";
	
	public final static String HOME_MAIN_URL = mobileHost + "/Home/HomeMain.aspx?WF=A";
	/**
	 * PERSONAL_RECOMMEND_URL has no query yet, so '?WF=A' starts one.
	 */
	public final static String PERSONAL_RECOMMEND_APP_URL = PERSONAL_RECOMMEND_URL + "?WF=A";
		
	public final static String DOWN_CHANCE_URL = mobileHost + "/Home/DownChance.aspx?WF=A";

	public final static String ECOUPON_MAIN_URL = mobileHost + "/Home/ECouponMain.aspx?WF=A";
	
	public final static String FP_MAIN_URL = mobileHost + "/Corner/FPMain.aspx";
	
	public final static String FP_LOOKBOOK_URL = mobileHost + "/Corner/FPLookbook.aspx";
	
	public final static String SP_MAIN_URL = mobileHost + "/Corner/SPMain.aspx";
			
	public final static String ADULT_AUTH_URL = mwHost + "/MW/adult/mobileAuth.jsp?WF=A";
	
	public final static String BUY_GRADE_EVENT_URL = mwHost + "/MW/event/2011BuyGradeUpPoint/?WF=A";
	
	public final static String MY_COUPON_URL = mwHost + "/MW/my/myCouponList.jsp?WF=A";
	
	public final static String MY_POINT_URL = mwHost + "/MW/my/myPointList.jsp?WF=A";
	
	public final static String MY_EMONEY_URL = mwHost + "/MW/my/myeMoneyList.jsp?WF=A";
		
	public final static String MY_QNA_MW_URL = mwHost + "/MW/my/myQnAList.jsp?WF=A";
		
	/**
	 * These differ only in the fragment, which is not part of the HTTP request, so all six request
	 * the same page.
	 */
	public final static String DEFAULT_TAB0_URL = mobileHost + "/default.aspx#0";
	
	public final static String DEFAULT_TAB1_URL = mobileHost + "/default.aspx#1";
	
	public final static String DEFAULT_TAB2_URL = mobileHost + "/default.aspx#2";
	
	public final static String DEFAULT_TAB3_URL = mobileHost + "/default.aspx#3";
	
	public final static String DEFAULT_TAB4_URL = mobileHost + "/default.aspx#4";
	
	public final static String DEFAULT_TAB5_URL = mobileHost + "/default.aspx#5";	

	public final static String HOME_TAB0_URL = mobileHost + "/#0";
	
	public final static String HOME_TAB1_URL = mobileHost + "/#1";
	
	public final static String HOME_TAB2_URL = mobileHost + "/#2";
	
	public final static String HOME_TAB3_URL = mobileHost + "/#3";
	
	public final static String HOME_TAB4_URL = mobileHost + "/#4";
	
	public final static String HOME_TAB5_URL = mobileHost + "/#5";	

    /**
     * 모바일 Base url을 얻는다.
     *
     * @return
     */
    public static String getMobileBaseUrl() {
    	// A fixed production host, independent of the test flags, unlike mobileHost.
    	return "http://mobile.market.example";
    }

    /**
     * 회원 SSL Base url를 얻는다.
     *
     * @return
     */
    public static String getMemberSslBaseUrl() {
    	// Fixed, unlike MobileUrls.getMemberSslBaseUrl, which returns a test host when
    	// isTestServer() is true.
    	return "https://memberssl.market.example";
    }
}
