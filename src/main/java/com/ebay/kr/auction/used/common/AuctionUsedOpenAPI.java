package com.ebay.kr.auction.used.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.ebay.kr.auction.used.AUApplication;
import com.ebay.kr.auction.used.model.ApiRecordI;
import com.ebay.kr.auction.used.model.PaidOrder;
import com.ebay.kr.auction.used.model.ApiResult;
import com.ebay.kr.auction.used.model.AuctionDetail;
import com.ebay.kr.auction.used.model.AuctionItemInfo;
import com.ebay.kr.auction.used.model.Banner;
import com.ebay.kr.auction.used.model.BidCancelList;
import com.ebay.kr.auction.used.model.BidEntry;
import com.ebay.kr.auction.used.model.CartItem;
import com.ebay.kr.auction.used.model.CartMessage;
import com.ebay.kr.auction.used.model.CartOption;
import com.ebay.kr.auction.used.model.CartRequest;
import com.ebay.kr.auction.used.model.CategoryEntry;
import com.ebay.kr.auction.used.model.CategoryFilter;
import com.ebay.kr.auction.used.model.CommunicationReceiveResult;
import com.ebay.kr.auction.used.model.CompletedRemittanceResult;
import com.ebay.kr.auction.used.model.DeliveryCompany;
import com.ebay.kr.auction.used.model.ExpectedRemittanceResult;
import com.ebay.kr.auction.used.model.FavoriteAuctionItem;
import com.ebay.kr.auction.used.model.FavoriteGroup;
import com.ebay.kr.auction.used.model.FeedbackRemainItem;
import com.ebay.kr.auction.used.model.FilterCriteria;
import com.ebay.kr.auction.used.model.FilterState;
import com.ebay.kr.auction.used.model.ItemBundle;
import com.ebay.kr.auction.used.model.ItemCondition;
import com.ebay.kr.auction.used.model.ItemData;
import com.ebay.kr.auction.used.model.ItemDetail2;
import com.ebay.kr.auction.used.model.ItemDetail;
import com.ebay.kr.auction.used.model.ItemFixImageB;
import com.ebay.kr.auction.used.model.ItemGroup;
import com.ebay.kr.auction.used.model.LinkInfo;
import com.ebay.kr.auction.used.model.MemberInfo2;
import com.ebay.kr.auction.used.model.MyAuctionItem;
import com.ebay.kr.auction.used.model.ProductInfo;
import com.ebay.kr.auction.used.model.PushMessage;
import com.ebay.kr.auction.used.model.QuestionCountItem;
import com.ebay.kr.auction.used.model.RemitAccount;
import com.ebay.kr.auction.used.model.SearchCondition;
import com.ebay.kr.auction.used.model.SearchItem;
import com.ebay.kr.auction.used.model.SearchOption;
import com.ebay.kr.auction.used.model.SearchParams;
import com.ebay.kr.auction.used.model.SellerDetail;
import com.ebay.kr.auction.used.model.SellerNoteList;
import com.ebay.kr.auction.used.model.ShippingAddress;
import com.ebay.kr.auction.used.model.ToggleInfo;
import com.ebay.kr.auction.used.net.ApiUrls;
import com.ebay.kr.auction.used.settings.SettingHelper;
import com.ebay.kr.auction.used.settings.SignInHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds SOAP requests to the market's web services by string concatenation and reads the replies
 * with a pull parser. Failures are logged and turned into null or 0 rather than thrown.
 */
// SOAP calls to the used-market web services.
// Builds the SOAP requests for delivery, shipping, remittance accounts, item Q&A and seller notes,
// and parses their XML replies.
public class AuctionUsedOpenAPI {

	private static String memberTicket;
	private static String cachedUserId;
	private static String savedValue;

	private static String devId = "YOUR_DEV_ID";
	private static String appId = "YOUR_APP_ID";
	private static String appPassword = "YOUR_APP_PASSWORD";

	private static String requestPrefix = "";
	private static String requestSuffix = "";

	private static final String auctionServiceNamespace = "\"http://www.market.example/APIv1/AuctionService\"";
	private static final String shoppingServiceNamespace = "\"http://www.market.example/APIv1/ShoppingService\"";
	private static final String mainServiceNamespace = "\"http://www.market.example/ServiceInterfaces/Main\"";
	private static final String securityServiceNamespace = "\"http://www.market.example/ServiceInterfaces/Security\"";
	private static final String mobileAuctionServiceNamespace = "\"http://www.market.example/ServiceInterfaces/MobileAuction\"";
	private static final String schemaNamespaceAttribute = " xmlns=\"http://schema.market.example/Arche.APISvc.xsd\"";
	private static final String auctionServiceUrl = "http://api.market.example/apiv1/auctionservice.asmx";
	private static final String shoppingServiceUrl = "http://api.market.example/apiv1/ShoppingService.asmx";
	private static final String mainServiceUrl = "http://api.market.example/ArcheSystem/MainService.asmx";
	private static final String secureMainServiceUrl = "https://api.market.example/ArcheSystem/MainService.asmx";
	private static final String mobileAuctionServiceUrl = "http://api.market.example/ArcheSystem/MobileAuctionService.asmx";
	private static final String secureMobileAuctionServiceUrl = "https://api.market.example/ArcheSystem/MobileAuctionService.asmx";
	private static final String suggestServiceUrl = "http://suggest.market.example/suggest/SuggestWebService.asmx";

	// 서비스 주소: the other services some calls use, each under its own host
	private static final String shopShoppingServiceNamespace = "\"http://www.shop.example/APIv1/ShoppingService\"";
	private static final String shopServiceNamespace = "\"http://www.shop.example/APIv1/ShopService\"";
	private static final String shopServiceUrl = "http://api.shop.example/apiv1/shopservice.asmx";
	private static final String marketServiceUrl = "http://api.market.example/apiv1/marketservice.asmx";
	private static final String krAuctionServiceUrl = "http://api.auction.co.kr/apiv1/auctionservice.asmx";
	private static final String krMainServiceUrl = "http://api.auction.co.kr/ArcheSystem/MainService.asmx";
	private static final String KR_MOBILE_AUCTION_SERVICE_SECURE_URL = "https://api.auction.co.kr/ArcheSystem/MobileAuctionService.asmx";

	private static boolean adultVerified;
	private static String cookieCache;
	private static AuctionUsedOpenAPI instance = new AuctionUsedOpenAPI();

	public static AuctionUsedOpenAPI getInstance() {
		if (memberTicket == null) {
			cachedUserId = getApplicationTicket();
			if (cachedUserId != null) {
				buildSoapHeader(cachedUserId);
			}
		}
		return instance;
	}

	public static boolean ensureTicket() {
		if (memberTicket == null) {
			cachedUserId = getApplicationTicket();
			if (cachedUserId == null) {
				return false;
			}
			buildSoapHeader(cachedUserId);
		}
		return true;
	}

	public static String getTicket() {
		if (memberTicket != null) {
			return memberTicket;
		}
		cachedUserId = getApplicationTicket();
		if (cachedUserId != null) {
			return cachedUserId;
		}
		return null;
	}

	private AuctionUsedOpenAPI() {

	}

	public static void initTicket(String member) {
		if (member == null || member.equals("")) {
			adultVerified = false;
			new AsyncTask<Object, Object, Object>() {
				protected Object doInBackground(Object... arg0) {
					cachedUserId = getApplicationTicket();
					buildSoapHeader(cachedUserId);

					return null;
				}
			}.execute();
		} else {
			memberTicket = member;
			buildSoapHeader(memberTicket);
			adultVerified = isAdult();
		}
	}

	public void setTicket(String member) {
		if (member == null || member.equals("")) {

		} else {
			memberTicket = member;
			buildSoapHeader(memberTicket);
		}
	}

	static private void buildSoapHeader(String ticket) {
		requestPrefix = "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
				+ "<soap12:Header><EncryptedTicket xmlns=\"http://www.market.example/Security\"><Value>"
				+ ticket
				+ "</Value></EncryptedTicket></soap12:Header>";
		requestSuffix = "</soap12:Envelope>";
	}

	static String openNsElement(String tag, String ns) {
		return "<" + tag + " xmlns=" + ns + ">";
	}

	static String closeElement(String tag) {
		return "</" + tag + ">";
	}

	static String element(String name, String value) {
		return "<" + name + ">" + value + "</" + name + ">";
	}

	static String intElement(String name, int value) {
		return "<" + name + ">" + value + "</" + name + ">";
	}

	static String elementWithNs(String name, String value) {
		return "<" + name + " xmlns=\"http://schema.market.example/Arche.APISvc.xsd\">"
				+ value + "</" + name + ">";
	}

	String openTag(String tag, boolean ns) {
		if (ns) {
			return "<" + tag + " xmlns=\"http://schema.market.example/Arche.APISvc.xsd\">";
		} else {
			return "<" + tag + ">";
		}
	}

	static InputStream postSoap(String urlString, String requestBody) {
		HttpParams parms = new BasicHttpParams();
		parms.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		HttpClient httpClient = new DefaultHttpClient(parms);

		InputStream instream = null;

		String scheme = urlString.indexOf("https") == -1 ? "http" : "https";
		HttpHost target = new HttpHost(Util.getHostFromUrl(urlString), -1, scheme);
		HttpPost httpPost = new HttpPost(urlString);
		httpPost.addHeader("Content-Type", "application/soap+xml; charset=utf-8");

		try {
			StringEntity entity = new StringEntity(requestBody, HTTP.UTF_8);
			entity.setContentType("text/xml");
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(target, httpPost);
			HttpEntity resEntity = null;
			if (response != null) {
				resEntity = response.getEntity();
			}
			if (resEntity != null) {
				instream = resEntity.getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return instream;
	}

	public static String readStream(InputStream instream) throws IOException {

		BufferedReader reader = new BufferedReader(new InputStreamReader(instream, HTTP.UTF_8), 8);
		StringBuilder builder = new StringBuilder();

		String line = null;
		while ((line = reader.readLine()) != null) {
			builder.append(line);
			builder.append("\n");
		}

		return builder.toString();
	}

	public static String readStreamWithKey(String encoding, InputStream instream)
			throws IOException {

		BufferedReader reader = new BufferedReader(new InputStreamReader(instream, HTTP.UTF_8), 8);
		StringBuilder builder = new StringBuilder();

		String line = null;
		while ((line = reader.readLine()) != null) {
			builder.append(line);
			builder.append("\n");
		}

		return builder.toString();
	}

	public static String fetchMobileTicket(String userId, String userPassword) {
		final String PREFIX_TAG = "GetEncryptedTicketForMobile";
		String plainText = "DevID=" + devId + "<;>AppID=" + appId + "<;>AppPWD="
				+ appPassword + "<;>MemberID=" + userId + "<;>MemberPWD=" + userPassword;

		String plainText2 = null;
		Crypto crypto = new Crypto();
		try {
			plainText2 = crypto.encrypt(plainText);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String requestBody = "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>"
				+ openNsElement(PREFIX_TAG, "\"http://www.market.example/APIv1/MobileService\"")
				+ element("cypherText", plainText2)
				+ closeElement(PREFIX_TAG) + "</soap:Body>" + "</soap:Envelope>";

		InputStream instream = null;
		String responseText = "";
		HttpParams parms = new BasicHttpParams();
		parms.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		HttpClient httpClient = new DefaultHttpClient(parms);

		String url = ApiUrls.getMobileServiceUrl();
		HttpHost target = new HttpHost(Util.getHostFromUrl(url), -1, "https");
		HttpPost httpPost = new HttpPost(url);

		httpPost.addHeader("Content-Type", "text/xml; charset=utf-8");

		try {
			StringEntity entity = new StringEntity(requestBody, HTTP.UTF_8);
			entity.setContentType("text/xml");
			httpPost.setEntity(entity);

			HttpResponse response = httpClient.execute(target, httpPost);
			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {
				instream = resEntity.getContent();
			}

			responseText = readStream(instream);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String BEG_TAG = "<" + PREFIX_TAG + "Result>";
		final String END_TAG = "</" + PREFIX_TAG + "Result>";

		int beginIndex = responseText.indexOf(BEG_TAG) + BEG_TAG.length();
		int endIndex = responseText.indexOf(END_TAG);
		if (endIndex == -1) {
			return null;
		}

		memberTicket = responseText.substring(beginIndex, endIndex);
		buildSoapHeader(memberTicket);

		return memberTicket;
	}

	private static String getApplicationTicket() {
		String retVal = null;

		Context context = AUApplication.getContext();
		SharedPreferences preperence = context.getSharedPreferences(
				"ApplicationTicketPreperence", Context.MODE_PRIVATE);
		long expireTime = preperence.getLong("APPLICATION_TICKET_EXPIRE_TIME", 0/* 기본값 */);

		Time now = new Time();
		now.setToNow();
		long nowTime = now.toMillis(true);
		if (nowTime < expireTime) {
			if (cachedUserId != null) {
				retVal = cachedUserId;
			} else {
				retVal = cachedUserId = requestApplicationTicket();
			}
		} else {
			retVal = cachedUserId = requestApplicationTicket();
		}

		return retVal;

	}

	public static String requestApplicationTicket() {
		final String PREFIX_TAG = "RequestApplicationTicket";
		String requestBody = "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>"
				+ "<RequestApplicationTicket xmlns=\"http://www.market.example/ServiceInterfaces\"><req DevID=\""
				+ devId
				+ "\" AppID=\""
				+ appId
				+ "\" AppPassword=\""
				+ appPassword
				+ "\" />"
				+ "</RequestApplicationTicket>" + "</soap:Body>" + "</soap:Envelope>";

		InputStream instream = null;
		String memberId = "";
		HttpParams parms = new BasicHttpParams();
		parms.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		HttpClient httpClient = new DefaultHttpClient(parms);

		HttpHost target = new HttpHost("api.market.example", -1, "https");
		HttpPost httpPost = new HttpPost("https://api.market.example/apiv1/securityservice.asmx");

		httpPost.addHeader("Content-Type", "text/xml; charset=utf-8");
		httpPost.addHeader("SOAPAction",
				"http://www.market.example/ServiceInterfaces/RequestApplicationTicket");

		try {
			StringEntity entity = new StringEntity(requestBody, HTTP.UTF_8);
			entity.setContentType("application/xml");
			httpPost.setEntity(entity);

			HttpResponse response = httpClient.execute(target, httpPost);
			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {
				instream = resEntity.getContent();
			}

			memberId = readStream(instream);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String BEG_TAG = "<" + PREFIX_TAG + "Result>";
		final String END_TAG = "</" + PREFIX_TAG + "Result>";

		int beginIndex = memberId.indexOf(BEG_TAG) + BEG_TAG.length();
		int endIndex = memberId.indexOf(END_TAG);
		if (endIndex == -1) {
			return null;
		}
		Context context = AUApplication.getContext();
		SharedPreferences preperence = context.getSharedPreferences(
				"ApplicationTicketPreperence", Context.MODE_PRIVATE);

		SharedPreferences.Editor ed = preperence.edit();

		Time now = new Time();
		now.setToNow();

		long nowTime = now.toMillis(true);

		ed.putLong("APPLICATION_TICKET_EXPIRE_TIME", nowTime);

		ed.commit();

		memberId = memberId.substring(beginIndex, endIndex);
		return memberId;
	}

	public static InputStream searchPage(String query, String pageIndex, String pageSize) {

		String body = passThrough("<req>")
				+ elementWithNs("Query", escapeAttribute(query))
				+ "<Pagination PageIndex=\""
				+ escapeAttribute(pageIndex)
				+ "\" PageSize=\""
				+ escapeAttribute(pageSize)
				+ "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />"
				+ passThrough("</req>");

		String _arg0 = soapBodyStart()
				+ openNsElement("GetSearchResults", auctionServiceNamespace) + body
				+ closeElement("GetSearchResults") + soapBodyEnd();

		String data = requestPrefix + _arg0 + requestSuffix;
		return postSoap(auctionServiceUrl, data);
	}

	public static ItemGroup searchItems(SearchParams condition, int pageIndex, int pageSize) {
		ItemGroup group = new ItemGroup();

		String orderValue = "HighestListingPoint";
		switch (condition.sortType) {
		case 0:
			orderValue = "AuctionRanking";
			break;
		case 1:
			orderValue = "HighestSellScore";
			break;
		case 2:
			orderValue = "LowestPriceFirst";
			break;
		case 3:
			orderValue = "HighestPriceFirst";
			break;
		case 4:
			orderValue = "MostBuyerCount";
			break;
		case 5:
			orderValue = "MostCommentCount";
			break;
		case 6:
			orderValue = "NewlyListed";
			break;
		}
		if (condition.minPrice == -1) {
			condition.minPrice = 1;
		}

		if (condition.maxPrice == -1) {
			condition.maxPrice = 100000000;
		}

		boolean isItemNo = Util.isValidMemberId(condition.searchWord);

		String xml = "";

		xml = xml
				+ passThrough("<req>")
				+ (condition.categoryCode != null
						&& !condition.categoryCode.equals("") ? elementWithNs("CategoryID",
						escapeAttribute(condition.categoryCode)) : "")
				+ (condition.minPrice == -1 && condition.maxPrice == -1 ? ""
						: "<PriceRangeFilter MinBinPrice=\""
								+ condition.minPrice
								+ "\" MaxBinPrice=\""
								+ condition.maxPrice
								+ "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />")
				+ (condition.itemStatus == 0 ? ""
						: elementWithNs("Used", condition.itemStatus == 1 ? "false" : "true"))
				+ elementWithNs("Order", orderValue)
				+ elementWithNs(isItemNo ? "ItemNo" : "Query", escapeAttribute(condition.searchWord))
				+ elementWithNs("SellerID", escapeAttribute(condition.sellerId))
				+ "<Pagination PageIndex=\"" + pageIndex + "\" PageSize=\"" + pageSize
				+ "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />"
				+ passThrough("</req>");

		String _arg0 = soapBodyStart()
				+ openNsElement("GetSearchResults", auctionServiceNamespace) + xml
				+ closeElement("GetSearchResults") + soapBodyEnd();

		String data = requestPrefix + _arg0 + requestSuffix;
		InputStream instream = postSoap(auctionServiceUrl, data);
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(instream, null);

			boolean inItem = false;
			SearchItem item = null;
			String pictureUrl = null;

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equals("SearchResultItem")) {
						item = new SearchItem();
						item.discountAmount = 0;
						item.itemId = parser.getAttributeValue(null, "ItemID");
						item.name = parser.getAttributeValue(null, "Name");
						if (parser.getAttributeValue(null, "SellingType").equals("Auction"))
							item.isAuction = true;
						else
							item.isAuction = false;
						inItem = true;
					}
					if (inItem && tagName.equals("ListingDetails")) {
						item.isAdult = Boolean.parseBoolean(parser.getAttributeValue(null, "Adult"));
						item.satisfaction = Integer.parseInt(parser.getAttributeValue(null,
								"ProdSatisfaction"));
						float couponAppliedPrice = Float.parseFloat(parser.getAttributeValue(null,
								"CouponAppliedPrice"));
						item.couponPrice = (int) couponAppliedPrice;
					}
					if (inItem && tagName.equals("SellingStatus")) {
						item.payerCount = Integer.parseInt(parser.getAttributeValue(null,
								"PayerCount"));
					}
					// the first picture source found wins
					if (inItem && pictureUrl == null && tagName.equals("PictureUrl")) {
						try {
							pictureUrl = parser.nextText();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (pictureUrl != null)
							item.imageUrl = "http://image.market.example/itemimage" + pictureUrl;
					}
					if (inItem && pictureUrl == null && tagName.equals("ListingPictureB")) {
						pictureUrl = parser.getAttributeValue(null, "Uri");
						if (pictureUrl != null)
							item.imageUrl = "http://image.market.example/itemimage" + pictureUrl;
					}
					if (inItem && pictureUrl == null && tagName.equals("FixImage")) {
						pictureUrl = parser.getAttributeValue(null, "Uri");
						if (pictureUrl != null)
							item.imageUrl = "http://image.market.example/itemimage" + pictureUrl;
					}
					if (inItem && pictureUrl == null && tagName.equals("FixImageB")) {
						pictureUrl = parser.getAttributeValue(null, "Uri");
						if (pictureUrl != null)
							item.imageUrl = "http://image.market.example/itemimage" + pictureUrl;
					}
					if (inItem && tagName.equals("Discount")) {
						String amount = parser.getAttributeValue(null, "Amount");
						if (amount != null) {
							item.discountAmount += Integer.parseInt(amount);
						}
					}
					if (inItem && tagName.equals("PaymentType")) {
						try {
							item.paymentType = parser.nextText();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (tagName.equals("PaginationResult")) {
						group.totalCount = Integer.parseInt(parser.getAttributeValue(null,
								"TotalNumberOfEntries"));
					}
					break;
				case XmlPullParser.END_TAG:
					String name = parser.getName();
					if (inItem && name.equals("SearchResultItem")) {
						group.items.add(item);
						pictureUrl = null;
						inItem = false;
					}
					break;
				}
				try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return group;
	}

	public static InputStream requestItemDetail(String itemNo) {
		String body = passThrough("<req>") + elementWithNs("ItemNo", escapeAttribute(itemNo))
				+ "<Pagination PageIndex=\"0\" PageSize=\"1\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />"
				+ passThrough("</req>");

		String _arg0 = soapBodyStart() + openNsElement("GetSearchResults", auctionServiceNamespace)
				+ body + closeElement("GetSearchResults") + soapBodyEnd();

		String data = requestPrefix + _arg0 + requestSuffix;
		return postSoap(auctionServiceUrl, data);
	}

    public static java.util.ArrayList<SearchItem> getBest100Items(String category, int pageIndex, int pageSize) {
        String s1 = "<req>";
        String s2 = "<Age xmlns=\"http://schema.auction.co.kr/Arche.APISvc.xsd\">All</Age>";
        String s3 = "<Pagination PageIndex=\"" + pageIndex + "\" PageSize=\"" + pageSize + "\" " + "xmlns=\"http://schema.auction.co.kr/Arche.APISvc.xsd\" />";
        String s4 = passThrough("</req>");
        InputStream stream = postSoap(
            "http://api.auction.co.kr/apiv1/auctionservice.asmx",
            requestPrefix +
                soapBodyStart() +
                openNsElement("GetSearchResultsBest100", "\"http://www.auction.co.kr/APIv1/AuctionService\"") +
                passThrough(s1) +
                elementWithNs("Category", category) +
                s2 + s3 + s4 +
                closeElement("GetSearchResultsBest100") +
                soapBodyEnd() +
                requestSuffix
        );

        java.util.ArrayList<SearchItem> items = new java.util.ArrayList<>();
        SearchItem current = null;

        org.xmlpull.v1.XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            int event = parser.getEventType();
            String art = null;
            boolean inResult = false;

            while (event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case org.xmlpull.v1.XmlPullParser.START_TAG: {
                        String name = parser.getName();
                        if (name.equals("SearchResultItem")) {
                            current = new SearchItem();
                            current.discountAmount = 0;
                            current.itemId = parser.getAttributeValue(null, "ItemID");
                            current.name = parser.getAttributeValue(null, "Name");
                            String selling = parser.getAttributeValue(null, "SellingType");
                            if (selling.equals("Auction")) {
                                current.isAuction = true;
                            } else {
                                current.isAuction = false;
                            }
                            inResult = true;
                        }
                        if (inResult == true && name.equals("ListingDetails")) {
                            current.isAdult = Boolean.parseBoolean(parser.getAttributeValue(null, "Adult"));
                            current.satisfaction = Integer.parseInt(parser.getAttributeValue(null, "ProdSatisfaction"));
                            current.couponPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "CouponAppliedPrice"));
                        }
                        if (inResult == true && name.equals("SellingStatus")) {
                            current.payerCount = Integer.parseInt(parser.getAttributeValue(null, "PayerCount"));
                        }
                        if (inResult && name.equals("PictureUrl")) {
                            try { art = parser.nextText(); } catch (java.io.IOException e) { e.printStackTrace(); }
                            if (art != null) current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                        }
                        if (inResult && name.equals("FixImage")) {
                            art = parser.getAttributeValue(null, "Uri");
                            if (art != null) current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                        }
                        if (inResult && art == null && name.equals("ListingPictureB")) {
                            art = parser.getAttributeValue(null, "Uri");
                            if (art != null) current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                        }
                        if (inResult && art == null && name.equals("FixImageB")) {
                            art = parser.getAttributeValue(null, "Uri");
                            if (art != null) current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                        }
                        if (inResult && art == null && name.equals("Discount")) {
                            String discount = parser.getAttributeValue(null, "Amount");
                            if (discount != null) {
                                int amount = Integer.parseInt(discount);
                                current.discountAmount += amount;
                            }
                        }
                        if (inResult == true && name.equals("PaymentType")) {
                            try { current.paymentType = parser.nextText(); } catch (java.io.IOException e) { e.printStackTrace(); }
                        }
                        break;
                    }
                    case org.xmlpull.v1.XmlPullParser.END_TAG: {
                        String name = parser.getName();
                        if (inResult == true && name.equals("SearchResultItem")) {
                            items.add(current);
                            art = null;
                            inResult = false;
                        }
                        break;
                    }
                }
                try { event = parser.next(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            e.printStackTrace();
        }
        return items;
    }

    public static ItemBundle searchUsedMarket(String query, String endTimeFrom, String sort, String category, int pageIndex, int pageSize) {
        String s1, s2, s3, s4, s5, s6, s7, s8, s9;

        // A query that is an item number is looked up directly
        if (Util.isValidMemberId(query)) {
            return fetchItemsByNos(query);
        }

        s1 = "<req>";
        if (category.equals("00000000")) {
            s2 = "";
        } else {
            s2 = elementWithNs("CategoryID", category);
        }
        s3 = "<Age xmlns=\"http://schema.auction.co.kr/Arche.APISvc.xsd\">All</Age>";
        s4 = "<Pagination PageIndex=\"" + pageIndex + "\" PageSize=\"" + pageSize + "\" "
            + "xmlns=\"http://schema.auction.co.kr/Arche.APISvc.xsd\" />";
        s5 = elementWithNs("ItemType", "AuctionItemsOnly");
        if (query.equals("")) {
            s6 = "";
        } else {
            s6 = elementWithNs("Query", escapeAttribute(query));
        }
        if (endTimeFrom.equals("")) {
            s7 = "";
        } else {
            s7 = elementWithNs("EndTimeFrom", endTimeFrom);
        }
        s8 = elementWithNs("Order", sort);
        s9 = passThrough("</req>");

        InputStream stream = postSoap("http://api.auction.co.kr/apiv1/auctionservice.asmx",
            requestPrefix +
                soapBodyStart() +
                openNsElement("GetSearchResultsUsedMarket", "\"http://www.auction.co.kr/APIv1/AuctionService\"") +
                passThrough(s1) + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 +
                closeElement("GetSearchResultsUsedMarket") +
                soapBodyEnd() +
                requestSuffix
        );

        ItemBundle bundle = new ItemBundle();
        SearchItem current = null;

        org.xmlpull.v1.XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            int event = parser.getEventType();
            boolean inResult = false;
            boolean inCategories = false;
            String art = null;

            while (event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case org.xmlpull.v1.XmlPullParser.END_TAG: {
                        String name = parser.getName();
                        if (inResult == true && name.equals("SearchResultItem")) {
                            bundle.items.add(current);
                            art = null;
                            inResult = false;
                        }
                        break;
                    }
                    case org.xmlpull.v1.XmlPullParser.START_TAG: {
                        String name = parser.getName();
                        if (name.equals("SearchResultItem")) {
                            current = new SearchItem();
                            current.discountAmount = 0;
                            current.itemId = parser.getAttributeValue(null, "ItemID");
                            current.name = parser.getAttributeValue(null, "Name");
                            String selling = parser.getAttributeValue(null, "SellingType");
                            String price = parser.getAttributeValue(null, "BuyItNowPrice");
                            if (price != null) {
                                current.buyItNowPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "BuyItNowPrice"));
                            }
                            if (selling.equals("Auction")) {
                                current.isAuction = true;
                            } else {
                                current.isAuction = false;
                            }
                            inResult = true;
                        }
                        if (inResult == true && name.equals("ListingDetails")) {
                            current.isAdult = Boolean.parseBoolean(parser.getAttributeValue(null, "Adult"));
                            current.endTime = parser.getAttributeValue(null, "EndTime");
                        }
                        if (inResult == true && name.equals("SellingStatus")) {
                            String bid = parser.getAttributeValue(null, "BidCount");
                            String cur = parser.getAttributeValue(null, "CurrentPrice");
                            if (bid != null) {
                                current.bidCount = (int) Float.parseFloat(parser.getAttributeValue(null, "BidCount"));
                            }
                            if (cur != null) {
                                current.currentPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "CurrentPrice"));
                            }
                        }
                        if (inResult == true && name.equals("PictureUrl")) {
                            try { art = parser.nextText(); } catch (java.io.IOException e) { e.printStackTrace(); }
                            if (art != null) {
                                current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                            }
                        }
                        if (inResult == true && name.equals("FixImage")) {
                            art = parser.getAttributeValue(null, "Uri");
                            if (art != null) {
                                current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                            }
                        }
                        if (inResult == true && art == null && name.equals("ListingPictureB")) {
                            art = parser.getAttributeValue(null, "Uri");
                            if (art != null) {
                                current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                            }
                        }
                        if (inResult == true && art == null && name.equals("FixImageB")) {
                            art = parser.getAttributeValue(null, "Uri");
                            if (art != null) {
                                current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                            }
                        }
                        if (name.equals("PaginationResult")) {
                            bundle.totalCount = Integer.parseInt(parser.getAttributeValue(null, "TotalNumberOfEntries"));
                        }
                        if (name.equals("CategoryArray")) {
                            inCategories = true;
                        }
                        if (inCategories == true && name.equals("Category")) {
                            FilterCriteria criteria = new FilterCriteria();
                            criteria.value = query;
                            criteria.code = parser.getAttributeValue(null, "CategoryID");
                            criteria.name = parser.getAttributeValue(null, "CategoryName");
                            criteria.count = Integer.parseInt(parser.getAttributeValue(null, "NumOfItems"));
                            bundle.itemGroups.add(criteria);
                        }
                        break;
                    }
                }
                try { event = parser.next(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    public static ItemBundle searchItemsByNos(String itemNo) {
        String s1, s2, s3;
        SearchItem current = null;

        s1 = "<itemNos>";
        s2 = elementWithNs("ItemNo", itemNo);
        s3 = passThrough("</itemNos>");

        InputStream stream = postSoap(ApiUrls.getAuctionServiceUrl(),
            requestPrefix +
                soapBodyStart() +
                openNsElement("GetSearchResultsByItemNos", "\"http://www.auction.co.kr/APIv1/AuctionService\"") +
                passThrough(s1) + s2 + s3 +
                closeElement("GetSearchResultsByItemNos") +
                soapBodyEnd() +
                requestSuffix
        );

        if (stream == null) {
            return null;
        }
        
        ItemBundle bundle = new ItemBundle();

        org.xmlpull.v1.XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            int event = parser.getEventType();
            boolean inResult = false;
            boolean inCategories = false;
            String art = null;

            while (event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case org.xmlpull.v1.XmlPullParser.START_TAG: {
                        String name = parser.getName();
                        if (name.equals("SearchResultItem")) {
                            current = new SearchItem();
                            current.discountAmount = 0;
                            current.itemId = parser.getAttributeValue(null, "ItemID");
                            current.name = parser.getAttributeValue(null, "Name");
                            String selling = parser.getAttributeValue(null, "SellingType");
                            String price = parser.getAttributeValue(null, "BuyItNowPrice");
                            if (price != null) {
                                current.buyItNowPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "BuyItNowPrice"));
                            }
                            if (selling.equals("Auction")) {
                                current.isAuction = true;
                            } else {
                                current.isAuction = false;
                            }
                            inResult = true;
                        }
                        if (inResult == true && name.equals("ListingDetails")) {
                            current.isAdult = Boolean.parseBoolean(parser.getAttributeValue(null, "Adult"));
                            current.endTime = parser.getAttributeValue(null, "EndTime");
                        }
                        if (inResult == true && name.equals("SellingStatus")) {
                            String bid = parser.getAttributeValue(null, "BidCount");
                            String cur = parser.getAttributeValue(null, "CurrentPrice");
                            if (bid != null) {
                                current.bidCount = (int) Float.parseFloat(parser.getAttributeValue(null, "BidCount"));
                            }
                            if (cur != null) {
                                current.currentPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "CurrentPrice"));
                            }
                        }
                        if (inResult == true && name.equals("PictureUrl")) {
                            try { art = parser.nextText(); } catch (java.io.IOException e) { e.printStackTrace(); }
                            if (art != null) {
                                current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                            }
                        }
                        if (inResult == true && name.equals("FixImage")) {
                            art = parser.getAttributeValue(null, "Uri");
                            if (art != null) {
                                current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                            }
                        }
                        if (inResult == true && art == null && name.equals("ListingPictureB")) {
                            art = parser.getAttributeValue(null, "Uri");
                            if (art != null) {
                                current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                            }
                        }
                        if (inResult == true && art == null && name.equals("FixImageB")) {
                            art = parser.getAttributeValue(null, "Uri");
                            if (art != null) {
                                current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                            }
                        }
                        if (name.equals("PaginationResult")) {
                            bundle.totalCount = Integer.parseInt(parser.getAttributeValue(null, "TotalNumberOfEntries"));
                        }
                        if (name.equals("CategoryArray")) {
                            inCategories = true;
                        }
                        if (inCategories == true && name.equals("Category")) {
                            FilterCriteria criteria = new FilterCriteria();
                            criteria.value = itemNo;
                            criteria.code = parser.getAttributeValue(null, "CategoryID");
                            criteria.name = parser.getAttributeValue(null, "CategoryName");
                            criteria.count = Integer.parseInt(parser.getAttributeValue(null, "NumOfItems"));
                            bundle.itemGroups.add(criteria);
                        }
                        break;
                    }
                    case org.xmlpull.v1.XmlPullParser.END_TAG: {
                        String name = parser.getName();
                        if (inResult == true && name.equals("SearchResultItem")) {
                            bundle.items.add(current);
                            art = null;
                            inResult = false;
                        }
                        break;
                    }
                }
                try { event = parser.next(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    public static ItemBundle fetchItemsByNos(String itemNo) {
        String s1, s2, s3;
        SearchItem current = null;

        s1 = "<itemNos>";
        s2 = elementWithNs("ItemNo", itemNo);
        s3 = passThrough("</itemNos>");

        InputStream stream = postSoap("http://api.auction.co.kr/apiv1/auctionservice.asmx",
            requestPrefix +
                soapBodyStart() +
                openNsElement("GetSearchResultsByItemNos", "\"http://www.auction.co.kr/APIv1/AuctionService\"") +
                passThrough(s1) + s2 + s3 +
                closeElement("GetSearchResultsByItemNos") +
                soapBodyEnd() +
                requestSuffix
        );

        ItemBundle bundle = new ItemBundle();

        org.xmlpull.v1.XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            int event = parser.getEventType();
            boolean inResult = false;
            boolean inCategories = false;
            String art = null;

            while (event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case org.xmlpull.v1.XmlPullParser.START_TAG: {
                        String name = parser.getName();
                        if (name.equals("SearchResultItem")) {
                            current = new SearchItem();
                            current.discountAmount = 0;
                            current.itemId = parser.getAttributeValue(null, "ItemID");
                            current.name = parser.getAttributeValue(null, "Name");
                            String selling = parser.getAttributeValue(null, "SellingType");
                            String price = parser.getAttributeValue(null, "BuyItNowPrice");
                            if (price != null) {
                                current.buyItNowPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "BuyItNowPrice"));
                            }
                            if (selling.equals("Auction")) {
                                current.isAuction = true;
                            } else {
                                current.isAuction = false;
                            }
                            inResult = true;
                        }
                        if (inResult == true && name.equals("ListingDetails")) {
                            current.isAdult = Boolean.parseBoolean(parser.getAttributeValue(null, "Adult"));
                            current.endTime = parser.getAttributeValue(null, "EndTime");
                        }
                        if (inResult == true && name.equals("SellingStatus")) {
                            String bid = parser.getAttributeValue(null, "BidCount");
                            String cur = parser.getAttributeValue(null, "CurrentPrice");
                            if (bid != null) {
                                current.bidCount = (int) Float.parseFloat(parser.getAttributeValue(null, "BidCount"));
                            }
                            if (cur != null) {
                                current.currentPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "CurrentPrice"));
                            }
                        }
                        if (inResult == true && name.equals("PictureUrl")) {
                            try { art = parser.nextText(); } catch (java.io.IOException e) { e.printStackTrace(); }
                            if (art != null) {
                                current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                            }
                        }
                        if (inResult == true && name.equals("FixImage")) {
                            art = parser.getAttributeValue(null, "Uri");
                            if (art != null) {
                                current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                            }
                        }
                        if (inResult == true && art == null && name.equals("ListingPictureB")) {
                            art = parser.getAttributeValue(null, "Uri");
                            if (art != null) {
                                current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                            }
                        }
                        if (inResult == true && art == null && name.equals("FixImageB")) {
                            art = parser.getAttributeValue(null, "Uri");
                            if (art != null) {
                                current.imageUrl = "http://image.auction.co.kr/itemimage" + art;
                            }
                        }
                        if (name.equals("PaginationResult")) {
                            bundle.totalCount = Integer.parseInt(parser.getAttributeValue(null, "TotalNumberOfEntries"));
                        }
                        if (name.equals("CategoryArray")) {
                            inCategories = true;
                        }
                        if (inCategories == true && name.equals("Category")) {
                            FilterCriteria criteria = new FilterCriteria();
                            criteria.value = itemNo;
                            criteria.code = parser.getAttributeValue(null, "CategoryID");
                            criteria.name = parser.getAttributeValue(null, "CategoryName");
                            criteria.count = Integer.parseInt(parser.getAttributeValue(null, "NumOfItems"));
                            bundle.itemGroups.add(criteria);
                        }
                        break;
                    }
                    case org.xmlpull.v1.XmlPullParser.END_TAG: {
                        String name = parser.getName();
                        if (inResult == true && name.equals("SearchResultItem")) {
                            bundle.items.add(current);
                            art = null;
                            inResult = false;
                        }
                        break;
                    }
                }
                try { event = parser.next(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    public static String getAvailableEmoney() {
        String s1 = "<req>";
        String s2 = "<MemberTicket xmlns=\"http://schema.auction.co.kr/Arche.APISvc.xsd\">";
        String s3 = element("Ticket", getTicket());
        String s4 = "</MemberTicket>";
        String s5 = passThrough("</req>");

        InputStream stream = postSoap("http://api.auction.co.kr/apiv1/auctionservice.asmx",
            requestPrefix +
                soapBodyStart() +
                openNsElement("GetAvailableEmoney", "\"http://www.auction.co.kr/APIv1/AuctionService\"") +
                passThrough(s1) + s2 + s3 + s4 + s5 +
                closeElement("GetAvailableEmoney") +
                soapBodyEnd() +
                requestSuffix
        );

        String result = "";
        org.xmlpull.v1.XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            int event = parser.getEventType();
            boolean done = false;

            while (event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT && !done) {
                switch (event) {
                    case org.xmlpull.v1.XmlPullParser.START_TAG: {
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("GetAvailableEmoneyResult")) {
                            // The balance is the fourth attribute of the result element
                            parser.getAttributeValue(0);
                            parser.getAttributeValue(1);
                            parser.getAttributeValue(2);
                            result = parser.getAttributeValue(3);
                            done = true;
                        }
                        break;
                    }
                }
                try { event = parser.next(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static InputStream addFavoriteItem(int groupNo, String itemId) {
        String s1 = "<req Version=\"3\">";
        String s2 = "<MemberTicket xmlns=\"http://schema.auction.co.kr/Arche.Sell3.Service.xsd\"><Ticket xmlns=\"http://schema.auction.co.kr/Arche.Service.xsd\">";
        String s3 = getTicket();
        String s4 = "</Ticket></MemberTicket>";
        String s5 = "<FavoriteItemList GroupNo=\"" + groupNo + "\" ItemID=\"" + TextUtils.htmlEncode(itemId) + "\" "
            + "xmlns=\"http://schema.auction.co.kr/Arche.Sell3.Service.xsd\" />";
        String s6 = passThrough("</req>");

        return postSoap("http://api.auction.co.kr/apiv1/ShoppingService.asmx",
            requestPrefix +
                soapBodyStart() +
                openNsElement("AddItemToFavoriteItemList", "\"http://www.auction.co.kr/APIv1/ShoppingService\"") +
                passThrough(s1) +
                s2 + s3 + s4 +
                s5 + s6 +
                closeElement("AddItemToFavoriteItemList") +
                soapBodyEnd() +
                requestSuffix
        );
    }

    // 찜목록 가져오기
    public static ArrayList<ItemData> getFavoriteItems(int groupNo) {
        String data = passThrough("<req Version=\"3\" GroupNo=\"" + groupNo + "\">");
        data += "<MemberTicket xmlns=\"http://schema.shop.example/Arche.Sell3.Service.xsd\">";
        data += "<Ticket xmlns=\"http://schema.shop.example/Arche.Service.xsd\">" + getTicket()+ "</Ticket>";
        data += "</MemberTicket>";
        data += passThrough("</req>");

        String soapStart = requestPrefix + soapBodyStart() + openNsElement("FavoriteItemList", shopShoppingServiceNamespace) + data + closeElement("FavoriteItemList") + soapBodyEnd() + requestSuffix;
        InputStream in = postSoap("http://api.shop.example/apiv1/ShoppingService.asmx", soapStart);

        ArrayList<ItemData> items = new ArrayList<ItemData>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(in, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if(name.equals("FavoriteItem")) {
                        ItemData set = new ItemData();
                        set.itemNo = parser.getAttributeValue(null, "ItemID");
                        set.imageUrl = parser.getAttributeValue(null, "Name");
                        set.endTime = Util.buildItemImageUrl(parser.getAttributeValue(null, "FixImagePath"));
                        String priceString = parser.getAttributeValue(null, "Price");
                        float priceFloat = Float.parseFloat(priceString);
                        set.price = (int)priceFloat;
                        items.add(set);
                    }
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return items;
    }

    // 찜 삭제
    public static String removeFavoriteItem(int groupNo, String itemId) {
        String data = passThrough("<req Version=\"3\" GroupNo=\"" + groupNo + "\">");
        data += "<MemberTicket xmlns=\"http://schema.shop.example/Arche.Sell3.Service.xsd\">";
        data += "<Ticket xmlns=\"http://schema.shop.example/Arche.Service.xsd\">" + getTicket()+ "</Ticket>";
        data += "</MemberTicket>";
        data += "<DeleteItemFromFavoriteItemList GroupNo=\"" + groupNo + "\" ItemID=\"" + escapeAttribute(itemId) + "\" xmlns=\"http://schema.shop.example/Arche.Sell3.Service.xsd\" />";
        data += passThrough("</req>");

        String soapStart = requestPrefix + soapBodyStart() + openNsElement("DeleteItemFromFavoriteItemList", shopShoppingServiceNamespace) + data + closeElement("DeleteItemFromFavoriteItemList") + soapBodyEnd() + requestSuffix;
        InputStream in = postSoap("http://api.shop.example/apiv1/ShoppingService.asmx", soapStart);

        String result = "";
        XmlPullParser parser = Xml.newPullParser();
        boolean found = false;
        try {
            parser.setInput(in, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT && !found) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if(name.equals("DeleteFavoriteItemResult")) {
                        parser.getAttributeValue(null, "ItemID");
                        result = parser.getAttributeValue(null, "ResultMsg");
                        Boolean.parseBoolean(parser.getAttributeValue(null, "Status"));
                        found = true;
                    }
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static ArrayList<ItemData> getCouponList(int startIndex) {
        String data = "<req PageNO=\"" + startIndex + "\" />";

        String soapStart = requestPrefix + soapBodyStart() + openNsElement("GetBuyerCouponList", "\"http://www.shop.example/ServiceInterfaces/Main\"") + data + closeElement("GetBuyerCouponList") + soapBodyEnd() + requestSuffix;
        InputStream in = postSoap("http://api.shop.example/ArcheSystem/MainService.asmx", soapStart);

        ArrayList<ItemData> items = new ArrayList<ItemData>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(in, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if(name.equals("BuyerCouponResponseT")) {
                        ItemData set = new ItemData();
                        set.description = parser.getAttributeValue(null, "BCNO");
                        set.tag = parser.getAttributeValue(null, "CouponName");
                        set.label = parser.getAttributeValue(null, "ExpiryDate");
                        set.promotion = parser.getAttributeValue(null, "DiscountBenefit");
                        set.discountRate = parser.getAttributeValue(null, "DiscountLimit");
                        items.add(set);
                    }
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return items;
    }

    public static InputStream getCategoryResults(int CategoryID, String name) {
        String data = passThrough("<req>");
        data += "<CategoryID xmlns=\"http://api.shop.example/Arche.xsd\">"+CategoryID+"</CategoryID>";
        data+="<Query xmlns=\"http://api.shop.example/Arche.xsd\">"+(name == null ? null : TextUtils.htmlEncode(name))+"</Query>";
        data += passThrough("</req>");

        String soapStart = requestPrefix + soapBodyStart() + openNsElement("GetCategoryResults", "\"http://www.shop.example/ServiceInterfaces/Main\"") + data + closeElement("GetCategoryResults") + soapBodyEnd() + requestSuffix;
        InputStream in = postSoap("http://api.shop.example/ArcheSystem/MainService.asmx", soapStart);

        return in;
    }

    // 장바구니 담기
    public static CartItem addToCart(CartRequest request) {
        //옵션목록
        String optionString = "";
        String prodOptionString = "";
        for(CartOption option : request.options) {
            String optionstring = "<RequestOption StockNo=\"" + option.stockNo + "\" Section=\"" + escapeAttribute(option.text1) + "\" Text=\"" + escapeAttribute(option.text2) + "\" Quantity=\"" + option.qty + "\" Price=\"" + option.price + "\"  xmlns=\"http://schema.shop.example/Arche.Itempage3.Service.xsd\" />";
            optionString += optionstring;
        }
        for(CartOption option : request.extraOptions) {
            String optionstring = "<RequestProdOption StockNo=\"" + option.stockNo + "\" Section=\"" + escapeAttribute(option.text1) + "\" Text=\"" + escapeAttribute(option.text2) + "\" Quantity=\"" + option.qty + "\" Price=\"" + option.price + "\"  xmlns=\"http://schema.shop.example/Arche.Itempage3.Service.xsd\" />";
            prodOptionString += optionstring;
        }
        if(request.additionalShippingType!=null)
        {
            String optionstring = "<RequestShipping AdditionalShippingType=\"" + escapeAttribute(request.additionalShippingType)+ "\" xmlns=\"http://schema.shop.example/Arche.Itempage3.Service.xsd\" />";
            prodOptionString += optionstring;
        }

        String messageHeadString = "";
        if(request.options.size()>0)
        {
            messageHeadString = "<RequestMessage ItemStockNo=\"" + request.options.get(0).stockNo + "\" xmlns=\"http://schema.shop.example/Arche.Itempage3.Service.xsd\">";
        }
        String freeMessageString="";
        for(CartMessage message : request.messages) {
            String messagestring = "<RequestMessage StockTextNo=\"" + message.stockTextNo + "\" BuyerWriting=\"" + (message.buyerWritingText == null ? null : TextUtils.htmlEncode(message.buyerWritingText))+ "\" />";
            freeMessageString += messagestring;
        }
        // 여는 RequestMessage 태그가 있을 때만 닫는다
        String messageTailString = messageHeadString.equals("") ? "" : "</RequestMessage>";

        String data = "<request ItemID=\"" + escapeAttribute(request.requestId) + "\" Version=\"0\" TransFeePrePaidYN=\"" + escapeAttribute(request.transFeePrePaid) + "\"><MemberTicket xmlns=\"http://schema.shop.example/Arche.APISvc.xsd\">";
        data += element("Ticket", getTicket()) + "</MemberTicket>";
        data += optionString + prodOptionString + messageHeadString + freeMessageString + messageTailString;
        data += passThrough ("</request>");

        String soapStart = requestPrefix + soapBodyStart() + openNsElement("Cart", shopShoppingServiceNamespace) + data + closeElement("Cart") + soapBodyEnd() + requestSuffix;
        InputStream in = postSoap("http://api.shop.example/apiv1/ShoppingService.asmx", soapStart);
        if (in == null)
            return null;

        CartItem cartResult = new CartItem();


        XmlPullParser parser = Xml.newPullParser();
        boolean found = false;
        try {
            parser.setInput(in, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT && !found) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if(name.equalsIgnoreCase("CartResult")) {
                        cartResult.cartNo = parser.getAttributeValue(null, "CartNo");
                        cartResult.errorMessage = parser.getAttributeValue(null, "ErrorMessage");
                        found = true;
                    }
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }

        return cartResult;
    }

    // 장바구니 목록 가져오기
    public static ArrayList<ItemData> getCartItems() {
        String data = "<memberTicket>";
        data += "<Ticket xmlns=\"http://schema.shop.example/Arche.Service.xsd\">" + getTicket()+ "</Ticket>";
        data += "</memberTicket>";

        String soapStart = requestPrefix + soapBodyStart() + openNsElement("ViewCart", shopShoppingServiceNamespace) + data + closeElement("ViewCart") + soapBodyEnd() + requestSuffix;
        InputStream in = postSoap("http://api.shop.example/apiv1/ShoppingService.asmx", soapStart);

        ItemData currentItem = null;
        ArrayList<ItemData> items = new ArrayList<ItemData>();
        XmlPullParser parser = Xml.newPullParser();
        boolean shippingParsed = false;
        try {
            parser.setInput(in, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = null;
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if(name.equals("CartViewT")) {
                            currentItem = new ItemData();
                            currentItem.sortKey = parser.getAttributeValue(null, "CartNo");
                            currentItem.itemNo = parser.getAttributeValue(null, "ItemID");
                            currentItem.imageUrl = parser.getAttributeValue(null, "ItemName");
                            currentItem.endTime = parser.getAttributeValue(null, "ImagePath");
                            currentItem.itemCategory = parser.getAttributeValue(null, "Qty");
                            String priceString = parser.getAttributeValue(null, "DiscountPrice");
                            float priceFloat = Float.parseFloat(priceString);
                            currentItem.rating = (int) priceFloat;
                            priceString = parser.getAttributeValue(null, "DiscountedPrice");
                            priceFloat = Float.parseFloat(priceString);
                            currentItem.price =(int) priceFloat;
                        }

                        if(name.equals("CartShipping")) {
                            currentItem.isAuction = Boolean.parseBoolean(parser.getAttributeValue(null, "IsShippingFeePrePay"));
                        }
                        if(name.equals("CartItemShipping")) {
                            currentItem.bidCount = (int)Float.parseFloat(parser.getAttributeValue(null, "ShippingFee"));
                            shippingParsed = true;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if(shippingParsed && name.equals("CartViewT")) {
                            items.add(currentItem);
                            shippingParsed = false;
                        }
                        break;
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return items;
    }

    // 장바구니 > 옵션목록
    public static ArrayList<CartOption> getCartDetails(String cartNo) {
        String data = "<memberTicket>";
        data += "<Ticket xmlns=\"http://schema.shop.example/Arche.Service.xsd\">" + getTicket()+ "</Ticket>";
        data += "</memberTicket>";
        data += element("cartNo", escapeAttribute(cartNo));

        String soapStart = requestPrefix + soapBodyStart() + openNsElement("ViewCartDetail", shopShoppingServiceNamespace) + data + closeElement("ViewCartDetail") + soapBodyEnd() + requestSuffix;
        InputStream in = postSoap("http://api.shop.example/apiv1/ShoppingService.asmx", soapStart);

        ArrayList<CartOption> items = new ArrayList<CartOption>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(in, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if(name.equals("RequestProdOption")) {
                        CartOption option = new CartOption();
                        option.stockNo = Long.parseLong(parser.getAttributeValue(null, "StockNo"));
                        option.text1 = parser.getAttributeValue(null, "Section");
                        option.text2 = parser.getAttributeValue(null, "Text");
                        option.qty = Integer.parseInt(parser.getAttributeValue(null, "Quantity"));
                        option.price = (int)Float.parseFloat(parser.getAttributeValue(null, "Price"));
                        items.add(option);
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return items;
    }

    // 장바구니 삭제
    public static String removeCart(String cartNo) {
        String data = "<memberTicket>";
        data += "<Ticket xmlns=\"http://schema.shop.example/Arche.Service.xsd\">" + getTicket()+ "</Ticket>";
        data += "</memberTicket>";
        data += element("cartNo", escapeAttribute(cartNo));

        String soapStart = requestPrefix + soapBodyStart() + openNsElement("RemoveCart", shopShoppingServiceNamespace) + data + closeElement("RemoveCart") + soapBodyEnd() + requestSuffix;
        InputStream in = postSoap("http://api.shop.example/apiv1/ShoppingService.asmx", soapStart);

        String result="";
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(in, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if(name.equals("RemoveCartResult")) {
                        parser.getAttributeValue(null, "CartNo");
                        result = parser.getAttributeValue(null, "ErrorMessage");
                    }
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return result;
    }

    // 상세페이지
    public static ItemDetail getItem(String itemId) {
        String data = "<req ItemID=\"" + escapeAttribute(itemId) + "\">";
        data += "<MemberTicket xmlns=\"http://schema.shop.example/Arche.APISvc.xsd\">" + element("Ticket", getTicket()) + "</MemberTicket>";
        data += passThrough("</req>");

        String soapStart = requestPrefix + soapBodyStart() + openNsElement("ViewItem", shopShoppingServiceNamespace) + data + closeElement("ViewItem") + soapBodyEnd() + requestSuffix;
        InputStream in = postSoap("http://api.shop.example/apiv1/ShoppingService.asmx", soapStart);

        ItemDetail item = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(in, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if(name.equalsIgnoreCase("Item")) {
                        item = new ItemDetail();
                        item.itemId = parser.getAttributeValue(null, "ItemID");
                        item.name = parser.getAttributeValue(null, "Name");
                        if(parser.getAttributeValue(null, "MarketPrice")!=null){
                            String s = parser.getAttributeValue(null, "MarketPrice");
                            item.marketPrice = (int)Float.parseFloat(s);
                        }
                        item.price = (int)Float.parseFloat(parser.getAttributeValue(null, "Price"));
                        item.discountPrice = (int)Float.parseFloat(parser.getAttributeValue(null, "DiscountPrice"));
                        item.auctionDiscount = (int)Float.parseFloat(parser.getAttributeValue(null, "AuctionDiscount"));
                        item.sellerDiscount = (int)Float.parseFloat(parser.getAttributeValue(null, "SellerDiscount"));
                        item.buyableQuantity = Integer.parseInt(parser.getAttributeValue(null, "BuyableQuantity"));
                        // isPrepayable, isArrival은 shipping에 있음
                        item.isAdult = Boolean.parseBoolean(parser.getAttributeValue(null, "IsAdult"));
                        item.categoryCode = parser.getAttributeValue(null, "CategoryCode");
                        item.isLoaded = true;
                    }

                    if(name.equals("Picture1")) {
                        item.imageUrl1 = Util.buildItemImageUrl(parser.getAttributeValue(null, "Uri"));
                    }
                    if(name.equals("Picture2")) {
                        item.imageUrl2 = Util.buildItemImageUrl(parser.getAttributeValue(null, "Uri"));
                    }
                    if(name.equals("Picture3")) {
                        item.imageUrl3 = Util.buildItemImageUrl(parser.getAttributeValue(null, "Uri"));
                    }
                    //SellingStatus
                    if(name.equalsIgnoreCase("SellingStatus")) {
                        item.payCount = Integer.parseInt(parser.getAttributeValue(null, "PayCount"));
                        item.payerCount = Integer.parseInt(parser.getAttributeValue(null, "PayerCount"));
                    }

                    if(name.equalsIgnoreCase("Discount")) {
                        item.discountAmount = item.price - item.discountPrice;
                    }


                    if(name.equalsIgnoreCase("Seller")) {
                        item.sellerId = parser.getAttributeValue(null, "MemberID");
                    }
                    if(name.equalsIgnoreCase("ShippingFee")) {
                        item.shippingType = parser.getAttributeValue(null, "ShippingType");
                        item.shippingFeeChargeType =parser.getAttributeValue(null, "ShippingFeeChargeType");
                        String s = parser.getAttributeValue(null, "IsPrepayable");
                        if(s!=null && !s.equals(""))
                            item.isPrepayable = Boolean.parseBoolean(s);
                        s = parser.getAttributeValue(null, "IsArrival");
                        if(s!=null && !s.equals(""))
                            item.isArrival =Boolean.parseBoolean(s);
                    }
                    if(name.equalsIgnoreCase("ShippingPlace")) {
                        String s = parser.getAttributeValue(null, "IsPrepayable");
                        if(s!=null && !s.equals(""))
                            item.isPrepayable = Boolean.parseBoolean(s);
                        s = parser.getAttributeValue(null, "IsArrival");
                        if(s!=null && !s.equals(""))
                            item.isArrival =Boolean.parseBoolean(s);
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return item;
    }

    public static ApiRecordI getShoppingItem(String itemNo) {
        // The ItemID value is appended raw, so a quote, '<' or '&' in it breaks the request XML;
        // callers must pass a plain item number. The space inside "true " is part of the sent
        // attribute value.
        String itemRequest = new StringBuilder("<req ItemID=\"").append(itemNo).append("\" Version=\"3\" ExcludeMartOnItem=\"true \"><MemberTicket xmlns=\"http://schema.marketplace.example/Arche.APISvc.xsd\">").append(element("Ticket", getTicket())).append("</MemberTicket>").append(passThrough("</req>")).toString();
        InputStream responseStream = postSoap("http://api.marketplace.example/apiv1/ShoppingService.asmx", requestPrefix + soapBodyStart() + openNsElement("ViewItem", "\"http://www.marketplace.example/APIv1/ShoppingService\"") + itemRequest + closeElement("ViewItem") + soapBodyEnd() + requestSuffix);
        if(responseStream == null)
            return null;
        org.xmlpull.v1.XmlPullParser pullParser = Xml.newPullParser();
        ApiRecordI record = null;
        try {
            pullParser.setInput(responseStream,null);
            // The loop advances only through next() at the bottom, and the nested nextText() calls
            // also move the parser, so the tag after a text-bearing element is still seen on the
            // following pass.
            for(int event = pullParser.getEventType(); event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; ){
                if(event == org.xmlpull.v1.XmlPullParser.START_TAG) {
                    String name = pullParser.getName();
                    // Each "Item" start tag replaces the record, so with several items only the
                    // last one and the picture tags after it are returned.
                    if(name.equalsIgnoreCase("Item")){
                        record = new ApiRecordI();
                        record.itemId = pullParser.getAttributeValue(null, "ItemID");
                        record.itemName = pullParser.getAttributeValue(null, "Name");
                        record.catalogId = pullParser.getAttributeValue(null, "CatalogCode");
                        record.categoryId = pullParser.getAttributeValue(null, "CategoryCode");
                    }
                    if(name.equalsIgnoreCase("Category"))
                        record.categoryName = pullParser.getAttributeValue(null, "CategoryName");
                    // Picture and image tags are handled with no null check, so any of them
                    // arriving before an "Item" start tag throws NullPointerException, and nothing
                    // here catches it.
                    if(name.equals("Picture1"))
                        record.imageUrl1 = Util.buildItemImageUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture2"))
                        record.imageUrl2 = Util.buildItemImageUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture3"))
                        record.imageUrl3 = Util.buildItemImageUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture4"))
                        record.picture4 = Util.buildItemImageUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture5"))
                        record.picture5 = Util.buildItemImageUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture1B"))
                        record.picture1B = Util.buildItemImageUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture2B"))
                        record.picture2B = Util.buildItemImageUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture3B"))
                        record.picture3B = Util.buildItemImageUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("ListingPicture"))
                        record.listingPicture = Util.buildItemImageUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("ListingPictureB"))
                        record.listingPictureB = Util.buildItemImageUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("FixImage"))
                        record.fixImage = Util.buildItemImageUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("FixImageB"))
                        record.fixImageB = Util.buildItemImageUrl(pullParser.getAttributeValue(null, "Uri"));
                }
                try {
                    event = pullParser.next();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        // This is null when the response held no "Item" tag.
        return record;
    }
    public static AuctionItemInfo getAuctionItem(String auctionNo) {
        // auctionNo is inserted unescaped into the ItemID attribute, so it must not hold XML
        // markup characters.
        String str = "<req ItemID=\"" + auctionNo + "\"><MemberTicket xmlns=\"http://schema.marketplace.example/Arche.APISvc.xsd\">" + element("Ticket", getTicket()) + "</MemberTicket>" + passThrough("</req>");
        InputStream is = postSoap("http://api.marketplace.example/apiv1/auctionservice.asmx", requestPrefix + soapBodyStart() + openNsElement("ViewItem", "\"http://www.marketplace.example/APIv1/AuctionService\"") + str + closeElement("ViewItem") + soapBodyEnd() + requestSuffix);
        if(is == null)
            return null;
        XmlPullParser xml = Xml.newPullParser();
        AuctionItemInfo item = null;
        try {
            xml.setInput(is, null);
            for(int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; ){
                if(eventType == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    // These holders are reset on every start tag; nextText6 is shared by several
                    // fields, but each block assigns it before use.
                    String nextText10 = null;
                    String nextText6 = null;
                    String nextText7 = null;
                    String nextText8 = null;
                    String nextText9;
                    // "Item" must come before every other handled tag, since they all write into
                    // item without a null check and would throw NullPointerException.
                    if(name.equalsIgnoreCase("Item")){
                        item = new AuctionItemInfo();
                        item.itemId = xml.getAttributeValue(null, "ItemID");
                        item.name = xml.getAttributeValue(null, "Name");
                        item.sellingType = xml.getAttributeValue(null, "SellingType");
                        // Numeric attributes go through Float.parseFloat and a cast, so "1500.00"
                        // becomes 1500 and "9.99" becomes 9; a missing attribute makes parseFloat
                        // throw NullPointerException, which is not caught.
                        item.startPrice = (int) Float.parseFloat(xml.getAttributeValue(null, "StartPrice"));
                        item.buyItNowPrice = (int) Float.parseFloat(xml.getAttributeValue(null, "BuyItNowPrice"));
                        item.marketPrice = (int) Float.parseFloat(xml.getAttributeValue(null, "MarketPrice"));
                        item.quantity = (int) Float.parseFloat(xml.getAttributeValue(null, "Quantity"));
                        item.buyableQuantity = (int) Float.parseFloat(xml.getAttributeValue(null, "BuyableQuantity"));
                        item.usedMonth = (int) Float.parseFloat(xml.getAttributeValue(null, "UsedMonth"));
                        item.shippingRegions = xml.getAttributeValue(null, "ShippingRegions");
                        // NowPrice is read last among the Item attributes, so if any earlier
                        // attribute is missing the exception is thrown before it is read.
                        item.nowPrice = (int) Float.parseFloat(xml.getAttributeValue(null, "NowPrice"));
                    }
                    else {
                        if (name.equalsIgnoreCase("ListingDetails")) {
                            item.adult = Boolean.parseBoolean(xml.getAttributeValue(null, "Adult"));
                            item.startTime = xml.getAttributeValue(null, "StartTime");
                            item.endTime = xml.getAttributeValue(null, "EndTime");
                            item.buyItNowAvailable = Boolean.parseBoolean(xml.getAttributeValue(null, "BuyItNowAvailable"));
                        } else if (name.equalsIgnoreCase("ProductListingDetails")) {
                            String makerIdText = xml.getAttributeValue(null, "MakerID");
                            // MakerID may be absent and is then left unchanged, but ProductID is
                            // required: a missing or non-integer value throws out of this method.
                            if (makerIdText != null)
                                item.makerId = Integer.parseInt(makerIdText);
                            item.productId = Integer.parseInt(xml.getAttributeValue(null, "ProductID"));
                        } else if (name.equalsIgnoreCase("Option"))
                            item.optionType = xml.getAttributeValue(null, "OptionType");
                        else if (name.equalsIgnoreCase("DescriptiveOption")) {
                            nextText10 = null;
                            try {
                                // When nextText() fails with IOException, the field is set to null
                                // and parsing continues; only a failure in the main next() call
                                // abandons the whole result.
                                nextText10 = xml.nextText();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            item.descriptiveOption = nextText10;
                        }
                    }
                    if (name.equalsIgnoreCase("ListingStatus")) {
                        nextText9 = null;
                        try {
                            nextText9 = xml.nextText();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        item.listingStatus = nextText9;
                    }
                    // CategoryLevel, LeafCategory, NumOfItems and Keywords all write categoryLevel
                    // in that order, so the last one present wins; each one present must be an
                    // integer string or Integer.parseInt throws.
                    if (name.equalsIgnoreCase("Category")) {
                        item.categoryId = Integer.parseInt(xml.getAttributeValue(null, "CategoryID"));
                        String strAttributeTemp = xml.getAttributeValue(null, "CategoryLevel");
                        if (strAttributeTemp != null)
                            item.categoryLevel = Integer.parseInt(strAttributeTemp);
                        item.categoryName = xml.getAttributeValue(null, "CategoryName");
                        String strAttributeTemp1 = xml.getAttributeValue(null, "LeafCategory");
                        if (strAttributeTemp1 != null)
                            item.categoryLevel = Integer.parseInt(strAttributeTemp1);
                        String strAttributeTemp2 = xml.getAttributeValue(null, "NumOfItems");
                        if (strAttributeTemp2 != null)
                            item.categoryLevel = Integer.parseInt(strAttributeTemp2);
                        String strAttributeTemp3 = xml.getAttributeValue(null, "Keywords");
                        if (strAttributeTemp3 != null)
                            item.categoryLevel = Integer.parseInt(strAttributeTemp3);
                    }
                    if (name.equalsIgnoreCase("LCategory")) {
                        item.lCategoryId = xml.getAttributeValue(null, "ID");
                        item.lCategoryName = xml.getAttributeValue(null, "Name");
                    }
                    if (name.equalsIgnoreCase("MCategory")) {
                        item.mCategoryId = xml.getAttributeValue(null, "ID");
                        item.mCategoryName = xml.getAttributeValue(null, "Name");
                    }
                    if (name.equalsIgnoreCase("SCategory")) {
                        item.sCategoryId = xml.getAttributeValue(null, "ID");
                        item.sCategoryName = xml.getAttributeValue(null, "Name");
                    }
                    if (name.equalsIgnoreCase("DCategory")) {
                        item.dCategoryId = xml.getAttributeValue(null, "ID");
                        item.dCategoryName = xml.getAttributeValue(null, "Name");
                    }
                    // The case-insensitive match stores the raw URL first; for the exact tag
                    // "PictureDetails" the next check overwrites it with the normalized URL, so
                    // only other casings keep the raw value.
                    if (name.equalsIgnoreCase("PictureDetails"))
                        item.listingPictureUrl = xml.getAttributeValue(null, "ListingPictureUrl");
                    if (name.equals("PictureDetails"))
                        item.listingPictureUrl = Util.buildItemImageUrl(xml.getAttributeValue(null, "ListingPictureUrl"));
                    if (name.equals("PictureUrl")) {
                        nextText8 = null;
                        try {
                            nextText8 = xml.nextText();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Each PictureUrl text is appended to a fixed host prefix with no
                        // separator added, so the text must supply its own leading path; for
                        // example "/a/b.jpg" becomes ".../itemimage/a/b.jpg". Order in the list
                        // follows document order.
                        if (nextText8 != null)
                            item.pictureUrls.add("http://image.marketplace.example/itemimage" + nextText8);
                    }
                    // This compares against "Brand " with a trailing space, which equals() matches
                    // only for a tag name that contains that space.
                    if (name.equals("Brand ")) {
                        item.brandId = Integer.parseInt(xml.getAttributeValue(null, "BrandID"));
                        item.brandName = xml.getAttributeValue(null, "BrandName");
                    }
                    if (name.equals("Seller"))
                        item.sellerId = xml.getAttributeValue(null, "UserID");
                    if (name.equals("Shipping"))
                        item.shippingType = xml.getAttributeValue(null, "ShippingType");
                    if (name.equals("PaymentType")) {
                        nextText7 = null;
                        try {
                            nextText7 = xml.nextText();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        item.paymentType = nextText7;
                    }
                    if (name.equals("IsPrepayable")) {
                        nextText6 = null;
                        try {
                            nextText6 = xml.nextText();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        item.isPrepayable = nextText6;
                    }
                    if (name.equals("IsBundleShipping")) {
                        nextText6 = null;
                        try {
                            nextText6 = xml.nextText();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        item.isBundleShipping = nextText6;
                    }
                    if (name.equals("ConditionType")) {
                        nextText6 = null;
                        try {
                            nextText6 = xml.nextText();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        item.conditionType = nextText6;
                    }
                    if (name.equals("Level")) {
                        nextText6 = null;
                        try {
                            nextText6 = xml.nextText();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        item.level = nextText6;
                    }
                    if (name.equals("ConditionCondition")) {
                        nextText6 = null;
                        try {
                            nextText6 = xml.nextText();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        item.conditionCondition = nextText6;
                    }
                    if (name.equals("Cost")) {
                        nextText6 = null;
                        try {
                            nextText6 = xml.nextText();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        item.cost = nextText6;
                    }
                    if (name.equals("Picture1B"))
                        item.picture1B = Util.buildItemImageUrl(xml.getAttributeValue(null, "Uri"));
                    if (name.equals("Picture2B"))
                        item.picture2B = Util.buildItemImageUrl(xml.getAttributeValue(null, "Uri"));
                    if (name.equals("Picture3B"))
                        item.picture3B = Util.buildItemImageUrl(xml.getAttributeValue(null, "Uri"));
                    if (name.equals("ListingPictureB"))
                        item.listingPictureB = Util.buildItemImageUrl(xml.getAttributeValue(null, "Uri"));
                    if (name.equals("FixImage"))
                        item.fixImage = Util.buildItemImageUrl(xml.getAttributeValue(null, "Uri"));
                    if (name.equals("FixImageB"))
                        item.fixImageB = Util.buildItemImageUrl(xml.getAttributeValue(null, "Uri"));
                }
                try {
                    eventType = xml.next();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        // Returns null when no "Item" tag appeared or when parsing stopped with an error;
        // otherwise returns the last item built.
        return item;
    }
    public static BidEntry getShoppingItemDetail(String itemNo) {
        // Builds the same ShoppingService ViewItem request as getShoppingItem, but reads the
        // response into a BidEntry with price, shipping and condition fields.
        String itemRequest = new StringBuilder("<req ItemID=\"").append(itemNo).append("\" Version=\"3\" ExcludeMartOnItem=\"true \"><MemberTicket xmlns=\"http://schema.marketplace.example/Arche.APISvc.xsd\">").append(element("Ticket", getTicket())).append("</MemberTicket>").append(passThrough("</req>")).toString();
        InputStream is = postSoap("http://api.marketplace.example/apiv1/ShoppingService.asmx", requestPrefix + soapBodyStart() + openNsElement("ViewItem", "\"http://www.marketplace.example/APIv1/ShoppingService\"") + itemRequest + closeElement("ViewItem") + soapBodyEnd() + requestSuffix);
        if(is == null)
            return null;
        XmlPullParser xml = Xml.newPullParser();
        BidEntry bida = null;
        try {
            xml.setInput(is,null);
            for(int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; ) {
                if(event == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    String nextText9 = null;
                    String nextText5 = null;
                    // As in getAuctionItem, every other handled tag assumes this "Item" tag came
                    // first and bida is not null.
                    if(name.equalsIgnoreCase("Item")) {
                        bida = new BidEntry();
                        bida.itemId = xml.getAttributeValue(null, "ItemID");
                        bida.name = xml.getAttributeValue(null, "Name");
                        bida.categoryCode = xml.getAttributeValue(null, "CategoryCode");
                        // Price, BuyableQuantity and DiscountPrice are truncated to int by the
                        // cast; for example "12900.5" becomes 12900. Any of them missing throws.
                        bida.price = (int)Float.parseFloat(xml.getAttributeValue(null, "Price"));
                        bida.buyableQuantity = (int)Float.parseFloat(xml.getAttributeValue(null, "BuyableQuantity"));
                        bida.discountPrice = (int)Float.parseFloat(xml.getAttributeValue(null, "DiscountPrice"));
                    }
                    else if(name.equalsIgnoreCase("ListingDetails")) {
                        bida.adult = Boolean.parseBoolean(xml.getAttributeValue(null, "Adult"));
                        bida.startTime = xml.getAttributeValue(null,"StartTime");
                        bida.endTime = xml.getAttributeValue(null,"EndTime");
                        bida.buyItNowAvailable = Boolean.parseBoolean(xml.getAttributeValue(null, "BuyItNowAvailable"));
                    }
                    else if(name.equalsIgnoreCase("ProductListingDetails")) {
                        String makerIdText = xml.getAttributeValue(null, "MakerID");
                        if(makerIdText != null)
                            bida.makerId = Integer.parseInt(makerIdText);
                        bida.productId = Integer.parseInt(xml.getAttributeValue(null, "ProductID"));
                    }
                    else if(name.equalsIgnoreCase("Option"))
                        bida.optionType = xml.getAttributeValue(null, "OptionType");
                    else if(name.equalsIgnoreCase("DescriptiveOption")) {
                        try {
                            nextText9 = xml.nextText();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                        bida.descriptiveOption = nextText9;
                    }
                    if(name.equalsIgnoreCase("ListingStatus")) {
                        String nextText13 = null;
                        try {
                            nextText13 = xml.nextText();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        bida.listingStatus = nextText13;
                    }
                    if(name.equalsIgnoreCase("Category")) {
                        bida.categoryId = Integer.parseInt(xml.getAttributeValue(null, "CategoryID"));
                        String strAttributeTemp = xml.getAttributeValue(null, "CategoryLevel");
                        if(strAttributeTemp != null)
                            bida.categoryLevel = Integer.parseInt(strAttributeTemp);
                        bida.categoryName = xml.getAttributeValue(null, "CategoryName");
                        String strAttributeTemp1 = xml.getAttributeValue(null, "LeafCategory");
                        if(strAttributeTemp1 != null)
                            bida.categoryLevel = Integer.parseInt(strAttributeTemp1);
                        String strAttributeTemp2 = xml.getAttributeValue(null, "NumOfItems");
                        if(strAttributeTemp2 != null)
                            bida.categoryLevel = Integer.parseInt(strAttributeTemp2);
                        String strAttributeTemp3 = xml.getAttributeValue(null, "Keywords");
                        if(strAttributeTemp3 != null)
                            bida.categoryLevel = Integer.parseInt(strAttributeTemp3);
                    }
                    if(name.equalsIgnoreCase("PictureDetails"))
                        bida.listingPictureUrl = xml.getAttributeValue(null, "ListingPictureUrl");
                    if(name.equals("PictureDetails"))
                        bida.listingPictureUrl = Util.buildItemImageUrl(xml.getAttributeValue(null, "ListingPictureUrl"));
                    if(name.equals("PictureUrl")) {
                        String nextText2 = null;
                        try {
                            nextText2 = xml.nextText();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if(nextText2 != null)
                            bida.pictureUrls.add("http://image.marketplace.example/itemimage" + nextText2);
                    }
                    if(name.equals("Brand ")) {
                        bida.brandId = Integer.parseInt(xml.getAttributeValue(null, "BrandID"));
                        bida.brandName = xml.getAttributeValue(null, "BrandName");
                    }
                    if(name.equals("Seller"))
                        bida.sellerId = xml.getAttributeValue(null, "UserID");
                    // This reads the "ShippingFee" tag, which carries both ShippingType and
                    // ShippingFeeChargeType, where getAuctionItem reads the shipping type from
                    // "Shipping".
                    if(name.equals("ShippingFee")) {
                        bida.shippingType = xml.getAttributeValue(null, "ShippingType");
                        bida.shippingFeeChargeType = xml.getAttributeValue(null,"ShippingFeeChargeType");
                    }
                    if(name.equals("PaymentType")) {
                        try {
                            // nextText5 keeps its last value across these blocks on the same tag;
                            // each block overwrites it first, except when nextText() throws, in
                            // which case the earlier text is stored.
                            nextText5 = xml.nextText();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                        bida.paymentType = nextText5;
                    }
                    if(name.equals("IsPrepayable")) {
                        try {
                            nextText5 = xml.nextText();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                        bida.isPrepayable = nextText5;
                    }
                    if(name.equals("IsBundleShipping")) {
                        try {
                            nextText5 = xml.nextText();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                        bida.isBundleShipping = nextText5;
                    }
                    if(name.equals("ConditionType")) {
                        try {
                            nextText5 = xml.nextText();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                        bida.conditionType = nextText5;
                    }
                    if(name.equals("Level")) {
                        try {
                            nextText5 = xml.nextText();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                        bida.level = nextText5;
                    }
                    if(name.equals("ConditionCondition")) {
                        try {
                            nextText5 = xml.nextText();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                        bida.conditionCondition = nextText5;
                    }
                    if(name.equals("Cost")) {
                        try {
                            nextText5 = xml.nextText();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                        bida.cost = nextText5;
                    }
                    if(name.equals("Picture1B"))
                        bida.picture1B = Util.buildItemImageUrl(xml.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture2B"))
                        bida.picture2B = Util.buildItemImageUrl(xml.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture3B"))
                        bida.picture3B = Util.buildItemImageUrl(xml.getAttributeValue(null,"Uri"));
                    if(name.equals("ListingPictureB"))
                        bida.listingPictureB = Util.buildItemImageUrl(xml.getAttributeValue(null, "Uri"));
                    if(name.equals("FixImage"))
                        bida.fixImage = Util.buildItemImageUrl(xml.getAttributeValue(null, "Uri"));
                    if(name.equals("FixImageB"))
                        bida.fixImageB = Util.buildItemImageUrl(xml.getAttributeValue(null, "Uri"));
                    // Used months come from the "UsedHistory" child here, not from the Item
                    // attribute read in getAuctionItem; a missing UsedMonth attribute throws.
                    if(name.equals("UsedHistory"))
                        bida.usedMonth = (int)Float.parseFloat(xml.getAttributeValue(null,"UsedMonth"));
                }
                try {
                    event = xml.next();
                }
                catch (IOException e) {
                    // An I/O failure while advancing discards the partly filled entry and returns
                    // null.
                    e.printStackTrace();
                    return null;
                }
            }
        }
        catch (XmlPullParserException e) {
            // Malformed XML yields null, but runtime exceptions from the number parsing above are
            // not caught and reach the caller.
            e.printStackTrace();
            return null;
        }
        return bida;
    }

    public static String addItem(SearchCondition item) {
    	String pictureUrl = "";
	   	int count = 1;

	   	Iterator<String> iter = item.pictureUrls.iterator();
	   	while (iter.hasNext()) {
	   		pictureUrl += "\" PictureUrl" + count + "=\"" + escapeAttribute(iter.next());
	   		++count;
	   	}

		String body = "<req Version=\"0\" InputChannel=\"111"
				+ "\" ><MemberTicket" + schemaNamespaceAttribute + ">"
				+ element("Ticket", getTicket()) + "</MemberTicket>"
				+ "<Item CategoryCode=\"" + escapeAttribute(item.categoryCode) + "\""
				+ " BrandName=\"" + escapeAttribute(item.brandName) + "\""
				+ " Name=\"" + escapeAttribute(item.itemName) + "\" Price=\"" + escapeAttribute(item.price)
				+ "\" PlaceOfOrigin=\"" + escapeAttribute(item.placeOfOrigin) + "\" SellingArea=\"" + escapeAttribute(item.sellingArea) + "\" AfterService=\"" + escapeAttribute(item.afterService)
				+ "\" EndTimeHour=\"" + escapeAttribute(item.endTimeHour) + "\" EndTimeMinute=\"" + escapeAttribute(item.endTimeMinute) + "\" UsedMonth=\"" + escapeAttribute(item.usedMonth)
				+ "\" ImportNation=\"" + escapeAttribute(item.importNation)
				+ "\" AutoReListingCount=\"" + escapeAttribute(item.autoRelistCount)
				+ "\" IsUsedMarket=\"" + escapeAttribute(item.usedMarket)
				+ "\" IsApplyingSameFeature=\"" + escapeAttribute(item.applyingSameFeature)
				+ "\" Description=\"" + escapeAttribute(item.description)
				+ "\" SingleConditionValue=\"" + escapeAttribute(item.singleConditionValue)
				+ "\" ShippingFee=\"" + escapeAttribute(item.shippingFee)
				+ "\" IsPrepayable=\"" + escapeAttribute(item.prepayable) + pictureUrl
				+ "\" Term=\"" + escapeAttribute(item.term)
				+ "\" ItemStatusType=\"" + escapeAttribute(item.itemStatusType)
				+ "\" ShippingFeeFreeConditionType=\"" + escapeAttribute(item.shippingFeeFreeConditionType)
				+ "\" ShippingFeeType=\"" + escapeAttribute(item.shippingFeeType)
				+ "\" ShippingType=\"" + escapeAttribute(item.shippingType)
				+ "\" IsExtended=\"" + escapeAttribute(item.extended)
				+ "\" xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\" />"
				+ "<ShippingFee ShippingType=\"" + escapeAttribute(item.shippingType)
				+ "\" IsPrepayable=\"" + escapeAttribute(item.prepayable)
				+ "\" xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\" />"
	   		    + "<ItemPicture xmlns=\"http://schema.market.example/Arche.Service.xsd\">"
	   		    + "</ItemPicture>"
		   		+ element("ShipingFeeType", item.shippingFeeType)
				+  passThrough("</req>");

		InputStream stream = postSoap("http://api.market.example/apiv1/ShoppingService.asmx",
				requestPrefix + soapBodyStart() + openNsElement("AddItem", "\"http://www.market.example/APIv1/ShoppingService\"")
				+ body + closeElement("AddItem") + soapBodyEnd() + requestSuffix);

		XmlPullParser parser = Xml.newPullParser();

		String itemNo = null;

		try {
        	parser.setInput(stream, null);

			int eventType;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
		        if (eventType == XmlPullParser.START_TAG) {
		            final String w = parser.getName();

		            if (w.equalsIgnoreCase("AddItemResult")) {
	            			itemNo = parser.getAttributeValue(null, "ItemID");
		            }
		        }

		        try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return itemNo;
    }

	public static String addAuctionItem(SearchOption item) {
		Iterator<String> iter = item.pictureUrls.iterator();
		String pictureUrl = "";
		int count = 1;
		String paramAddition = "";
		while(iter.hasNext()) {
			paramAddition = "\" PictureUrl" + count + "=\"" + escapeAttribute(iter.next());
			pictureUrl += paramAddition;
			++count;
		}

		String body = "<req Version=\"0\" InputChannel=\""
				+ "YOUR_INPUT_CHANNEL_ID"
				+ "\" ><MemberTicket" + schemaNamespaceAttribute + ">"
				+ element("Ticket", getTicket())
				+ "</MemberTicket>"
				+ "<AuctionItem"
				+ " CategoryCode=\"" + escapeAttribute(item.categoryCode)
				+ "\" Name=\"" + escapeAttribute(item.itemName)
				+ (item.startPrice != -1 ? "\" StartPrice=\"" + escapeAttribute(item.startPrice) : "")
				+ (item.price != -1 ? "\" BuyPrice=\"" + escapeAttribute(item.price) : "")
				+ (item.buyItNowPrice != -1 ? "\" BuyItNowPrice=\"" + escapeAttribute(item.buyItNowPrice): "")
				+ "\" EndTimeHour=\"" + escapeAttribute(item.endTimeHour)
				+ "\" EndTimeMinute=\"" + escapeAttribute(item.endTimeMinute)
				+ "\" UsedMonth=\"" + escapeAttribute(item.usedMonth)
				+ "\" BrandName=\"" + escapeAttribute(item.brandName)
				+ "\" ImportNation=\"" + escapeAttribute(item.importNation)
				+ "\" AutoReListingCount=\"" + escapeAttribute(item.autoRelistCount) 
				+ "\" IsUsedMarket=\"" + escapeAttribute(item.usedMarket)
				+ "\" AfterService=\"" + escapeAttribute(item.afterService)
				+ "\" IsApplyingSameFeature=\"" + escapeAttribute(item.applyingSameFeature)
				+ "\" Description=\"" + escapeAttribute(item.description)
				+ "\" SingleConditionValue=\"" + escapeAttribute(item.singleConditionValue)
				+ "\" ShippingFee=\"" + escapeAttribute(item.shippingFee)
				+ "\" IsPrepayable=\"" + escapeAttribute(item.prepayable) + pictureUrl
				+ "\" PlaceOfOrigin=\"" + escapeAttribute(item.placeOfOrigin)
				+ "\" SellingArea=\"" + escapeAttribute(item.sellingArea)
				+ "\" Term=\"" + escapeAttribute(item.sellPeriod)
				+ "\" ItemStatusType=\"" + escapeAttribute(item.itemState)
				+ "\" ShippingFeeFreeConditionType=\"" + escapeAttribute(item.shippingFeeFreeConditionType)
				+ "\" ShippingFeeType=\"" + escapeAttribute(item.shippingFeeType)
				+ "\" ShippingType=\"" + escapeAttribute(item.shippingType)
				+ "\" IsExtended=\"" + escapeAttribute(item.extended)
				+ "\" OrderNo=\"" + escapeAttribute(item.orderNo)
				+ "\" CatalogId=\"" + escapeAttribute(item.catalogId)
				+ "\" xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\" />"
				+ passThrough("</req>");

		InputStream stream = postSoap(ApiUrls.getArcheServiceUrl(),
				requestPrefix + soapBodyStart() + openNsElement("AddAuctionItem", "\"http://www.market.example/ServiceInterfaces/Main\"")
				+ body + closeElement("AddAuctionItem") + soapBodyEnd() + requestSuffix);

		if (stream == null)
			return null;

		XmlPullParser parser = Xml.newPullParser();

		String itemNo = null;

		try {
        	parser.setInput(stream, null);

			int eventType;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
		        if (eventType == XmlPullParser.START_TAG) {
		            final String w = parser.getName();

		            if (w.equalsIgnoreCase("AddAuctionItemResult")) {
	            			itemNo = parser.getAttributeValue(null, "ItemID");
		            }
		        }

		        try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return itemNo;
	}

	public static String addUsedItem(SearchOption item) {
		Iterator<String> iter = item.pictureUrls.iterator();
		String pictureUrl = "";
		int count = 1;
		String paramAddition = "";
		while(iter.hasNext()) {
			paramAddition = "<Picture" + count + " Uri=\"" + escapeAttribute(iter.next()) + "\" />";
			pictureUrl += paramAddition;
			++count;
		}

		String body = "<req Version=\"0\" InputChannel=\"" + "YOUR_INPUT_CHANNEL_ID"
				+ "\" ><MemberTicket" + " xmlns=\"http://schema.market.example/Arche.Sell3.Service.xsd\">"
				+ "<Ticket xmlns=\"http://schema.market.example/Arche.Service.xsd\">" + getTicket()
				+ "</Ticket></MemberTicket>"
				+ "<Item CatalogCode=\"" + escapeAttribute(item.catalogId)
				+ "\" CategoryCode=\"" + escapeAttribute(item.categoryCode)
				+ "\" ItemStatusType=\"" + escapeAttribute(item.itemState)
				+ "\" Name=\"" + escapeAttribute(item.itemName)
				+ (item.price != -1 ? "\" Price=\"" + escapeAttribute(item.price) : "")
				+ "\" PlaceOfOrigin=\"" + escapeAttribute(item.placeOfOrigin)
				+ "\" SellingArea=\"" + escapeAttribute(item.sellingArea)
				+ "\" IsMobile=\"" + escapeAttribute(item.mobile)
				+ "\" IsC2C=\"" + escapeAttribute(item.c2c)
				+ "\" OrderNo=\"" + escapeAttribute(item.orderNo)
				+ "\" xmlns=\"http://schema.market.example/Arche.Sell3.Service.xsd\">"
				+ "<ShippingFee ShippingType=\"" + escapeAttribute(item.shippingType)
				+ "\" IsPrepayable=\"" + escapeAttribute(item.prepayable)
				+ "\" IsArrival=\"" + escapeAttribute(item.payOnArrival)
				+ "\" FeeFreeConditionType=\"" + escapeAttribute(item.feeFreeConditionType)
				+ "\" ShippingFeeChargeType=\"" + escapeAttribute(item.shippingFeeChargeType)
				+ "\" xmlns=\"http://schema.market.example/Arche.Service.xsd\">"
				+ "<ShipingFeeType>ItemShipping</ShipingFeeType>"
				+ "<ShippingPlaceSeq>123456</ShippingPlaceSeq>"
				+ "<ConditionLevel1 Condition=\"1\" Fee=\"" + escapeAttribute(item.conditionShippingFee) + "\"/>"
				+ "</ShippingFee>"
				+ "<ItemContentsHtml ItemHtml=\"" + escapeAttribute(item.description)
				+ "\" xmlns=\"http://schema.market.example/Arche.Service.xsd\" />"
				+ "<ItemPicture xmlns=\"http://schema.market.example/Arche.Service.xsd\">"
				+ pictureUrl
				+ "</ItemPicture>"
				+ "</Item>"
				+ passThrough("</req>");

		InputStream stream = postSoap(ApiUrls.getShoppingServiceUrl(),
				requestPrefix + soapBodyStart() + openNsElement("AddUsedItem", "\"http://www.market.example/APIv1/ShoppingService\"")
				+ body + closeElement("AddUsedItem") + soapBodyEnd() + requestSuffix);

		if (stream == null)
			return null;

		XmlPullParser parser = Xml.newPullParser();

		String itemNo = null;

		try {
        	parser.setInput(stream, null);

			int eventType;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
		        if (eventType == XmlPullParser.START_TAG) {
		            final String w = parser.getName();

		            if (w.equalsIgnoreCase("AddUsedItemResult")) {
	            			itemNo = parser.getAttributeValue(null, "ItemID");
		            }
		        }

		        try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return itemNo;
	}

    public static String placeBid(String itemId, int price, int quantity, boolean prepaid, boolean hardFlag, String requestMessage) {
		String bidRequest = "<req"
				+ "><Bid ItemID=\"" + escapeAttribute(itemId)
				+ "\" Price=\"" + price
				+ "\" Quantity=\"" + quantity
				+ "\" TransFeePrePaidYN=\"" + (prepaid ? "Y" : "N")
				+ "\" IsAward=\"" + hardFlag
				+ "\" RequestMessage=\"" + escapeAttribute(requestMessage)
				+ "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" >"
				+ "</Bid>"
		   		+ "<MemberTicket" + schemaNamespaceAttribute + ">"
		   		+ element("Ticket", getTicket()) + "</MemberTicket>"
		   		+ passThrough("</req>");

		InputStream stream = postSoap(auctionServiceUrl,
				requestPrefix + soapBodyStart() + openNsElement("Bid", "\"http://www.market.example/APIv1/AuctionService\"")
				+ bidRequest + closeElement("Bid") + soapBodyEnd() + requestSuffix);

		XmlPullParser parser = Xml.newPullParser();

		String state = "false";
		String errMsg = "";
		try {
        	parser.setInput(stream, null);
			int eventType;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
		        if (eventType == XmlPullParser.START_TAG) {
		            final String w = parser.getName();

		            if (w.equalsIgnoreCase("BidResult")) {
	            			state =  parser.getAttributeValue(null, "Status");
	            			errMsg = parser.getAttributeValue(null, "ErrorMessage");
		            }
		        }

		        try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		if (state.equals("false"))
		{
			return errMsg;
		}
		else
			return state;
	}

	public static AuctionDetail getBidList(String itemId, int offset) {
	   	String bidList = "<req ItemID=\"" + escapeAttribute(itemId)
				+ "\" PageNumber=\"" + offset
				+ "\" ><MemberTicket" + schemaNamespaceAttribute + ">"
				+ element("Ticket", getTicket()) + "</MemberTicket>"
				+ passThrough("</req>");

		InputStream stream = postSoap(auctionServiceUrl,
				requestPrefix + soapBodyStart() + openNsElement("BidList", "\"http://www.market.example/APIv1/AuctionService\"")
				+ bidList + closeElement("BidList") + soapBodyEnd() + requestSuffix);

		XmlPullParser parser = Xml.newPullParser();

		AuctionDetail detail = new AuctionDetail();

		try {
        	parser.setInput(stream, null);

			int eventType;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
		        if (eventType == XmlPullParser.START_TAG) {
		            final String w = parser.getName();

		            if (w.equalsIgnoreCase("BidListResult")) {
	           			detail.totalBidCount =  Integer.parseInt(parser.getAttributeValue(null, "TotalBidCount"));
		            }

		            if (w.equalsIgnoreCase("BidList")) {
    	            		AuctionDetail.BidEntry bid = detail.new BidEntry();
		            		bid.itemId = parser.getAttributeValue(null, "ItemID");
		            		bid.quantity = Integer.parseInt(parser.getAttributeValue(null, "Quantity"));
			            	bid.price = (int) Float.parseFloat(parser.getAttributeValue(null, "Price"));
			            	bid.allowShortage = parser.getAttributeValue(null, "AllowShortage");
			            	bid.bidStatus = parser.getAttributeValue(null, "BidStatus");
			                bid.buyerId = parser.getAttributeValue(null, "BuyerID");
			            	bid.bidDate = parser.getAttributeValue(null, "BidDate");
			                detail.bidList.add(bid);
		            }
		        }

		        try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return detail;
	}

	public static InputStream viewItem(String itemId) {
		String body = "<req ItemID=\"" + escapeAttribute(itemId)
				+ "\"><MemberTicket" + schemaNamespaceAttribute + ">"
				+ element("Ticket", getTicket()) + "</MemberTicket>"
				+ passThrough("</req>");

		InputStream stream = postSoap("http://api.market.example/apiv1/ShoppingService.asmx",
				requestPrefix + soapBodyStart() + openNsElement("ViewItem", "\"http://www.market.example/APIv1/ShoppingService\"")
				+ body + closeElement("ViewItem") + soapBodyEnd() + requestSuffix);

		return stream;
	}

	public static CategoryFilter getItemStock(String itemId) {
		String body = "<req ItemID=\"" + escapeAttribute(itemId) + "\"" + " Version=\"0\"><MemberTicket"
				+ schemaNamespaceAttribute + ">" + element("Ticket", getTicket()) + "</MemberTicket>"
				+ passThrough("</req>");

		InputStream stream = postSoap("http://api.market.example/apiv1/ShoppingService.asmx",
				requestPrefix + soapBodyStart() + openNsElement("ViewItemStock", "\"http://www.market.example/APIv1/ShoppingService\"")
				+ body + closeElement("ViewItemStock") + soapBodyEnd() + requestSuffix);

		CategoryFilter categoryFilter = new CategoryFilter();
		XmlPullParser parser = Xml.newPullParser();

		try {
        		parser.setInput(stream, null);
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					final String w = parser.getName();

					if (w.equals("ItemStock")) {
						//Type
						String itemStockType = parser.getAttributeValue(null, "Type");
						if (itemStockType != null) {
							if (itemStockType.equals("NotAvailable")) {
								categoryFilter.total = 0;
							}
							if (itemStockType.equals("BuyerSelective")) {
								categoryFilter.total = 1;
							}
							if (itemStockType.equals("BuyerDescriptive")) {
								categoryFilter.total = 3;
							}
							if (itemStockType.equals("Mixed")) {
								categoryFilter.total = 4;
							}
						}
						//OptionStockType
						String optionStockType = parser.getAttributeValue(null, "OptionStockType");
						if (optionStockType != null) {

							if (optionStockType.equals("NotAvailable")) {
								categoryFilter.endIndex = 0;
							}
							if (optionStockType.equals("Available")) {
								categoryFilter.endIndex = 1;
							}
							if (optionStockType.equals("AvailableLimitedStock")) {
								categoryFilter.endIndex = 2;
							}
						}
					}

					if (w.equals("OrderStock")) {
						CartOption cartOption = new CartOption();
						cartOption.stockNo = Long.parseLong(parser.getAttributeValue(null,"StockNo"));
						cartOption.text1 = parser.getAttributeValue(null,"Section");
						cartOption.text2 = parser.getAttributeValue(null,"Text");
						cartOption.qty = Integer.parseInt(parser.getAttributeValue(null,"Quantity"));
						cartOption.price = (int) Float.parseFloat(parser.getAttributeValue(null, "Price"));
						categoryFilter.includedItems.add(cartOption);
					}

					if (w.equals("OptionStock")) {
						CartOption cartOption = new CartOption();
						cartOption.stockNo = Long.parseLong(parser.getAttributeValue(null,"StockNo"));
						cartOption.text1 = parser.getAttributeValue(null,"Section");
						cartOption.text2 = parser.getAttributeValue(null,"Text");
						cartOption.qty = Integer.parseInt(parser.getAttributeValue(null,"Quantity"));
						cartOption.price = (int) Float.parseFloat(parser.getAttributeValue(null, "Price"));
						categoryFilter.excludedItems.add(cartOption);
					}

					if (w.equals("StockText")) {
						CartMessage categoryFilterdetail = new CartMessage();
						categoryFilterdetail.stockTextNo = Integer.parseInt(parser.getAttributeValue(null,"ItemStockTextNo"));
						categoryFilterdetail.descText = parser.getAttributeValue(null,"DescriptiveText");
						categoryFilter.categories.add(categoryFilterdetail);
					}
				}

				try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return categoryFilter;
	}

	public static ArrayList<ItemData> getOrderDeliveryList(String id, int pageNumber, int pageSize, String startDate, String callPath, String deleteYn) 
	{
		String body = "<req"
		   		+ " BuyerID=\"" + escapeAttribute(id)
		   		+ "\" CurrentPageNo=\"" + pageNumber
		   		+ "\" PageSize=\"" + pageSize
		   		+ "\" SearchTerm=\"" + escapeAttribute(startDate)
		   		+ "\" SearchKeyword=\"" + escapeAttribute(callPath)
		   		+ "\" SearchStatus=\"" + escapeAttribute(deleteYn)
		   		+ "\" />";

		InputStream stream = postSoap("http://api.market.example/ArcheSystem/MainService.asmx",
				requestPrefix + soapBodyStart() + openNsElement("GetOrderDeliveryListByBuyerID", "\"http://www.market.example/ServiceInterfaces/Main\"")
				+ body + closeElement("GetOrderDeliveryListByBuyerID") + soapBodyEnd() + requestSuffix);

		ArrayList<ItemData> list = new ArrayList<ItemData>();
		XmlPullParser parser = Xml.newPullParser();

		try {
        	parser.setInput(stream, null);
			int eventType;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
		        if (eventType == XmlPullParser.START_TAG) {
		            final String w = parser.getName();

		            if (w.equals("OrderDeliveryInfoList")) {
		            		ItemData item = new ItemData();
		            		item.timestamp = Long.parseLong(parser.getAttributeValue(null,"OrderNo"));
		            		item.itemLocation = parser.getAttributeValue(null,"AwardAmount");
		            		item.endTime = Util.buildItemImageUrl(parser.getAttributeValue(null,"ThumbImageUrl"));
		            		item.imageUrl = parser.getAttributeValue(null,"ItemName");
		            		item.rating = (int) Float.parseFloat(parser.getAttributeValue(null, "AwardAmount"));
		            		item.itemCategory = parser.getAttributeValue(null,"AwardQty");
		            		item.itemCondition = parser.getAttributeValue(null,"Status");
		            		item.itemTitle = parser.getAttributeValue(null,"PayDate");
		            		item.itemImageUrl = parser.getAttributeValue(null,"ThumbImageUrl");
		            		item.isSoldOut = Boolean.parseBoolean(parser.getAttributeValue(null,"TrackingAvailable"));
		            		item.sellerName = parser.getAttributeValue(null,"DeliveryCompany");
		            		item.sellerId = parser.getAttributeValue(null,"InvoiceNo");
		            		item.rank = Integer.parseInt(parser.getAttributeValue(null, "PayNo"));
		                list.add(item);
		            }
		        }

		        try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return list;
	}

	public static ArrayList<CategoryEntry> getFeedbackFirstList(String itemNo,int pageNo){
		String strPara ="<req ItemID=\""+escapeAttribute(itemNo)+"\" PageNo=\""+pageNo+"\" />";
		String url = mainServiceUrl;
		String ns0 = mainServiceNamespace;
		InputStream in = postSoap(url,requestPrefix+soapBodyStart()+openNsElement("GetFeedbackFirstByItemID", ns0)+strPara+closeElement("GetFeedbackFirstByItemID")+soapBodyEnd()+requestSuffix);
		ArrayList<CategoryEntry> list = new ArrayList<CategoryEntry>();
		XmlPullParser parser = Xml.newPullParser();
		try {			
			parser.setInput(in, null);
			int eventType = parser.getEventType();
			CategoryEntry mLast = null;
			StringBuilder sBuilder;
			while(eventType != XmlPullParser.END_DOCUMENT){
				String tag = null;
				if(eventType == XmlPullParser.START_TAG){
					tag = parser.getName();
					CategoryEntry feed = null;					
					if (tag.equals("FeedBackList")) {
						feed = new CategoryEntry();
					    feed.buyerId = parser.getAttributeValue(null, "BuyerID");
					    feed.sellerId = parser.getAttributeValue(null, "SellerID");
					    feed.itemNo = parser.getAttributeValue(null, "ItemID");
					    feed.title = parser.getAttributeValue(null, "Comment");
					    feed.orderNo = Long.parseLong(parser.getAttributeValue(null, "OrderNo"));
					    feed.itemName = parser.getAttributeValue(null, "ItemNm");
					    feed.itemImageUrl = parser.getAttributeValue(null, "ItemImgPath");
					    feed.registerDate = parser.getAttributeValue(null, "FeedbackDate");
					    sBuilder = new StringBuilder(parser.getAttributeValue(null, "FeedbackDate"));
						if(sBuilder.length()>10){
							feed.simpleDate = sBuilder.substring(0, 10);
						}
						String feedbackType  = parser.getAttributeValue(null, "FeedbackType");
						if(feedbackType.equals("Good"))
							feed.type = 1;
						
						if(feedbackType.equals("Normal"))
							feed.type = 1;
						
						if(feedbackType.equals("Bad"))
							feed.type = 2;
						
						feed.optionName = parser.getAttributeValue(null, "ItemOption");
					    list.add(feed);
					    mLast = feed;
					}
					
				}
								
				try {
					eventType = parser.next();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			if(mLast!=null)
				mLast.count = list.size();
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public static ArrayList<CategoryEntry> getFeedbackSecondList(String itemNo,int pageNo){
		String strPara ="<req ItemID=\""+escapeAttribute(itemNo)+"\" PageNo=\""+pageNo+"\" />";
		String url = mainServiceUrl;
		String ns0 = mainServiceNamespace;
		InputStream in = postSoap(url,requestPrefix+soapBodyStart()+openNsElement("GetFeedbackSecondByItemID", ns0)+strPara+closeElement("GetFeedbackSecondByItemID")+soapBodyEnd()+requestSuffix);
		ArrayList<CategoryEntry> list = new ArrayList<CategoryEntry>();
		XmlPullParser parser = Xml.newPullParser();
		try {			
			parser.setInput(in, null);
			int eventType = parser.getEventType();
			CategoryEntry mLast = null;
			StringBuilder sBuilder;
			while(eventType != XmlPullParser.END_DOCUMENT){
				String tag = null;
				if(eventType == XmlPullParser.START_TAG){
					tag = parser.getName();
					CategoryEntry feed = null;					
					if (tag.equals("FeedBackSecondList")) {
						feed = new CategoryEntry();
					    feed.buyerId = parser.getAttributeValue(null, "BuyerID");
					    feed.title = parser.getAttributeValue(null, "Title");
					    feed.description = parser.getAttributeValue(null, "Contents");
					    feed.imageUrl = parser.getAttributeValue(null, "Image1URL");
					    sBuilder = new StringBuilder(parser.getAttributeValue(null, "FeedbackDate"));
						if(sBuilder.length()>10){	
							feed.simpleDate = sBuilder.substring(0, 10);
						}
						String feedbackType  = parser.getAttributeValue(null, "RecommendType");
						if(feedbackType.equals("PositiveRecommend"))
							feed.type = 1;
						
						if(feedbackType.equals("Recommend"))
							feed.type = 1;
						
						if(feedbackType.equals("Normal"))
							feed.type = 2;
						
						if(feedbackType.equals("NotRecommend"))
							feed.type = 3;

						feed.optionName = parser.getAttributeValue(null, "ItemOption");
					    list.add(feed);
					    mLast = feed;
					}
					
				}
								
				try {
					eventType = parser.next();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			if(mLast!=null)
				mLast.count = list.size();
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public static ArrayList<FeedbackRemainItem> getFeedbackSecondRemainList(int index,int size,int orderNo){
		String strPara = "";
		if(orderNo==-1){
			strPara ="<req PageIndex=\""+index+"\" PageSize=\""+size+"\" />";
		}else{
			strPara ="<req PageIndex=\""+index+"\" PageSize=\""+size+"\" OrderNo=\""+orderNo+"\" />";
		}
		String url = auctionServiceUrl;
		String ns0 = auctionServiceNamespace;
		InputStream in = postSoap(url,requestPrefix+soapBodyStart()+openNsElement("GetFeedbackSecondRemainList", ns0)+strPara+closeElement("GetFeedbackSecondRemainList")+soapBodyEnd()+requestSuffix);
		ArrayList<FeedbackRemainItem> list = new ArrayList<FeedbackRemainItem>();
		XmlPullParser parser = Xml.newPullParser();
		try {			
			parser.setInput(in, null);
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				String tag = null;
				if(eventType == XmlPullParser.START_TAG){
					tag = parser.getName();
					FeedbackRemainItem feed = null;
					
					if (tag.equals("FeedbackSecondRemainList")) {
						feed = new FeedbackRemainItem();
						feed.itemNo = parser.getAttributeValue(null, "ItemNo");
						feed.imgPath = parser.getAttributeValue(null, "ImgPath");
						feed.itemName = parser.getAttributeValue(null, "ItemName");
					    feed.orderNo = Long.parseLong(parser.getAttributeValue(null, "OrderNo"));
					    feed.sellerId = parser.getAttributeValue(null, "Seller");
					    feed.feedbackEndDate = parser.getAttributeValue(null, "FeedbackEndDate");
					    
					    list.add(feed);
					}
				}
				
				
				try {
					eventType = parser.next();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}		
		return list;
	}
	
	public static SellerDetail getSellerDetail(String sellerId){
		
		String strPara ="<req SellerID=\""+escapeAttribute(sellerId)+"\">"+passThrough("</req>");
		
		String url = mainServiceUrl;
		String ns0 = mainServiceNamespace;
		
		
		InputStream in = postSoap(url,requestPrefix+soapBodyStart()+openNsElement("GetSellerDetailInfo", ns0)+strPara+closeElement("GetSellerDetailInfo")+soapBodyEnd()+requestSuffix);
		SellerDetail data = null;
		XmlPullParser parser = Xml.newPullParser();
		try {			
			parser.setInput(in, null);
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				String tag = null;
				if(eventType == XmlPullParser.START_TAG){
					tag = parser.getName();
					if (tag.equals("GetSellerDetailInfoResult")) {
						data = new SellerDetail();
						data.satisfactionStar = parser.getAttributeValue(null, "SatisfactionStar");
						data.grade = Integer.parseInt(parser.getAttributeValue(null, "Grade"));
						data.nickname = parser.getAttributeValue(null, "NickName");
						data.corpType = parser.getAttributeValue(null, "CorpType");
						data.presidentName = parser.getAttributeValue(null, "PresidentName");
						data.corpName = parser.getAttributeValue(null, "CorpName");
						data.phoneNo = parser.getAttributeValue(null, "PhoneNo");
						data.email = parser.getAttributeValue(null, "Email");
						data.address = parser.getAttributeValue(null, "Address");
					}
				}
				
				try {
					eventType = parser.next();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}		
		
		
		return data;
	}

	
	
	public void clearCookieCache(){
		cookieCache = null;
	}
	
	public String getCookie(){
		long expireTime = SettingHelper.getInstance(AUApplication.getContext()).getCookieExpireTime();
		long currentTime = System.currentTimeMillis();
		if(currentTime<expireTime){
			if(cookieCache!=null&&!cookieCache.equals("")){
				return cookieCache;
			}
		}
		String cookie = fetchCookie();
		// the fetched cookie stays valid for 30 minutes
		Time time = new Time();
		time.setToNow();
		time.minute += 30;
		long exTime = time.toMillis(true);
		SettingHelper.getInstance(AUApplication.getContext()).putCookieExpireTime(exTime);
		cookieCache = cookie;
		
		return cookieCache;
	}
	
	public String fetchCookie(){		
		String mn = "GetAuctionCookieByMobile";
		String strPara ="<req/>";
		String url = ApiUrls.getMobileAuctionServiceUrl();
		String ns0 = mobileAuctionServiceNamespace;
		InputStream in = postSoap(url,requestPrefix+soapBodyStart()+openNsElement(mn, ns0)+strPara+closeElement(mn)+soapBodyEnd()+requestSuffix);
		XmlPullParser parser = Xml.newPullParser();		
		String strTicket="";
		if(in==null)
			return strTicket;
		try {
			parser.setInput(in, "UTF-8");
			
			int eventType = parser.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT){
				String tag = null;
				if(eventType == XmlPullParser.START_TAG){
					tag = parser.getName();					
					
					if (tag.equals("CookieList")) {
						String key = parser.getAttributeValue(null, "CookieName");
						String value = parser.getAttributeValue(null, "CookieValue");
						// signed-out sessions leave out the "auction" cookie
						if(!SignInHelper.getInstance().isSignIn()){
							if(!key.equals("auction")){
								strTicket+=key;
								strTicket +="=";
								strTicket+=value;
								strTicket+=";";
							}
						}else{
							strTicket+=key;
							strTicket +="=";
							strTicket+=value;
							strTicket+=";";
						}		
					}
					 
				}
				
				try {
					eventType = parser.next();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strTicket;
	}
	
	
	
	public static boolean isEnabled(){
		return adultVerified;
	}
	
	
	public static ArrayList<FavoriteGroup> getFavoriteGroups(){
		
		String stype = "FavoriteGroupList";
		
		String strPara ="";

		strPara = passThrough("<req Version=\"3\">")+("<MemberTicket xmlns=\"http://schema.market.example/Arche.Sell3.Service.xsd\""+"><Ticket xmlns=\"http://schema.market.example/Arche.Service.xsd\">"+getTicket()+"</Ticket></MemberTicket>")+passThrough("</req>");
		
		String url = shoppingServiceUrl;
		String ns0 = shoppingServiceNamespace;
		
		
		InputStream in = postSoap(url,requestPrefix+soapBodyStart()+openNsElement(stype, ns0)+strPara+closeElement(stype)+soapBodyEnd()+requestSuffix);
		ArrayList<FavoriteGroup> list = new ArrayList<FavoriteGroup>();
		XmlPullParser parser = Xml.newPullParser();
		try {			
			parser.setInput(in, null);
			
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				String tag = null;
				if(eventType == XmlPullParser.START_TAG){
					tag = parser.getName();
					
					if (tag.equals("FavoriteGroup")) {
						FavoriteGroup fav = new FavoriteGroup();
						fav.groupNo = Integer.parseInt(parser.getAttributeValue(null, "GroupNo"));
						fav.groupName = parser.getAttributeValue(null, "GroupName");
						fav.itemCount = Integer.parseInt(parser.getAttributeValue(null, "ItemCount"));
						list.add(fav);
					}
				}
				
				try {
					eventType = parser.next();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}	
		return list;
	}
	
	public static ItemCondition getMyBuyInfo(){
		String mn = "GetMyAuctionInfoByMemberID";
		String strPara ="<req />";
		String url = mainServiceUrl;
		String ns0 = mainServiceNamespace;
		InputStream in = postSoap(url,requestPrefix+soapBodyStart()+openNsElement(mn, ns0)+strPara+closeElement(mn)+soapBodyEnd()+requestSuffix);
		if(in==null)
			return null;
		ItemCondition cond = new ItemCondition();
		XmlPullParser parser = Xml.newPullParser();		
		try {
			parser.setInput(in, "UTF-8");
			
			int eventType = parser.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT){
				String tag = null;
				if(eventType == XmlPullParser.START_TAG){
					tag = parser.getName();					
					
					if (tag.equals("GetMyAuctionInfoByMemberIDResult")) {
						parser.getAttributeValue(null, "BuyGradeType");
						cond.buyGradeType = Integer.parseInt(parser.getAttributeValue(null, "BuyGradeType"));
						cond.checkingReceipt = Integer.parseInt(parser.getAttributeValue(null, "CountBuyInProgressCheckingReceipt"));
						cond.afterPayment = Integer.parseInt(parser.getAttributeValue(null, "CountBuyInProgressAfterPayment"));
						cond.beforeShipment = Integer.parseInt(parser.getAttributeValue(null, "CountBuyInProgressBeforeShipment"));
						cond.afterShipment = Integer.parseInt(parser.getAttributeValue(null, "CountBuyInProgressAfterShipment"));
						cond.completeShipment = Integer.parseInt(parser.getAttributeValue(null, "CountBuyInProgressCompleteShipment"));
						cond.beforeDecision = Integer.parseInt(parser.getAttributeValue(null, "CountBuyInProgressBeforeDecision"));
						cond.cancelRequest = Integer.parseInt(parser.getAttributeValue(null, "CountBuyInProgressCancelRequest"));
						cond.returnItemRequest = Integer.parseInt(parser.getAttributeValue(null, "CountBuyInProgressReturnItemRequest"));
						cond.returnItemPostpone = Integer.parseInt(parser.getAttributeValue(null, "CountBuyInProgressReturnItemPostpone"));
						cond.exchangeRequest = Integer.parseInt(parser.getAttributeValue(null, "CountBuyInProgressExchangeRequest"));
						cond.cartItem = Integer.parseInt(parser.getAttributeValue(null, "CountCartItem"));
						cond.coupon = Integer.parseInt(parser.getAttributeValue(null, "UsableCoupon"));
						cond.downloadCoupon = Integer.parseInt(parser.getAttributeValue(null, "DownloadCoupon"));
						cond.pointAmount = (int)Float.parseFloat(parser.getAttributeValue(null, "PointAmount"));
						cond.expirePointAmount = (int)Float.parseFloat(parser.getAttributeValue(null, "ExpirePointAmount"));
						cond.buyerEmoneyBalance = (int)Float.parseFloat(parser.getAttributeValue(null, "BuyerEmoneyBalance"));
						cond.bookCash = (int)Float.parseFloat(parser.getAttributeValue(null, "BookCash"));
						cond.emoneyBalance = (int)Float.parseFloat(parser.getAttributeValue(null, "EmoneyBalance"));
						cond.deliveryTicketCount = Integer.parseInt(parser.getAttributeValue(null, "CountDeliveryTicket"));
						cond.returnDeliveryTicketCount = Integer.parseInt(parser.getAttributeValue(null, "CountReturnDeliveryTicket"));
						cond.memberId = parser.getAttributeValue(null, "MemberID");
						cond.memberName = parser.getAttributeValue(null, "MemberName");
					}
					 
				}
				
				try {
					eventType = parser.next();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}		
		
		return cond;
	}
	
	public static MemberInfo2 getMemberInfo(){
		String mn = "GetMyAuctionInfoByMemberID";
		String strPara ="<req />";
		String url = ApiUrls.getArcheServiceUrl();
		String ns0 = mainServiceNamespace;
		String requestXml = requestPrefix+soapBodyStart()+openNsElement(mn, ns0)+strPara+closeElement(mn)+soapBodyEnd()+requestSuffix;
		InputStream in = postSoap(url,requestXml);
		if(in==null)
			return null;
		XmlPullParser parser = Xml.newPullParser();		
		MemberInfo2 member = new MemberInfo2();
		try {
			parser.setInput(in, "UTF-8");
			
			int eventType = parser.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT){
				String tag = null;
				if(eventType == XmlPullParser.START_TAG){
					tag = parser.getName();					
					
					if (tag.equals("GetMyAuctionInfoByMemberIDResult")) {
						member.first = parser.getAttributeValue(null, "MemberID");
						member.second = parser.getAttributeValue(null, "MemberName");
					}
				}
				
				try {
					eventType = parser.next();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}	catch(Exception e){
			e.printStackTrace();
		}	
		
		return member;
	}
	
	/**
	 * Requests the cookies of the given member for the mobile service.
	 * @param Id member id
	 * @return the cookies as "name=value;" pairs, or an empty string
	 */
	public static String getMemberCookie(String Id){
		String getrPath = "https://api.market.example/ArcheSystem/MobileAuctionService.asmx";
		String mType = "MemberCookieForMobileAuction";
		String strAttr="<req"
				+" ID=\""+escapeAttribute(Id)+"\""
					+" />";
		
		String url = getrPath;
		String ns0 = mobileAuctionServiceNamespace;
		InputStream in = postSoap(url,requestPrefix+soapBodyStart()+openNsElement(mType, ns0)+strAttr+closeElement(mType)+soapBodyEnd()+requestSuffix);
		XmlPullParser parser = Xml.newPullParser();	
		String strTicket="";
		if(in==null)
			return strTicket;
		try {
			parser.setInput(in, "UTF-8");
			
			int eventType = parser.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT){
				String tag = null;
				if(eventType == XmlPullParser.START_TAG){
					tag = parser.getName();					
					
					if (tag.equals("CookieList")) {
						String key = parser.getAttributeValue(null, "CookieName");
						String value = parser.getAttributeValue(null, "CookieValue");
						// signed-out sessions leave out the "auction" cookie
						if(!SignInHelper.getInstance().isSignIn()){
							if(!key.equals("auction")){
								strTicket+=key;
								strTicket +="=";
								strTicket+=value;
								strTicket+=";";
							}
						}else{
							strTicket+=key;
							strTicket +="=";
							strTicket+=value;
							strTicket+=";";
						}		
					}
					 
				}
				
				try {
					eventType = parser.next();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}		

		return strTicket;
	}
	
	/**
	 * Posts a second feedback for an order.
	 * @return the result description of the service, or null
	 */
	public static String addFeedbackSecond(String contents, long orderNo,String title,String recommendType){
		String strAttr="<RT"
				+" Contents=\""+escapeAttribute(contents)+"\""
				+" OrderNo=\""+orderNo+"\""
						+" Title=\""+escapeAttribute(title)+"\""
								+" RecommendType=\""+escapeAttribute(recommendType)+"\""
					+" />";
		
		String url = auctionServiceUrl;
		String ns0 = auctionServiceNamespace;
		String mType = "AddFeedbackSecond";
		InputStream in = postSoap(url,requestPrefix+soapBodyStart()+openNsElement(mType, ns0)+strAttr+closeElement(mType)+soapBodyEnd()+requestSuffix);
		XmlPullParser parser = Xml.newPullParser();
		String resultDescription = null;
		try {
			parser.setInput(in, null);
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				String tag = null;
				if(eventType == XmlPullParser.START_TAG){
					tag = parser.getName();
					if (tag.equals("AddFeedbackSecondResult")) {
						resultDescription = parser.getAttributeValue(null, "ResultDescription");
					}
				}				
				try {
					eventType = parser.next();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}		
		
		return resultDescription;
	}
	

    /**
     * 배송 업체 리스트를 반환한다.
     *
     * @return 배송 업체 리스트
     */
    public static ArrayList<DeliveryCompany> getDeliveryList() {
        String request = soapBodyStart() +
                openNsElement("GetDeliveryList", "\"http://www.market.example/APIv1/AuctionService\"") +
                closeElement("GetDeliveryList") +
                soapBodyEnd();

        InputStream result = postSoap(auctionServiceUrl, requestPrefix + request + requestSuffix);

        ArrayList<DeliveryCompany> values = new ArrayList<DeliveryCompany>();

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(result, null);

            int eventType;
            try {
                eventType = parser.getEventType();
                while ((eventType != XmlPullParser.END_DOCUMENT)) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (parser.getName().equals("DeliveryCompList")) {
                            DeliveryCompany rec = new DeliveryCompany();
                            rec.code = parser.getAttributeValue(null, "CompCode");
                            rec.name = parser.getAttributeValue(null, "CompName");
                            rec.type = parser.getAttributeValue(null, "CompType");
                            values.add(rec);
                        }
                    }
                    try {
                        eventType = parser.next();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }

        return values;
    }

    /**
     * 개인 판매자로 전환할 수 있는지 아닌지 반환한다.
     */
    public static ApiResult isConvertibleToIndividualSeller() {
        String request = soapBodyStart() +
                openNsElement("IsConvertToIndividualSeller", "\"http://www.market.example/ServiceInterfaces/Main\"") +
                closeElement("IsConvertToIndividualSeller") +
                soapBodyEnd();

        InputStream result = postSoap(mainServiceUrl, requestPrefix + request + requestSuffix);

        XmlPullParser parser = Xml.newPullParser();
        ApiResult res = null;
        String attr;

        try {
            parser.setInput(result, null);

            int eventType = parser.getEventType();
            while ((eventType != XmlPullParser.END_DOCUMENT)) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("IsConvertToIndividualSellerResult")) {
                        res = new ApiResult();

                        attr = parser.getAttributeValue(null, "Result");
                        res.success = Boolean.parseBoolean(attr);
                        res.message = parser.getAttributeValue(null, "FalseMessage");
                    }
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static ApiResult sendAuthenticationNumberBySms(String mobileNumber) {

        String request = "<req MobileNumber=\"" + (mobileNumber == null ? null : TextUtils.htmlEncode(mobileNumber)) + "\" />";

        InputStream result = postSoap(secureMainServiceUrl,
            requestPrefix + soapBodyStart() +
                openNsElement("SendAuthenticationNumberBySMS", "\"http://www.market.example/ServiceInterfaces/Main\"") +
                request +
                closeElement("SendAuthenticationNumberBySMS") +
                soapBodyEnd() + requestSuffix);

        XmlPullParser parser = Xml.newPullParser();
        ApiResult res = null;
        String attr;

        try {
            parser.setInput(result, null);

            int eventType = parser.getEventType();
            while ((eventType != XmlPullParser.END_DOCUMENT)) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("SendAuthenticationNumberBySMSResult")) {
                        res = new ApiResult();

                        attr = parser.getAttributeValue(null, "Result");
                        res.success = Boolean.parseBoolean(attr);
                        res.message = parser.getAttributeValue(null, "FalseMessage");
                    }
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static ApiResult checkDuplicateNickname(String nick) {
        String request = "<req Nickname=\"" + (nick == null ? null : TextUtils.htmlEncode(nick)) + "\" />";

        InputStream result = postSoap(mainServiceUrl,
            requestPrefix + soapBodyStart() +
                openNsElement("GetDuplicationNickname", "\"http://www.market.example/ServiceInterfaces/Main\"") +
                request +
                closeElement("GetDuplicationNickname") +
                soapBodyEnd() + requestSuffix);

        XmlPullParser parser = Xml.newPullParser();
        ApiResult res = null;
        String attr;

        try {
            parser.setInput(result, null);

            int eventType = parser.getEventType();
            while ((eventType != XmlPullParser.END_DOCUMENT)) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("GetDuplicationNicknameResult")) {
                        res = new ApiResult();

                        attr = parser.getAttributeValue(null, "Result");
                        res.success = Boolean.parseBoolean(attr);
                        res.message = parser.getAttributeValue(null, "FalseMessage");
                    }
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static ApiResult convertToIndividualSeller(String nickname, String mobileNumber, int mobileAuthNumber, long PCID) {
        String request = "<req Nickname=\"" + (nickname == null ? null : TextUtils.htmlEncode(nickname)) + "\" MobileNumber=\"" + (mobileNumber == null ? null : TextUtils.htmlEncode(mobileNumber)) + "\" MobileAuthNumber=\"" + mobileAuthNumber + "\" PCID=\"" + PCID + "\" />";

        InputStream result = postSoap(secureMainServiceUrl,
            requestPrefix + soapBodyStart() +
                openNsElement("ConvertToIndividualSeller", "\"http://www.market.example/ServiceInterfaces/Main\"") +
                request +
                closeElement("ConvertToIndividualSeller") +
                soapBodyEnd() + requestSuffix);

        XmlPullParser parser = Xml.newPullParser();
        ApiResult res = null;
        String attr;

        try {
            parser.setInput(result, null);

            int eventType = parser.getEventType();
            while ((eventType != XmlPullParser.END_DOCUMENT)) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("ConvertToIndividualSellerResult")) {
                        res = new ApiResult();

                        attr = parser.getAttributeValue(null, "Result");
                        res.success = Boolean.parseBoolean(attr);
                        res.message = parser.getAttributeValue(null, "FalseMessage");
                    }
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return res;

    }

    /**
     * 대금 이체를 위한 계좌정보 등록 요청
     */

    public static ApiResult setTransferBuyerToSeller(String bankCode, String accountNumber) {
        String request = "<req BankCode=\"" + (bankCode == null ? null : TextUtils.htmlEncode(bankCode)) + "\" AccountNumber=\"" + (accountNumber == null ? null : TextUtils.htmlEncode(accountNumber)) + "\" />";

        InputStream result = postSoap(secureMainServiceUrl,
            requestPrefix + soapBodyStart() + openNsElement("SetTransferBuyerToSeller", "\"http://www.market.example/ServiceInterfaces/Main\"")
                + request + closeElement("SetTransferBuyerToSeller") + soapBodyEnd() + requestSuffix);

        XmlPullParser parser = Xml.newPullParser();
        String attr;
        ApiResult res = null;

        try {
            parser.setInput(result, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("SetTransferBuyerToSellerResult")) {
                        res = new ApiResult();

                        attr = parser.getAttributeValue(null, "Result");
                        if (attr != null && attr.equals("Success")) {
                            res.success = true;
                        } else {
                            res.success = false;
                        }
                        res.message = parser.getAttributeValue(null, "FalseMessage");
                    }
                }

                try {
                    eventType = parser.next();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 입찰 중 또는 낙찰 상품의 입찰 히스토리 정보를 반환한다.
     *
     * @param biddingStatus 입찰상태
     * @param pageSize      목록 개수
     * @param pageIndex     목록 page number
     */
    public static ArrayList<ProductInfo> getBiddingHistory(String biddingStatus, int pageIndex, int pageSize) {
        String request = "<req BiddingStatus=\"" + biddingStatus + "\" PageSize=\"" + pageSize + "\" PageIndex=\"" + pageIndex + "\" />";

        InputStream result = postSoap(auctionServiceUrl,
            requestPrefix + soapBodyStart() + openNsElement("GetBiddingHistory", "\"http://www.market.example/APIv1/AuctionService\"")
                + request + closeElement("GetBiddingHistory") + soapBodyEnd() + requestSuffix);

        ArrayList<ProductInfo> values = new ArrayList<ProductInfo>();
        XmlPullParser parser = Xml.newPullParser();
        String attr;

        try {
            parser.setInput(result, null);

            int eventType;
            try {
                eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (parser.getName().equals("GetBiddingHistoryResponseT")) {
                            ProductInfo pi = new ProductInfo();
                            attr = parser.getAttributeValue(null, "Result");

                            pi.itemNo = parser.getAttributeValue(null, "ItemNo");
                            pi.name = parser.getAttributeValue(null, "ItemName");
                            pi.imageUrl = parser.getAttributeValue(null, "ImagePath");
                            pi.firstBidPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "FirstBidPrice"));
                            pi.nowPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "NowPrice"));
                            pi.maxPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "MaxPrice"));
                            pi.price = (int) Float.parseFloat(parser.getAttributeValue(null, "Price")); // 가격
                            pi.closeDate = parser.getAttributeValue(null, "CloseDate");
                            pi.status = parser.getAttributeValue(null, "Status"); // 진행중 인지 아닌지 여부
                            pi.sellerId = parser.getAttributeValue(null, "SellerID");
                            pi.bidCount = Integer.parseInt(parser.getAttributeValue(null, "BidCount"));// 몇번 입찰했는지
                            pi.totalCount = Integer.parseInt(parser.getAttributeValue(null, "TotalCount"));// 전체갯수
                            pi.pageIndex = Integer.parseInt(parser.getAttributeValue(null, "PageIndex"));
                            pi.awardAmount = (int) Float.parseFloat(parser.getAttributeValue(null, "AwardAmnt"));// 낙찰가
                            pi.bidDate = parser.getAttributeValue(null, "BidDate");
                            pi.bidPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "Price"));// 입찰가
                            pi.paymentDueDate = parser.getAttributeValue(null, "PaymentDueDate"); // 결제예정일

                            String str = parser.getAttributeValue(null, "CartNo");
                            if (str != null && !str.equals("")) {
                                pi.cartNo = str;
                            }
                            pi.transType = parser.getAttributeValue(null, "TransType"); // 배송비유형
                            str = parser.getAttributeValue(null, "TransMoney");
                            if (str != null && !str.equals("")) {
                                pi.transMoney = (int) Float.parseFloat(str);
                            }
                            attr = parser.getAttributeValue(null, "IsShippingPrepay"); // 선결제 작품인지 아닌지
                            pi.isShippingPrepay = Boolean.parseBoolean(attr);

                            values.add(pi);
                        }
                    }

                    try {
                        eventType = parser.next();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }

        return values;
    }

    /**
     * 입찰내역 아이템 개수를 반환한다.
     *
     * @param biddingStatus 입찰상태
     */
    public static int countBiddingHistoryItems(String biddingStatus) {
        String request = "<req BiddingStatus=\"" + biddingStatus + "\" PageSize=\"50\" PageIndex=\"1\" />";

        InputStream result = postSoap(auctionServiceUrl,
            requestPrefix + soapBodyStart() + openNsElement("GetBiddingHistory", "\"http://www.market.example/APIv1/AuctionService\"")
                + request + closeElement("GetBiddingHistory") + soapBodyEnd() + requestSuffix);

        XmlPullParser parser = Xml.newPullParser();
        String attr;
        ArrayList<String> itemNos = new ArrayList<String>();

        if (result == null)
            return 0;

        try {
            parser.setInput(result, "UTF-8");

            int eventType;
            try {
                eventType = parser.getEventType();
                while ((eventType != XmlPullParser.END_DOCUMENT)) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (parser.getName().equals("GetBiddingHistoryResponseT")) {
                            // 같은 ItemNo는 한 번만 센다
                            boolean isRepeat = false;
                            attr = parser.getAttributeValue(null, "ItemNo");
                            for (int i = 0; i < itemNos.size(); i++) {
                                if (itemNos.get(i).equals(attr)) {
                                    isRepeat = true;
                                    break;
                                }
                            }
                            if (isRepeat == false)
                                itemNos.add(attr);
                        }
                    }

                    try {
                        eventType = parser.next();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }

        return itemNos.size();
    }

    public static ApiResult addFavoriteAuctionItem(String version, int groupNo, String itemId) {
        String request = "<req Version=\"" + version + "\" GroupNo=\"" + groupNo + "\" ItemID=\"" + itemId + "\">";
        request += "<MemberTicket xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\"><Ticket xmlns=\"http://schema.market.example/Arche.Service.xsd\">" + getTicket() + "</Ticket></MemberTicket>";
        request += passThrough("</req>");

        InputStream result = postSoap(auctionServiceUrl,
            requestPrefix + soapBodyStart() + openNsElement("AddFavoriteAuctionItem", "\"http://www.market.example/APIv1/AuctionService\"")
                + request + closeElement("AddFavoriteAuctionItem") + soapBodyEnd() + requestSuffix);

        XmlPullParser parser = Xml.newPullParser();
        String attr;
        ApiResult res = null;

        try {
            parser.setInput(result, null);

            int eventType = parser.getEventType();
            while ((eventType != XmlPullParser.END_DOCUMENT)) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("AddFavoriteAuctionItemResult")) {
                        res = new ApiResult();

                        attr = parser.getAttributeValue(null, "Result");
                        res.success = Boolean.parseBoolean(attr);
                        res.message = parser.getAttributeValue(null, "ResultMsg");
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static ArrayList<FavoriteAuctionItem> getFavoriteAuctionItems(int version, int targetGroupNo, int pageIndex, int pageSize) {
        String request = "<req Version=\"" + version + "\" GroupNo=\"" + targetGroupNo + "\" PageIndex=\"" + pageIndex + "\" PageSize=\"" + pageSize + "\">";
        request += "<MemberTicket xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\"><Ticket xmlns=\"http://schema.market.example/Arche.Service.xsd\">" + getTicket() + "</Ticket></MemberTicket>";
        request += passThrough("</req>");

        InputStream result = postSoap(auctionServiceUrl,
            requestPrefix + soapBodyStart() + openNsElement("FavoriteAuctionItemList", "\"http://www.market.example/APIv1/AuctionService\"")
                + request + closeElement("FavoriteAuctionItemList") + soapBodyEnd() + requestSuffix);

        ArrayList<FavoriteAuctionItem> values = new ArrayList<FavoriteAuctionItem>();

        XmlPullParser parser = Xml.newPullParser();
        String attr;

        try {
            parser.setInput(result, null);

            int eventType;
            try {
                eventType = parser.getEventType();
                while ((eventType != XmlPullParser.END_DOCUMENT)) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (parser.getName().equals("FavoriteAuctionItem")) {
                            FavoriteAuctionItem item = new FavoriteAuctionItem();
                            attr = parser.getAttributeValue(null, "Result");

                            item.itemId = parser.getAttributeValue(null, "ItemID");
                            item.name = parser.getAttributeValue(null, "Name");
                            item.imageUrl = Util.buildItemImageUrl(parser.getAttributeValue(null, "FstImagePath"));
                            item.thumbnailUrl = Util.buildItemImageUrl(parser.getAttributeValue(null, "FstImagePath"));
                            item.closeDate = parser.getAttributeValue(null, "CloseDate");
                            item.startPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "StartPrice"));
                            item.nowPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "NowPrice"));
                            item.maxPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "MaxPrice"));
                            item.groupNo = Integer.parseInt(parser.getAttributeValue(null, "GroupNo"));
                            item.auctionStatus = parser.getAttributeValue(null, "AuctStat");

                            values.add(item);
                        }
                    }

                    try {
                        eventType = parser.next();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }

        return values;
    }

    public static ApiResult deleteFavoriteAuctionItem(String version, String itemID) {
        String request = "<req Version=\"" + version + "\" ItemID=\"" + itemID + "\">";
        request += "<MemberTicket xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\"><Ticket xmlns=\"http://schema.market.example/Arche.Service.xsd\">" + getTicket() + "</Ticket></MemberTicket>";
        request += passThrough("</req>");

        InputStream result = postSoap(auctionServiceUrl,
            requestPrefix + soapBodyStart() + openNsElement("DeleteFavoriteAuctionItem", "\"http://www.market.example/APIv1/AuctionService\"")
                + request + closeElement("DeleteFavoriteAuctionItem") + soapBodyEnd() + requestSuffix);

        XmlPullParser parser = Xml.newPullParser();
        ApiResult res = null;
        String attr;

        try {
            parser.setInput(result, null);

            int eventType = parser.getEventType();
            while ((eventType != XmlPullParser.END_DOCUMENT)) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("DeleteFavoriteAuctionItemResult")) {
                        res = new ApiResult();

                        attr = parser.getAttributeValue(null, "Result");
                        res.success = Boolean.parseBoolean(attr);
                        res.message = parser.getAttributeValue(null, "ResultMsg");
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static boolean isAdult() {
        String request = soapBodyStart() +
            openNsElement("IsAdult", "\"http://www.market.example/ServiceInterfaces/Main\"") +
            closeElement("IsAdult") +
            soapBodyEnd();

        InputStream result = postSoap(mainServiceUrl, requestPrefix + request + requestSuffix);

        XmlPullParser parser = Xml.newPullParser();
        boolean res = false;

        try {
            parser.setInput(result, null);

            int eventType = parser.getEventType();
            boolean done = false;
            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equalsIgnoreCase("IsAdultResult")) {
                        done = true;
                        try {
                            res = Boolean.parseBoolean(parser.nextText());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            res = false;
        }

        return res;
    }

    public static ArrayList<MyAuctionItem> getMyAuctionItemList(int version, String searchAuctStatus, String searchTerm, int pageIndex, int pageSize) {
        String body = "<req Version=\"" + version + "\" SearchAuctStatus=\"" + escapeAttribute(searchAuctStatus) + "\" SearchTerm=\"" + escapeAttribute(searchTerm) + "\" PageIndex=\"" + pageIndex + "\" PageSize=\"" + pageSize + "\"><MemberTicket xmlns=\"http://schema.auction.co.kr/Arche.Sell.Service.xsd\"><Ticket xmlns=\"http://schema.auction.co.kr/Arche.Service.xsd\">" + getTicket() + "</Ticket></MemberTicket>" + passThrough("</req>");
        InputStream response = postSoap(krAuctionServiceUrl, requestPrefix + soapBodyStart() + openNsElement("GetMyAuctionItemList", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("GetMyAuctionItemList") + soapBodyEnd() + requestSuffix);
        ArrayList<MyAuctionItem> result = new ArrayList<MyAuctionItem>();
        XmlPullParser xmlReader = android.util.Xml.newPullParser();
        try {
            xmlReader.setInput(response, null);
            int eventType;
            eventType = xmlReader.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xmlReader.getName();
                    if (tagName.equals("MyAuctionItem")) {
                        MyAuctionItem item = new MyAuctionItem();
                        xmlReader.getAttributeValue(null, "Result");
                        item.itemId = xmlReader.getAttributeValue(null, "ItemID");
                        item.name = xmlReader.getAttributeValue(null, "Name");
                        item.imagePath = xmlReader.getAttributeValue(null, "FstImagePath");
                        item.closeDate = xmlReader.getAttributeValue(null, "CloseDate");
                        item.startPrice = (int) Float.parseFloat(xmlReader.getAttributeValue(null, "StartPrice"));
                        item.nowPrice = (int) Float.parseFloat(xmlReader.getAttributeValue(null, "NowPrice"));
                        item.maxPrice = (int) Float.parseFloat(xmlReader.getAttributeValue(null, "MaxPrice"));
                        item.awardAmount = (int) Float.parseFloat(xmlReader.getAttributeValue(null, "AwardAmnt"));
                        item.auctStat = xmlReader.getAttributeValue(null, "AuctStat");
                        item.itemStatus = xmlReader.getAttributeValue(null, "ItemStatus");
                        item.bidderCount = Integer.parseInt(xmlReader.getAttributeValue(null, "BidderCount"));
                        result.add(item);
                    }
                }

                try {
                    eventType = xmlReader.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getMyAuctionItemCount() {
        String body = "<req Version=\"3\" SearchAuctStatus=\"OnGoing\" SearchTerm=\"1M\" PageIndex=\"1\" PageSize=\"50\"><MemberTicket xmlns=\"http://schema.auction.co.kr/Arche.Sell.Service.xsd\"><Ticket xmlns=\"http://schema.auction.co.kr/Arche.Service.xsd\">" + getTicket() + "</Ticket></MemberTicket>" + passThrough("</req>");
        InputStream response = postSoap(krAuctionServiceUrl, requestPrefix + soapBodyStart() + openNsElement("GetMyAuctionItemList", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("GetMyAuctionItemList") + soapBodyEnd() + requestSuffix);
        XmlPullParser xmlReader = android.util.Xml.newPullParser();
        if (response == null)
            return 0;
        int eventType;
        int result = 0;
        try {
            xmlReader.setInput(response, "UTF-8");
            eventType = xmlReader.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xmlReader.getName();
                    if (tagName.equals("MyAuctionItem")) {
                        result += 1;
                    }
                }

                try {
                    eventType = xmlReader.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getMyOnSaleItemCount() {
        String body = "<req Version=\"3\" SearchAuctStatus=\"OnGoing\" SearchTerm=\"1M\" PageIndex=\"1\" PageSize=\"50\"><MemberTicket xmlns=\"http://schema.auction.co.kr/Arche.Sell.Service.xsd\"><Ticket xmlns=\"http://schema.auction.co.kr/Arche.Service.xsd\">" + getTicket() + "</Ticket></MemberTicket>" + passThrough("</req>");
        InputStream response = postSoap(krAuctionServiceUrl, requestPrefix + soapBodyStart() + openNsElement("GetMyOnSaleItemCount", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("GetMyOnSaleItemCount") + soapBodyEnd() + requestSuffix);
        XmlPullParser xmlReader = android.util.Xml.newPullParser();
        if (response == null)
            return 0;
        int eventType;
        int result = 0;
        try {
            xmlReader.setInput(response, "UTF-8");
            eventType = xmlReader.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xmlReader.getName();
                    if (tagName.equals("GetMyOnSaleItemCountResult")) {
                        result = Integer.parseInt(xmlReader.getAttributeValue(null, "Count"));
                    }
                }

                try {
                    eventType = xmlReader.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ApiResult setMobileAppTrackingInfo(String os , String modelName) {
        String body = "<req TrackingMobileAppType=\"UsedMarketApp\" OS=\"" + escapeAttribute(os)  + "\" ModelName=\"" + escapeAttribute(modelName) +   "\" />";
        InputStream response = postSoap(KR_MOBILE_AUCTION_SERVICE_SECURE_URL, requestPrefix + soapBodyStart() + openNsElement("SetMobileAppTrackingInfo", "\"http://www.auction.co.kr/ServiceInterfaces/MobileAuction\"") + body + closeElement("SetMobileAppTrackingInfo") + soapBodyEnd() + requestSuffix);
        if (response == null)
            return null;
        ApiResult result = null;
        XmlPullParser xmlReader = android.util.Xml.newPullParser();

        try {
            xmlReader.setInput(response, null);
            int eventType;
            eventType = xmlReader.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xmlReader.getName();
                    if (tagName.equals("SetMobileAppTrackingInfoResult")) {
                        result = new ApiResult();
                        result.success = Boolean.parseBoolean(xmlReader.getAttributeValue(null, "Result"));
                        result.message = xmlReader.getAttributeValue(null, "FailMessage");
                    }
                }

                try {
                    eventType = xmlReader.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    public static int addBuyerQnA(String memberId, String itemId, String title, String content, String questionType) {
        String body = "<req MembID=\"" + escapeAttribute(memberId) + "\" ItemID=\"" + escapeAttribute(itemId) + "\" Title=\"" + escapeAttribute(title) + "\" Content=\"" + escapeAttribute(content) + "\" QueryType=\"" + escapeAttribute(questionType) + "\" />";
        InputStream response = postSoap(krMainServiceUrl, requestPrefix + soapBodyStart() + openNsElement("AddBuyerQnANew", "\"http://www.auction.co.kr/ServiceInterfaces/Main\"") + body + closeElement("AddBuyerQnANew") + soapBodyEnd() + requestSuffix);
        XmlPullParser xmlReader = android.util.Xml.newPullParser();
        int result = -1;
        try {
            xmlReader.setInput(response, null);
            int eventType;
            eventType = xmlReader.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xmlReader.getName();
                    if (tagName.equals("AddBuyerQnANewResult")) {
                        result = Integer.parseInt(xmlReader.getAttributeValue(null, "QuestionNo"));
                    }
                }

                try {
                    eventType = xmlReader.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int addQnAReply(String itemId, String questionNo, String title, String content) {
        String body = "<req ItemID=\"" + escapeAttribute(itemId) + "\" QuestionNo=\"" + escapeAttribute(questionNo) + "\" Title=\"" + escapeAttribute(title) + "\" Content=\"" + escapeAttribute(content) + "\"><MemberTicket xmlns=\"http://schema.auction.co.kr/Arche.APISvc.xsd\"><Ticket>" + getTicket() + "</Ticket></MemberTicket>" + passThrough("</req>");
        InputStream response = postSoap(krAuctionServiceUrl, requestPrefix + soapBodyStart() + openNsElement("AddQnAReply", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("AddQnAReply") + soapBodyEnd() + requestSuffix);
        XmlPullParser xmlReader = android.util.Xml.newPullParser();
        int result = -1;
        try {
            xmlReader.setInput(response, null);
            int eventType;
            eventType = xmlReader.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xmlReader.getName();
                    if (tagName.equals("AddQnAReplyResult")) {
                        result = Integer.parseInt(xmlReader.getAttributeValue(null, "AnswerNo"));
                    }
                }

                try {
                    eventType = xmlReader.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static BidCancelList getBidCancelList(int pageIndex, int pageSize) {
        String body = "<memberTicket><Ticket xmlns=\"http://schema.auction.co.kr/Arche.APISvc.xsd\">" + getTicket() + "</Ticket></memberTicket>" + intElement("pageindex", pageIndex) + intElement("pageSize", pageSize);
        InputStream response = postSoap(krAuctionServiceUrl, requestPrefix + soapBodyStart() + openNsElement("GetBidCancelList", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("GetBidCancelList") + soapBodyEnd() + requestSuffix);
        BidCancelList result = new BidCancelList();
        XmlPullParser xmlReader = android.util.Xml.newPullParser();
        try {
            xmlReader.setInput(response, null);
            int eventType;
            eventType = xmlReader.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xmlReader.getName();
                    if (tagName.equals("GetBidCancelListResult")) {
                        result.count = Integer.parseInt(xmlReader.getAttributeValue(null, "TotalCount"));
                    }
                    if (tagName.equals("BidCancelList")) {
                        BidCancelList.BidCancelItem item = result.new BidCancelItem();
                        xmlReader.getAttributeValue(null, "Result");
                        item.name = xmlReader.getAttributeValue(null, "ItemName");
                        item.id = xmlReader.getAttributeValue(null, "ItemNo");
                        item.buyerId = xmlReader.getAttributeValue(null, "BuyerID");
                        item.seqNo = (int) Float.parseFloat(xmlReader.getAttributeValue(null, "SeqNo"));
                        item.price = (int) Float.parseFloat(xmlReader.getAttributeValue(null, "Price"));
                        item.thumbUrl = xmlReader.getAttributeValue(null, "ImageUrl");
                        item.reason = xmlReader.getAttributeValue(null, "Reason");
                        item.cancelRequestDate = xmlReader.getAttributeValue(null, "CancelRequestDate");
                        result.bidCancelItems.add(item);
                    }
                }

                try {
                    eventType = xmlReader.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ApiResult approveBidCancel(String itemNo, String bidderId, String bidSeqNo) {
        String body = "<memberTicket><Ticket xmlns=\"http://schema.auction.co.kr/Arche.APISvc.xsd\">" + getTicket() + "</Ticket></memberTicket>" + element("itemNo", itemNo) + element("bidderID", bidderId) + element("bidSeqNo", bidSeqNo);
        InputStream response = postSoap(krAuctionServiceUrl, requestPrefix + soapBodyStart() + openNsElement("AppoveBidCancel", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("AppoveBidCancel") + soapBodyEnd() + requestSuffix);
        ApiResult result = null;
        XmlPullParser xmlReader = android.util.Xml.newPullParser();
        try {
            xmlReader.setInput(response, null);
            int eventType;
            eventType = xmlReader.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xmlReader.getName();
                    if (tagName.equals("AppoveBidCancelResult")) {
                        result = new ApiResult();
                        result.success = Boolean.parseBoolean(xmlReader.getAttributeValue(null, "IsSuccess"));
                        result.message = xmlReader.getAttributeValue(null, "FailReason");
                    }
                }

                try {
                    eventType = xmlReader.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ArrayList<ShippingAddress> getShippingAddressList(String itemId) {
        String body = "<req SendType=\"Sending\" SearchType=\"ItemID\" SearchValue=\"" + escapeAttribute(itemId) + "\"><MemberTicket xmlns=\"http://schema.auction.co.kr/Arche.Sell.Service.xsd\"><Ticket xmlns=\"http://schema.auction.co.kr/Arche.Service.xsd\">" + getTicket() + "</Ticket></MemberTicket><SearchDuration StartDate=\"" + Util.getDaysAgoDate(5) + "\" EndDate=\"" + Util.getDaysAgoDate(0) + "\" xmlns=\"http://schema.auction.co.kr/Arche.APISvc.xsd\" />" + passThrough("</req>");
        InputStream response = postSoap(krAuctionServiceUrl, requestPrefix + soapBodyStart() + openNsElement("GetShippingAddressList", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("GetShippingAddressList") + soapBodyEnd() + requestSuffix);
        ArrayList<ShippingAddress> result = new ArrayList<ShippingAddress>();
        XmlPullParser xmlReader = android.util.Xml.newPullParser();
        try {
            xmlReader.setInput(response, null);
            int eventType;
            eventType = xmlReader.getEventType();
            ShippingAddress item = null;
            boolean isInShippingAddress = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        String tagName = xmlReader.getName();

                        if (tagName.equals("ShippingAddress")) {
                            item = new ShippingAddress();
                            xmlReader.getAttributeValue(null, "Result");
                            item.itemId = xmlReader.getAttributeValue(null, "ItemID");
                            item.itemName = xmlReader.getAttributeValue(null, "ItemName");
                            item.shippingCost = xmlReader.getAttributeValue(null, "ShippingCost");
                            item.buyerName = xmlReader.getAttributeValue(null, "BuyerName");
                            item.tel = xmlReader.getAttributeValue(null, "Tel");
                            item.mobileTel = xmlReader.getAttributeValue(null, "MobileTel");
                            item.distTel = xmlReader.getAttributeValue(null, "DistTel");
                            item.addressDetail = xmlReader.getAttributeValue(null, "AddressDetail");
                            item.addressPost = xmlReader.getAttributeValue(null, "AddressPost");
                            item.deliveryNo = xmlReader.getAttributeValue(null, "DeliveryNo");
                            item.deliveryConfirmDate = xmlReader.getAttributeValue(null, "DeliveryConfirmDate");
                            isInShippingAddress = true;
                        }
                        if (tagName.equals("OrderBase")) {
                            item.itemId = xmlReader.getAttributeValue(null, "ItemID");
                            item.orderItemName = xmlReader.getAttributeValue(null, "ItemName");
                            item.awardAmount = (int) Float.parseFloat(xmlReader.getAttributeValue(null, "AwardAmount"));
                            item.buyerName = xmlReader.getAttributeValue(null, "BuyerName");
                            item.buyerId = xmlReader.getAttributeValue(null, "BuyerID");
                        }
                        if (tagName.equals("AddressBase")) {
                            xmlReader.getAttributeValue(null, "Result");
                            item.itemId = xmlReader.getAttributeValue(null, "ItemID");
                            item.tel = xmlReader.getAttributeValue(null, "Tel");
                            item.mobileTel = xmlReader.getAttributeValue(null, "MobileTel");
                            item.postNo = xmlReader.getAttributeValue(null, "PostNo");
                            item.distTel = xmlReader.getAttributeValue(null, "DistTel");
                            item.addressDetail = xmlReader.getAttributeValue(null, "AddressDetail");
                            item.addressPost = xmlReader.getAttributeValue(null, "AddressPost");
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        String endTagName = xmlReader.getName();
                        if (isInShippingAddress == true && endTagName.equals("ShippingAddress")) {
                            result.add(item);
                            isInShippingAddress = false;
                        }
                        break;
                    }
                }
                try {
                    eventType = xmlReader.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ArrayList<PaidOrder> getPaidOrderList(String itemId) {
        String body = "<req SearchType=\"ItemID\" SearchValue=\"" + escapeAttribute(itemId) + "\"><MemberTicket xmlns=\"http://schema.auction.co.kr/Arche.Sell.Service.xsd\"><Ticket xmlns=\"http://schema.auction.co.kr/Arche.Service.xsd\">" + getTicket() + "</Ticket></MemberTicket>" + passThrough("</req>");
        InputStream response = postSoap(krAuctionServiceUrl, requestPrefix + soapBodyStart() + openNsElement("GetPaidOrderList", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("GetPaidOrderList") + soapBodyEnd() + requestSuffix);
        ArrayList<PaidOrder> result = new ArrayList<PaidOrder>();
        XmlPullParser xmlReader = android.util.Xml.newPullParser();
        try {
            xmlReader.setInput(response, null);
            int eventType;
            eventType = xmlReader.getEventType();
            PaidOrder item = null;
            boolean isInPaidOrder = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = xmlReader.getName();

                        if (tagName.equals("PaidOrder")) {
                            item = new PaidOrder();
                            item.deliveryFee = xmlReader.getAttributeValue(null, "DeliveryFee");
                            item.receiptDate = Util.formatKoreanDateTimeWithSeconds(xmlReader.getAttributeValue(null, "ReceiptDate"));
                            item.groupOrderSeqno = Integer.parseInt(xmlReader.getAttributeValue(null, "GroupOrderSeqno"));
                            item.requestOption = xmlReader.getAttributeValue(null, "RequestOption");
                            item.deliveryRemark = xmlReader.getAttributeValue(null, "DeliveryRemark");
                            item.deliveryDelayDay = Integer.parseInt(xmlReader.getAttributeValue(null, "DeliveryDelayDay"));
                            isInPaidOrder = true;
                        }
                        if (tagName.equals("OrderBase")) {
                            item.itemId = xmlReader.getAttributeValue(null, "ItemID");
                            item.orderNo = Integer.parseInt(xmlReader.getAttributeValue(null, "OrderNo"));
                            item.itemName = xmlReader.getAttributeValue(null, "ItemName");
                            item.awardQty = Integer.parseInt(xmlReader.getAttributeValue(null, "AwardQty"));
                            item.awardAmount = (int) Float.parseFloat(xmlReader.getAttributeValue(null, "AwardAmount"));
                            item.buyerName = xmlReader.getAttributeValue(null, "BuyerName");
                            item.buyerId = xmlReader.getAttributeValue(null, "BuyerID");
                        }
                        if (tagName.equals("AddressBase")) {
                            item.name = xmlReader.getAttributeValue(null, "Name");
                            item.tel = xmlReader.getAttributeValue(null, "Tel");
                            item.mobileTel = xmlReader.getAttributeValue(null, "MobileTel");
                            item.email = xmlReader.getAttributeValue(null, "Email");
                            item.postNo = xmlReader.getAttributeValue(null, "PostNo");
                            item.addressPost = xmlReader.getAttributeValue(null, "AddressPost");
                            item.addressDetail = xmlReader.getAttributeValue(null, "AddressDetail");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTagName = xmlReader.getName();
                        if (isInPaidOrder == true && endTagName.equals("PaidOrder")) {
                            // keep only orders for the requested item
                            if (itemId.equals(item.itemId))
                                result.add(item);
                            isInPaidOrder = false;
                        }
                        break;
                }
                try {
                    eventType = xmlReader.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ArrayList<PaidOrder> getDeliveryPrepareList(String keyword){
        String sendStr =
                "<req DurationType=\"Nothing\" SearchType=\"ItemID\" SearchValue=\"" + escapeAttribute(keyword) + "\">"
                        + "<MemberTicket xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\">" + "<Ticket xmlns=\"http://schema.market.example/Arche.Service.xsd\">" + getTicket()
                        + "</Ticket>" + "</MemberTicket>"
                        + "<SearchDuration StartDate=\"" + Util.getDaysAgoDate(5)
                        + "\" EndDate=\"" + Util.getDaysAgoDate(0)
                        + "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />"
                        + passThrough("</req>");
        String soapReq = requestPrefix
                + soapBodyStart()
                + openNsElement("GetDeliveryPrepareList", "\"http://www.market.example/APIv1/MarketService\"")
                + sendStr
                + closeElement("GetDeliveryPrepareList")
                + soapBodyEnd()
                + requestSuffix;
        InputStream stream = postSoap(marketServiceUrl, soapReq);
        ArrayList<PaidOrder> dataList = new ArrayList<PaidOrder>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            PaidOrder item = null;
            boolean bAdd = false;
            int eventType = parser.getEventType();
            while ( eventType != XmlPullParser.END_DOCUMENT ) {
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        String curTag = parser.getName();
                        if ( curTag.equals("DeliveryPrepareListResponseT") ) {
                            bAdd = true;
                            item = new PaidOrder();
                            item.deliveryFee = parser.getAttributeValue(null, "DeliveryFee");
                            item.receiptDate = Util.formatKoreanDateTimeWithSeconds(parser.getAttributeValue(null, "ReceiptDate"));
                            item.groupOrderSeqno = Integer.parseInt(parser.getAttributeValue(null, "GroupOrderSeqno"));
                            item.requestOption = parser.getAttributeValue(null, "RequestOption");
                            item.deliveryRemark = parser.getAttributeValue(null, "DeliveryRemark");
                            item.deliveryDelayDay = Integer.parseInt(parser.getAttributeValue(null, "DeliveryDelayDay"));
                        }
                        if ( curTag.equals("OrderBase") ) {
                            item.itemId = parser.getAttributeValue(null, "ItemID");
                            item.orderNo = Integer.parseInt(parser.getAttributeValue(null, "OrderNo"));
                            item.itemName = parser.getAttributeValue(null, "ItemName");
                            item.awardQty = Integer.parseInt(parser.getAttributeValue(null, "AwardQty"));
                            item.awardAmount = (int)Float.parseFloat(parser.getAttributeValue(null, "AwardAmount"));
                            item.buyerName = parser.getAttributeValue(null, "BuyerName");
                            item.buyerId = parser.getAttributeValue(null, "BuyerID");
                        }
                        if ( curTag.equals("AddressBase") ) {
                            item.name = parser.getAttributeValue(null, "Name");
                            item.tel = parser.getAttributeValue(null, "Tel");
                            item.mobileTel = parser.getAttributeValue(null, "MobileTel");
                            item.email = parser.getAttributeValue(null, "Email");
                            item.postNo = parser.getAttributeValue(null, "PostNo");
                            item.addressPost = parser.getAttributeValue(null, "AddressPost");
                            item.addressDetail = parser.getAttributeValue(null, "AddressDetail");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        curTag = parser.getName();
                        if (bAdd && curTag.equals("DeliveryPrepareListResponseT")) {
                            // Keep only the records of the requested item.
                            if (keyword.equals(item.itemId)) {
                                dataList.add(item);
                            }
                            bAdd = false;
                        }
                        break;
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    // 일반배송
    public static ApiResult doShippingGeneral(long OrderNo,
                                              String RemittanceMethodType,
                                              RemitAccount account,
                                              String SendDate,
                                              String InvoiceNo,
                                              String MessageForBuyer,
                                              String ShippingMethodClassficationType,
                                              String DeliveryAgency,
                                              String DeliveryAgencyName,
                                              String ShippingEtcMethod,
                                              String ShippingEtcAgencyName){
        String xe = "<RemittanceMethod RemittanceMethodType=\"" + escapeAttribute(RemittanceMethodType) + "\"";
        if ( RemittanceMethodType.equals("Cash") )
            xe += " RemittanceAccountName=\"" + escapeAttribute(account.accountName) + "\"" +
                    " RemittanceAccountNumber=\"" + escapeAttribute(account.accountNumber) + "\"" +
                    " RemittanceBankCode=\"" + escapeAttribute(account.bankCode) + "\"";
        xe += " xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />";

        xe += "<ShippingMethod SendDate=\"" + escapeAttribute(SendDate) + "\"" +
                " InvoiceNo=\"" + escapeAttribute(InvoiceNo) + "\"" +
                " MessageForBuyer=\"" + escapeAttribute(MessageForBuyer) + "\"" +
                " ShippingMethodClassficationType=\"" + escapeAttribute(ShippingMethodClassficationType) + "\"" +
                " DeliveryAgency=\"" + escapeAttribute(DeliveryAgency) + "\"" +
                " DeliveryAgencyName=\"" + escapeAttribute(DeliveryAgencyName) + "\"" +
                " ShippingEtcMethod=\"" + escapeAttribute(ShippingEtcMethod) + "\"" + 
                " ShippingEtcAgencyName=\"" + escapeAttribute(ShippingEtcAgencyName) + "\"";
        xe += " xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />";

        String sendStr =
                "<req OrderNo=\"" + OrderNo + "\"><memberTicket>"
                        + "<Ticket xmlns=\"http://schema.market.example/Arche.APISvc.xsd\">" + getTicket()+ "</Ticket>" + "</memberTicket>"
                        + xe
                        + "</req>";
        String soapReq = requestPrefix
                + soapBodyStart()
                + openNsElement("DoShippingGeneral", "\"http://www.market.example/APIv1/MarketService\"")
                + sendStr
                + closeElement("DoShippingGeneral")
                + soapBodyEnd()
                + requestSuffix;
        InputStream stream = postSoap(marketServiceUrl, soapReq);
        ApiResult item = null;
        XmlPullParser parser = Xml.newPullParser();

        try {
            parser.setInput(stream, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String curTag;

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        curTag = parser.getName();
                        if (curTag.equals("DoShippingGeneralResult")) {
                            item = new ApiResult();
                            String typeStr = parser.getAttributeValue(null, "DoShippingGeneralResponseType");//result
                            if (typeStr != null && typeStr.equals("Success"))
                            	item.success = true;
                            else
                            	item.success = false;
                            
                            item.message = parser.getAttributeValue(null, "FailReason");//reason
                        }
                        break;
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return item;
    }

    public static ArrayList<RemitAccount> getConfirmedAccountNumbers(){
        String sendStr
                = passThrough("<req>")
                + "<MemberTicket xmlns=\"http://schema.market.example/Arche.APISvc.xsd\"><Ticket>" + getTicket() + "</Ticket></MemberTicket>"
                + passThrough("</req>");
        String soapReq = requestPrefix
                + soapBodyStart()
                + openNsElement("GetConfirmedAccountNumbers", "\"http://www.market.example/APIv1/MarketService\"")
                + sendStr
                + closeElement("GetConfirmedAccountNumbers")
                + soapBodyEnd()
                + requestSuffix;
        InputStream stream = postSoap(marketServiceUrl, soapReq);
        ArrayList<RemitAccount> dataList = new ArrayList<RemitAccount>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            RemitAccount item = null;
            int eventType = parser.getEventType();
            while ( eventType != XmlPullParser.END_DOCUMENT) {
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        String curTag = parser.getName();
                        if ( curTag.equals("RemitAccountT") ) {
                            item = new RemitAccount();
                            item.memberId = parser.getAttributeValue(null, "MemberID");
                            item.bankCode = parser.getAttributeValue(null, "BankCode");
                            item.bankName = parser.getAttributeValue(null, "BankName");
                            item.accountNumber = parser.getAttributeValue(null, "AccountNumber");
                            item.accountName = parser.getAttributeValue(null, "AccountName");
                            item.registDate = parser.getAttributeValue(null, "RegistDate");
                            item.memberName = parser.getAttributeValue(null, "MemberName");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        curTag = parser.getName();
                        if ( curTag.equals("RemitAccountT") ) {
                            dataList.add(item);
                        }
                        break;
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    public static ArrayList<QuestionCountItem> getSellerQnaList(String StartDate, String EndDate, int PageIndex, int PageSize){
        String sendStr =
                "<req ItemID=\"\" WriterID=\"\" SearchQueryType=\"All\" AnsweredState=\"All\" SortType=\"QuestionDateRecently\"><MemberTicket xmlns=\"http://schema.market.example/Arche.APISvc.xsd\"><Ticket>" + getTicket() + "</Ticket></MemberTicket>"
                        + "<Pagination PageIndex=\"" + PageIndex + "\" PageSize=\"" + PageSize + "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />"
                        + "<Duration StartDate=\"" + escapeAttribute(StartDate) + "\" EndDate=\"" + escapeAttribute(EndDate) + "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />"
                        + passThrough("</req>");
        String soapReq = requestPrefix
                + soapBodyStart()
                + openNsElement("GetSellerQnAList", "\"http://www.market.example/APIv1/MarketService\"")
                + sendStr
                + closeElement("GetSellerQnAList")
                + soapBodyEnd()
                + requestSuffix;
        InputStream stream = postSoap(marketServiceUrl, soapReq);
        ArrayList<QuestionCountItem> dataList = new ArrayList<QuestionCountItem>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            int eventType = parser.getEventType();
            while ( eventType != XmlPullParser.END_DOCUMENT ) {
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        String curTag = parser.getName();
                        if ( curTag.equals("ItemNoAndQuestionCount") ) {
                            QuestionCountItem item = new QuestionCountItem();
                            item.itemId = parser.getAttributeValue(null, "ItemNo");
                            item.questionCount = Integer.parseInt(parser.getAttributeValue(null, "TotalQuestionCount"));
                            item.itemName = parser.getAttributeValue(null, "ItemName");
                            item.listingImageUrl = parser.getAttributeValue(null, "ListingImgUrl");
                            item.vipImageUrl = parser.getAttributeValue(null, "VIPImgUrl");
                            item.checked = false;
                            dataList.add(item);
                        }
                        break;
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    public static ItemFixImageB getItemQnaList(String ItemID, String StartDate, String EndDate, int PageIndex, int PageSize){
        String sendStr =
                "<req ItemID=\"" + escapeAttribute(ItemID) + "\" WriterID=\"\" SearchQueryType=\"All\" AnsweredState=\"All\" SortType=\"QuestionDateRecently\"><MemberTicket xmlns=\"http://schema.market.example/Arche.APISvc.xsd\"><Ticket>" + getTicket() + "</Ticket></MemberTicket>"
                        + "<Pagination PageIndex=\"" + PageIndex + "\" PageSize=\"" + PageSize + "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />"
                        + "<Duration StartDate=\"" + escapeAttribute(StartDate) + "\" EndDate=\"" + escapeAttribute(EndDate) + "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />"
                        + passThrough("</req>");
        String soapReq = requestPrefix
                + soapBodyStart()
                + openNsElement("GetSellerQnAList", "\"http://www.market.example/APIv1/MarketService\"")
                + sendStr
                + closeElement("GetSellerQnAList")
                + soapBodyEnd()
                + requestSuffix;
        InputStream stream = postSoap(marketServiceUrl, soapReq);
        ItemFixImageB item = new ItemFixImageB();
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            ItemFixImageB.QnaItem dQnAItem = null;
            int eventType = parser.getEventType();
            while ( eventType != XmlPullParser.END_DOCUMENT ) {
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        String curTag = parser.getName();
                        if ( curTag.equals("GetSellerQnAListResult") ) {
                        }
                        if ( curTag.equals("QnAList") ) {
                            dQnAItem = item.new QnaItem();
                            dQnAItem.itemId = parser.getAttributeValue(null, "ItemID");
                            dQnAItem.itemName = parser.getAttributeValue(null, "ItemName");
                            dQnAItem.listingImgUrl = parser.getAttributeValue(null, "ListingImgUrl");
                            dQnAItem.vipImgUrl = parser.getAttributeValue(null, "VIPImgUrl");
                            dQnAItem.sellerId = parser.getAttributeValue(null, "SellerID");
                            dQnAItem.questionNo = Integer.parseInt(parser.getAttributeValue(null, "QuestionNo"));
                            dQnAItem.writerId = parser.getAttributeValue(null, "WriterID");
                            dQnAItem.title = parser.getAttributeValue(null, "Title");
                            dQnAItem.content = parser.getAttributeValue(null, "Content");
                            dQnAItem.regdate = parser.getAttributeValue(null, "Regdate");
                            dQnAItem.queryType = parser.getAttributeValue(null, "QueryType");
                            dQnAItem.answeredState = parser.getAttributeValue(null, "AnsweredState");
                            item.qnaList.add(dQnAItem);
                        }
                        if ( curTag.equals("Answers") ) {
                            String questionNo = parser.getAttributeValue(null, "QuestionNo");
                            if ( questionNo != null ) {
                                ItemFixImageB.QnaAnswer dAnswer = item.new QnaAnswer();
                                dAnswer.questionNo = Integer.parseInt(parser.getAttributeValue(null, "QuestionNo"));
                                dAnswer.answerNo = Integer.parseInt(parser.getAttributeValue(null, "AnswerNo"));
                                dAnswer.writerId = parser.getAttributeValue(null, "WriterID");
                                dAnswer.title = parser.getAttributeValue(null, "Title");
                                dAnswer.content = parser.getAttributeValue(null, "Content");
                                dAnswer.regdate = parser.getAttributeValue(null, "Regdate");
                                dQnAItem.answers.add(dAnswer);
                            }
                        }
                        break;
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return item;
    }

    public static ApiResult sendNoteToSeller(String ItemNo, String OrderNo, String Title, String Content, String SearchQueryType){
        String sendStr =
                "<req ItemNo=\"" + escapeAttribute(ItemNo) + "\" OrderNo=\"" + escapeAttribute(OrderNo) + "\" Title=\"" + escapeAttribute(Title) + "\" Content=\"" + escapeAttribute(Content) + "\" SearchQueryType=\"" + escapeAttribute(SearchQueryType) + "\"/>";
        String soapReq = requestPrefix
                + soapBodyStart()
                + openNsElement("SendNoteToSeller", "\"http://www.market.example/APIv1/MarketService\"")
                + sendStr
                + closeElement("SendNoteToSeller")
                + soapBodyEnd()
                + requestSuffix;
        InputStream stream = postSoap(marketServiceUrl, soapReq);
        ApiResult item = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            int eventType = parser.getEventType();
            while ( eventType != XmlPullParser.END_DOCUMENT ) {
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        String curTag = parser.getName();
                        if ( curTag.equals("SendNoteToSellerResult") ) {
                            item = new ApiResult();
                            String typeStr = parser.getAttributeValue(null, "ReturnCode");//result
                            if (typeStr != null && typeStr.equals("Success"))
                            	item.success = true;
                            else
                            	item.success = false;

                            item.message = parser.getAttributeValue(null, "ResultDescription");
                        }
                        break;
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return item;
    }

    public static int replySellerNote(String SeqNo, String BuyerID, String Title, String Content){
        String sendStr =
                "<req BuyerID=\"" + escapeAttribute(BuyerID)  + "\" SeqNo=\"" + escapeAttribute(SeqNo) + "\" Title=\"" + escapeAttribute(Title) + "\" Content=\"" + escapeAttribute(Content) + "\">"
                        + "<MemberTicket xmlns=\"http://schema.market.example/Arche.APISvc.xsd\"><Ticket>" + getTicket() + "</Ticket></MemberTicket>"
                        + passThrough("</req>");
        String soapReq = requestPrefix
                + soapBodyStart()
                + openNsElement("SellerNoteReply", "\"http://www.market.example/APIv1/MarketService\"")
                + sendStr
                + closeElement("SellerNoteReply")
                + soapBodyEnd()
                + requestSuffix;
        InputStream stream = postSoap(marketServiceUrl, soapReq);
        int nResult = -1;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            int eventType = parser.getEventType();
            while ( eventType != XmlPullParser.END_DOCUMENT ) {
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        String curTag = parser.getName();
                        if ( curTag.equals("SellerNoteReplyResult") ) {
                            nResult = Integer.parseInt(parser.getAttributeValue(null, "AnswerNo"));
                        }
                        break;
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return nResult;
    }

    public static int getSellerNoteDetail(String SeqNo, String BuyerID, String Title, String Content){
        String sendStr =
                "<req SeqNo=\"" + escapeAttribute(SeqNo) + "\">"
                        + "<MemberTicket xmlns=\"http://schema.market.example/Arche.APISvc.xsd\"><Ticket>" + getTicket() + "</Ticket></MemberTicket>"
                        + passThrough("</req>");
        String soapReq = requestPrefix
                + soapBodyStart()
                + openNsElement("SellerNoteDetailBySeqno", "\"http://www.market.example/APIv1/MarketService\"")
                + sendStr
                + closeElement("SellerNoteDetailBySeqno")
                + soapBodyEnd()
                + requestSuffix;
        InputStream stream = postSoap(marketServiceUrl, soapReq);
        int nResult = -1;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            int eventType = parser.getEventType();
            while ( eventType != XmlPullParser.END_DOCUMENT ) {
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        String curTag = parser.getName();
                        if ( curTag.equals("AddQnAReplyResult") ) {
                            nResult = Integer.parseInt(parser.getAttributeValue(null, "AnswerNo"));
                        }
                        break;
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return nResult;
    }

    public static SellerNoteList getSellerNoteList(String StartDate, String EndDate, int PageIndex, int PageSize){
        String sendStr =
                "<req StartDate=\"" + escapeAttribute(StartDate) + "\" EndDate=\"" + escapeAttribute(EndDate) +
                        "\" ItemNo=\"\" WriterID=\"\" ReplyStatus=\"All\" SellStatus=\"Total\" SearchQueryType=\"All\">"
                        + "<Pagination PageIndex=\"" + PageIndex + "\" PageSize=\"" + PageSize + "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />"
                        + "<MemberTicket xmlns=\"http://schema.market.example/Arche.APISvc.xsd\"><Ticket>" + getTicket() + "</Ticket></MemberTicket>"
                        + passThrough("</req>");
        String soapReq = requestPrefix
                + soapBodyStart()
                + openNsElement("SellerNoteList", "\"http://www.market.example/APIv1/MarketService\"")
                + sendStr
                + closeElement("SellerNoteList")
                + soapBodyEnd()
                + requestSuffix;
        InputStream stream = postSoap(marketServiceUrl, soapReq);
        SellerNoteList item = new SellerNoteList();
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            int eventType = parser.getEventType();
            while ( eventType != XmlPullParser.END_DOCUMENT ) {
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        String curTag = parser.getName();
                        if ( curTag.equals("ReceiveNote") ) {
                            SellerNoteList.SellerNote dSellerNote = item.new SellerNote();
                            dSellerNote.seqNo = Integer.parseInt(parser.getAttributeValue(null, "SeqNo"));
                            dSellerNote.buyerId = parser.getAttributeValue(null, "BuyerID");
                            dSellerNote.sellerId = parser.getAttributeValue(null, "SellerID");
                            dSellerNote.itemNo = parser.getAttributeValue(null, "ItemNo");
                            dSellerNote.itemName = parser.getAttributeValue(null, "ItemName");
                            dSellerNote.orderNo = Integer.parseInt(parser.getAttributeValue(null, "OrderNo"));
                            dSellerNote.insDate = parser.getAttributeValue(null, "InsDate");
                            dSellerNote.title = parser.getAttributeValue(null, "Title");
                            dSellerNote.content = parser.getAttributeValue(null, "Content");
                            dSellerNote.replyStatus = parser.getAttributeValue(null, "ReplyStatus");
                            dSellerNote.searchQueryType = parser.getAttributeValue(null, "SearchQueryType");
                            item.notes.add((dSellerNote));
                        }
                        break;
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return item;
    }

    public static CompletedRemittanceResult getCompletedRemittanceList(int pageIndex, int pageSize, String startDate, String endDate)
    {
        String InnerContent = "<req PageIndex=\"" + pageIndex + "\" DurationType=\"RemittanceDate\" RemittanceType=\"General\" SearchType=\"Nothing\" SearchValue=\"\" CategoryID=\"\" >" + "<MemberTicket xmlns=\"http://schema.shop.example/Arche.APISvc.xsd\">" + "<Ticket>" + getTicket() + "</Ticket>" + "</MemberTicket>" + "<SearchDuration StartDate=\"" + escapeAttribute(startDate) + "\" EndDate=\"" + escapeAttribute(endDate) + "\" xmlns=\"http://schema.shop.example/Arche.APISvc.xsd\" />" + passThrough("</req>");
        InputStream SoapResponse = postSoap(shopServiceUrl, requestPrefix + soapBodyStart() + openNsElement("GetCompletedRemittanceList", shopServiceNamespace) + InnerContent + closeElement("GetCompletedRemittanceList") + soapBodyEnd() + requestSuffix);
        CompletedRemittanceResult result = new CompletedRemittanceResult();
        XmlPullParser xp = Xml.newPullParser();
        CompletedRemittanceResult.CompletedRemittanceItem curr_item = null;
        try {
            xp.setInput(SoapResponse, null);
            boolean startItem = false;
            int eventType = xp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                    }
                    break;
                    case XmlPullParser.START_TAG: {
                        String name = xp.getName();
                        if (name.equals("CompletedRemittance")) {
                            curr_item = result.new CompletedRemittanceItem();
                            curr_item.BuyAwardType = xp.getAttributeValue(null, "BuyAwardType");
                            curr_item.SendType = xp.getAttributeValue(null, "SendType");
                            curr_item.SendDate = xp.getAttributeValue(null, "SendDate");
                            curr_item.RemittanceDate = xp.getAttributeValue(null, "RemittanceDate");
                            curr_item.PayNo = Integer.parseInt(xp.getAttributeValue(null, "PayNo"));
                            curr_item.Receiver = xp.getAttributeValue(null, "Receiver");
                            curr_item.ShippingCostType = xp.getAttributeValue(null, "ShippingCostType");
                            curr_item.RemittanceAmount = (int) Float.parseFloat(xp.getAttributeValue(null, "RemittanceAmount"));
                            curr_item.DeliveryCompanyName = xp.getAttributeValue(null, "DeliveryCompanyName");
                            curr_item.DeliveryNo = xp.getAttributeValue(null, "DeliveryNo");
                            startItem = true;
                        }
                        if (name.equals("OrderBase")) {
                            curr_item.OrderNo = Integer.parseInt(xp.getAttributeValue(null, "OrderNo"));
                            curr_item.ItemID = xp.getAttributeValue(null, "ItemID");
                            curr_item.ItemName = xp.getAttributeValue(null, "ItemName");
                            curr_item.AwardQty = Integer.parseInt(xp.getAttributeValue(null, "AwardQty"));
                            curr_item.AwardAmount = (int) Float.parseFloat(xp.getAttributeValue(null, "AwardAmount"));
                            curr_item.BuyerName = xp.getAttributeValue(null, "BuyerName");
                            curr_item.BuyerID = xp.getAttributeValue(null, "BuyerID");
                        }
                    }
                    break;
                    case XmlPullParser.END_TAG: {
                        String name = xp.getName();
                        if (startItem) {
                            if (name.equals("CompletedRemittance")) {
                                startItem = false;
                                result.CompletedRemittanceList.add(curr_item);
                            }

                        }
                    }
                    break;
                    case XmlPullParser.TEXT: {
                    }
                    break;
                }
                try {
                    eventType = xp.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ExpectedRemittanceResult getExpectedRemittanceList(int pageIndex, String startDate, String endDate)
    {
        String InnerContent = "<req PageIndex=\"" + pageIndex + "\" SearchDateFrom=\"" + escapeAttribute(startDate) + "\" SearchDateTo=\"" + escapeAttribute(endDate) + "\" >" + "<MemberTicket xmlns=\"http://schema.shop.example/Arche.APISvc.xsd\">" + "<Ticket>" + getTicket() + "</Ticket>" + "</MemberTicket>" + passThrough("</req>");
        InputStream SoapResponse = postSoap(shopServiceUrl, requestPrefix + soapBodyStart() + openNsElement("GetExpectedRemittanceList", shopServiceNamespace) + InnerContent + closeElement("GetExpectedRemittanceList") + soapBodyEnd() + requestSuffix);
        ExpectedRemittanceResult result = new ExpectedRemittanceResult();
        XmlPullParser xp = Xml.newPullParser();
        ExpectedRemittanceResult.ExpectedRemittanceItem curr_item = null;
        try {
            xp.setInput(SoapResponse, null);
            boolean startItem = false;
            int eventType = xp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                    }
                    break;
                    case XmlPullParser.START_TAG: {
                        String name = xp.getName();
                        if (name.equals("ExpectedRemittance")) {
                            curr_item = result.new ExpectedRemittanceItem();
                            curr_item.BuyAwardType = xp.getAttributeValue(null, "BuyAwardType");
                            curr_item.SendType = xp.getAttributeValue(null, "SendType");
                            curr_item.SendDate = xp.getAttributeValue(null, "SendDate");
                            curr_item.ExpectedRemitDate = xp.getAttributeValue(null, "ExpectedRemitDate");
                            curr_item.PayNo = Integer.parseInt(xp.getAttributeValue(null, "PayNo"));
                            curr_item.Receiver = xp.getAttributeValue(null, "Receiver");
                            curr_item.ShippingCostType = xp.getAttributeValue(null, "ShippingCostType");
                            curr_item.ExpectedRemitAmount = (int) Float.parseFloat(xp.getAttributeValue(null, "ExpectedRemitAmount"));
                            curr_item.ExpectedRemitStatus = xp.getAttributeValue(null, "ExpectedRemitStatus");
                            startItem = true;
                        }
                        if (name.equals("OrderBase")) {
                            curr_item.OrderNo = Integer.parseInt(xp.getAttributeValue(null, "OrderNo"));
                            curr_item.ItemID = xp.getAttributeValue(null, "ItemID");
                            curr_item.ItemName = xp.getAttributeValue(null, "ItemName");
                            curr_item.AwardQty = Integer.parseInt(xp.getAttributeValue(null, "AwardQty"));
                            curr_item.AwardAmount = (int) Float.parseFloat(xp.getAttributeValue(null, "AwardAmount"));
                            curr_item.BuyerName = xp.getAttributeValue(null, "BuyerName");
                            curr_item.BuyerID = xp.getAttributeValue(null, "BuyerID");
                        }
                    }
                    break;
                    case XmlPullParser.END_TAG: {
                        String name = xp.getName();
                        if (startItem) {
                            if (name.equals("ExpectedRemittance")) {
                                startItem = false;
                                result.ExpectedRemittanceList.add(curr_item);
                            }

                        }
                    }
                    break;
                    case XmlPullParser.TEXT: {
                    }
                    break;
                }
                try {
                    eventType = xp.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static CartItem loadCart(String itemNo, int qty, String transFeePrePaidYN, String requestMessage, String fixedPriceItemYN) {
        String InnerContent = element("itemNo", itemNo) +
                intElement("qty", qty) +
                element("transFeePrePaidYN", transFeePrePaidYN) +
                element("requestMessage", escapeAttribute(requestMessage)) +
                element("fixedPriceItemYN", fixedPriceItemYN) +
                "<memberTicket>" +
                elementWithNs("Ticket", getTicket()) +
                "</memberTicket>";

        InputStream SoapResponse = postSoap(shopServiceUrl, requestPrefix + soapBodyStart() + openNsElement("LoadCart", shopServiceNamespace) + InnerContent + closeElement("LoadCart") + soapBodyEnd() + requestSuffix);
        if (SoapResponse == null)
            return null;
        CartItem ci = new CartItem();

        XmlPullParser xp = Xml.newPullParser();
        try {
            xp.setInput(SoapResponse, null);
            int eventType = xp.getEventType();
            boolean startResult = false;
            while (startResult == false && (eventType != XmlPullParser.END_DOCUMENT)) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xp.getName().equalsIgnoreCase("LoadCartResult")) {
                            ci.cartNo = xp.getAttributeValue(null, "CartNo");
                            ci.errorMessage = xp.getAttributeValue(null, "ErrorMessage");
                            startResult = true;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                    case XmlPullParser.TEXT:
                        break;
                }
                try {
                    eventType = xp.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        return ci;
    }

    public static ApiResult changeShippingTypeBeforeOrder(String cartNo, String shippingType) {
        String InnerContent = "<req CartNo=\"" + escapeAttribute(cartNo) + "\" " +
                "OrderShippingPaymentType=\"" + escapeAttribute(shippingType) + "\">" +
                "<MemberTicket xmlns=\"http://schema.shop.example/Arche.Sell.Service.xsd\">" +
                "<Ticket>" + getTicket() + "</Ticket>" +
                "</MemberTicket>" + passThrough("</req>");
        InputStream SoapResponse = postSoap(shopServiceUrl, requestPrefix + soapBodyStart() + openNsElement("ChangeShippingTypeBeforeOrder", shopServiceNamespace) + InnerContent + closeElement("ChangeShippingTypeBeforeOrder") + soapBodyEnd() + requestSuffix);

        ApiResult result = null;
        XmlPullParser xp = Xml.newPullParser();
        try {
            xp.setInput(SoapResponse, null);
            int eventType = xp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                    }
                    break;
                    case XmlPullParser.START_TAG: {
                        String name = xp.getName();
                        if (name.equals("ChangeShippingTypeBeforeOrderResult")) {
                            result = new ApiResult();
                            String rt = xp.getAttributeValue(null, "ChangeShippingTypeResponseType");
                            if (rt != null && rt.equals("Success"))
                                result.success = true;
                            else
                                result.success = false;
                            result.message = xp.getAttributeValue(null, "FailReason");
                        }
                    }
                    break;
                    case XmlPullParser.END_TAG: {
                    }
                    break;
                    case XmlPullParser.TEXT: {
                    }
                    break;
                }
                try {
                    eventType = xp.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;

    }

    public static ArrayList<String> getKeywordSuggestions(String seed) {
        // The hint is user text placed inside the SOAP body, so it is escaped
        String InnerContent = "<keywordHint>" + (seed == null ? null : TextUtils.htmlEncode(seed)) + "</keywordHint>";
        InputStream SoapResponse = postSoap("http://suggest.shop.example/suggest/SuggestWebService.asmx",
                "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">" +
                        soapBodyStart() +
                        openNsElement("GetKeywordsByKeywordHint", "\"ns\"") +
                        InnerContent +
                        closeElement("GetKeywordsByKeywordHint") +
                        soapBodyEnd() +
                        "</soap12:Envelope>");

        if (SoapResponse == null)
            return null;
        ArrayList<String> keywords = new ArrayList<String>();

        XmlPullParser xp = Xml.newPullParser();
        try {
            xp.setInput(SoapResponse, null);
            int eventType = xp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xp.getName().equals("KSDataT")) {
                            keywords.add(xp.getAttributeValue(null, "Keyword"));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                    case XmlPullParser.TEXT:
                        break;
                }
                try {
                    eventType = xp.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        return keywords;

    }

    public String getUnreadPushMessageCount() {
        String startDate = Util.getDaysAgoDate(366);
        String InnerContent = "<req ServiceType=\"UsedMarketApp\" StartDate=\"" + startDate + "\" EndDate=\"" + Util.getDaysAgoDate(0) + "\" />";

        String xml = requestPrefix + soapBodyStart() + openNsElement("GetPushMessageHistoryCountByNotRead", "\"http://www.shop.example/ServiceInterfaces/Main\"") + InnerContent + closeElement("GetPushMessageHistoryCountByNotRead") + soapBodyEnd() + requestSuffix;
        InputStream SoapResponse = postSoap(ApiUrls.getArcheServiceUrl(), xml);
        if (SoapResponse == null)
            return null;
        String  result = null;

        XmlPullParser xp = Xml.newPullParser();
        try {
            xp.setInput(SoapResponse, null);
            int eventType = xp.getEventType();
            boolean startResult = false;
            while (startResult == false && (eventType != XmlPullParser.END_DOCUMENT)) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xp.getName().equals("GetPushMessageHistoryCountByNotReadResult")) {
                            result = xp.getAttributeValue(null, "NotReadCount");
                            startResult = true;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                    case XmlPullParser.TEXT:
                        break;
                }
                try {
                    eventType = xp.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    public static ArrayList<PushMessage> getPushMessageHistory(String mid, int pageSize, int pageIndex) {

        String startDate = Util.getDaysAgoDate(366);
        String endDate = Util.getDaysAgoDate(0);
        String InnerContent = "<req ServiceType=\"UsedMarketApp\" StartDate=\"" + startDate + "\" EndDate=\"" + endDate + "\" ReadType=\"All\" PageSize=\"" + pageSize + "\" PageIndex=\"" + pageIndex + "\" />";

        String xml = requestPrefix + soapBodyStart() + openNsElement("GetPushMessageHistory", "\"http://www.shop.example/ServiceInterfaces/Main\"") + InnerContent + closeElement("GetPushMessageHistory") + soapBodyEnd() + requestSuffix;
        InputStream SoapResponse = postSoap(ApiUrls.getArcheServiceUrl(), xml);
        if (SoapResponse == null)
            return null;
        ArrayList<PushMessage> result = new ArrayList<PushMessage>();
        PushMessage curr_bid = null;
        XmlPullParser xp = Xml.newPullParser();
        try {
            xp.setInput(SoapResponse, null);
            int eventType = xp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG: {
                        String name = xp.getName();
                        if (name.equals("PushServiceMessageList")) {
                            curr_bid = new PushMessage();

                            curr_bid.seqno = Long.parseLong(xp.getAttributeValue(null, "SeqNo"));
                            curr_bid.sendDate = xp.getAttributeValue(null, "SendDate");
                            curr_bid.itemNo = xp.getAttributeValue(null, "ItemNo");
                            curr_bid.orderNo = Integer.parseInt(xp.getAttributeValue(null, "OrderNo"));
                            curr_bid.message = xp.getAttributeValue(null, "Message");
                            curr_bid.readDate = xp.getAttributeValue(null, "ReadDate");
                            curr_bid.isRead = Boolean.parseBoolean(xp.getAttributeValue(null, "IsRead"));
                            curr_bid.processCode = Integer.parseInt(xp.getAttributeValue(null, "ProcessCode"));
                            curr_bid.serviceCode = Integer.parseInt(xp.getAttributeValue(null, "ServiceCode"));
                            result.add(curr_bid);
                        } else if (name.equals("GetPushMessageHistoryResult")) {
                        }
                    }
                    break;

                    case XmlPullParser.END_TAG:
                    case XmlPullParser.TEXT:
                        break;
                }
                try {
                    eventType = xp.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }


        return result;
    }

    public static ApiResult removePushMessage(String seqNos) {
        String InnerContent = "<req SeqNos=\"" + escapeAttribute(seqNos) + "\" />";
        InputStream SoapResponse = postSoap("http://api.shop.example/ArcheSystem/MainService.asmx", requestPrefix + soapBodyStart() + openNsElement("RemovePushMessage", "\"http://www.shop.example/ServiceInterfaces/Main\"") + InnerContent + closeElement("RemovePushMessage") + soapBodyEnd() + requestSuffix);
        if (SoapResponse == null)
            return null;
        XmlPullParser xp = Xml.newPullParser();
        ApiResult result = null;
        try {
            xp.setInput(SoapResponse, null);
            int eventType = xp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                    }
                    break;
                    case XmlPullParser.START_TAG: {
                        String name = xp.getName();
                        if (name.equals("RemovePushMessageResult")) {
                            result = new ApiResult();
                            result.success = Boolean.parseBoolean(xp.getAttributeValue(null, "Result"));
                            result.message = xp.getAttributeValue(null, "FailReason");
                        }
                    }
                    break;
                    case XmlPullParser.END_TAG: {
                    }
                    break;
                    case XmlPullParser.TEXT: {
                    }
                    break;
                }
                try {
                    eventType = xp.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        return result;

    }

    public static ApiResult removePushMessageHistory(String seqNos) {

        String InnerContent = "<req SeqNos=\"" + escapeAttribute(seqNos) + "\" />";
        InputStream SoapResponse = postSoap("http://api.shop.example/ArcheSystem/MainService.asmx", requestPrefix + soapBodyStart() + openNsElement("RemovePushMessageHistory", "\"http://www.shop.example/ServiceInterfaces/Main\"") + InnerContent + closeElement("RemovePushMessageHistory") + soapBodyEnd() + requestSuffix);
        if (SoapResponse == null)
            return null;
        XmlPullParser xp = Xml.newPullParser();
        ApiResult result = null;
        try {
            xp.setInput(SoapResponse, null);
            int eventType = xp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                    }
                    break;
                    case XmlPullParser.START_TAG: {
                        String name = xp.getName();
                        if (name.equals("RemovePushMessageHistoryResult")) {
                            result = new ApiResult();
                            result.success = Boolean.parseBoolean(xp.getAttributeValue(null, "Result"));
                            result.message = xp.getAttributeValue(null, "FailReason");
                        }
                    }
                    break;
                    case XmlPullParser.END_TAG: {
                    }
                    break;
                    case XmlPullParser.TEXT: {
                    }
                    break;
                }
                try {
                    eventType = xp.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        return result;

    }

    public static ApiResult setPushMessageRead(String seqNos) {

        String InnerContent = "<req SeqNos=\"" + escapeAttribute(seqNos) + "\" />";
        InputStream SoapResponse = postSoap("http://api.shop.example/ArcheSystem/MainService.asmx", requestPrefix + soapBodyStart() + openNsElement("SetPushMessageRead", "\"http://www.shop.example/ServiceInterfaces/Main\"") + InnerContent + closeElement("SetPushMessageRead") + soapBodyEnd() + requestSuffix);
        if (SoapResponse == null)
            return null;
        XmlPullParser xp = Xml.newPullParser();
        ApiResult result = null;
        try {
            xp.setInput(SoapResponse, null);
            int eventType = xp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                    }
                    break;
                    case XmlPullParser.START_TAG: {
                        String name = xp.getName();
                        if (name.equals("SetPushMessageReadResult")) {
                            result = new ApiResult();
                            result.success = Boolean.parseBoolean(xp.getAttributeValue(null, "Result"));
                            result.message = xp.getAttributeValue(null, "FailReason");
                        }
                    }
                    break;
                    case XmlPullParser.END_TAG: {
                    }
                    break;
                    case XmlPullParser.TEXT: {
                    }
                    break;
                }
                try {
                    eventType = xp.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        return result;

    }

    public static ApiResult setPushServiceMobileInfo(String osType, String tokenValue, String lastLoginDate, String loginExpireDate, String serviceType) {
        String InnerContent = "<req OsType=\"" + escapeAttribute(osType) + "\" TokenValue=\"" + escapeAttribute(tokenValue) + "\" LastLoginDate=\"" + escapeAttribute(lastLoginDate) + "\" LoginExpireDate=\"" + escapeAttribute(loginExpireDate) + "\" ServiceType=\"" + escapeAttribute(serviceType) + "\" />";

        String xml = requestPrefix + soapBodyStart() + openNsElement("SetPushServiceMobileInfo", "\"http://www.shop.example/ServiceInterfaces/Main\"") + InnerContent + closeElement("SetPushServiceMobileInfo") + soapBodyEnd() + requestSuffix;
        InputStream SoapResponse = postSoap(ApiUrls.getArcheServiceUrl(), xml);
        if (SoapResponse == null)
            return null;
        XmlPullParser xp = Xml.newPullParser();
        ApiResult result = null;
        try {
            xp.setInput(SoapResponse, null);
            int eventType = xp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                    }
                    break;
                    case XmlPullParser.START_TAG: {
                        String name = xp.getName();
                        if (name.equals("SetPushServiceMobileInfoResult")) {
                            result = new ApiResult();
                            result.success = Boolean.parseBoolean(xp.getAttributeValue(null, "Result"));
                            result.message = xp.getAttributeValue(null, "FailReason");
                        }
                    }
                    break;
                    case XmlPullParser.END_TAG: {
                    }
                    break;
                    case XmlPullParser.TEXT: {
                    }
                    break;
                }
                try {
                    eventType = xp.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        return result;

    }

    public static CommunicationReceiveResult setCommunicationReceiveType(String ReceiveType, boolean IsReceived, String KeywordReceiveType, String ResellReceiveType) {

        String InnerContent = "<req ReceiveType=\"" + escapeAttribute(ReceiveType) + "\" IsReceived=\"" + IsReceived + "\" IsEventReceived=\"false\" KeywordReceiveType=\"" + escapeAttribute(KeywordReceiveType) + "\" ResellReceiveType=\"" + escapeAttribute(ResellReceiveType) + "\" />";
        String xml = requestPrefix + soapBodyStart() + openNsElement("SetCommunicationReceiveType", "\"http://www.shop.example/ServiceInterfaces/Main\"") + InnerContent + closeElement("SetCommunicationReceiveType") + soapBodyEnd() + requestSuffix;

        InputStream SoapResponse = postSoap(ApiUrls.getArcheServiceUrl(), xml);
        if (SoapResponse == null)
            return null;
        XmlPullParser xp = Xml.newPullParser();
        CommunicationReceiveResult result = null;
        try {
            xp.setInput(SoapResponse, null);
            int eventType = xp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                    }
                    break;
                    case XmlPullParser.START_TAG: {
                        String name = xp.getName();
                        if (name.equals("SetCommunicationReceiveTypeResult")) {
                            result = new CommunicationReceiveResult();
                            result.success = Boolean.parseBoolean(xp.getAttributeValue(null, "Result"));
                            result.message = xp.getAttributeValue(null, "FailReason");
                        }
                    }
                    break;
                    case XmlPullParser.END_TAG: {
                    }
                    break;
                    case XmlPullParser.TEXT: {
                    }
                    break;
                }
                try {
                    eventType = xp.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    public static ToggleInfo getCommunicationReceiveType() {
        String a = "GetCommunicationReceiveTypeByServiceType";
        String c = "\"http://www.market.example/ServiceInterfaces/Main\"";

        // The envelope opens as prefix, envelope, then method; the body goes in the middle, and
        // the parts close in reverse order.
        String k = requestPrefix + soapBodyStart() + openNsElement(a, c) + "<req ServiceType=\"UsedMarketApp\" />"
                + closeElement(a) + soapBodyEnd() + requestSuffix;

        InputStream s = postSoap(ApiUrls.getArcheServiceUrl(), k);
        if (s == null) {
            return null;
        }

        XmlPullParser parser = Xml.newPullParser();
        try {
            // A null encoding lets the parser take the encoding from the response's XML
            // declaration. The count methods force UTF-8 instead.
            parser.setInput(s, null);

            int eventType = parser.getEventType();
            ToggleInfo ret = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // If the result tag appears more than once, the last one wins. If it never
                    // appears, null is returned.
                    if (name.equals("GetCommunicationReceiveTypeByServiceTypeResult")) {
                        ret =  new ToggleInfo();
                        // parseBoolean gives true only for "true" in any letter case. A missing
                        // attribute or any other text gives false.
                        ret.enabled = Boolean.parseBoolean(parser.getAttributeValue(null, "IsReceived"));
                        ret.eventReceived = Boolean.parseBoolean(parser.getAttributeValue(null, "IsEventReceived"));
                        ret.keywordReceiveType = parser.getAttributeValue(null, "KeywordReceiveType");
                        ret.resellReceiveType = parser.getAttributeValue(null, "ResellReceiveType");
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return ret;

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the count from the result tag's Count attribute, or 0 when there is no answer.
     */
    public static int getBuyingSellingCount(String type) {
        String a = "GetMyAuctionBuyingSellingCount";
        String c = "\"http://www.market.example/APIv1/AuctionService\"";

        // The member ticket goes inside the request. passThrough supplies the closing part of
        // the req element.
        String k = "<req><MemberTicket xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\"><Ticket xmlns=\"http://schema.market.example/Arche.Service.xsd\">" + getTicket() + "</Ticket></MemberTicket><BuyingSellingType xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\">" + type + "</BuyingSellingType>" + passThrough("</req>");

        k = requestPrefix + soapBodyStart() + openNsElement(a, c) + k + closeElement(a) + soapBodyEnd() + requestSuffix;

        InputStream s = postSoap(ApiUrls.getAuctionServiceUrl(), k);
        if (s == null) {
            return 0;
        }

        // Stays 0 when the request fails or no result tag is found, so 0 also means "no answer".
        int ret = 0;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(s, "UTF-8");

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equalsIgnoreCase("GetMyAuctionBuyingSellingCountResult")) {
                        String count = parser.getAttributeValue(null, "Count");
                        // A missing or non-numeric Count throws NumberFormatException, which the
                        // outer catch logs. The method then returns 0, or the value taken from an
                        // earlier result tag.
                        ret = Integer.parseInt(count);
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception E) {
            E.printStackTrace();
        }

        return ret;
    }

    /**
     * The buyer id and type are placed straight into request attributes. All other filters are
     * fixed values.
     */
    public static int getOrderCountByBuyerId(String buyerId, String buyingSellingType) {
        String a = "GetOrderCountByBuyerId";
        String c = "\"http://www.market.example/ServiceInterfaces/Main\"";

        String k = "<req BuyerId=\"" + buyerId + "\" PreDefinedType=\"C2CApp\" PreDefinedSearchTerm=\"M1\" PreDefinedOrderStatus=\"All\" DealType=\"All\" SellType=\"All\" SellItemType=\"All\" AppType=\"All\" BuyingSellingType=\"" + buyingSellingType + "\" DisplayYn=\"Y\" SearchKeyword=\"\" />";

        // The XML declaration is placed before requestPrefix. It is the first text of the body
        // only while requestPrefix adds nothing ahead of it.
        k = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + requestPrefix + soapBodyStart() + openNsElement(a, c) + k
                + closeElement(a) + soapBodyEnd() + requestSuffix;

        InputStream s = postSoap(ApiUrls.getArcheServiceUrl(), k);
        if (s == null) {
            return 0;
        }

        int ret = 0;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(s, "UTF-8");

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equalsIgnoreCase("GetOrderCountByBuyerIdResult")) {
                        String count = parser.getAttributeValue(null, "Count");
                        ret = Integer.parseInt(count);
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception E) {
            E.printStackTrace();
        }

        return ret;
    }

    // Reads the stream up to the first empty line, logs it and returns a fresh copy of the text read.
    public static InputStream logAndCopyStream(String tag, InputStream stream) {
        BufferedReader r = new BufferedReader(new InputStreamReader(stream));
        StringBuilder total = new StringBuilder();
        String line;
        try {
            // The loop stops at the first empty line as well as at end of stream, so anything
            // after a blank line is never copied or logged. readLine drops line terminators, so
            // the copy is every line joined with no separator.
            while ((line = r.readLine()) != null && line.length() > 0) {
                total.append(line);
            }
            String localXML = total.toString();
            Log.d(tag, localXML);
            return new ByteArrayInputStream(localXML.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only when reading throws an IOException.
        return stream;
    }

    /**
     * Returns the banner list, which may be empty, or null when parsing fails.
     */
    public static ArrayList<Banner> getMobileBanners(String type) {
        String a = "GetMobileBannerList";
        String c = "\"http://www.market.example/ServiceInterfaces/MobileAuction\"";
        String k = "<req AppType=\"Android\" BannerType=\"" + type + "\" />";

        k = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + requestPrefix + soapBodyStart() + openNsElement(a, c) + k
                + closeElement(a) + soapBodyEnd() + requestSuffix;

        InputStream stream = null;
        stream = postSoap(secureMobileAuctionServiceUrl, k);

        ArrayList<Banner> ret = new ArrayList<Banner>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // A fresh Banner is made on every parser event. Only MobileBanner tags add one to
                // the list, so each list entry is a separate object.
                Banner entry = new Banner();
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    try {
                        if (name.equals("MobileBannerList")) {
                            String strCount = parser.getAttributeValue(null, "MobileBannerCount");
                            entry.count = Integer.parseInt(strCount);
                        }

                        if (name.equals("MobileBanner")) {
                            // Mobile banners carry no size of their own, so every one gets a fixed
                            // 640 by 276, and its width and height equal those maximums.
                            entry.maxWidth = 640;
                            entry.maxHeight = 276;
                            entry.name = parser.getAttributeValue(null, "BannerName");
                            entry.linkUrl = parser.getAttributeValue(null, "LandingUrl");
                            entry.imageUrl = parser.getAttributeValue(null, "BannerImageUrl");
                            entry.width = entry.maxWidth;
                            entry.height = entry.maxHeight;
                            ret.add(entry);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return ret;
    }

    /**
     * Fetches a static XML banner file with a plain GET instead of a SOAP call. Returns null on
     * any network or parse error.
     */
    public static ArrayList<Banner> getEventBanners() {
        HttpParams httpParams = new BasicHttpParams();
        httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpClient httpclient = new DefaultHttpClient(httpParams);
        HttpGet httpGet = new HttpGet("https://mw.market.example/GW/app/app_banner_A.xml");
        BasicResponseHandler rh = new BasicResponseHandler();

        String res;

        try {
            // BasicResponseHandler returns the body only for status codes below 300. Other
            // statuses surface as a ClientProtocolException and give null here.
            res =  httpclient.execute(httpGet, rh);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        if (res == null) {
            return null;
        }

        StringReader reader = new StringReader(res);
        ArrayList<Banner> ret = new ArrayList<Banner>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(reader);

            // Event tags count only while inside an XMLData element. The flag is set on the
            // XMLData start tag and cleared on its end tag, so Event tags outside that block are
            // ignored.
            boolean force = false;

            int eventCount = 0;
            int maxWidth = 0;
            int maxHeight = 0;

            Banner entry = null;

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();

                        if (name.equals("XMLData")) {
                            String strCount = parser.getAttributeValue(null, "EventCount");
                            // These XMLData values are copied into every Event banner that
                            // follows, so XMLData must come before its Event children. For
                            // example, EventCount="3" and BannerMaxWidth="640" give each banner
                            // count 3 and maxWidth 640.
                            eventCount = Integer.parseInt(strCount);
                            strCount = parser.getAttributeValue(null, "BannerMaxWidth");
                            maxWidth = Integer.parseInt(strCount);
                            strCount = parser.getAttributeValue(null, "BannerMaxHeight");
                            maxHeight = Integer.parseInt(strCount);
                            force = true;
                        }

                        if (force == true) {
                            if (name.equals("Event")) {
                                entry = new Banner();
                                entry.count = eventCount;
                                entry.maxWidth = maxWidth;
                                entry.maxHeight = maxHeight;
                                entry.type = parser.getAttributeValue(null, "type");
                                entry.linkUrl = parser.getAttributeValue(null, "EventURL");
                                entry.imageUrl = parser.getAttributeValue(null, "BannerURL");
                                String strWidth = parser.getAttributeValue(null, "BannerWidth");
                                entry.width = Integer.parseInt(strWidth);
                                String strHeight = parser.getAttributeValue(null, "BannerHeight");
                                entry.height = Integer.parseInt(strHeight);
                                // Every Event is parsed, but only those whose type attribute is
                                // exactly "E" are returned.
                                if ("E".equals(entry.type)) {
                                    ret.add(entry);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = parser.getName();
                        if (force == true && endTag.equals("XMLData")) {
                            force = false;
                        }
                        break;
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }

        return ret;

    }

    /**
     * Returns null when no reply arrives, when the result tag is absent, or when an error occurs.
     */
    public static LinkInfo getGuids() {
        String a = "GetGUIDs";
        String c = "\"http://www.market.example/ServiceInterfaces/MobileAuction\"";
        String k = "<req CallType=\"AndroidPhone\" />";

        k = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + requestPrefix + soapBodyStart() + openNsElement(a, c) + k
                + closeElement(a) + soapBodyEnd() + requestSuffix;

        InputStream s;
        s = postSoap(secureMobileAuctionServiceUrl, k);

        if (s == null) {
            return null;
        }

        LinkInfo ret = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(s, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                try {
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        try {
                            // The three GUIDs are stored in LinkInfo's title, subtitle and url
                            // fields, in that order: CGUID, PGUID, SGUID.
                            if (name.equals("GetGUIDsResult")) {
                                ret = new LinkInfo();
                                ret.title = parser.getAttributeValue(null, "CGUID");
                                ret.subtitle = parser.getAttributeValue(null, "PGUID");
                                ret.url = parser.getAttributeValue(null, "SGUID");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                catch (Exception E) {
                    E.printStackTrace();
                    return null;
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return ret;
    }

    /**
     * Returns null if the request fails or no Item tag is present.
     */
    public static ItemDetail2 getUsedItemView(String itemID) {
        String a = "ViewItemForUsedMarket";
        String c = "\"http://www.market.example/APIv1/AuctionService\"";

        String k = "<req ItemID=\"" + itemID + "\">" + "<MemberTicket xmlns=\"http://schema.market.example/Arche.APISvc.xsd\">" + "<Ticket>" + getTicket() + "</Ticket>" + "</MemberTicket>"     + passThrough("</req>");

        k = requestPrefix + soapBodyStart() + openNsElement(a, c) + k + closeElement(a) + soapBodyEnd() + requestSuffix;

        InputStream aa = postSoap(ApiUrls.getAuctionServiceUrl(), k);
        if (aa == null) {
            return null;
        }

        ItemDetail2 ret = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(aa, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();

                    // Item is matched regardless of letter case, but the child tags below must
                    // match exactly. Their values go into the object made at Item, so Item must
                    // come before them in the response.
                    if (name.equalsIgnoreCase("Item")) {
                        ret = new ItemDetail2();
                        ret.itemId = parser.getAttributeValue(null, "ItemID");
                        ret.itemName = parser.getAttributeValue(null, "Name");
                        ret.description = parser.getAttributeValue(null, "Description");
                        ret.startPrice = parser.getAttributeValue(null, "StartPrice");
                        ret.buyItNowPrice = parser.getAttributeValue(null, "BuyItNowPrice");
                        ret.startTime = parser.getAttributeValue(null, "StartTime");
                        ret.period = parser.getAttributeValue(null, "EndTime");
                        ret.sellingType = parser.getAttributeValue(null, "SellingType");
                        ret.bidderCount = parser.getAttributeValue(null, "BidderCount");
                    }

                    if (name.equals("ShippingFee")) {
                        ret.shippingFee = parser.getAttributeValue(null, "fee");
                    }

                    if (name.equals("PaymentType")) {
                        try {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the following next() moves past PaymentType.
                            ret.shippingType = parser.nextText();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (name.equals("Picture1")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        // The picture code from the Uri attribute is turned into a full image
                        // address. Each of the five slots is filled only if its tag is present.
                        ret.imageUrl1 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture2")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.imageUrl2 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture3")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.imageUrl3 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture4")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.imageUrl4 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture5")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.imageUrl5 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Catalog")) {
                        ret.catalogId = parser.getAttributeValue(null, "CatalogCode");
                        ret.catalogName = parser.getAttributeValue(null, "CatalogName");
                    }

                    if (name.equals("Category")) {
                        ret.categoryId = parser.getAttributeValue(null, "CategoryID");
                        ret.categoryName = parser.getAttributeValue(null, "CategoryName");
                    }

                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }


        return ret;
    }

    /**
     * This is the same SOAP method as getUsedItemView, but sent to the shopping service with that
     * namespace and a versioned request. It reads a single Price instead of start price,
     * buy-it-now price and bidder count.
     */
    public static ItemDetail2 getItemView(String itemID) {
        String a = "ViewItemForUsedMarket";
        String c = "\"http://www.market.example/APIv1/ShoppingService\"";

        // This ticket element carries its own namespace, unlike the one in getUsedItemView.
        String k = "<req ItemID=\"" + itemID + "\" Version=\"1\" ExcludeMartOnItem=\"false\">" + "<MemberTicket xmlns=\"http://schema.market.example/Arche.Itempage3.Service.xsd\">" + "<Ticket xmlns=\"http://schema.market.example/Arche.Service.xsd\">" + getTicket() + "</Ticket>" + "</MemberTicket>"     + passThrough("</req>");

        k = requestPrefix + soapBodyStart() + openNsElement(a, c) + k + closeElement(a) + soapBodyEnd() + requestSuffix;

        InputStream aa = postSoap(ApiUrls.getShoppingServiceUrl(), k);
        if (aa == null) {
            return null;
        }

        ItemDetail2 ret = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(aa, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equalsIgnoreCase("Item")) {
                        ret = new ItemDetail2();
                        ret.itemId = parser.getAttributeValue(null, "ItemID");
                        ret.itemName = parser.getAttributeValue(null, "Name");
                        ret.description = parser.getAttributeValue(null, "Description");
                        ret.price = parser.getAttributeValue(null, "Price");
                        ret.startTime = parser.getAttributeValue(null, "StartTime");
                        ret.period = parser.getAttributeValue(null, "EndTime");
                        ret.sellingType = parser.getAttributeValue(null, "SellingType");
                    }

                    if (name.equals("ShippingFee")) {
                        ret.shippingFee = parser.getAttributeValue(null, "fee");
                    }

                    if (name.equals("PaymentType")) {
                            try {
                                ret.shippingType = parser.nextText();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }

                    if (name.equals("Picture1")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.imageUrl1 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture2")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.imageUrl2 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture3")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.imageUrl3 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture4")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.imageUrl4 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture5")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.imageUrl5 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Catalog")) {
                        ret.catalogId = parser.getAttributeValue(null, "CatalogCode");
                        ret.catalogName = parser.getAttributeValue(null, "CatalogName");
                    }

                    if (name.equals("Category")) {
                        ret.categoryId = parser.getAttributeValue(null, "CategoryID");
                        ret.categoryName = parser.getAttributeValue(null, "CategoryName");
                    }

                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }


        return ret;
    }

    private static boolean isAdult;

    public static String reviseAuctionItem(ItemDetail2 item) {
        String pictures = "";
        // Map keys "0" to "4" become elements Picture1 to Picture5, so key "2" is written as
        // Picture3. Missing keys are skipped, and the numbering keeps any gaps.
        for (int i = 0; i < 5; i++) {
            String uri = item.pictures.get(String.valueOf(i));
            if (uri != "" && uri != null) {
                String picture = "<Picture" + (i + 1) + " Uri=\"" + escapeAttribute(uri) + "\" />";
                pictures = pictures + picture;
            }
        }
        // Each optional attribute string starts with the closing quote of the attribute before it.
        // That is why every append after Description opens with \". Moving or dropping one of them
        // without adjusting its neighbours produces unbalanced quotes.
        String body = new StringBuilder()
                .append("<req Version=\"1\"><MemberTicket xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\">")
                .append(element("Ticket", getTicket())).append("</MemberTicket><Item ItemID=\"").append(item.itemId).append("\" Name=\"")
                .append(escapeAttribute(item.itemName)).append("\" Description=\"").append(escapeAttribute(item.description))
                .append(item.price != null ? "\" Price=\"" + item.price : "")
                .append(item.startPrice != null ? "\" StartPrice=\"" + item.startPrice : "")
                .append(item.buyItNowPrice != null ? "\" BuyItNowPrice=\"" + item.buyItNowPrice : "").append("\" StartTime=\"").append(item.startTime)
                .append(item.period != null ? "\" EndTime=\"" + item.period : "").append("\" SellingType=\"").append(item.sellingType)
                .append("\" BidderCount=\"").append(item.bidderCount)
                .append("\" xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\"><ShippingFee fee=\"")
                .append(item.shippingFee).append("\" xmlns=\"http://schema.market.example/Arche.Service.xsd\"><PaymentType>")
                .append(item.shippingType)
                .append("</PaymentType></ShippingFee><ItemPicture xmlns=\"http://schema.market.example/Arche.Service.xsd\">")
                .append(pictures)
                .append("</ItemPicture><RegisterChannel xmlns=\"http://schema.market.example/Arche.Service.xsd\">UsedMarketApp</RegisterChannel></Item></req>")
                .toString();
        // The envelope is assembled as header, body start, operation element, payload, close tag,
        // body end, suffix. Prefix and suffix hold the ticket header once buildSoapHeader has run.
        String requestXml = requestPrefix + soapBodyStart() + openNsElement("ReviseAuctionItemForUsedMarket", "\"http://www.market.example/ServiceInterfaces/Main\"")
                + body + closeElement("ReviseAuctionItemForUsedMarket") + soapBodyEnd() + requestSuffix;
        InputStream inputData = postSoap(ApiUrls.getArcheServiceUrl(), requestXml);
        if (inputData == null) {
            return null;
        }

        XmlPullParser parser = Xml.newPullParser();
        String itemId = null;
        try {
            parser.setInput(inputData, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Tag names are matched case-insensitively. If the result tag appears more than
                // once, the last ItemID read is returned.
                if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("ReviseAuctionItemForUsedMarketResult")) {
                    itemId = parser.getAttributeValue(null, "ItemID");
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // This is null if the transport failed, if the result tag never appeared, or if it had no
        // ItemID attribute.
        return itemId;
    }

    public static String reviseItem(ItemDetail2 item) {
        String pictures = "";
        for (int i = 0; i < 5; i++) {
            String uri = item.pictures.get(String.valueOf(i));
            if (uri != "" && uri != null) {
                String picture = "<Picture" + (i + 1) + " Uri=\"" + escapeAttribute(uri) + "\" />";
                pictures = pictures + picture;
            }
        }
        // This uses the same quote-chaining pattern as the auction revision. It adds Seller,
        // Catalog and Category elements and uses the Sell3 schema namespace.
        String body = new StringBuilder()
                .append("<req Version=\"1\"><MemberTicket xmlns=\"http://schema.market.example/Arche.Sell3.Service.xsd\"><Ticket xmlns=\"http://schema.market.example/Arche.Service.xsd\">")
                .append(getTicket()).append("</Ticket></MemberTicket><Item ItemID=\"").append(item.itemId).append("\" Name=\"")
                .append(escapeAttribute(item.itemName)).append("\" Description=\"").append(escapeAttribute(item.description))
                .append(item.price != null ? "\" Price=\"" + item.price : "")
                .append(item.startPrice != null ? "\" StartPrice=\"" + item.startPrice : "")
                .append(item.buyItNowPrice != null ? "\" BuyItNowPrice=\"" + item.buyItNowPrice : "").append("\" SellingType=\"").append(item.sellingType)
                .append("\" xmlns=\"http://schema.market.example/Arche.Sell3.Service.xsd\"><Seller xmlns=\"http://schema.market.example/Arche.Service.xsd\" /><ShippingFee fee=\"")
                .append(item.shippingFee).append("\" xmlns=\"http://schema.market.example/Arche.Service.xsd\"><PaymentType>")
                .append(item.shippingType)
                .append("</PaymentType></ShippingFee><ItemPicture xmlns=\"http://schema.market.example/Arche.Service.xsd\">")
                .append(pictures)
                .append("</ItemPicture><RegisterChannel xmlns=\"http://schema.market.example/Arche.Service.xsd\">UsedMarketApp</RegisterChannel><Catalog CatalogCode=\"")
                .append(item.catalogId)
                .append("\" xmlns=\"http://schema.market.example/Arche.Service.xsd\" /><Category CategoryID=\"")
                .append(item.categoryId)
                .append("\" xmlns=\"http://schema.market.example/Arche.Service.xsd\" ></Category></Item></req>")
                .toString();
        // This request goes to the shopping service endpoint with its own operation namespace. It
        // cannot be routed through the Arche service URL.
        String requestXml = requestPrefix + soapBodyStart() + openNsElement("ReviseItemForUsedMarket", "\"http://www.market.example/APIv1/ShoppingService\"") + body
                + closeElement("ReviseItemForUsedMarket") + soapBodyEnd() + requestSuffix;
        InputStream inputData = postSoap(ApiUrls.getShoppingServiceUrl(), requestXml);
        if (inputData == null) {
            return null;
        }

        XmlPullParser parser = Xml.newPullParser();
        String itemId = null;
        try {
            parser.setInput(inputData, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("ReviseItemForUsedMarketResult")) {
                    itemId = parser.getAttributeValue(null, "ItemID");
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return itemId;
    }

    /**
     * This returns false both when the member is not certified and when the call or parse fails,
     * so callers cannot tell the two apart.
     */
    public static boolean getCertYn() {
        String requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + requestPrefix + soapBodyStart() + openNsElement("GetCertYnByMemberID", "\"http://www.market.example/ServiceInterfaces/Main\"") + closeElement("GetCertYnByMemberID") + soapBodyEnd() + requestSuffix;
        InputStream inputData = postSoap(ApiUrls.getArcheServiceUrl(), requestXml);
        if (inputData == null)
            return false;

        boolean retValue = false;
        XmlPullParser parser = Xml.newPullParser();
        String TagName = "GetCertYnByMemberIDResult";

        try {
            parser.setInput(inputData, null);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();

                    try {
                        // The tag match here is case-sensitive, unlike the revise methods.
                        if (tag.equals(TagName)) {
                            // Boolean.parseBoolean yields true only for "true" in any letter case.
                            // Any other text, including empty text, gives false.
                            retValue = Boolean.parseBoolean(parser.nextText());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return retValue;
    }

    /**
     * This returns null on a transport or parse failure. If the result tag never appears, it
     * returns a FilterState left with its default field values.
     */
    public static FilterState getSellerValidity() {
        String requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + requestPrefix + soapBodyStart() + openNsElement("IsValidSellerForUsedMarket", "\"http://www.market.example/ServiceInterfaces/MobileAuction\"") + "<req />" + closeElement("IsValidSellerForUsedMarket") + soapBodyEnd() + requestSuffix;
        InputStream inputData = postSoap(ApiUrls.getMobileAuctionServiceSslUrl(), requestXml);
        if (inputData == null)
            return null;

        XmlPullParser parser = Xml.newPullParser();
        String tagName = "IsValidSellerForUsedMarketResult";
        FilterState retValue = new FilterState();

        try {
            parser.setInput(inputData, null);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();

                    try {
                        if (tag.equals(tagName)) {
                            // A missing Result attribute reaches parseBoolean as null, which gives
                            // false.
                            retValue.enabled = Boolean.parseBoolean(parser.getAttributeValue("", "Result"));
                            retValue.text = parser.getAttributeValue("", "ResultCode");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return retValue;
    }

    /**
     * This follows the same false-on-failure rule as getCertYn, so a failed call reads as
     * "certified".
     */
    public static boolean isNotCertifyMember() {
        String requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + requestPrefix + soapBodyStart() + openNsElement("IsNotCertifyMember", "\"http://www.market.example/ServiceInterfaces/MobileAuction\"") + closeElement("IsNotCertifyMember") + soapBodyEnd() + requestSuffix;
        InputStream inputData = postSoap(ApiUrls.getMobileAuctionServiceSslUrl(), requestXml);
        if (inputData == null)
            return false;

        boolean retValue = false;
        XmlPullParser parser = Xml.newPullParser();
        String TagName = "IsNotCertifyMemberResult";

        try {
            parser.setInput(inputData, null);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();

                    try {
                        if (tag.equals(TagName)) {
                            retValue = Boolean.parseBoolean(parser.nextText());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return retValue;
    }

    // 재발급
    public static String resignTicket() {
        // On success this holds the raw response text. Every line is re-terminated with "\n", so
        // even a single-line reply ends with a newline.
        String path = "";
        InputStream result = postSoap(ApiUrls.getSecurityServiceUrl(), requestPrefix + soapBodyStart() + openNsElement("ResignTicket", "\"http://www.market.example/ServiceInterfaces/Security\"") + closeElement("ResignTicket") + soapBodyEnd() + requestSuffix);
        if (result == null)
            return null;

        try {
            String line = "";
            // The reader is given a buffer of only 8 characters.
            BufferedReader reader = new BufferedReader(new InputStreamReader(result, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            path = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the exception message is returned in place of the body. A caller cannot
            // distinguish this from a server reply by type.
            path = e.getMessage().toString();
        }
        return path;
    }

    /**
     * This returns the IsAuthenticated attribute of the first GetMemberTSIDResult tag found. It
     * returns null when the tag is absent or when anything fails.
     */
    public String getMemberTsid() {
        String requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + requestPrefix + soapBodyStart() + openNsElement("GetMemberTSID", "\"http://www.market.example/ServiceInterfaces/MobileAuction\"") + closeElement("GetMemberTSID") + soapBodyEnd() + requestSuffix;
        InputStream inputData = postSoap(ApiUrls.getMobileAuctionServiceSslUrl(), requestXml);
        if (inputData == null)
            return null;

        XmlPullParser parser = Xml.newPullParser();
        String TagName = "GetMemberTSIDResult";

        try {
            parser.setInput(inputData, null);
            int eventType = parser.getEventType();
            String tag = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tag = parser.getName();

                    try {
                        // Returning from inside the loop stops parsing at the first match, so
                        // later elements are never read.
                        if (tag.equals(TagName)) {
                            return parser.getAttributeValue(null, "IsAuthenticated");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    //성인인증 체크
    public String isCertificatedAdultMember() {
        // The log tag reads "adult verification check".
        EbayLog.debug("[성인인증 체크]");
        String requestXml = requestPrefix + soapBodyStart() + openNsElement("IsCertificatedAdultMember", "\"http://www.market.example/ServiceInterfaces/MobileAuction\"") + "<req/>" + closeElement("IsCertificatedAdultMember") + soapBodyEnd() + requestSuffix;

        // This endpoint is a literal https URL and does not come from ApiUrls, unlike the other
        // MobileAuction calls.
        InputStream inputData = postSoap("https://api.market.example/ArcheSystem/MobileAuctionService.asmx", requestXml);
        if (inputData == null) {
            return null;
        }

        String retVal = null;
        XmlPullParser parser = Xml.newPullParser();
        String TagName = "IsCertificatedAdultMemberResult";

        try {
            parser.setInput(inputData, null);

            boolean result = false;
            int eventType = parser.getEventType();
            // The result flag ends the loop right after the first matching tag's text has been
            // read.
            while (eventType != XmlPullParser.END_DOCUMENT && !result) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        String tag = parser.getName();
                        if (tag.equalsIgnoreCase(TagName)) {
                            try {
                                // nextText consumes up to the matching end tag. The following
                                // next() call then continues after it.
                                retVal = parser.nextText();
                                result = true;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            }
                        }
                    }
                    break;
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            return retVal;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        // This is reached only when an exception was caught, so it is always null.
        return null;
    }

    static String soapBodyStart() {
        return "<soap12:Body>";
    }

    // Returns the given fragment unchanged.
    static String passThrough(String fragment) {
        return fragment;
    }

    static String soapBodyEnd() {
        return "</soap12:Body>";
    }

    /**
     * A null input returns null unchanged. Each character is examined once, so an existing "&amp;"
     * becomes "&amp;amp;" and is not left alone. For example, a"b<c becomes a&quot;b&lt;c.
     */
    static String escapeAttribute(Object object) {
        if (object == null) {
            return null;
        }
        String value = String.valueOf(object);
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private class IsAdultTask implements Runnable {
        @Override
        public void run() {
            // This always stores false, since the string passed in is the literal "false".
            AuctionUsedOpenAPI.isAdult = Boolean.parseBoolean("false");
        }
    }

    private static class Crypto {
        public static final int BUFFER_SIZE = 2560;

        /**
         * RSA with PKCS#1 v1.5 padding encrypts one block. The UTF-8 input may be at most the
         * modulus length in bytes minus 11. The ciphertext is returned Base64-encoded.
         */
        public String encrypt(String text) {
            try {
                byte[] modulusBytes = Base64.decode("o14Q2we/xZo15bnuqLEjvDcUaIagRJBYv/dSD4SEaUcChJQw63blHmIx5p/kCL2778C7z3xjlrX6yZlSk2tUlUPa81muAOdF/l0Nhu8W5IB7eqIepi2NNmI0p3aHRx2O4DGLiUQdfGY98KZxZNPDaDnO/rR+aMnkEvFq6BHGdGg47ECwV4sTujxTicqrO8TB7cv2ob1NLUoKW+xw8T/A+kHX6MNvc39Z/YTL0gZKyrrkRtppqalZJLtPSZU5KBFc9i8jYwnDb2Ea0Pphk2tLGZAAGeouZHUoBkJjqade2HcHI790ZuNEqc3lzszlHEQ1M2tvrlrGd2daL7mFaPk7xKGgPFdpofHHFtuxI67FTAtwD/pd/KCyjzTyoaRVpcTHjJe37mXM4QVMUjCbTVYHvKxTWRPfBWSfEAlKrN7xIKs=",
                        0);
                byte[] exponentBytes = Base64.decode("AQAB", 0);
                // Signum 1 reads the decoded bytes as an unsigned magnitude. Without it, a leading
                // byte with the high bit set would make the modulus negative.
                BigInteger modulus = new BigInteger(1, modulusBytes);
                BigInteger exponent = new BigInteger(1, exponentBytes);
                RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus, exponent);
                PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                return Base64.encodeToString(cipher.doFinal(new String(text).getBytes("UTF-8")), Base64.NO_WRAP);
            } catch (Throwable thrown) {
                // Checked exceptions from key or cipher setup propagate undeclared rather than
                // wrapped.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * The public key is read from PublicKey.ser in the working directory. generateKeyPair must
         * have written that file first.
         */
        public void encryptFile(String inputPath, String outputPath) throws IOException, ClassNotFoundException, InvalidKeyException,
                NoSuchAlgorithmException, NoSuchPaddingException {
            // PKCS#1 RSA works on a single block, so streamed input longer than one block cannot
            // be encrypted in one pass.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            ObjectInputStream keyStream = new ObjectInputStream(new FileInputStream("PublicKey.ser"));
            PublicKey key = (PublicKey) keyStream.readObject();
            keyStream.close();
            cipher.init(Cipher.ENCRYPT_MODE, key);
            FileInputStream input = new FileInputStream(inputPath);
            FileOutputStream output = new FileOutputStream(outputPath);
            CipherOutputStream cipherOutput = new CipherOutputStream(output, cipher);
            byte[] buffer = new byte[BUFFER_SIZE];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                cipherOutput.write(buffer, 0, read);
            }
            input.close();
            output.close();
        }

        /**
         * The private key is read from PrivateKey.ser in the working directory. It must come from
         * the same generateKeyPair call as the public key used for encryption.
         */
        public void decryptFile(String inputPath, String outputPath) throws IOException, ClassNotFoundException, InvalidKeyException,
                NoSuchAlgorithmException, NoSuchPaddingException {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            ObjectInputStream keyStream = new ObjectInputStream(new FileInputStream("PrivateKey.ser"));
            PrivateKey key = (PrivateKey) keyStream.readObject();
            keyStream.close();
            cipher.init(Cipher.DECRYPT_MODE, key);
            FileInputStream input = new FileInputStream(inputPath);
            FileOutputStream output = new FileOutputStream(outputPath);
            CipherOutputStream cipherOutput = new CipherOutputStream(output, cipher);
            byte[] buffer = new byte[BUFFER_SIZE];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                cipherOutput.write(buffer, 0, read);
            }
            input.close();
            output.close();
        }

        public void generateKeyPair() throws IOException, NoSuchAlgorithmException {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // A 1024-bit key gives a 128-byte RSA block. That leaves at most 117 plaintext bytes
            // under PKCS#1 padding.
            generator.initialize(1024);
            KeyPair pair = generator.genKeyPair();
            PrivateKey privateKey = pair.getPrivate();
            PublicKey publicKey = pair.getPublic();
            // Both key files are overwritten on every call. Anything encrypted under the previous
            // public key can then no longer be decrypted with the new private key.
            ObjectOutputStream privateOut = new ObjectOutputStream(new FileOutputStream("PrivateKey.ser"));
            privateOut.writeObject(privateKey);
            privateOut.close();
            ObjectOutputStream publicOut = new ObjectOutputStream(new FileOutputStream("PublicKey.ser"));
            publicOut.writeObject(publicKey);
            publicOut.close();
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
