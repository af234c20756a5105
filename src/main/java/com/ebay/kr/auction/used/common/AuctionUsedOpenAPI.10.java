package com.ebay.kr.auction.used.common;

import android.text.TextUtils;
import android.util.Xml;
import com.ebay.kr.auction.used.model.ApiResult;
import com.ebay.kr.auction.used.model.CartItem;
import com.ebay.kr.auction.used.model.CommunicationReceiveResult;
import com.ebay.kr.auction.used.model.CompletedRemittanceResult;
import com.ebay.kr.auction.used.model.ExpectedRemittanceResult;
import com.ebay.kr.auction.used.model.PushMessage;
import com.ebay.kr.auction.used.net.ApiUrls;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AuctionUsedOpenAPI {
    private static String ticket;
    private static String memberId;
    private static String cachedUserId;
    private static String adminServiceName = "MCAdmin";
    private static String aaMainName = "AAMain";

    private static String requestPrefix = "";
    private static String requestSuffix = "";

    private static final String auctionServiceNamespace = "\"http://www.shop.example/APIv1/ShopService\"";
    private static final String mobileAuctionNamespace = "\"http://www.shop.example/ServiceInterfaces/MobileShop\"";
    private static final String auctionServiceUrl = "http://api.shop.example/apiv1/shopservice.asmx";
    private static boolean debugMode;

    private static String xmlAttr(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    public static CompletedRemittanceResult getCompletedRemittanceList(int pageIndex, int pageSize, String startDate, String endDate)
    {
        String InnerContent = "<req PageIndex=\"" + pageIndex + "\" DurationType=\"RemittanceDate\" RemittanceType=\"General\" SearchType=\"Nothing\" SearchValue=\"\" CategoryID=\"\" >" + "<MemberTicket xmlns=\"http://schema.shop.example/Arche.APISvc.xsd\">" + "<Ticket>" + getTicket() + "</Ticket>" + "</MemberTicket>" + "<SearchDuration StartDate=\"" + xmlAttr(startDate) + "\" EndDate=\"" + xmlAttr(endDate) + "\" xmlns=\"http://schema.shop.example/Arche.APISvc.xsd\" />" + passThrough("</req>");
        InputStream SoapResponse = postSoap(auctionServiceUrl, requestPrefix + soapBodyStart() + openNsElement("GetCompletedRemittanceList", auctionServiceNamespace) + InnerContent + closeElement("GetCompletedRemittanceList") + soapBodyEnd() + requestSuffix);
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
        String InnerContent = "<req PageIndex=\"" + pageIndex + "\" SearchDateFrom=\"" + xmlAttr(startDate) + "\" SearchDateTo=\"" + xmlAttr(endDate) + "\" >" + "<MemberTicket xmlns=\"http://schema.shop.example/Arche.APISvc.xsd\">" + "<Ticket>" + getTicket() + "</Ticket>" + "</MemberTicket>" + passThrough("</req>");
        InputStream SoapResponse = postSoap(auctionServiceUrl, requestPrefix + soapBodyStart() + openNsElement("GetExpectedRemittanceList", auctionServiceNamespace) + InnerContent + closeElement("GetExpectedRemittanceList") + soapBodyEnd() + requestSuffix);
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
                element("requestMessage", requestMessage) +
                element("fixedPriceItemYN", fixedPriceItemYN) +
                "<memberTicket>" +
                elementWithNs("Ticket", getTicket()) +
                "</memberTicket>";

        InputStream SoapResponse = postSoap(auctionServiceUrl, requestPrefix + soapBodyStart() + openNsElement("LoadCart", auctionServiceNamespace) + InnerContent + closeElement("LoadCart") + soapBodyEnd() + requestSuffix);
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
                            ci.response_text = xp.getAttributeValue(null, "ErrorMessage");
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
        String InnerContent = "<req CartNo=\"" + xmlAttr(cartNo) + "\" " +
                "OrderShippingPaymentType=\"" + xmlAttr(shippingType) + "\">" +
                "<MemberTicket xmlns=\"http://schema.shop.example/Arche.Sell.Service.xsd\">" +
                "<Ticket>" + getTicket() + "</Ticket>" +
                "</MemberTicket>" + passThrough("</req>");
        InputStream SoapResponse = postSoap(auctionServiceUrl, requestPrefix + soapBodyStart() + openNsElement("ChangeShippingTypeBeforeOrder", auctionServiceNamespace) + InnerContent + closeElement("ChangeShippingTypeBeforeOrder") + soapBodyEnd() + requestSuffix);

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
                                result.result = true;
                            else
                                result.result = false;
                            result.response_text = xp.getAttributeValue(null, "FailReason");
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
        String startDate = Util.getDateBeforeDays(366);
        String InnerContent = "<req ServiceType=\"UsedMarketApp\" StartDate=\"" + startDate + "\" EndDate=\"" + Util.getDateBeforeDays(0) + "\" />";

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

        String startDate = Util.getDateBeforeDays(366);
        String endDate = Util.getDateBeforeDays(0);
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
        String InnerContent = "<req SeqNos=\"" + xmlAttr(seqNos) + "\" />";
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
                            result.result = Boolean.parseBoolean(xp.getAttributeValue(null, "Result"));
                            result.response_text = xp.getAttributeValue(null, "FailReason");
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

        String InnerContent = "<req SeqNos=\"" + xmlAttr(seqNos) + "\" />";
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
                            result.result = Boolean.parseBoolean(xp.getAttributeValue(null, "Result"));
                            result.response_text = xp.getAttributeValue(null, "FailReason");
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

        String InnerContent = "<req SeqNos=\"" + xmlAttr(seqNos) + "\" />";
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
                            result.result = Boolean.parseBoolean(xp.getAttributeValue(null, "Result"));
                            result.response_text = xp.getAttributeValue(null, "FailReason");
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
        String InnerContent = "<req OsType=\"" + xmlAttr(osType) + "\" TokenValue=\"" + xmlAttr(tokenValue) + "\" LastLoginDate=\"" + xmlAttr(lastLoginDate) + "\" LoginExpireDate=\"" + xmlAttr(loginExpireDate) + "\" ServiceType=\"" + xmlAttr(serviceType) + "\" />";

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
                            result.result = Boolean.parseBoolean(xp.getAttributeValue(null, "Result"));
                            result.response_text = xp.getAttributeValue(null, "FailReason");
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

        String InnerContent = "<req ReceiveType=\"" + xmlAttr(ReceiveType) + "\" IsReceived=\"" + IsReceived + "\" IsEventReceived=\"false\" KeywordReceiveType=\"" + xmlAttr(KeywordReceiveType) + "\" ResellReceiveType=\"" + xmlAttr(ResellReceiveType) + "\" />";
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
                            result.result = Boolean.parseBoolean(xp.getAttributeValue(null, "Result"));
                            result.response_text = xp.getAttributeValue(null, "FailReason");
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
}
