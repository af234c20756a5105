package com.ebay.kr.auction.used.common;
import android.util.Xml;
import com.ebay.kr.auction.used.model.AuctionItemInfo;
import com.ebay.kr.auction.used.model.BidEntry;
import com.ebay.kr.auction.used.model.ShoppingItemSummary;
import java.io.IOException;
import java.io.InputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AuctionUsedOpenAPI {
    private static String memberId;
    private static String cachedUserId;
    private static String ticket;
    private static String adminServiceName = "MCAdmin";
    private static String aaMainName = "AAMain";
    private static String requestPrefix = "";
    private static String requestSuffix = "";
    private static final String auctionServiceNamespace = "\"http://www.marketplace.example/APIv1/AuctionService\"";
    private static final String mainServiceNamespace = "\"http://www.marketplace.example/ServiceInterfaces/Main\"";
    private static final String securityNamespace = "\"http://www.marketplace.example/ServiceInterfaces/Security\"";
    private static final String mobileAuctionNamespace = "\"http://www.marketplace.example/ServiceInterfaces/MobileAuction\"";

    public static ShoppingItemSummary getShoppingItem(String str) {
        // The ItemID value is appended raw, so a quote, '<' or '&' in it breaks the request XML;
        // callers must pass a plain item number. The space inside "true " is part of the sent
        // attribute value.
        String itemRequest = new StringBuilder("<req ItemID=\"").append(str).append("\" Version=\"3\" ExcludeMartOnItem=\"true \"><MemberTicket xmlns=\"http://schema.marketplace.example/Arche.APISvc.xsd\">").append(element("Ticket", getTicket())).append("</MemberTicket>").append(passThrough("</req>")).toString();
        InputStream responseStream = postSoap("http://api.marketplace.example/apiv1/ShoppingService.asmx", requestPrefix + soapBodyStart() + openNsElement("ViewItem", "\"http://www.marketplace.example/APIv1/ShoppingService\"") + itemRequest + closeElement("ViewItem") + soapBodyEnd() + requestSuffix);
        if(responseStream == null)
            return null;
        org.xmlpull.v1.XmlPullParser pullParser = Xml.newPullParser();
        ShoppingItemSummary record = null;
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
                        record = new ShoppingItemSummary();
                        record.itemId = pullParser.getAttributeValue(null, "ItemID");
                        record.name = pullParser.getAttributeValue(null, "Name");
                        record.catalogCode = pullParser.getAttributeValue(null, "CatalogCode");
                        record.categoryCode = pullParser.getAttributeValue(null, "CategoryCode");
                    }
                    // Picture and image tags are handled with no null check, so any of them
                    // arriving before an "Item" start tag throws NullPointerException, and nothing
                    // here catches it.
                    if(name.equals("Picture1"))
                        record.picture1 = Util.normalizeUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture2"))
                        record.picture2 = Util.normalizeUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture3"))
                        record.picture3 = Util.normalizeUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture4"))
                        record.picture4 = Util.normalizeUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture5"))
                        record.picture5 = Util.normalizeUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture1B"))
                        record.picture1B = Util.normalizeUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture2B"))
                        record.picture2B = Util.normalizeUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture3B"))
                        record.picture3B = Util.normalizeUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("ListingPicture"))
                        record.listingPicture = Util.normalizeUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("ListingPictureB"))
                        record.listingPictureB = Util.normalizeUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("FixImage"))
                        record.fixImage = Util.normalizeUrl(pullParser.getAttributeValue(null, "Uri"));
                    if(name.equals("FixImageB"))
                        record.fixImageB = Util.normalizeUrl(pullParser.getAttributeValue(null, "Uri"));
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
                            String strProductParentID = xml.getAttributeValue(null, "MakerID");
                            // MakerID may be absent and is then left unchanged, but ProductID is
                            // required: a missing or non-integer value throws out of this method.
                            if (strProductParentID != null)
                                item.makerId = Integer.parseInt(strProductParentID);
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
                        item.listingPictureUrl = Util.normalizeUrl(xml.getAttributeValue(null, "ListingPictureUrl"));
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
                        item.picture1B = Util.normalizeUrl(xml.getAttributeValue(null, "Uri"));
                    if (name.equals("Picture2B"))
                        item.picture2B = Util.normalizeUrl(xml.getAttributeValue(null, "Uri"));
                    if (name.equals("Picture3B"))
                        item.picture3B = Util.normalizeUrl(xml.getAttributeValue(null, "Uri"));
                    if (name.equals("ListingPictureB"))
                        item.listingPictureB = Util.normalizeUrl(xml.getAttributeValue(null, "Uri"));
                    if (name.equals("FixImage"))
                        item.fixImage = Util.normalizeUrl(xml.getAttributeValue(null, "Uri"));
                    if (name.equals("FixImageB"))
                        item.fixImageB = Util.normalizeUrl(xml.getAttributeValue(null, "Uri"));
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
    public static BidEntry getShoppingItemDetail(String str) {
        // Builds the same ShoppingService ViewItem request as getShoppingItem, but reads the
        // response into a BidEntry with price, shipping and condition fields.
        String str2 = new StringBuilder("<req ItemID=\"").append(str).append("\" Version=\"3\" ExcludeMartOnItem=\"true \"><MemberTicket xmlns=\"http://schema.marketplace.example/Arche.APISvc.xsd\">").append(element("Ticket", getTicket())).append("</MemberTicket>").append(passThrough("</req>")).toString();
        InputStream is = postSoap("http://api.marketplace.example/apiv1/ShoppingService.asmx", requestPrefix + soapBodyStart() + openNsElement("ViewItem", "\"http://www.marketplace.example/APIv1/ShoppingService\"") + str2 + closeElement("ViewItem") + soapBodyEnd() + requestSuffix);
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
                        String parentID = xml.getAttributeValue(null, "MakerID");
                        if(parentID != null)
                            bida.makerId = Integer.parseInt(parentID);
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
                        bida.listingPictureUrl = Util.normalizeUrl(xml.getAttributeValue(null, "ListingPictureUrl"));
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
                        bida.picture1B = Util.normalizeUrl(xml.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture2B"))
                        bida.picture2B = Util.normalizeUrl(xml.getAttributeValue(null, "Uri"));
                    if(name.equals("Picture3B"))
                        bida.picture3B = Util.normalizeUrl(xml.getAttributeValue(null,"Uri"));
                    if(name.equals("ListingPictureB"))
                        bida.listingPictureB = Util.normalizeUrl(xml.getAttributeValue(null, "Uri"));
                    if(name.equals("FixImage"))
                        bida.fixImage = Util.normalizeUrl(xml.getAttributeValue(null, "Uri"));
                    if(name.equals("FixImageB"))
                        bida.fixImageB = Util.normalizeUrl(xml.getAttributeValue(null, "Uri"));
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
}
