package com.ebay.kr.auction.used.common;

import android.util.Xml;
import com.ebay.kr.auction.used.model.ApiResult;
import com.ebay.kr.auction.used.model.BidCancelList;
import com.ebay.kr.auction.used.model.MyAuctionItem;
import com.ebay.kr.auction.used.model.PaidOrder;
import com.ebay.kr.auction.used.model.ShippingAddress;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AuctionUsedOpenAPI {
    private static String sessionUserId;
    private static String sessionMemberId;
    private static String sessionTicket;
    private static String adminServiceName = "MCAdmin";
    private static String aaMainName = "AAMain";
    private static String envelopePrefix = "";
    private static String envelopeSuffix = "";
    private static final String MAIN_NAMESPACE = "\"http://www.auction.co.kr/ServiceInterfaces/Main\"";
    private static final String auctionServiceUrl = "http://api.auction.co.kr/apiv1/auctionservice.asmx";
    private static final String mainServiceUrl = "http://api.auction.co.kr/ArcheSystem/MainService.asmx";
    private static final String MOBILE_AUCTION_SERVICE_URL = "http://api.auction.co.kr/ArcheSystem/MobileAuctionService.asmx";
    private static final String MOBILE_AUCTION_SERVICE_SECURE_URL = "https://api.auction.co.kr/ArcheSystem/MobileAuctionService.asmx";
    private static final String SUGGEST_SERVICE_URL = "http://suggest.auction.co.kr/suggest/SuggestWebService.asmx";
    private static boolean debugMode;
    public static ArrayList<MyAuctionItem> getMyAuctionItemList(int version, String searchAuctStatus, String searchTerm, int pageIndex, int pageSize) {
        String body = "<req Version=\"" + version + "\" SearchAuctStatus=\"" + escapeAttribute(searchAuctStatus) + "\" SearchTerm=\"" + escapeAttribute(searchTerm) + "\" PageIndex=\"" + pageIndex + "\" PageSize=\"" + pageSize + "\"><MemberTicket xmlns=\"http://schema.auction.co.kr/Arche.Sell.Service.xsd\"><Ticket xmlns=\"http://schema.auction.co.kr/Arche.Service.xsd\">" + getTicket() + "</Ticket></MemberTicket>" + passThrough("</req>");
        InputStream response = postSoap(auctionServiceUrl, envelopePrefix + soapBodyStart() + openNsElement("GetMyAuctionItemList", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("GetMyAuctionItemList") + soapBodyEnd() + envelopeSuffix);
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
        InputStream response = postSoap(auctionServiceUrl, envelopePrefix + soapBodyStart() + openNsElement("GetMyAuctionItemList", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("GetMyAuctionItemList") + soapBodyEnd() + envelopeSuffix);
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
                    if (tagName.equals("GetMyAuctionItemListResult")) {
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
        InputStream response = postSoap(auctionServiceUrl, envelopePrefix + soapBodyStart() + openNsElement("GetMyOnSaleItemCount", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("GetMyOnSaleItemCount") + soapBodyEnd() + envelopeSuffix);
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
        InputStream response = postSoap(MOBILE_AUCTION_SERVICE_SECURE_URL, envelopePrefix + soapBodyStart() + openNsElement("SetMobileAppTrackingInfo", "\"http://www.auction.co.kr/ServiceInterfaces/MobileAuction\"") + body + closeElement("SetMobileAppTrackingInfo") + soapBodyEnd() + envelopeSuffix);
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
                        result.result = Boolean.parseBoolean(xmlReader.getAttributeValue(null, "Result"));
                        result.failMessage = xmlReader.getAttributeValue(null, "FailMessage");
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
        InputStream response = postSoap(mainServiceUrl, envelopePrefix + soapBodyStart() + openNsElement("AddBuyerQnANew", "\"http://www.auction.co.kr/ServiceInterfaces/Main\"") + body + closeElement("AddBuyerQnANew") + soapBodyEnd() + envelopeSuffix);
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
        InputStream response = postSoap(auctionServiceUrl, envelopePrefix + soapBodyStart() + openNsElement("AddQnAReply", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("AddQnAReply") + soapBodyEnd() + envelopeSuffix);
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
        InputStream response = postSoap(auctionServiceUrl, envelopePrefix + soapBodyStart() + openNsElement("GetBidCancelList", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("GetBidCancelList") + soapBodyEnd() + envelopeSuffix);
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
                        result.totalCount = Integer.parseInt(xmlReader.getAttributeValue(null, "TotalCount"));
                    }
                    if (tagName.equals("BidCancelList")) {
                        BidCancelList.BidCancelItem item = result.new BidCancelItem();
                        xmlReader.getAttributeValue(null, "Result");
                        item.itemName = xmlReader.getAttributeValue(null, "ItemName");
                        item.itemNo = xmlReader.getAttributeValue(null, "ItemNo");
                        item.buyerId = xmlReader.getAttributeValue(null, "BuyerID");
                        item.seqNo = (int) Float.parseFloat(xmlReader.getAttributeValue(null, "SeqNo"));
                        item.price = (int) Float.parseFloat(xmlReader.getAttributeValue(null, "Price"));
                        item.imageUrl = xmlReader.getAttributeValue(null, "ImageUrl");
                        item.reason = xmlReader.getAttributeValue(null, "Reason");
                        item.cancelRequestDate = xmlReader.getAttributeValue(null, "CancelRequestDate");
                        result.items.add(item);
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
        InputStream response = postSoap(auctionServiceUrl, envelopePrefix + soapBodyStart() + openNsElement("AppoveBidCancel", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("AppoveBidCancel") + soapBodyEnd() + envelopeSuffix);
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
                        result.result = Boolean.parseBoolean(xmlReader.getAttributeValue(null, "IsSuccess"));
                        result.failMessage = xmlReader.getAttributeValue(null, "FailReason");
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
        String body = "<req SendType=\"Sending\" SearchType=\"ItemID\" SearchValue=\"" + escapeAttribute(itemId) + "\"><MemberTicket xmlns=\"http://schema.auction.co.kr/Arche.Sell.Service.xsd\"><Ticket xmlns=\"http://schema.auction.co.kr/Arche.Service.xsd\">" + getTicket() + "</Ticket></MemberTicket><SearchDuration StartDate=\"" + Util.daysAgo(5) + "\" EndDate=\"" + Util.daysAgo(0) + "\" xmlns=\"http://schema.auction.co.kr/Arche.APISvc.xsd\" />" + passThrough("</req>");
        InputStream response = postSoap(auctionServiceUrl, envelopePrefix + soapBodyStart() + openNsElement("GetShippingAddressList", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("GetShippingAddressList") + soapBodyEnd() + envelopeSuffix);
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
        InputStream response = postSoap(auctionServiceUrl, envelopePrefix + soapBodyStart() + openNsElement("GetPaidOrderList", "\"http://www.auction.co.kr/APIv1/AuctionService\"") + body + closeElement("GetPaidOrderList") + soapBodyEnd() + envelopeSuffix);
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
                            item.receiptDate = Util.formatDate(xmlReader.getAttributeValue(null, "ReceiptDate"));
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

    private static String escapeAttribute(String value) {
        if (value == null)
            return null;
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

}
