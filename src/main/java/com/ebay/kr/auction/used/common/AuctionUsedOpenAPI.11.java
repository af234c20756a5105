package com.ebay.kr.auction.used.common;
import android.util.Log;
import android.util.Xml;
import com.ebay.kr.auction.used.model.ToggleInfo;
import com.ebay.kr.auction.used.model.LinkInfo;
import com.ebay.kr.auction.used.model.ItemDetail2;
import com.ebay.kr.auction.used.model.Banner;
import com.ebay.kr.auction.used.net.ApiUrls;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds SOAP requests to the market's web services by string concatenation and reads the replies
 * with a pull parser. Failures are logged and turned into null or 0 rather than thrown.
 */
public class AuctionUsedOpenAPI {

    private static String ticket;
    private static String memberId;
    private static String cachedUserId;
    private static String adminServiceName = "MCAdmin";
    private static String aaMainName = "AAMain";
    private static String requestPrefix = "";
    private static String requestSuffix = "";
    private static final String shoppingServiceNamespace = "\"http://www.market.example/APIv1/ShoppingService\"";
    private static final String MOBILE_AUCTION_SERVICE_SECURE_URL = "https://api.market.example/ArcheSystem/MobileAuctionService.asmx";
    private static AuctionUsedOpenAPI instance = new AuctionUsedOpenAPI();

    public static ToggleInfo getCommunicationReceiveType() {
        String a = "GetCommunicationReceiveTypeByServiceType";
        String c = "\"http://www.market.example/ServiceInterfaces/Main\"";

        // The envelope opens as prefix, envelope, then method; the body goes in the middle, and
        // the parts close in reverse order.
        String k = requestPrefix + envelopeStart() + beginMethod(a, c) + "<req ServiceType=\"UsedMarketApp\" />"
                + endMethod(a) + envelopeEnd() + requestSuffix;

        InputStream s = postSoapRequest(ApiUrls.getArcheServiceUrl(), k);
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
                        ret.toggle = Boolean.parseBoolean(parser.getAttributeValue(null, "IsReceived"));
                        ret.toggleVisibility = Boolean.parseBoolean(parser.getAttributeValue(null, "IsEventReceived"));
                        // title and url hold the receive-type strings as sent, not a title or a
                        // link.
                        ret.title = parser.getAttributeValue(null, "KeywordReceiveType");
                        ret.url = parser.getAttributeValue(null, "ResellReceiveType");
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

        // The member ticket goes inside the request. completeRequest supplies the closing part of
        // the req element.
        String k = "<req><MemberTicket xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\"><Ticket xmlns=\"http://schema.market.example/Arche.Service.xsd\">" + getTicket() + "</Ticket></MemberTicket><BuyingSellingType xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\">" + type + "</BuyingSellingType>" + completeRequest("</req>");

        k = requestPrefix + envelopeStart() + beginMethod(a, c) + k + endMethod(a) + envelopeEnd() + requestSuffix;

        InputStream s = postSoapRequest(ApiUrls.getAuctionServiceUrl(), k);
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
        k = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + requestPrefix + envelopeStart() + beginMethod(a, c) + k
                + endMethod(a) + envelopeEnd() + requestSuffix;

        InputStream s = postSoapRequest(ApiUrls.getArcheServiceUrl(), k);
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

        k = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + requestPrefix + envelopeStart() + beginMethod(a, c) + k
                + endMethod(a) + envelopeEnd() + requestSuffix;

        InputStream stream = null;
        stream = postSoapRequest(MOBILE_AUCTION_SERVICE_SECURE_URL, k);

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

        k = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + requestPrefix + envelopeStart() + beginMethod(a, c) + k
                + endMethod(a) + envelopeEnd() + requestSuffix;

        InputStream s;
        s = postSoapRequest(MOBILE_AUCTION_SERVICE_SECURE_URL, k);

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

        String k = "<req ItemID=\"" + itemID + "\">" + "<MemberTicket xmlns=\"http://schema.market.example/Arche.APISvc.xsd\">" + "<Ticket>" + getTicket() + "</Ticket>" + "</MemberTicket>"     + completeRequest("</req>");

        k = requestPrefix + envelopeStart() + beginMethod(a, c) + k + endMethod(a) + envelopeEnd() + requestSuffix;

        InputStream aa = postSoapRequest(ApiUrls.getAuctionServiceUrl(), k);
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
                        ret.name = parser.getAttributeValue(null, "Name");
                        ret.description = parser.getAttributeValue(null, "Description");
                        ret.startPrice = parser.getAttributeValue(null, "StartPrice");
                        ret.buyItNowPrice = parser.getAttributeValue(null, "BuyItNowPrice");
                        ret.startTime = parser.getAttributeValue(null, "StartTime");
                        ret.endTime = parser.getAttributeValue(null, "EndTime");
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
                            ret.paymentType = parser.nextText();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (name.equals("Picture1")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        // The picture code from the Uri attribute is turned into a full image
                        // address. Each of the five slots is filled only if its tag is present.
                        ret.picture1 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture2")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.picture2 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture3")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.picture3 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture4")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.picture4 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture5")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.picture5 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Catalog")) {
                        ret.catalogCode = parser.getAttributeValue(null, "CatalogCode");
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
        String k = "<req ItemID=\"" + itemID + "\" Version=\"1\" ExcludeMartOnItem=\"false\">" + "<MemberTicket xmlns=\"http://schema.market.example/Arche.Itempage3.Service.xsd\">" + "<Ticket xmlns=\"http://schema.market.example/Arche.Service.xsd\">" + getTicket() + "</Ticket>" + "</MemberTicket>"     + completeRequest("</req>");

        k = requestPrefix + envelopeStart() + beginMethod(a, c) + k + endMethod(a) + envelopeEnd() + requestSuffix;

        InputStream aa = postSoapRequest(ApiUrls.getShoppingServiceUrl(), k);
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
                        ret.name = parser.getAttributeValue(null, "Name");
                        ret.description = parser.getAttributeValue(null, "Description");
                        ret.price = parser.getAttributeValue(null, "Price");
                        ret.startTime = parser.getAttributeValue(null, "StartTime");
                        ret.endTime = parser.getAttributeValue(null, "EndTime");
                        ret.sellingType = parser.getAttributeValue(null, "SellingType");
                    }

                    if (name.equals("ShippingFee")) {
                        ret.shippingFee = parser.getAttributeValue(null, "fee");
                    }

                    if (name.equals("PaymentType")) {
                            try {
                                ret.paymentType = parser.nextText();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }

                    if (name.equals("Picture1")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.picture1 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture2")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.picture2 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture3")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.picture3 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture4")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.picture4 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Picture5")) {
                        String pCode = parser.getAttributeValue(null, "Uri");
                        ret.picture5 = Util.buildItemImageUrl(pCode);
                    }

                    if (name.equals("Catalog")) {
                        ret.catalogCode = parser.getAttributeValue(null, "CatalogCode");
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

}
