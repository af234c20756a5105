package com.ebay.kr.auction.used.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.net.AuctionLinks;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.auction.used.view.ItemOrderActivity;
import com.ebay.kr.auction.used.view.SrpWebViewActivity;
import com.ebay.kr.auction.used.view.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebUrlHandler extends AuctionLinks {
	/**
	 * url lives on the shared enum constant, so a value set on requestFacebookLogin is seen by
	 * every holder of that constant and stays until the next setUrl.
	 */
	public enum HandleResult {
		finish, not, requestFacebookLogin;

		private String url = null;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * Matched exactly against the decoded type parameter of openwindow links, with the spellings
	 * compared as written.
	 */
	private final static String itemDetailPath = "itemdetail";
	private final static String escrowPath = "escrow";
	private final static String deliveryPath = "delevery";
	private final static String orderDeliveryPath = "oderdelivery";
	private final static String pickAndDecoPath = "pickndeco";
	private final static String bizPlusPath = "bizplus";
	private final static String overseaPath = "oversea";

	/**
	 * 웹뷰에서의 URL을 처리합니다.
	 * 
	 * @param view
	 *            웹뷰
	 * @param url
	 *            처리할 URL
	 */
	public static HandleResult handleWebViewUrl(WebView view, String url) {
		return handleUrl(view.getContext(), url);
	}

	/**
	 * 웹뷰에서의 URL을 처리합니다.
	 * 
	 * @param context
	 *            컨텍스트
	 * @param url
	 *            처리할 URL
	 */
	public static HandleResult handleUrl(Context context, String url) {
		// Null or empty URLs are never handled.
		if (TextUtils.isEmpty(url)) {
			return HandleResult.not;
		}

		// 특정 URL의 처리가 있는 경우 해당 처리가 실행되고 처리가 끝난 후에는 아래로는 가지 않도록 한다.
		// auction://openwindow?type=search&title=123&targeturl=456&fullscreen=78
		HandleResult appSchemeResult = handleAuctionAppScheme(context, url);
		if (!appSchemeResult.equals(HandleResult.not)) {
			return appSchemeResult;
		}

		HandleResult usedSchemeResult = handleAuctionUsedScheme(context, url);
		if (!usedSchemeResult.equals(HandleResult.not)) {
			return usedSchemeResult;
		}

		// Parsed with URI_INTENT_SCHEME and started in a new task, because context need not be an
		// Activity. If parsing or starting fails the error is only printed, and finish is still
		// returned.
		if (url.startsWith("intent://")) {
			try {
				Intent marketIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(marketIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return HandleResult.finish;
		}

		// Both sides are lowered before startsWith, so these prefix checks ignore case. The first
		// two checks open fixed pages whose titles come from string resources.
		if (url.toLowerCase().startsWith("http://promotion.auction.co.kr/promotion/mobile/eventview.aspx?txtMD=066AFC5437".toLowerCase())) {
			String targetUrl = Util.appendQueryParam(url, "WF=U");
			openWebViewActivity(context, targetUrl, (String) context.getResources().getText(R.string.corp_info_pay_info));
			return HandleResult.finish;
		}

		if (url.toLowerCase().startsWith("http://www.ftc.go.kr/bizCommPop.do?wrkr_no=2208183676".toLowerCase())) {
			openWebViewActivity(context, url, (String) context.getResources().getText(R.string.corp_info_check_btn));
			return HandleResult.finish;
		}

		// 하단(약관) 도움말 목록
		if (url.toLowerCase().startsWith(HELP_LIST_URL.toLowerCase())) {
			String targetUrl = Util.appendQueryParam(url, "WF=U");
			openWebViewActivity(context, targetUrl, (String) context.getResources().getText(R.string.corp_info_help_list_btn));
			return HandleResult.finish;
		}

		// 하단(약관) 개인정보처리방침
		if (url.toLowerCase().startsWith(PRIVACY_URL.toLowerCase())) {
			String targetUrl = Util.appendQueryParam(url, "WF=U");
			openWebViewActivity(context, targetUrl, (String) context.getResources().getText(R.string.corp_info_privacy_btn));
			return HandleResult.finish;
		}

		// 중고 상품 상세 페이지로 가는 링크는 특별하게 처리...
		if (url.toLowerCase().startsWith(USED_VIEW_ITEM_URL.toLowerCase()) || url.toLowerCase().startsWith("http://mst1.auction.co.kr/used/viewitem.aspx".toLowerCase()) || url.toLowerCase().startsWith("http://itempage3.auction.co.kr/DetailView.aspx".toLowerCase())
				|| url.toLowerCase().startsWith("http://itempage.auction.co.kr/DetailView.aspx".toLowerCase())) {
			// An item link is taken over only when it carries an item number. Without one it falls
			// through to return not.
			String itemNo = Util.getUrlQueryParam(context, url, "itemNo".toLowerCase());
			if (!TextUtils.isEmpty(itemNo)) {
				String targetUrl = Util.appendQueryParam(url, "WF=U");
				openWebViewActivity(context, targetUrl, "상품정보");
				return HandleResult.finish;
			}
		} else if (url.toLowerCase().startsWith("http://promotion.auction.co.kr")) {
			String targetUrl = Util.appendQueryParam(url, "WF=A");
			openWebViewActivity(context, targetUrl, "이벤트");
			return HandleResult.finish;
		} else if (url.toLowerCase().startsWith(SEARCH_URL.toLowerCase()) ||
                   url.toLowerCase().startsWith(CATEGORY_LIST_URL.toLowerCase()) ||
                   url.toLowerCase().startsWith(LOTTE_LIST_URL.toLowerCase()) ||
                   url.toLowerCase().startsWith(BRAND_LIST_URL.toLowerCase())) {
			// 검색 페이지로 가는 링크는 특별하게 처리...
			String keyword = Util.parseUrlQueryParam(context, url, "keyword", "EUC-KR");
			String category = Util.getUrlQueryParam(context, url, "category");
			String lottecate = Util.getUrlQueryParam(context, url, "lottecate");
			String brandcate = Util.getUrlQueryParam(context, url, "brandshopcate");

			Intent searchIntent = new Intent(context, SrpWebViewActivity.class);
			if (!TextUtils.isEmpty(keyword)) {
				searchIntent.putExtra("search_mode", "keyword_search");
				searchIntent.putExtra("keyword", keyword);
			} else if (!TextUtils.isEmpty(category)) {
				searchIntent.putExtra("search_mode", "category_search");
				searchIntent.putExtra("category_name", "");
				searchIntent.putExtra("category_id", category);
			} else if (!TextUtils.isEmpty(lottecate)) {
				searchIntent.putExtra("search_mode", "lotte_search");
				searchIntent.putExtra("category_name", "");
				searchIntent.putExtra("category_id", lottecate);
			} else if (!TextUtils.isEmpty(brandcate)) {
				searchIntent.putExtra("search_mode", "brand_search");
				searchIntent.putExtra("category_name", "");
				searchIntent.putExtra("category_id", brandcate);
			} else {
				return HandleResult.not;
			}

			searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(searchIntent);

			return HandleResult.finish;
		}

		return HandleResult.not;
	}

	private static HandleResult handleAuctionAppScheme(Context context, String url) {
		if (url.toLowerCase().equals(DEFAULT_TAB0_URL) || url.toLowerCase().equals(HOME_TAB0_URL)) {
			// 홈
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("auction://home")));
			return HandleResult.finish;
		} else if (url.toLowerCase().equals(DEFAULT_TAB1_URL) || url.toLowerCase().equals(HOME_TAB1_URL)) {
			// 올킬
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("auction://allkill")));
			return HandleResult.finish;
        } else if (url.toLowerCase().equals(DEFAULT_TAB2_URL) || url.toLowerCase().equals(HOME_TAB2_URL)) {
            // 잭팟
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("auction://jackpot")));
            return HandleResult.finish;
        } else if (url.toLowerCase().equals(DEFAULT_TAB3_URL) || url.toLowerCase().equals(HOME_TAB3_URL)) {
            // 추천
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("auction://recommend")));
            return HandleResult.finish;
        } else if (url.toLowerCase().equals(DEFAULT_TAB4_URL) || url.toLowerCase().equals(HOME_TAB4_URL)) {
			// 베스트
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("auction://best")));
			return HandleResult.finish;
		} else if (url.toLowerCase().equals(DEFAULT_TAB5_URL) || url.toLowerCase().equals(HOME_TAB5_URL)) {
			// 이쿠폰
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("auction://ecoupon")));
			return HandleResult.finish;
		}
		return HandleResult.not;
	}

	private static HandleResult handleAuctionUsedScheme(Context context, String url) {
		if (url.startsWith("auction://openwindow?") || url.startsWith("auctionused://openwindow?")) {
			// type is decoded once, while title, targeturl and fullscreen are decoded twice, so
			// %2520 becomes %20 and then a space. If a decode throws, for example when a value
			// other than fullscreen comes back null, the link is left as not.
			String type = Util.extractQueryValue(url, "type=");
			String title = Util.extractQueryValue(url, "title=");
			String targetUrl = Util.extractQueryValue(url, "targeturl=");
			String fullscreen = Util.extractQueryValue(url, "fullscreen=");

			try {
				type = URLDecoder.decode(type, "UTF-8");
				title = URLDecoder.decode(URLDecoder.decode(title, "UTF-8"), "UTF-8");
				targetUrl = URLDecoder.decode(URLDecoder.decode(targetUrl, "UTF-8"), "UTF-8");
				if(fullscreen != null) {
					fullscreen = URLDecoder.decode(URLDecoder.decode(fullscreen, "UTF-8"), "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return HandleResult.not;
			} catch (Exception e) {
				e.printStackTrace();
				return HandleResult.not;
			}
			
			// Checks run in order: escrow first, then delivery, which matches on either the title
			// or the type. Each starts its screen in a new task.
			if (type.equals(escrowPath)) {
				Intent orderIntent = new Intent(context, ItemOrderActivity.class);
				orderIntent.putExtra("return_url", targetUrl);
				orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(orderIntent);
				return HandleResult.finish;
			} else if (title.equals("배송조회") || type.equals(deliveryPath)) {
				// 웹뷰에서 보여줌..
				Intent searchIntent = new Intent(context, WebViewActivity.class);
				searchIntent.putExtra("track_url", targetUrl);
				searchIntent.putExtra("headerTitle", title);
				searchIntent.putExtra("use_auction_cookie", "true");
				searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(searchIntent);
				return HandleResult.finish;
			} else if (type.equals(pickAndDecoPath) || type.equals(bizPlusPath)) {
				// 이쪽은 어떻게 처리할까?
			} else if (type.equals(overseaPath)) {
				// 이쪽은 어떻게 처리할까?
			} 
			// pickndeco, bizplus, oversea and any other type also reach this chain. Unless the
			// type is search or common, the method still returns finish at the end, so the link is
			// consumed and nothing is opened.
			if (type.equals("search")) {
				Intent searchIntent = new Intent(context, WebViewActivity.class);
				searchIntent.putExtra("search_mode", AuctionLinks.USED_SEARCH_URL);
				searchIntent.putExtra("keyword", title);
				searchIntent.putExtra("track_url", targetUrl);
				searchIntent.putExtra("category_name", title);
				context.startActivity(searchIntent);
				return HandleResult.finish;
			} else if (type.equals("common")) {
				Intent openWindowActivity = new Intent(context, WebViewActivity.class);
				if (type.equals(itemDetailPath)) {
					openWindowActivity.putExtra("headerTitle", "상품상세정보");
				} else {
					openWindowActivity.putExtra("headerTitle", title);
				}
				openWindowActivity.putExtra("track_url", targetUrl);
				openWindowActivity.putExtra("use_auction_cookie", "true");
				// When the context is an Activity, the order-cancel page is started for a result
				// with request code 1 and that Activity receives onActivityResult. Otherwise the
				// page opens in a new task.
				if (targetUrl.startsWith("http://mobile.auction.co.kr/My/MyOrderCancel.aspx") && context instanceof Activity) {
					((Activity)context).startActivityForResult(openWindowActivity, 1);
				} else {
					openWindowActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(openWindowActivity);
				}
				return HandleResult.finish;
			}
			return HandleResult.finish;
		} else if (url.startsWith("auctionused://login?")) {
			String type = Util.extractQueryValue(url, "type=");
			if("facebook".equals(type)){
				String targeturl;
				try {
					targeturl = URLDecoder.decode(Util.extractQueryValue(url, "targeturl="), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return HandleResult.not;
				}

				HandleResult.requestFacebookLogin.setUrl(targeturl);
				return HandleResult.requestFacebookLogin;
			}
			return HandleResult.finish;
		}

		return HandleResult.not;
	}

	/**
	 * 외부앱(브라우져)에서 링크를 실행시켜줍니다.
	 * 
	 * @param context
	 *            컨텍스트
	 * @param url
	 *            실행할 URL
	 */
	public static void openInExternalApp(Context context, String url) {
		// A null context does nothing. Any Throwable from parsing or starting, such as having no
		// app that can handle the URL, is swallowed.
		try {
			if (context != null) {
				Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(webIntent);
			}
		} catch (Throwable t) {

		}
	}

	/**
	 * An empty URL opens nothing. REORDER_TO_FRONT brings an existing WebViewActivity forward
	 * instead of stacking another one. The title is set only when one is given, and the cookie
	 * flag only when the user is signed in.
	 */
	public static void openWebViewActivity(Context context, String url, String title) {
		if (TextUtils.isEmpty(url))
			return;
		Intent searchIntent = new Intent(context, WebViewActivity.class);
		searchIntent.putExtra("track_url", url);
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if (!TextUtils.isEmpty(title))
			searchIntent.putExtra("headerTitle", title);
		if (SignInHelper.getInstance().isSignIn())
			searchIntent.putExtra("use_auction_cookie", "true");
		context.startActivity(searchIntent);
	}
}
