package com.ebay.kr.auction.used.common;
import android.text.TextUtils;
import android.util.Xml;
import com.ebay.kr.auction.used.model.ItemDetail;
import com.ebay.kr.auction.used.model.ItemData;
import com.ebay.kr.auction.used.model.CartOption;
import com.ebay.kr.auction.used.model.CartMessage;
import com.ebay.kr.auction.used.model.CartRequest;
import com.ebay.kr.auction.used.model.CartItem;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AuctionUsedOpenAPI {
    private final static String auctionServiceNamespace = "\"http://www.shop.example/APIv1/BiddingService\"";
    private final static String shoppingServiceNamespace = "\"http://www.shop.example/APIv1/ShoppingService\"";
    private final static String mobileAuctionNamespace = "\"http://www.shop.example/ServiceInterfaces/MobileBidding\"";

    private static String adminServiceName = "MCAdmin";
    private static String aaMainName = "AAMain";
    private static String ticket;
    private static String memberId;
    private static String cachedUserId;
    // 요청 본문 앞뒤에 붙는 문자열
    private static String soapPrefix = "";
    private static String soapSuffix = "";

    // 찜목록 가져오기
    public static ArrayList<ItemData> getFavoriteItems(int groupNo) {
        String data = passThrough("<req Version=\"3\" GroupNo=\"" + groupNo + "\">");
        data += "<MemberTicket xmlns=\"http://schema.shop.example/Arche.Sell3.Service.xsd\">";
        data += "<Ticket xmlns=\"http://schema.shop.example/Arche.Service.xsd\">" + getTicket()+ "</Ticket>";
        data += "</MemberTicket>";
        data += passThrough("</req>");

        String soapStart = soapPrefix + soapBodyStart() + openNsElement("FavoriteItemList", shoppingServiceNamespace) + data + closeElement("FavoriteItemList") + soapBodyEnd() + soapSuffix;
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
        data += "<DeleteItemFromFavoriteItemList GroupNo=\"" + groupNo + "\" ItemID=\"" + escape(itemId) + "\" xmlns=\"http://schema.shop.example/Arche.Sell3.Service.xsd\" />";
        data += passThrough("</req>");

        String soapStart = soapPrefix + soapBodyStart() + openNsElement("DeleteItemFromFavoriteItemList", shoppingServiceNamespace) + data + closeElement("DeleteItemFromFavoriteItemList") + soapBodyEnd() + soapSuffix;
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

        String soapStart = soapPrefix + soapBodyStart() + openNsElement("GetBuyerCouponList", "\"http://www.shop.example/ServiceInterfaces/Main\"") + data + closeElement("GetBuyerCouponList") + soapBodyEnd() + soapSuffix;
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

        String soapStart = soapPrefix + soapBodyStart() + openNsElement("GetCategoryResults", "\"http://www.shop.example/ServiceInterfaces/Main\"") + data + closeElement("GetCategoryResults") + soapBodyEnd() + soapSuffix;
        InputStream in = postSoap("http://api.shop.example/ArcheSystem/MainService.asmx", soapStart);

        return in;
    }

    // 장바구니 담기
    public static CartItem addToCart(CartRequest request) {
        //옵션목록
        String optionString = "";
        String prodOptionString = "";
        for(CartOption option : request.options) {
            String optionstring = "<RequestOption StockNo=\"" + option.stockNo + "\" Section=\"" + escape(option.section) + "\" Text=\"" + escape(option.text) + "\" Quantity=\"" + option.quantity + "\" Price=\"" + option.price + "\"  xmlns=\"http://schema.shop.example/Arche.Itempage3.Service.xsd\" />";
            optionString += optionstring;
        }
        for(CartOption option : request.prodOptions) {
            String optionstring = "<RequestProdOption StockNo=\"" + option.stockNo + "\" Section=\"" + escape(option.section) + "\" Text=\"" + escape(option.text) + "\" Quantity=\"" + option.quantity + "\" Price=\"" + option.price + "\"  xmlns=\"http://schema.shop.example/Arche.Itempage3.Service.xsd\" />";
            prodOptionString += optionstring;
        }
        if(request.additionalShippingType!=null)
        {
            String optionstring = "<RequestShipping AdditionalShippingType=\"" + escape(request.additionalShippingType)+ "\" xmlns=\"http://schema.shop.example/Arche.Itempage3.Service.xsd\" />";
            prodOptionString += optionstring;
        }

        String messageHeadString = "";
        if(request.options.size()>0)
        {
            messageHeadString = "<RequestMessage ItemStockNo=\"" + request.options.get(0).stockNo + "\" xmlns=\"http://schema.shop.example/Arche.Itempage3.Service.xsd\">";
        }
        String freeMessageString="";
        for(CartMessage message : request.messages) {
            String messagestring = "<RequestMessage StockTextNo=\"" + message.stockTextNo + "\" BuyerWriting=\"" + (message.buyerWriting == null ? null : TextUtils.htmlEncode(message.buyerWriting))+ "\" />";
            freeMessageString += messagestring;
        }
        // 여는 RequestMessage 태그가 있을 때만 닫는다
        String messageTailString = messageHeadString.equals("") ? "" : "</RequestMessage>";

        String data = "<request ItemID=\"" + escape(request.itemId) + "\" Version=\"0\" TransFeePrePaidYN=\"" + escape(request.transFeePrePaid) + "\"><MemberTicket xmlns=\"http://schema.shop.example/Arche.APISvc.xsd\">";
        data += element("Ticket", getTicket()) + "</MemberTicket>";
        data += optionString + prodOptionString + messageHeadString + freeMessageString + messageTailString;
        data += passThrough ("</request>");

        String soapStart = soapPrefix + soapBodyStart() + openNsElement("Cart", shoppingServiceNamespace) + data + closeElement("Cart") + soapBodyEnd() + soapSuffix;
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

        String soapStart = soapPrefix + soapBodyStart() + openNsElement("ViewCart", shoppingServiceNamespace) + data + closeElement("ViewCart") + soapBodyEnd() + soapSuffix;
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
        data += element("cartNo", escape(cartNo));

        String soapStart = soapPrefix + soapBodyStart() + openNsElement("ViewCartDetail", shoppingServiceNamespace) + data + closeElement("ViewCartDetail") + soapBodyEnd() + soapSuffix;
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
                        option.section = parser.getAttributeValue(null, "Section");
                        option.text = parser.getAttributeValue(null, "Text");
                        option.quantity = Integer.parseInt(parser.getAttributeValue(null, "Quantity"));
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
        data += element("cartNo", escape(cartNo));

        String soapStart = soapPrefix + soapBodyStart() + openNsElement("RemoveCart", shoppingServiceNamespace) + data + closeElement("RemoveCart") + soapBodyEnd() + soapSuffix;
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
        String data = "<req ItemID=\"" + escape(itemId) + "\">";
        data += "<MemberTicket xmlns=\"http://schema.shop.example/Arche.APISvc.xsd\">" + element("Ticket", getTicket()) + "</MemberTicket>";
        data += passThrough("</req>");

        String soapStart = soapPrefix + soapBodyStart() + openNsElement("ViewItem", shoppingServiceNamespace) + data + closeElement("ViewItem") + soapBodyEnd() + soapSuffix;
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

    private static String escape(Object value) {
        return value == null ? null : TextUtils.htmlEncode(String.valueOf(value));
    }


}
