package com.ebay.kr.auction.used.common;

import android.text.TextUtils;
import android.util.Xml;
import com.ebay.kr.auction.used.model.FilterCriteria;
import com.ebay.kr.auction.used.model.ItemBundle;
import com.ebay.kr.auction.used.model.SearchItem;
import com.ebay.kr.auction.used.model.SearchState;
import com.ebay.kr.auction.used.net.ApiUrls;
import java.io.InputStream;

public class AuctionUsedOpenAPI {
    private static String adminServiceName = "MCAdmin";
    private static String aaMainName = "AAMain";
    private static String appPassword = "YOUR_APP_PASSWORD";
    private static String cachedUserId;
    private static String memberId;
    private static String requestPrefix = "";
    private static String requestSuffix = "";
    private static String ticket;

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
                            current.couponAppliedPrice = (int) Float.parseFloat(parser.getAttributeValue(null, "CouponAppliedPrice"));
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
                                int prev = current.discountAmount;
                                current.discountAmount = prev + amount;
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
            s6 = elementWithNs("Query", query);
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
        SearchState current = null;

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
                            current = new SearchState();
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
                            criteria.query = query;
                            criteria.categoryId = parser.getAttributeValue(null, "CategoryID");
                            criteria.categoryName = parser.getAttributeValue(null, "CategoryName");
                            criteria.itemCount = Integer.parseInt(parser.getAttributeValue(null, "NumOfItems"));
                            bundle.categories.add(criteria);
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
        SearchState current = null;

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
                            current = new SearchState();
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
                            criteria.query = itemNo;
                            criteria.categoryId = parser.getAttributeValue(null, "CategoryID");
                            criteria.categoryName = parser.getAttributeValue(null, "CategoryName");
                            criteria.itemCount = Integer.parseInt(parser.getAttributeValue(null, "NumOfItems"));
                            bundle.categories.add(criteria);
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
        SearchState current = null;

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
                            current = new SearchState();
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
                            criteria.query = itemNo;
                            criteria.categoryId = parser.getAttributeValue(null, "CategoryID");
                            criteria.categoryName = parser.getAttributeValue(null, "CategoryName");
                            criteria.itemCount = Integer.parseInt(parser.getAttributeValue(null, "NumOfItems"));
                            bundle.categories.add(criteria);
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
                            String money = parser.getAttributeValue(3);
                            result = money;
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
}
