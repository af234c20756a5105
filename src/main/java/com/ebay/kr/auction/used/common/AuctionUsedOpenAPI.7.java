package com.ebay.kr.auction.used.common;
import android.text.TextUtils;
import android.util.Xml;
import com.ebay.kr.auction.used.model.ApiResult;
import com.ebay.kr.auction.used.model.DeliveryCompany;
import com.ebay.kr.auction.used.model.FavoriteAuctionItem;
import com.ebay.kr.auction.used.model.ProductInfo;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AuctionUsedOpenAPI {

    private static final String auctionServiceUrl = "http://api.market.example/apiv1/auctionservice.asmx";
    private static final String shoppingServiceUrl = "http://api.market.example/apiv1/ShoppingService.asmx";
    private static final String mainServiceUrl = "http://api.market.example/ArcheSystem/MainService.asmx";
    private static final String MAIN_SERVICE_SECURE_URL = "https://api.market.example/ArcheSystem/MainService.asmx";
    private static final String MOBILE_AUCTION_SERVICE_URL = "http://api.market.example/ArcheSystem/MobileAuctionService.asmx";
    private static final String MOBILE_AUCTION_SERVICE_SECURE_URL = "https://api.market.example/ArcheSystem/MobileAuctionService.asmx";
    private static final String suggestServiceUrl = "http://suggest.market.example/suggest/SuggestWebService.asmx";

    private static String requestPrefix = "";

    private static String memberId;

    private static String ticket;

    private static String sessionId;

    private static String requestSuffix = "";
    private static String adminServiceName = "MCAdmin";
    private static String aaMainName = "AAMain";
    private static String appPassword = "APP_PASSWORD_PLACEHOLDER";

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

        InputStream result = postSoap(MAIN_SERVICE_SECURE_URL,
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

        InputStream result = postSoap(MAIN_SERVICE_SECURE_URL,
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

        InputStream result = postSoap(MAIN_SERVICE_SECURE_URL,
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
                            pi.itemName = parser.getAttributeValue(null, "ItemName");
                            pi.imagePath = parser.getAttributeValue(null, "ImagePath");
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

}
