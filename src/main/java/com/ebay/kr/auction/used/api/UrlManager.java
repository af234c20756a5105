/*
 * Holds the app's host names and URL strings as static constants. Templates carry String.format
 * placeholders that callers fill. The domain fields are non-final, but every URL constant is
 * concatenated from them once, at class initialization. Reassigning a domain afterwards therefore
 * leaves the already built URLs unchanged.
 */
package com.ebay.kr.auction.used.api;

public final class UrlManager {
    public static final boolean DEV = false;
    public static final boolean DEV_PUSH = false;
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    public static final String M_AUCTION_CO_KR = "m.market.example";
    public static final String AUCTION_CO_KR = "market.example";
    public static final String MOBILE_AUCTION_CO_KR = "mobile.market.example";
    /**
     * A custom URI scheme prefix, not a web host.
     */
    public static final String AUCTION_USED_SCHEME = "auctionused://";

    /**
     * A complete literal URL with a fixed query value; it is not built from the domain fields
     * below.
     */
    public static final String PAY_INFO = "http://promotion.market.example/promotion/mobile/eventview.aspx?txtMD=066AFC5437";

    public static final String BIZ_INFO = "http://www.ftc.go.kr/bizCommPop.do?wrkr_no=1234567890";
    //-----------------------
    // Domain
    //-----------------------
    public static String baseDomain = HTTPS + MOBILE_AUCTION_CO_KR;

    /**
     * Base for the JSON API paths; the web page URLs use baseDomain instead.
     */
    public static String imApiDomain = HTTPS + "imapi.market.example";

    /**
     * Account pages and the order confirmation page use these two hosts rather than baseDomain.
     */
    public static String memberDomain = HTTPS + "memberssl.market.example";
    public static String sslDomain = HTTPS + "ssl.market.example";


    //-----------------------
    // Api Url
    //-----------------------
    public static final String APP_INFO =  imApiDomain + "/api/MobileApp/GetUsedAppInfo?platform=%s";

    //-----------------------
    // Menu Url
    //-----------------------
    public static final String MENU_CATEGORY_EX_LIST = imApiDomain + "/api/Category/GetGroupExList";
    /**
     * Takes two strings and an integer, in that order. For example,
     * String.format(MENU_CATEGORY_LIST, "10", "A", 1) ends with ?id=10&type=A&sort=1. Passing a
     * non-integer for sort makes String.format throw.
     */
    public static final String MENU_CATEGORY_LIST = imApiDomain + "/api/Category/GetCategoryList?id=%s&type=%s&sort=%d";

    /**
     * listType is a string and pageSize must be an integer for %d.
     */
    public static final String GET_HOME_MAIN = imApiDomain + "/api/UsedMarket/GetAuctionUsedHomeMain?listType=%s&pageSize=%d";

    public static final String RECOMMEND_KEYWORD_SEARCH = imApiDomain + "/api/Search/GetRecommendSearchKeywordList";

    //-----------------------
    // Order
    //-----------------------
    public static final String GET_PURCHASE_ORDER = imApiDomain + "/api/UsedMarket/GetPurchaseOrder?orderNo=%s";

    //-----------------------
    // Register Url
    //-----------------------
    public static final String REGISTER_CATEGORY_EX_LIST = imApiDomain + "/api/UsedMarket/GetAvailableGroupExList";
    /**
     * Takes one string id; the constant above it has no placeholders.
     */
    public static final String REGISTER_CATEGORY_LIST = imApiDomain + "/api/UsedMarket/GetAvailableCategoryList?id=%s";
    /**
     * Has no placeholders and is used as is.
     */
    public static final String GET_REALTIME_ITEM = imApiDomain + "/api/UsedMarket/GetRealtimeUsedItemList";

    //-----------------------
    // WebView url
    //-----------------------
    public static final String APP_PERMISSION = baseDomain + "/UsedMarket/app_authority.html";
    public static final String HOT_ISSUE = baseDomain + "/Used/IssueList.aspx";
    /**
     * The %s value is inserted as given; String.format does no URL encoding.
     */
    public static final String HOT_ISSUE_DETAIL = baseDomain + "/Used/IssueDetail.aspx?seq=%s";
    public static final String VIEW_ITEM_PAGE = baseDomain + "/Used/ViewItem.aspx?Itemno=%s";

    public static final String MY_INTEREST_KEYWORD = baseDomain + "/Used/MyBuyInterestKeyword.aspx?tab=list";
    public static final String MY_SELL_INTEREST_KEYWORD = baseDomain + "/Used/MySellInterestKeyword.aspx";
    public static final String NOTICE_MESSAGE = baseDomain + "/Used/MyAlimMessage.aspx";
    /**
     * These entries differ only in the part after '#', which stays in the browser and is not sent
     * with the request, so the server sees the same page for each.
     */
    public static final String MY_FAVORITE = baseDomain + "/Used/MyActivityMain.aspx?#favorite";
    public static final String MY_ACTIVITY = baseDomain + "/Used/MyActivityMain.aspx";
    public static final String MY_BUY_ACTIVITY = baseDomain + "/Used/MyActivityMain.aspx?#buy";
    public static final String MY_SELL_ACTIVITY = baseDomain + "/Used/MyActivityMain.aspx?#sell";

    public static final String MY_SELL_LIST = baseDomain + "/Used/MySellProductList.aspx";
    public static final String PRODUCT_SELL_INFO = baseDomain + "/Used/ProductSellInfo.aspx";

    public static final String HELP_LIST = baseDomain + "/help/HelpList.aspx";
    public static final String PRIVACY_INFO = baseDomain + "/help/Privacy.aspx";
    public static final String REGISTER_PHOTO_TIP = baseDomain + "/Used/ProductPhotoTip.aspx";

    public static final String REGISTER_MODEL = baseDomain + "/Used/CatalogSelect.aspx";
    public static final String REGISTER_CATALOG_DETAIL = baseDomain + "/Used/UsedProductDetail.aspx?CatalogID=%s";

    /**
     * The keyword is inserted as given, without URL encoding, so a caller must encode it before
     * formatting.
     */
    public static final String SEARCH_RESULT_PAGE = baseDomain + "/Used/Search.aspx?keyword=%s";

    public static final String CONFIRM_LINK_ORDER = baseDomain + "/Used/ConfirmLinkOrderList.aspx";

    /**
     * Ends with '?' so callers can append query parameters directly.
     */
    public static final String MEMBER_SHIP_MOBILE_FIND_ID = memberDomain + "/membership/IDPW_Mobile/FindID.aspx?";
    public static final String MEMBER_SHIP_MOBILE_FIND_PASSWORD = memberDomain + "/membership/IDPW_mobile/FindPasswordNew.aspx?";

    public static final String MEMBER_SHIP_SIGN_UP = memberDomain + "/Membership/Signup/m/default.aspx?";

    /**
     * Built on sslDomain, not on baseDomain like the web pages above.
     */
    public static final String ORDER_CONFIRM_MOBILE_SSL = sslDomain + "/Common/OrderConfirmMobile.aspx";
}
