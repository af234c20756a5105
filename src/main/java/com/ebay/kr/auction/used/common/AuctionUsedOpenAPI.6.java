package com.ebay.kr.auction.used.common;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Xml;

import com.ebay.kr.auction.used.AUApplication;
import com.ebay.kr.auction.used.model.ItemCondition;
import com.ebay.kr.auction.used.model.FeedbackRemainItem;
import com.ebay.kr.auction.used.model.SellerDetail;
import com.ebay.kr.auction.used.model.MemberInfo2;
import com.ebay.kr.auction.used.model.CategoryEntry;
import com.ebay.kr.auction.used.model.FavoriteGroup;
import com.ebay.kr.auction.used.net.ApiUrls;
import com.ebay.kr.auction.used.settings.SettingHelper;
import com.ebay.kr.auction.used.settings.SignInHelper;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AuctionUsedOpenAPI {

	private static final String auctionServiceNamespace = "\"http://www.market.example/APIv1/AuctionService\"";
	private static final String shoppingServiceNamespace = "\"http://www.market.example/APIv1/ShoppingService\"";
	private static final String mainServiceNamespace = "\"http://www.market.example/ServiceInterfaces/Main\"";
	private static final String securityNamespace = "\"http://www.market.example/ServiceInterfaces/Security\"";
	private static final String mobileAuctionNamespace = "\"http://www.market.example/ServiceInterfaces/MobileAuction\"";
	private static final String schemaNamespaceAttribute = " xmlns=\"http://schema.market.example/Arche.APISvc.xsd\"";
	private static final String auctionServiceUrl = "http://api.market.example/apiv1/auctionservice.asmx";
	private static final String shoppingServiceUrl = "http://api.market.example/apiv1/ShoppingService.asmx";
	private static final String mainServiceUrl = "http://api.market.example/ArcheSystem/MainService.asmx";
	private static String adminServiceName = "MCAdmin";
	private static String aaMainName = "AAMain";
	private static String requestPrefix = "";
	private static String requestSuffix = "";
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
					    feed.subject = parser.getAttributeValue(null, "Comment");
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
				mLast.totalNum = list.size();
			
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
					    feed.subject = parser.getAttributeValue(null, "Title");
					    feed.review = parser.getAttributeValue(null, "Contents");
					    feed.reviewImage = parser.getAttributeValue(null, "Image1URL");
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
				mLast.totalNum = list.size();
			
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
						data.grade = parser.getAttributeValue(null, "Grade");
						data.nickName = parser.getAttributeValue(null, "NickName");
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

	
	private static String ticket;

	private static String memberId;
	
	private static boolean debugMode = false;
	private static String cachedUserId;
	
	public void clearCookieCache(){
		ticket = null;
	}
	
	public String getCookie(){
		long expireTime = SettingHelper.getInstance(AUApplication.getAppContext()).getCookieExpireTime();
		long currentTime = System.currentTimeMillis();
		if(currentTime<expireTime){
			if(ticket!=null&&!ticket.equals("")){
				return ticket;
			}
		}
		String cookie = fetchCookie();
		// the fetched cookie stays valid for 30 minutes
		Time time = new Time();
		time.setToNow();
		time.minute += 30;
		long exTime = time.toMillis(true);
		SettingHelper.getInstance(AUApplication.getAppContext()).putCookieExpireTime(exTime);
		ticket = cookie;
		
		return ticket;
	}
	
	public String fetchCookie(){		
		String mn = "GetAuctionCookieByMobile";
		String strPara ="<req/>";
		String url = ApiUrls.getMobileAuctionServiceUrl();
		String ns0 = mobileAuctionNamespace;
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
		return debugMode;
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
						member.memberId = parser.getAttributeValue(null, "MemberID");
						member.memberName = parser.getAttributeValue(null, "MemberName");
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
		String ns0 = mobileAuctionNamespace;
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
		String rsltCode = null;
		try {
			parser.setInput(in, null);
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				String tag = null;
				if(eventType == XmlPullParser.START_TAG){
					tag = parser.getName();
					if (tag.equals("AddFeedbackSecondResult")) {
						rsltCode = parser.getAttributeValue(null, "ResultDescription");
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
		
		return rsltCode;
	}
	
	// Escapes free text for use inside an XML attribute value
	private static String escapeAttribute(String value){
		return value == null ? null : TextUtils.htmlEncode(value);
	}

}
