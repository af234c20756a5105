/*
 * Turns a deep-link VIEW intent into a jump to an in-app screen or a settings change, then
 * finishes without showing any UI of its own. onCreate splits the URI into its encoded
 * scheme-specific part and its query, URL-decodes the query once, and records whether the link
 * came from a family app. It then picks a branch by which route substring the scheme-specific part
 * contains. Private helpers build the target intents: the search helpers fill SrpWebViewActivity
 * extras using the key constants, item and push routes go through SplashActivity when this
 * activity is the task root, and two parallel switches map a push code to a page title and URL.
 */
package com.ebay.kr.auction.used;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI;
import com.ebay.kr.auction.used.common.EbayLog;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.model.SearchParams;
import com.ebay.kr.auction.used.settings.SettingsHelper;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.auction.used.net.DebugLog;
import com.ebay.kr.auction.used.net.MobileUrls;
import com.ebay.kr.auction.used.view.ItemOrderActivity;
import com.ebay.kr.auction.used.view.SrpWebViewActivity;
import com.ebay.kr.auction.used.view.WebViewActivity;
import com.ebay.kr.auction.used.view.main.MainActivity;
import com.ebay.kr.auction.used.view.main.SplashActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 딥링크 스킴으로 들어온 요청을 해당 화면으로 연결
 */
public class AUSchemeActivity extends Activity {
	
	/**
	 * Extra keys that the search helpers below put into intents for SrpWebViewActivity; the string
	 * values, not the Java names, are what the receiving side reads.
	 */
	public static final String KEYWORD_EXTRA = "keyword";					//검색 키워드
	public static final String CATEGORY_EXTRA = "CATEGORY";					//검색 카테고리
	public static final String CATEGORY_NAME_EXTRA = "CATEGORY_NAME";		//카테고리 이름
	public static final String SORT_EXTRA = "SORT";							//정렬
	public static final String SHIPPING_EXTRA = "SHIPPING";					//배송옵션
	public static final String MIN_PRICE_EXTRA = "MIN_PRICE";				//최소 가격
	public static final String MAX_PRICE_EXTRA = "MAX_PRICE";				//최대 가격
	public static final String ITEM_STATUS_EXTRA = "ITEM_STATUS";			//상품 상태
	public static final String SELLER_ID_EXTRA = "SELLER_ID";				//판매자
	public static final String IS_REFINE_EXTRA = "IS_REFINE";				//상세검색
	public static final String IS_RESULT_CATEGORY_EXTRA = "IS_RESULT_CATEGORY";	//결과 카테고리

	/**
	 * Set in onCreate from the isfamily query value before any branch runs, then forwarded as the
	 * "bFromAnotherApp" extra by startSearchHome, startSpeechSearch and startSearch, so that step
	 * must stay ahead of the dispatch.
	 */
	private boolean bFromAnotherApp = true;
	public final String OPTION_EXTRA = "OPTION";
	public final String EXCLUDE_KEYWORD_EXTRA = "EXCLUDE_KEYWORD";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String action = intent.getAction();
		
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = intent.getData();
			// The encoded scheme-specific part still holds the leading "//", the route name and
			// the raw query, for example "//item?itemid=5"; routing below matches substrings of
			// it.
			String schemeSpecific = uri.getEncodedSchemeSpecificPart();
			String query = uri.getEncodedQuery();
			DebugLog.log("SCHEME SPECIFIC PART[" + schemeSpecific + "]");

			// Only a bare link with nothing after the scheme yields exactly "//". It opens
			// MainActivity with CLEAR_TOP alone, without the SINGLE_TOP flag that openMainActivity
			// adds.
			if(schemeSpecific.equals("//")) {
				Intent mainIntent = new Intent(this, MainActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
			} else if (query == null || query.equals("")) {
				openMainActivity();
			} else {
				
				DebugLog.log("AUCTION USED ACTIVITY[" + query + "]");
				
				String query_decode	= "";
				try {
					// The whole query is decoded once before any key is extracted, so the values
					// that Util.extractQueryValue returns are already decoded. If the UTF-8
					// exception were thrown, query_decode would stay empty.
					query_decode = URLDecoder.decode(query,"UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				
				DebugLog.log("AUCTION USED ACTIVITY DECODE[" + query_decode + "]");
				
				// The flag is the inverse of isFamilyQuery: a query with isfamily=true gives
				// false, and any other value or a missing key gives true.
				bFromAnotherApp	= !isFamilyQuery(query_decode);
				
				// Routes are tested in order with indexOf and the first match wins. "//mobile" has
				// no trailing "?", so any scheme-specific part that contains it goes to the main
				// screen before the other checks run.
				if( schemeSpecific.indexOf("//mobile") != -1 ) {
					openMainActivity();
				} else if( schemeSpecific.indexOf("//mainhome?") != -1 ) {
					//앱 메인 탭					
					openMainActivity();
				} else if( schemeSpecific.indexOf("//item?") != -1 ) {
					//상품보기
					String itemNo = Util.extractQueryValue(query_decode, "itemid=");
					// For "//item?itemid=5" this passes the value extracted for "itemid=", here 5,
					// to openItemView.
					openItemView(itemNo);
				} else if( schemeSpecific.indexOf("//searchhome?") != -1 ) {
					//검색 홈
					startSearchHome();
				} else if( schemeSpecific.indexOf("//searchbyspeech?") != -1 ) {
					//음성 검색
					startSpeechSearch();
				} else if( schemeSpecific.indexOf("//search?") != -1 ) {
					//키워드 검색
					String keyword = Util.extractQueryValue(query_decode, "keyword=");
					startSearch(keyword);
				} else if( schemeSpecific.indexOf("//escrow?") != -1 ) {
					//주문 화면
					String returnUrl = Util.extractQueryValue(query_decode, "returnurl=");
					openItemOrder(returnUrl);
				} else if( schemeSpecific.indexOf("//member?") != -1 ) {
					//회원 설정
					String bcertpopyn = Util.extractQueryValue(query_decode, "pcid=");
					// Only adult_ok decides the outcome; the pcid and memberid values are read but
					// never used afterwards.
					String bcertSkyn = Util.extractQueryValue(query_decode, "memberid=");
					String adultok = Util.extractQueryValue(query_decode, "adult_ok=");
					// the link alone certifies no one: the server must have found the signed-in member adult
					if(adultok.equals("True") && SignInHelper.getInstance().isSignIn() && AuctionUsedOpenAPI.isEnabled()) {
						SettingsHelper.getInstance(this).setAdultCertified(true);
					} else {
						SettingsHelper.getInstance(this).setAdultCertified(false);
					}
				} else if( schemeSpecific.indexOf("//openwindow?") != -1 ) {
					//웹뷰 창 열기
					String type = Util.extractQueryValue(query_decode, "type=");
					
					String title = Util.extractQueryValue(query_decode, "title=");
					String targeturl = Util.extractQueryValue(query_decode, "targeturl=");
					// The title and targeturl values go straight into the same headerTitle and
					// track_url extras that the push and findmy branches use, with no splash step
					// in between.
					Intent docIntent = new Intent(this, WebViewActivity.class);
					docIntent.putExtra("headerTitle", title);
					docIntent.putExtra("track_url", targeturl);
					startActivity(docIntent);
				} else if( schemeSpecific.indexOf("//push?") != -1 ) {
					//알림 (전달값 : code, keyword)
					
					String codeId = Util.extractQueryValue(query_decode, "code=");	
					String keyword = Util.extractQueryValue(query_decode, "keyword=");
					
					Intent docIntent = null;
					
					// Code "264" opens the search-result web view for the pushed keyword. Any
					// other code, including a missing or non-numeric one, takes the else branch.
					if( "264".equals(codeId) ) {
						// When this activity is the task root, the target class is handed to
						// SplashActivity as "nextClass" instead of being started directly.
						if (isTaskRoot()) {
							docIntent = new Intent(this, SplashActivity.class);
							docIntent.putExtra("nextClass", SrpWebViewActivity.class);
						} else {
							docIntent = new Intent(this, SrpWebViewActivity.class);
						}
						
						DebugLog.log("KEYWORD[" + keyword + "]");
						
						docIntent.putExtra("keyword", keyword);
						docIntent.putExtra("use_auction_cookie", "true");
					} else {
						if (isTaskRoot()) {
							docIntent = new Intent(this, SplashActivity.class);
							docIntent.putExtra("nextClass", WebViewActivity.class);
						} else {
							docIntent = new Intent(this, WebViewActivity.class);
						}
						
						int iCodeId	= -1;
						try {
							// A non-numeric code leaves iCodeId at -1. Both lookups below then
							// fall to their default case, giving the title "알람 메시지함" and the
							// MySellQnAManage.aspx page.
							iCodeId = Integer.parseInt(codeId);
						} catch (NumberFormatException e) {
							DebugLog.log("PUSH CODE[" + codeId + "]");
						}
						String headerTitle = getOrderStatusTitle(iCodeId);
						String track_url	= getOrderStatusUrl(iCodeId);
						
						docIntent.putExtra("headerTitle", headerTitle);
						docIntent.putExtra("track_url", track_url);
						docIntent.putExtra("use_auction_cookie", "true");
					}
					
					// docIntent is assigned on both branches above, so it is never null when it is
					// started here.
					startActivity(docIntent);					
					
				} else if( schemeSpecific.indexOf("//lp?") != -1 ) {
					//카테고리
					String categoryCode = Util.extractQueryValue(query_decode, "categorycode=");
					String catergoryName = Util.extractQueryValue(query_decode, "categoryname=");
					Intent docIntent = new Intent(this, SrpWebViewActivity.class);
					// The "search_mode" extra tells SrpWebViewActivity which pair of extras to
					// read: category_id and category_name here, or keyword in the srp branch
					// below.
					docIntent.putExtra("search_mode", "category_search");
					docIntent.putExtra("category_id", categoryCode);
					docIntent.putExtra("category_name", catergoryName);
					startActivity(docIntent);
				} else if( schemeSpecific.indexOf("//srp?") != -1 ) {
					//검색 결과
					String keyword = Util.extractQueryValue(query_decode, "keyword=");
					Intent docIntent = new Intent(this, SrpWebViewActivity.class);
					docIntent.putExtra("search_mode", "keyword_search");
					docIntent.putExtra("keyword", keyword);
					startActivity(docIntent);
				} else if( schemeSpecific.indexOf("//sell?") != -1 ) {
					//판매 등록
					String keyword = Util.extractQueryValue(query_decode, "keyword=");
					// 무조건 MainActivity 로 이동. 그런데 clean top 해야 함.
					Intent mainIntent = new Intent(this, MainActivity.class);
					// The sell route always lands on MainActivity with REGISTER_ITEM set and the
					// keyword as item_name. The CLEAR_TOP flag removes activities stacked above an
					// existing MainActivity.
					mainIntent.putExtra("REGISTER_ITEM", true);
					mainIntent.putExtra("item_name", keyword);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				} else if( schemeSpecific.indexOf("//findmy?") != -1 ) {
					//내가 찾는 상품
					Intent docIntent = new Intent(this, WebViewActivity.class);
					docIntent.putExtra("headerTitle", "내가 찾는 상품");
					
					// The target page is fixed; any query values sent with findmy are ignored.
					StringBuffer targetURL	= new StringBuffer(MobileUrls.getBaseUrl()).append("/Used/MyBuyInterestKeyword.aspx?tab=list");
					docIntent.putExtra("track_url", targetURL.toString());
					startActivity(docIntent);
				} else {
					// An unknown route with a non-empty query falls back to the main screen.
					DebugLog.log("ORDER CLOSE");
					openMainActivity();
				}
			}
			
		}
		// finish() runs on every path, including intents whose action is not VIEW, so this
		// activity never stays on the back stack.
		finish();

	}
	
	/**
	 * query에 isfamily=true 가 있으면 패밀리앱에서 온 것
	 * @param query string
	 * @return boolean
	 */
	private boolean isFamilyQuery(String query) {
		// The comparison is case-sensitive, so "isfamily=TRUE" counts as not from a family app,
		// and a null value returns false before equals is called.
		String isfamily = Util.extractQueryValue(query, "isfamily=");
		
		if(isfamily==null) {
			return false;
		}
		
		if(isfamily.equals("true"))
			return true;
		else
			return false;
	}
	
	private void openMainHome() {
		Intent mainIntent = new Intent(this, MainActivity.class);
		// CLEAR_TOP together with SINGLE_TOP reuses a MainActivity instance already in the task,
		// delivering the intent to it rather than creating a new one.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(mainIntent);
	}

	private void openMainActivity() {
		Intent mainIntent = new Intent(this, MainActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(mainIntent);
	}
	
	private void startSearchHome() {
		SearchParams mSearchParams = new SearchParams();
		Intent docIntent = new Intent(this, SrpWebViewActivity.class);
		
		// Only the keyword and onlyAuction are set explicitly; the category, sort, shipping, price
		// and status extras carry whatever SearchParams holds after construction.
		mSearchParams.searchWord	= "";
		mSearchParams.onlyAuction 	= true;
		docIntent.putExtra(KEYWORD_EXTRA, mSearchParams.searchWord);
		docIntent.putExtra(CATEGORY_EXTRA, mSearchParams.categoryCode);
		docIntent.putExtra(CATEGORY_NAME_EXTRA, mSearchParams.categoryName);
		docIntent.putExtra(SORT_EXTRA, mSearchParams.sortType);
		docIntent.putExtra(SHIPPING_EXTRA, mSearchParams.shippingType);
		docIntent.putExtra(MIN_PRICE_EXTRA, mSearchParams.minPrice);
		docIntent.putExtra(MAX_PRICE_EXTRA, mSearchParams.maxPrice);
		docIntent.putExtra(ITEM_STATUS_EXTRA, mSearchParams.itemStatus);
		docIntent.putExtra(SELLER_ID_EXTRA, "");
		docIntent.putExtra(IS_REFINE_EXTRA, true);
		docIntent.putExtra("bFromAnotherApp", bFromAnotherApp);
		
		startActivity(docIntent);
	}
	
	private void startSpeechSearch() {
		SearchParams mSearchParams = new SearchParams();
		Intent docIntent = new Intent(this, SrpWebViewActivity.class);
		
		mSearchParams.searchWord	= "";
		mSearchParams.onlyAuction 	= true;
		docIntent.putExtra(KEYWORD_EXTRA, mSearchParams.searchWord);
		docIntent.putExtra(CATEGORY_EXTRA, mSearchParams.categoryCode);
		docIntent.putExtra(CATEGORY_NAME_EXTRA, mSearchParams.categoryName);
		docIntent.putExtra(SORT_EXTRA, mSearchParams.sortType);
		docIntent.putExtra(SHIPPING_EXTRA, mSearchParams.shippingType);
		docIntent.putExtra(MIN_PRICE_EXTRA, mSearchParams.minPrice);
		docIntent.putExtra(MAX_PRICE_EXTRA, mSearchParams.maxPrice);
		docIntent.putExtra(ITEM_STATUS_EXTRA, mSearchParams.itemStatus);
		docIntent.putExtra(SELLER_ID_EXTRA, "");
		docIntent.putExtra(IS_REFINE_EXTRA, true);
		docIntent.putExtra("bFromAnotherApp", bFromAnotherApp);
		// Apart from this flag, the extras are the same ones that startSearchHome sends.
		docIntent.putExtra("bSearchBySpeech", true);
		
		startActivity(docIntent);
	}
	
	/**
	 * Unlike the search-home helpers, this sends fixed literals: an empty category named "전체",
	 * sort, shipping and status 0, both price bounds -1, and no IS_REFINE extra.
	 */
	private void startSearch(String keyWord) {
		
		Intent docIntent = new Intent(this, SrpWebViewActivity.class);
		docIntent.putExtra(SELLER_ID_EXTRA, "");
		docIntent.putExtra(KEYWORD_EXTRA, keyWord);
		docIntent.putExtra(CATEGORY_EXTRA, "");
		docIntent.putExtra(CATEGORY_NAME_EXTRA, "전체");
		docIntent.putExtra(SORT_EXTRA, 0);
		docIntent.putExtra(SHIPPING_EXTRA, 0);
		docIntent.putExtra(MIN_PRICE_EXTRA, -1);
		docIntent.putExtra(MAX_PRICE_EXTRA, -1);
		docIntent.putExtra(ITEM_STATUS_EXTRA, 0 );
		docIntent.putExtra("bFromAnotherApp", bFromAnotherApp);
		startActivity(docIntent);
		
	}
	
	private void openItemOrder(String returnUrl) {
		Intent docIntent = new Intent(this, ItemOrderActivity.class);
		// The returnurl value from the escrow link goes to ItemOrderActivity unchanged as
		// "return_url".
		docIntent.putExtra("return_url", returnUrl);
		startActivity(docIntent);
	}
	
	private void openItemView(String itemNo) {		
		EbayLog.b("AUSchemeActivity to WebViewActivity", " from Auction App? " + isTaskRoot());
		Intent docIntent = null;
		// The task-root check is the same as in the push branch: a link that starts a fresh task
		// goes through SplashActivity, which receives WebViewActivity as "nextClass".
		if (isTaskRoot()) {
			docIntent = new Intent(this, SplashActivity.class);
			docIntent.putExtra("nextClass", WebViewActivity.class);
		} else {
			docIntent = new Intent(this, WebViewActivity.class);
		}
		StringBuffer targetURL	= new StringBuffer(MobileUrls.getBaseUrl());		
		// For itemNo "5" the tracked URL becomes base + "/Used/ViewItem.aspx?Itemno=5".
		targetURL.append("/Used/ViewItem.aspx?Itemno=" + itemNo );
		docIntent.putExtra("track_url", targetURL.toString());
		docIntent.putExtra("headerTitle", "상품정보");
		startActivity(docIntent);
	}

	/**
	 * 알림 코드별 화면 제목
	 */
	private String getOrderStatusTitle(int code) {
		String title = "";
		// Codes that share a title share a case group, such as 31 and 32 or 78 and 489. Code 67
		// returns the empty title, and every unlisted code, including -1 from a failed parse, gets
		// the message-box title.
		switch(code) {			
			case 30	: return "경매내역";
				
			case 31	:			
			case 32: return "문의관리";

			case 33: return "알람 메시지함";
				
			case 41	:
			case 42: return "경매내역";

			case 65: return "거래내역";
			case 66 : return "알람 메시지함";
			case 67: return title;
			case 68 : return "알람 메시지함";
			
			case 70	: return "송금완료";
			
			case 78	:
			case 489: return "문의답변";

			case 654	: return "나의 옥션 구매내역";

			case 86	: return "경매내역";

			default : return "알람 메시지함";
		}
	}
	
	/**
	 * 알림 코드별 이동할 페이지 주소
	 */
	private String getOrderStatusUrl(int code) {		
		// A new buffer is built for each call and receives exactly one append. For example, code
		// 86 yields base + "/Used/MyBuyAuctionList.aspx?tabIndex=2", while 30, 41 and 42 use
		// tabIndex=1.
		StringBuffer targetUrl	= new StringBuffer(MobileUrls.getBaseUrl());
		String returnMessage;
		
		switch(code) {
			case 30 : returnMessage = targetUrl.append("/Used/MyBuyAuctionList.aspx?tabIndex=1").toString(); break;
			
			case 31:
			case 32: returnMessage = targetUrl.append("/Used/MySellQnAManage.aspx").toString(); break;
			
			case 33: returnMessage = targetUrl.append("/Used/MyAlimMessage.aspx").toString(); break;

			case 41	:
			case 42: returnMessage = targetUrl.append("/Used/MyBuyAuctionList.aspx?tabIndex=1").toString(); break;
			
			case 65: returnMessage = targetUrl.append("/Used/MySellProductTrade.aspx").toString(); break;
			
			case 66: returnMessage = targetUrl.append("/Used/MySellQnAManage.aspx").toString(); break;
			case 67: returnMessage = targetUrl.append("/Used/MySellProductTrade.aspx").toString(); break;
			case 68: returnMessage = targetUrl.append("/Used/MySellQnAManage.aspx").toString(); break;
			
			case 70	: returnMessage = targetUrl.append("/used/mysellmoneysendcomplete.aspx").toString(); break;
			
			case 78	:
			case 489: returnMessage = targetUrl.append("/Used/MyBuyQnAList.aspx").toString(); break;
			case 654	: returnMessage = targetUrl.append("/Used/MyBuyOrderList.aspx").toString(); break;
			case 86: returnMessage = targetUrl.append("/Used/MyBuyAuctionList.aspx?tabIndex=2").toString(); break;

			// The default page matches the one used for 31, 32, 66 and 68, so an unknown push code
			// opens the seller Q&A page.
			default : returnMessage = targetUrl.append("/Used/MySellQnAManage.aspx").toString(); break;
		}

		return returnMessage;
	}
	
}
