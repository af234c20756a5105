package com.ebay.kr.auction.used.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Xml;

import com.ebay.kr.auction.used.AUApplication;
import com.ebay.kr.auction.used.model.ItemGroup;
import com.ebay.kr.auction.used.model.SearchItem;
import com.ebay.kr.auction.used.model.SearchParams;
import com.ebay.kr.auction.used.net.ApiUrls;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AuctionUsedOpenAPI {

	private static String memberId;
	private static String cachedUserId;
	private static String savedValue;

	private static String adminServiceName = "YOUR_DEV_ID";
	private static String aaMainName = "YOUR_APP_ID";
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

	private static boolean debugMode;
	private static AuctionUsedOpenAPI instance = new AuctionUsedOpenAPI();

	public static AuctionUsedOpenAPI getInstance() {
		if (memberId == null) {
			cachedUserId = getApplicationTicket();
			if (cachedUserId != null) {
				buildSoapHeader(cachedUserId);
			}
		}
		return instance;
	}

	public static boolean ensureTicket() {
		if (memberId == null) {
			cachedUserId = getApplicationTicket();
			if (cachedUserId == null) {
				return false;
			}
			buildSoapHeader(cachedUserId);
		}
		return true;
	}

	public static String getTicket() {
		if (memberId != null) {
			return memberId;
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
			debugMode = false;
			new AsyncTask<Object, Object, Object>() {
				protected Object doInBackground(Object... arg0) {
					cachedUserId = getApplicationTicket();
					buildSoapHeader(cachedUserId);

					return null;
				}
			}.execute();
		} else {
			memberId = member;
			buildSoapHeader(memberId);
			debugMode = isAdult();
		}
	}

	public void setTicket(String member) {
		if (member == null || member.equals("")) {

		} else {
			memberId = member;
			buildSoapHeader(memberId);
		}
	}

	static private void buildSoapHeader(String memberId) {
		requestPrefix = "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
				+ "<soap12:Header><EncryptedTicket xmlns=\"http://www.market.example/Security\"><Value>"
				+ memberId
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

	private static String escapeText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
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
		String plainText = "DevID=" + adminServiceName + "<;>AppID=" + aaMainName + "<;>AppPWD="
				+ appPassword + "<;>MemberID=" + userId + "<;>MemberPWD=" + userPassword;

		String plainText2 = null;
		Crypto crypto = new Crypto();
		try {
			plainText2 = crypto.encryptRsa(plainText);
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

		memberId = responseText.substring(beginIndex, endIndex);
		buildSoapHeader(memberId);

		return memberId;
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
				+ adminServiceName
				+ "\" AppID=\""
				+ aaMainName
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
				+ elementWithNs("Query", escapeText(query))
				+ "<Pagination PageIndex=\""
				+ escapeText(pageIndex)
				+ "\" PageSize=\""
				+ escapeText(pageSize)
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
		switch (condition.minPrice) {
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
		if (condition.sortIndex == -1) {
			condition.sortIndex = 1;
		}

		if (condition.pageSize == -1) {
			condition.pageSize = 100000000;
		}

		boolean isItemNo = Util.isValidMemberId(condition.searchWord);

		String xml = "";

		xml = xml
				+ passThrough("<req>")
				+ (condition.categoryCode != null
						&& !condition.categoryCode.equals("") ? elementWithNs("CategoryID",
						escapeText(condition.categoryCode)) : "")
				+ (condition.sortIndex == -1 && condition.pageSize == -1 ? ""
						: "<PriceRangeFilter MinBinPrice=\""
								+ condition.sortIndex
								+ "\" MaxBinPrice=\""
								+ condition.pageSize
								+ "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />")
				+ (condition.rowCount == 0 ? ""
						: elementWithNs("Used", condition.rowCount == 1 ? "false" : "true"))
				+ elementWithNs("Order", orderValue)
				+ elementWithNs(isItemNo ? "ItemNo" : "Query", escapeText(condition.searchWord))
				+ elementWithNs("SellerID", escapeText(condition.sortOrder))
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
						item.adult = Boolean.parseBoolean(parser.getAttributeValue(null, "Adult"));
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
							int num = Integer.parseInt(amount);
							item.discountAmount += num;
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
		String body = passThrough("<req>") + elementWithNs("ItemNo", escapeText(itemNo))
				+ "<Pagination PageIndex=\"0\" PageSize=\"1\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />"
				+ passThrough("</req>");

		String _arg0 = soapBodyStart() + openNsElement("GetSearchResults", auctionServiceNamespace)
				+ body + closeElement("GetSearchResults") + soapBodyEnd();

		String data = requestPrefix + _arg0 + requestSuffix;
		return postSoap(auctionServiceUrl, data);
	}

}
