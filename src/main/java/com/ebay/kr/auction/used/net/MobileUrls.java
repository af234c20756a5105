package com.ebay.kr.auction.used.net;

/**
 * 모바일 서버 URL 정보를 담고 있는 파일.
 *
 */
public class MobileUrls {
	// Alpha 서버 사용여부.
    // Alpha 서버 사용시 true, 상용 서버 사용시 false
    private static final Boolean useTestServer = false;
    // 테스트코드 사용시 true, 상용코드 사용시 false
    private static final Boolean useTestCode = false;
    // 상용코드
    private static final String PROD_CODE = "YOUR_PROD_CODE";
    // 테스트코드
    private static final String TEST_CODE = "YOUR_TEST_CODE";

    /**
     * Server selection switch; getBaseUrl, getMemberSslBaseUrl, ApiUrls.getSecurityServiceUrl and
     * the AuctionLinks hosts depend on it.
     */
    public static boolean isTestServer() {
        return useTestServer;
    }

    /**
     * Code selection switch, independent of the server switch; ApiUrls uses it to pick the API
     * host.
     */
    public static boolean isTestMode() {
        return useTestCode;
    }

    /**
     * MOBILE server Base url을 얻는다.
     * 
     * @return
     */
    public static String getBaseUrl() {
    	if ( useTestServer ) {
    		// Alpha 서버 접속
    		return "http://md0.market.example";
    	} else {
    		// 상용 서버 접속.
    		return "http://mobile.market.example";
    	}
    }    

    /**
     * AppCode를 얻는다
     * @return
     */
    public static String getCodeId() {
    	// The app code follows useTestCode, not useTestServer, so the two flags can be mixed.
    	if ( useTestCode ) {
    		return TEST_CODE;
    	} else {
    		return PROD_CODE;
    	}
    }
    
    

    /**
     * Parameters are concatenated without URL encoding, so ltype must already be query-safe.
     */
    public static String buildMainItemListUrl(String ltype, int index) {
    	String url = MobileUrls.getBaseUrl() + "/Used/MainItemList.ashx?ltype=" + ltype + "&index=" + index;
    	DebugLog.log("MAIN ITEM LIST[" + url + "]");
    	return url;
    }

    /**
     * Same endpoint as buildMainItemListUrl with a lowercase path and an extra categroup
     * parameter, spelled as the server expects.
     */
    public static String buildMainCategoryItemListUrl(String ltype, int categoryGroup, int index) {
    	String url = MobileUrls.getBaseUrl() + "/used/MainItemList.ashx?ltype=" + ltype + "&categroup=" + categoryGroup + "&index=" + index;
    	DebugLog.log("MAIN CATEGORY ITEM LIST[" + url + "]");
    	return url;
    }    


    /**
     * MOBILE 명당 정보를 가져오기 위한 URL을 구한다.
     * @param posId
     * @return
     */
    public static String buildMainPosUrl(String posId) {
    	// posId is appended unencoded.
    	return MobileUrls.getBaseUrl() + "/used/MainItemList.ashx?posid=" + posId;
    }

    /**
     * Main 정보를 가져오기 위한 URL을 구한다.
     * @return
     */
    public static String getAppMainItemsListUrl() {
    	return MobileUrls.getBaseUrl() + "/Used/API/GetAppMainItemsList.ashx";
    }

    /**
     * 회원 보유 상품 링크 여부 Url을 구한다.
     * @return
     */
    public static String getMemberOwnItemsLinkUrl() {
    	return MobileUrls.getBaseUrl() + "/Used/API/GetMemberOwnItemsLinkYN.ashx";
    }

    /**
     * 구매 주문 정보를 가져오기 위한 URL을 구한다.
     * @param orderNo 주문번호
     * @return
     */
    public static String getPurchaseOrderUrl(String orderNo) {
    	// orderNo is appended unencoded; a null value becomes the text "null".
    	return MobileUrls.getBaseUrl() + "/Used/API/GetPurchaseOrder.ashx?orderNo=" + orderNo;
    }    

    /**
     * MOBILE 상품 매칭 등록을 하기 위한 URL을 구한다..
     * @param itemNo
     * @param orderNo
     * @param catalogId
     * @return
     */
    public static String buildRegisterMatchingOrderUrl(String itemNo, String orderNo, String catalogId) {
    	// All three values are appended unencoded, and null ones become "null" in the query.
    	String url = MobileUrls.getBaseUrl() + "/Used/RegisterUsedItemMatchingOrder.aspx?ItemNo=" + itemNo + "&OrderNo=" + orderNo + "&CatalogID=" + catalogId;
    	DebugLog.log("URL["+url+"]");
    	return url;
    }

    /**
     * 회원 SSL Base url를 얻는다.
     * 
     * @return
     */
    public static String getMemberSslBaseUrl() {
    	// Test server uses a separate member host; otherwise the production member host.
    	if ( isTestServer() ) {
    		return "https://test102memberssl.market.example";
    	} else {
    		return "https://memberssl.market.example";
    	}
    }    
}
