package com.ebay.kr.auction.used.constants;

/**
 * Keys for SharedPreferences files and entries. Renaming a value orphans whatever was stored under
 * the old one.
 */
public interface PreferenceKeys {

	String facebookToken = "FACEBOOK_TOKEN";
	String facebookExpires = "FACEBOOK_EXPIRES";
	String facebookUserName = "FACEBOOK_USER_NAME";
	String myFavoriteList = "MY_FAVORITE_LIST";
	String gcmRegistrationKey = "GCM_REGISTRATION_KEY";

	/**
	 * File names, not keys: these name the preference files that the other keys are stored in.
	 */
	String settingPreference = "setting_preference";
	String cguidPreference = "cguid_preference";// cguid preference file에 key, value 값
	String lastMemberId = "last_member_id";// 이전에 로그인 한 memberId
	String nonMemberCguid = "non_member_cguid";// nonMember cguid
	String neverSeeNoticeId = "never_see_notice_id";// 이전에 더이상 보지 않음을 선택한 notice id 값
	String lastNoticeId = "last_notice_id";// 가장 최근 본 notice id 값
	String lastNoticeUrl = "last_notice_url";// 가장 최근 본 notice url 값
	String lastCategoryFilename = "last_category_filename";// 마지막으로 요청한 카테고리 파일명
	String headerTitleKey = "headerTitle";// webview Header Title
	String infoButtonKey = "info_button";
	String floatingMenuKey = "floating_menu";// webview float menu flag
	String trackUrlKey = "track_url";// 추적 url
	String trackSeq = "track_seq";

	String useAuctionCookie = "use_auction_cookie";
	String gaPageName = "ga_page_name";
	// 검색 모드
	String searchMode = "search_mode";
	/**
	 * Values for the searchMode entry, not separate keys.
	 */
	String keywordSearch = "keyword_search";
	String categorySearch = "category_search";
	String brandSearch = "brand_search";
	String lotteSearch = "lotte_search";
	// 검색 키워드
	String keyword = "keyword";
	// 자동로그인 티켓
	String applicationTicketPrefs = "ApplicationTicketPreperence";
	// 카테고리
	String categoryId = "category_id";
	String categoryName = "category_name";
	// 상거래
	String cartNo = "cart_no";
	String returnUrl = "return_url";

	// 기타
	int initialVersion = 1;
	String currentVersion = "CURRENT_VERSION";
	String serverVersion = "SERVER_VERSION";
	String applicationTicketExpireTime = "APPLICATION_TICKET_EXPIRE_TIME";
	/**
	 * The spelling of these stored names must stay as is, or data already saved can no longer be
	 * read.
	 */
	String encryptedTicketPrefs = "EncrypedTicketPreperence";
	String encryptedTicket = "EncryptedTicket";
	String ticketExpireTime = "TICKET_EXPIRE_TIME";
	String cookieExpireTime = "COOKIE_EXPIRE_TIME";
	String isCheckAlarm = "IS_CHECK_ALARM";
	String isCheckToday = "IS_CHECK_TODAY";
	String isCheckSuggestion = "IS_CHECK_SUGGESTION";
	String isCheckAutologin = "IS_CHECK_AUTOLOGIN";
	String isFirstRun = "IS_FIRST_RUN";
	String pcid = "PCID";
	String adultId = "ADULT_ID";
	String adultCertified = "ADULT_CERTIFIED";
	// 최근 검색어
	String searchKeywordListName = "search_keyword_list_name";

	/**
	 * Key for the count of push messages not yet read.
	 */
	String pushUnreadCountKey = "push_message_history_count_by_not_read";

	// 내가 관심있는 목록 명
	String myInterestListName = "MYINTEREST_LIST_NAME";
	String myInterestCategoryListName = "MY_INTEREST_CATEGORY_LIST_NAME";

	// 즐겨보는 Best 100 카테고리 Id, 명
	String favoriteBest100CategoryId = "FAVORITE_BEST100_CATEGORY_ID";
	String favoriteBest100CategoryName = "FAVORITE_BEST100_CATEGORY_NAME";

	String useCache = "USE_CACHE";

	// 읽지 않은 알림 목록
	String notificationUnreadList = "NOTIFICATION_UNREAD_LIST";
	// 읽지 않은 알림 목록 중 가장 최근 시각의 noti ID
	String notificationUnreadListRecentNotiId = "NOTIFICATION_UNREAD_LIST_RECENT_NOTIID";
	// Twitter 인증 용
	String twitterAccessToken = "TWITTER_ACCESS_TOKEN";
	/**
	 * The typo in the value is what is already on disk; keep it as is.
	 */
	String twitterAccessTokenSecret = "TWITTER_ACCESS_TOEKN_SECRET";
	String twitterScreenName = "TWITTER_SCREEN_NAME";
}
