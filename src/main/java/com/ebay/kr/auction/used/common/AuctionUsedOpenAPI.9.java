package com.ebay.kr.auction.used.common;

import android.util.Xml;
import com.ebay.kr.auction.used.model.ApiRecordQ;
import com.ebay.kr.auction.used.model.ApiResult;
import com.ebay.kr.auction.used.model.ItemFixImageB;
import com.ebay.kr.auction.used.model.QuestionCountItem;
import com.ebay.kr.auction.used.model.RemitAccount;
import com.ebay.kr.auction.used.model.SellerNoteList;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// Builds the SOAP requests for delivery, shipping, remittance accounts, item Q&A and seller notes,
// and parses their XML replies.
public class AuctionUsedOpenAPI {
	private static String  memberId;
	private static String  cachedUserId;
    private static String  ticket;
    private static String  adminServiceName = "MCAdmin";
    private static String  mainServiceName  = "AAMain";
	private static String  requestPrefix    = "";	
	private static String  requestSuffix    = "";
	// 서비스 주소
	private static final String auctionServiceUrl   = "http://api.market.example/apiv1/marketservice.asmx";
	private static final String mainServiceUrl      = "http://api.market.example/ArcheSystem/MainService.asmx";
	private static final String suggestServiceUrl   = "http://suggest.market.example/suggest/SuggestWebService.asmx";

    private static AuctionUsedOpenAPI instance = new AuctionUsedOpenAPI();

    private static String xmlAttr(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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

    public static ArrayList<ApiRecordQ> getDeliveryPrepareList(String keyword){
        String sendStr =
                "<req DurationType=\"Nothing\" SearchType=\"ItemID\" SearchValue=\"" + xmlAttr(keyword) + "\">"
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
        InputStream stream = postSoap(auctionServiceUrl, soapReq);
        ArrayList<ApiRecordQ> dataList = new ArrayList<ApiRecordQ>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            ApiRecordQ item = null;
            boolean bAdd = false;
            int eventType = parser.getEventType();
            while ( eventType != XmlPullParser.END_DOCUMENT ) {
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        String curTag = parser.getName();
                        if ( curTag.equals("DeliveryPrepareListResponseT") ) {
                            bAdd = true;
                            item = new ApiRecordQ();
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
        String xe = "<RemittanceMethod RemittanceMethodType=\"" + xmlAttr(RemittanceMethodType) + "\"";
        if ( RemittanceMethodType.equals("Cash") )
            xe += " RemittanceAccountName=\"" + xmlAttr(account.accountName) + "\"" +
                    " RemittanceAccountNumber=\"" + xmlAttr(account.accountNumber) + "\"" +
                    " RemittanceBankCode=\"" + xmlAttr(account.bankCode) + "\"";
        xe += " xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />";

        xe += "<ShippingMethod SendDate=\"" + xmlAttr(SendDate) + "\"" +
                " InvoiceNo=\"" + xmlAttr(InvoiceNo) + "\"" +
                " MessageForBuyer=\"" + xmlAttr(MessageForBuyer) + "\"" +
                " ShippingMethodClassficationType=\"" + xmlAttr(ShippingMethodClassficationType) + "\"" +
                " DeliveryAgency=\"" + xmlAttr(DeliveryAgency) + "\"" +
                " DeliveryAgencyName=\"" + xmlAttr(DeliveryAgencyName) + "\"" +
                " ShippingEtcMethod=\"" + xmlAttr(ShippingEtcMethod) + "\"" + 
                " ShippingEtcAgencyName=\"" + xmlAttr(ShippingEtcAgencyName) + "\"";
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
        InputStream stream = postSoap(auctionServiceUrl, soapReq);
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
        InputStream stream = postSoap(auctionServiceUrl, soapReq);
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
                        + "<Duration StartDate=\"" + xmlAttr(StartDate) + "\" EndDate=\"" + xmlAttr(EndDate) + "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />"
                        + passThrough("</req>");
        String soapReq = requestPrefix
                + soapBodyStart()
                + openNsElement("GetSellerQnAList", "\"http://www.market.example/APIv1/MarketService\"")
                + sendStr
                + closeElement("GetSellerQnAList")
                + soapBodyEnd()
                + requestSuffix;
        InputStream stream = postSoap(auctionServiceUrl, soapReq);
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
                "<req ItemID=\"" + xmlAttr(ItemID) + "\" WriterID=\"\" SearchQueryType=\"All\" AnsweredState=\"All\" SortType=\"QuestionDateRecently\"><MemberTicket xmlns=\"http://schema.market.example/Arche.APISvc.xsd\"><Ticket>" + getTicket() + "</Ticket></MemberTicket>"
                        + "<Pagination PageIndex=\"" + PageIndex + "\" PageSize=\"" + PageSize + "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />"
                        + "<Duration StartDate=\"" + xmlAttr(StartDate) + "\" EndDate=\"" + xmlAttr(EndDate) + "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" />"
                        + passThrough("</req>");
        String soapReq = requestPrefix
                + soapBodyStart()
                + openNsElement("GetSellerQnAList", "\"http://www.market.example/APIv1/MarketService\"")
                + sendStr
                + closeElement("GetSellerQnAList")
                + soapBodyEnd()
                + requestSuffix;
        InputStream stream = postSoap(auctionServiceUrl, soapReq);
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
                            dQnAItem.listingImgUrl = parser.getAttributeValue(null, "ListingImaUrl");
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
                            String keyTag = parser.getAttributeValue(null, "QuestionNo");
                            if ( keyTag != null ) {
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
                "<req ItemNo=\"" + xmlAttr(ItemNo) + "\" OrderNo=\"" + xmlAttr(OrderNo) + "\" Title=\"" + xmlAttr(Title) + "\" Content=\"" + xmlAttr(Content) + "\" SearchQueryType=\"" + xmlAttr(SearchQueryType) + "\"/>";
        String soapReq = requestPrefix
                + soapBodyStart()
                + openNsElement("SendNoteToSeller", "\"http://www.market.example/APIv1/MarketService\"")
                + sendStr
                + closeElement("SendNoteToSeller")
                + soapBodyEnd()
                + requestSuffix;
        InputStream stream = postSoap(auctionServiceUrl, soapReq);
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
                "<req BuyerID=\"" + xmlAttr(BuyerID)  + "\" SeqNo=\"" + xmlAttr(SeqNo) + "\" Title=\"" + xmlAttr(Title) + "\" Content=\"" + xmlAttr(Content) + "\">"
                        + "<MemberTicket xmlns=\"http://schema.market.example/Arche.APISvc.xsd\"><Ticket>" + getTicket() + "</Ticket></MemberTicket>"
                        + passThrough("</req>");
        String soapReq = requestPrefix
                + soapBodyStart()
                + openNsElement("SellerNoteReply", "\"http://www.market.example/APIv1/MarketService\"")
                + sendStr
                + closeElement("SellerNoteReply")
                + soapBodyEnd()
                + requestSuffix;
        InputStream stream = postSoap(auctionServiceUrl, soapReq);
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

    public static int getSellerNoteDetail(String SeqNo, String BuyerID, String Title, String Content){
        String sendStr =
                "<req SeqNo=\"" + xmlAttr(SeqNo) + "\">"
                        + "<MemberTicket xmlns=\"http://schema.market.example/Arche.APISvc.xsd\"><Ticket>" + getTicket() + "</Ticket></MemberTicket>"
                        + passThrough("</req>");
        String soapReq = requestPrefix
                + soapBodyStart()
                + openNsElement("SellerNoteDetailBySeqno", "\"http://www.market.example/APIv1/MarketService\"")
                + sendStr
                + closeElement("SellerNoteDetailBySeqno")
                + soapBodyEnd()
                + requestSuffix;
        InputStream stream = postSoap(auctionServiceUrl, soapReq);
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
                "<req StartDate=\"" + xmlAttr(StartDate) + "\" EndDate=\"" + xmlAttr(EndDate) +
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
        InputStream stream = postSoap(auctionServiceUrl, soapReq);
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


}
