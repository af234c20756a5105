/*
 * Builds the endpoint URLs of the server's .asmx services and switches each one between a test
 * host and the production host. Every getter checks a MobileUrls flag on each call. In test mode
 * it joins a scheme, getApiHost() and a service path; otherwise it returns a fixed production
 * string. getApiHost() checks isTestMode() again on its own, so the test branches depend on that
 * flag.
 */
package com.ebay.kr.auction.used.net;

/**
 * API 서버 URL 정보를 담고 있는 파일.
 *
 */
public class ApiUrls {

    private static String getApiHost() {
    	if ( MobileUrls.isTestMode() ) {
    		return "apitest.market.example";
    	} else {
    		return "api.market.example";
    	}
    }

    /**
     * AuctionService url을 얻는다.
     *
     * @return
     */
    public static String getAuctionServiceUrl() {
    	if ( MobileUrls.isTestMode() ) {
    		return "https://" + getApiHost() + "/apiv1/AuctionService.asmx";
    	} else {
    		return "https://api.market.example/apiv1/AuctionService.asmx";
    	}
    }
    
    /**
     * ShoppingService url을 얻는다.
     * 
     * @return
     */
    public static String getShoppingServiceUrl() {
    	if ( MobileUrls.isTestMode() ) {
    		return "https://" + getApiHost() + "/apiv1/ShoppingService.asmx";
    	} else {
    		return "https://api.market.example/apiv1/ShoppingService.asmx";
    	}
    }

    /**
     * ArcheService url을 얻는다.
     * 
     * @return
     */
    public static String getArcheServiceUrl() {
    	if ( MobileUrls.isTestMode() ) {
    		return "https://" + getApiHost() + "/ArcheSystem/MainService.asmx";
    	} else {
    		return "https://api.market.example/ArcheSystem/MainService.asmx";
    	}
    }

    /**
     * MobileService url을 얻는다.
     * 
     * @return
     */
    public static String getMobileServiceUrl() {
    	if (MobileUrls.isTestMode()) {
    		return "https://"+getApiHost()+"/apiv1/MobileService.asmx";
    	} else { 
    		return "https://api.market.example/apiv1/MobileService.asmx";
    	} 
    }
    
    /**
     * 모바일 경매 서비스 URL
     * 
     * @return
     */
    public static String getMobileAuctionServiceUrl() {
    	// Plain HTTP variant of getMobileAuctionServiceSslUrl.
    	if (MobileUrls.isTestMode()) {
    		return "http://"+getApiHost()+"/ArcheSystem/MobileAuctionService.asmx";
    	} else {
    		return "http://api.market.example/ArcheSystem/MobileAuctionService.asmx";
    	}
    }

    /**
     * 모바일 경매 서비스 SSL URL
     * 
     * @return
     */
    public static String getMobileAuctionServiceSslUrl() {
    	if (MobileUrls.isTestMode()) {
    		return "https://"+getApiHost()+"/ArcheSystem/MobileAuctionService.asmx";
    	} else {
    		return "https://api.market.example/ArcheSystem/MobileAuctionService.asmx";
    	}
	}
    
    public static String getSecurityServiceUrl() {
		// Unlike the getters above, this branch is chosen by MobileUrls.isTestServer(), while
		// getApiHost() still follows isTestMode(). When the two flags differ, the host in this
		// branch is the one isTestMode() selects.
		if ( MobileUrls.isTestServer() ) {
			return "https://" + getApiHost() + "/archesystem/securityservice.asmx";
		} else {
			return "https://api.market.example/archesystem/securityservice.asmx";
		}
    
    }
    
}
