package com.ebay.kr.auction.used.common;

import android.util.Xml;
import com.ebay.kr.auction.used.model.AuctionDetail;
import com.ebay.kr.auction.used.model.CartMessage;
import com.ebay.kr.auction.used.model.CartOption;
import com.ebay.kr.auction.used.model.CategoryFilter;
import com.ebay.kr.auction.used.model.ItemData;
import com.ebay.kr.auction.used.model.SearchCondition;
import com.ebay.kr.auction.used.model.SearchOption;
import com.ebay.kr.auction.used.net.ApiUrls;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AuctionUsedOpenAPI {

	private static String adminServiceName = "MCAdmin";
	private static String aaMainName = "AAMain";
    private static String requestPrefix = "";
    private static String requestSuffix = "";
    private static String cachedUserId;
    private static String memberId;
    private static String ticket;

	private final static String securityNamespace = "\"http://www.market.example/ServiceInterfaces/Security\"";
	private final static String schemaNamespaceAttribute = " xmlns=\"http://schema.market.example/Arche.APISvc.xsd\"";

	private static final String auctionServiceUrl = "http://api.market.example/apiv1/auctionservice.asmx";

	private static String escapeAttribute(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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

    public static String addItem(SearchCondition context) {
    	String pictureUrl = "";
	   	int count = 1;

	   	Iterator<String> iter = context.tags.iterator();
	   	while (iter.hasNext()) {
	   		pictureUrl += "\" PictureUrl" + count + "=\"" + escapeAttribute((String)iter.next());
	   		++count;
	   	}

		String body = "<req Version=\"0\" InputChannel=\"111"
				+ "\" ><MemberTicket" + schemaNamespaceAttribute + ">"
				+ element("Ticket", getTicket()) + "</MemberTicket>"
				+ "<Item CategoryCode=\"" + escapeAttribute(context.keyword) + "\" ItemStatusType=\"Used\""
				+ " BrandName=\"" + escapeAttribute(context.seller) + "\""
				+ " Name=\"" + escapeAttribute(context.region) + "\" Price=\"" + escapeAttribute(context.maxPrice)
				+ "\" PlaceOfOrigin=\"" + escapeAttribute(context.startDate) + "\" SellingArea=\"" + escapeAttribute(context.endDate) + "\" AfterService=\"" + escapeAttribute(context.brand)
				+ "\" EndTimeHour=\"" + escapeAttribute(context.minQuantity) + "\" EndTimeMinute=\"" + escapeAttribute(context.maxQuantity) + "\" UsedMonth=\"" + escapeAttribute(context.stockLevel)
				+ "\" ImportNation=\"" + escapeAttribute(context.condition)
				+ "\" AutoReListingCount=\"" + escapeAttribute(context.shippingType)
				+ "\" IsUsedMarket=\"" + escapeAttribute(context.includeAuction)
				+ "\" IsApplyingSameFeature=\"" + escapeAttribute(context.includeBuyNow)
				+ "\" Description=\"" + escapeAttribute(context.location)
				+ "\" SingleConditionValue=\"" + escapeAttribute(context.pageNumber)
				+ "\" ShippingFee=\"" + escapeAttribute(context.pageSize)
				+ "\" IsPrepayable=\"" + escapeAttribute(context.freeShipping) + pictureUrl
				+ "\" Term=\"" + escapeAttribute(context.category)
				+ "\" ItemStatusType=\"" + escapeAttribute(context.subCategory)
				+ "\" ShippingFeeFreeConditionType=\"" + escapeAttribute(context.sortBy)
				+ "\" ShippingFeeType=\"" + escapeAttribute(context.priceLabel)
				+ "\" ShippingType=\"" + escapeAttribute(context.queryMode)
				+ "\" IsExtended=\"" + escapeAttribute(context.soldOut)
				+ "\" xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\" />"
				+ "<ShippingFee ShippingType=\"" + escapeAttribute(context.queryMode)
				+ "\" IsPrepayable=\"" + escapeAttribute(context.freeShipping)
				+ "\" xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\" />"
	   		    + "<ItemPicture xmlns=\"http://schema.market.example/Arche.Service.xsd\">"
		   		+ element("ShipingFeeType", context.priceLabel)
				+  passThrough("</req>");

		InputStream stream = postSoap("http://api.market.example/apiv1/ShoppingService.asmx",
				requestPrefix + soapBodyStart() + openNsElement("AddItem", "\"http://www.market.example/APIv1/ShoppingService\"")
				+ body + closeElement("AddItem") + soapBodyEnd() + requestSuffix);

		XmlPullParser parser = Xml.newPullParser();

		String errMsg = null;

		try {
        	parser.setInput(stream, null);

			int eventType;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
		        if (eventType == XmlPullParser.START_TAG) {
		            final String w = parser.getName();

		            if (w.equalsIgnoreCase("AddAuctionItemResult")) {
	            			errMsg = parser.getAttributeValue(null, "ItemID");
		            }
		        }

		        try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return errMsg;
    }

	public static String addAuctionItem(SearchOption item) {
		Iterator<String> iter = item.selectedTags.iterator();
		String pictureUrl = "";
		int count = 1;
		String paramAddition = "";
		while(iter.hasNext()) {
			paramAddition = "\" PictureUrl" + count + "=\"" + escapeAttribute((String)iter.next());
			pictureUrl += paramAddition;
			++count;
		}

		String body = "<req Version=\"0\" InputChannel=\""
				+ "YOUR_INPUT_CHANNEL_ID"
				+ "\" ><MemberTicket" + schemaNamespaceAttribute + ">"
				+ element("Ticket", getTicket())
				+ "</MemberTicket>"
				+ "<AuctionItem"
				+ " CategoryCode=\"" + escapeAttribute(item.minPrice)
				+ "\" Name=\"" + escapeAttribute(item.keyword)
				+ (item.maxResults != -1 ? "\" StartPrice=\"" + escapeAttribute(item.maxResults) : "")
				+ (item.categoryCode != -1 ? "\" BuyPrice=\"" + escapeAttribute(item.categoryCode) : "")
				+ (item.subCategoryCode != -1 ? "\" BuyItNowPrice=\"" + escapeAttribute(item.subCategoryCode): "")
				+ "\" EndTimeHour=\"" + escapeAttribute(item.minQuantity)
				+ "\" EndTimeMinute=\"" + escapeAttribute(item.maxQuantity)
				+ "\" UsedMonth=\"" + escapeAttribute(item.pageNumber)
				+ "\" BrandName=\"" + escapeAttribute(item.sellerId)
				+ "\" ImportNation=\"" + escapeAttribute(item.region)
				+ "\" AutoReListingCount=\"" + escapeAttribute(item.sortIndex) 
				+ "\" IsUsedMarket=\"" + escapeAttribute(item.includeAuction)
				+ "\" AfterService=\"" + escapeAttribute(item.categoryId)
				+ "\" IsApplyingSameFeature=\"" + escapeAttribute(item.includeBuyNow)
				+ "\" Description=\"" + escapeAttribute(item.brandId)
				+ "\" SingleConditionValue=\"" + escapeAttribute(item.offset)
				+ "\" ShippingFee=\"" + escapeAttribute(item.sortType)
				+ "\" IsPrepayable=\"" + escapeAttribute(item.freeShipping) + pictureUrl
				+ "\" PlaceOfOrigin=\"" + escapeAttribute(item.condition)
				+ "\" SellingArea=\"" + escapeAttribute(item.shippingArea)
				+ "\" Term=\"" + escapeAttribute(item.sellerName)
				+ "\" ItemStatusType=\"" + escapeAttribute(item.itemState)
				+ "\" ShippingFeeFreeConditionType=\"" + escapeAttribute(item.availability)
				+ "\" ShippingFeeType=\"" + escapeAttribute(item.location)
				+ "\" ShippingType=\"" + escapeAttribute(item.deliveryType)
				+ "\" IsExtended=\"" + escapeAttribute(item.soldOut)
				+ "\" OrderNo=\"" + escapeAttribute(item.maxRating)
				+ "\" CatalogId=\"" + escapeAttribute(item.maxPrice)
				+ "\" xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\" />"
				+ passThrough("</req>");

		InputStream stream = postSoap(ApiUrls.getArcheServiceUrl(),
				requestPrefix + soapBodyStart() + openNsElement("AddAuctionItem", "\"http://www.market.example/ServiceInterfaces/Main\"")
				+ body + closeElement("AddAuctionItem") + soapBodyEnd() + requestSuffix);

		if (stream == null)
			return null;

		XmlPullParser parser = Xml.newPullParser();

		String errMsg = null;

		try {
        	parser.setInput(stream, null);

			int eventType;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
		        if (eventType == XmlPullParser.START_TAG) {
		            final String w = parser.getName();

		            if (w.equalsIgnoreCase("AddAuctionItemResult")) {
	            			errMsg = parser.getAttributeValue(null, "ItemID");
		            }
		        }

		        try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return errMsg;
	}

	public static String addUsedItem(SearchOption item) {
		Iterator<String> iter = item.selectedTags.iterator();
		String pictureUrl = "";
		int count = 1;
		String paramAddition = "";
		while(iter.hasNext()) {
			paramAddition = "<Picture" + count + " Uri=\"" + escapeAttribute((String)iter.next()) + "\" />";
			pictureUrl += paramAddition;
			++count;
		}

		String body = "<req Version=\"0\" InputChannel=\"" + "YOUR_INPUT_CHANNEL_ID"
				+ "\" ><MemberTicket" + " xmlns=\"http://schema.market.example/Arche.Sell3.Service.xsd\">"
				+ "<Ticket xmlns=\"http://schema.market.example/Arche.Service.xsd\">" + getTicket()
				+ "</Ticket></MemberTicket>"
				+ "<Item CatalogCode=\"" + escapeAttribute(item.maxPrice)
				+ "\" CategoryCode=\"" + escapeAttribute(item.minPrice)
				+ "\" ItemStatusType=\"" + escapeAttribute(item.itemState)
				+ "\" Name=\"" + escapeAttribute(item.keyword)
				+ (item.categoryCode != -1 ? "\" Price=\"" + escapeAttribute(item.categoryCode) : "")
				+ "\" PlaceOfOrigin=\"" + escapeAttribute(item.condition)
				+ "\" SellingArea=\"" + escapeAttribute(item.shippingArea)
				+ "\" IsMobile=\"" + escapeAttribute(item.hasImage)
				+ "\" IsC2C=\"" + escapeAttribute(item.sellerVerified)
				+ "\" OrderNo=\"" + escapeAttribute(item.maxRating)
				+ "\" xmlns=\"http://schema.market.example/Arche.Sell3.Service.xsd\">"
				+ "<ShippingFee ShippingType=\"" + escapeAttribute(item.deliveryType)
				+ "\" IsPrepayable=\"" + escapeAttribute(item.freeShipping)
				+ "\" IsArrival=\"" + escapeAttribute(item.adultOnly)
				+ "\" FeeFreeConditionType=\"" + escapeAttribute(item.paymentMethod)
				+ "\" ShippingFeeChargeType=\"" + escapeAttribute(item.sortOrder)
				+ "\" xmlns=\"http://schema.market.example/Arche.Service.xsd\">"
				+ "<ShipingFeeType>ItemShipping</ShipingFeeType>"
				+ "<ShippingPlaceSeq>123456</ShippingPlaceSeq>"
				+ "<ConditionLevel1 Condition=\"1\" Fee=\"" + escapeAttribute(item.minRating) + "\"/>"
				+ "</ShippingFee>"
				+ "<ItemContentsHtml ItemHtml=\"" + escapeAttribute(item.brandId)
				+ "\" xmlns=\"http://schema.market.example/Arche.Service.xsd\" />"
				+ "<ItemPicture xmlns=\"http://schema.market.example/Arche.Service.xsd\">"
				+ pictureUrl
				+ "</ItemPicture>"
				+ "</Item>"
				+ passThrough("</req>");

		InputStream stream = postSoap(ApiUrls.getShoppingServiceUrl(),
				requestPrefix + soapBodyStart() + openNsElement("AddUsedItem", "\"http://www.market.example/APIv1/ShoppingService\"")
				+ body + closeElement("AddUsedItem") + soapBodyEnd() + requestSuffix);

		if (stream == null)
			return null;

		XmlPullParser parser = Xml.newPullParser();

		String errMsg = null;

		try {
        	parser.setInput(stream, null);

			int eventType;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
		        if (eventType == XmlPullParser.START_TAG) {
		            final String w = parser.getName();

		            if (w.equalsIgnoreCase("AddUsedItemResult")) {
	            			errMsg = parser.getAttributeValue(null, "ItemID");
		            }
		        }

		        try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return errMsg;
	}

    public static String placeBid(String itemId, int price, int quantity, boolean prepaid, boolean hardFlag, String requestMessage) {
		String bid = "<req"
				+ "><Bid ItemID=\"" + escapeAttribute(itemId)
				+ "\" Price=\"" + price
				+ "\" Quantity=\"" + quantity
				+ "\" TransFeePrePaidYN=\"" + (prepaid ? "Y" : "N")
				+ "\" IsAward=\"" + hardFlag
				+ "\" RequestMessage=\"" + escapeAttribute(requestMessage)
				+ "\" xmlns=\"http://schema.market.example/Arche.APISvc.xsd\" >"
				+ "</Bid>"
		   		+ "<MemberTicket" + schemaNamespaceAttribute + ">"
		   		+ element("Ticket", getTicket()) + "</MemberTicket>"
		   		+ passThrough("</req>");

		InputStream stream = postSoap(auctionServiceUrl,
				requestPrefix + soapBodyStart() + openNsElement("Bid", "\"http://www.market.example/APIv1/AuctionService\"")
				+ bid + closeElement("Bid") + soapBodyEnd() + requestSuffix);

		XmlPullParser parser = Xml.newPullParser();

		String state = "false";
		String errMsg = "";
		try {
        	parser.setInput(stream, null);
			int eventType;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
		        if (eventType == XmlPullParser.START_TAG) {
		            final String w = parser.getName();

		            if (w.equalsIgnoreCase("BidResult")) {
	            			state =  parser.getAttributeValue(null, "Status");
	            			errMsg = parser.getAttributeValue(null, "ErrorMessage");
		            }
		        }

		        try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		if (state.equals("false"))
		{
			return errMsg;
		}
		else
			return state;
	}

	public static AuctionDetail getBidList(String itemId, int offset) {
	   	String bidList = "<req ItemID=\"" + escapeAttribute(itemId)
				+ "\" PageNumber=\"" + offset
				+ "\" ><MemberTicket" + schemaNamespaceAttribute + ">"
				+ element("Ticket", getTicket()) + "</MemberTicket>"
				+ passThrough("</req>");

		InputStream stream = postSoap(auctionServiceUrl,
				requestPrefix + soapBodyStart() + openNsElement("BidList", "\"http://www.market.example/APIv1/AuctionService\"")
				+ bidList + closeElement("BidList") + soapBodyEnd() + requestSuffix);

		XmlPullParser parser = Xml.newPullParser();

		AuctionDetail detail = new AuctionDetail();

		try {
        	parser.setInput(stream, null);

			int eventType;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
		        if (eventType == XmlPullParser.START_TAG) {
		            final String w = parser.getName();

		            if (w.equalsIgnoreCase("BidListResult")) {
	           			detail.totalBidCount =  Integer.parseInt(parser.getAttributeValue(null, "TotalBidCount"));
		            }

		            if (w.equalsIgnoreCase("BidList")) {
    	            		AuctionDetail.BidEntry bid = detail.new BidEntry();
		            		bid.itemId = parser.getAttributeValue(null, "ItemID");
		            		bid.quantity = Integer.parseInt(parser.getAttributeValue(null, "Quantity"));
			            	bid.price = (int) Float.parseFloat(parser.getAttributeValue(null, "Price"));
			            	bid.allowShortage = parser.getAttributeValue(null, "AllowShortage");
			            	bid.bidStatus = parser.getAttributeValue(null, "BidStatus");
			                bid.buyerId = parser.getAttributeValue(null, "BuyerID");
			            	bid.bidDate = parser.getAttributeValue(null, "BidDate");
			                detail.bidList.add(bid);
		            }
		        }

		        try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return detail;
	}

	public static InputStream viewItem(String itemId) {
		String body = "<req ItemID=\"" + escapeAttribute(itemId)
				+ "\"><MemberTicket" + schemaNamespaceAttribute + ">"
				+ element("Ticket", getTicket()) + "</MemberTicket>"
				+ passThrough("</req>");

		InputStream stream = postSoap("http://api.market.example/apiv1/ShoppingService.asmx",
				requestPrefix + soapBodyStart() + openNsElement("ViewItem", "\"http://www.market.example/APIv1/ShoppingService\"")
				+ body + closeElement("ViewItem") + soapBodyEnd() + requestSuffix);

		return stream;
	}

	public static CategoryFilter getItemStock(String itemId) {
		String body = "<req ItemID=\"" + escapeAttribute(itemId) + "\"" + " Version=\"0\"><MemberTicket"
				+ schemaNamespaceAttribute + ">" + element("Ticket", getTicket()) + "</MemberTicket>"
				+ passThrough("</req>");

		InputStream stream = postSoap("http://api.market.example/apiv1/ShoppingService.asmx",
				requestPrefix + soapBodyStart() + openNsElement("ViewItemStock", "\"http://www.market.example/APIv1/ShoppingService\"")
				+ body + closeElement("ViewItemStock") + soapBodyEnd() + requestSuffix);

		CategoryFilter categoryFilter = new CategoryFilter();
		XmlPullParser parser = Xml.newPullParser();

		try {
        		parser.setInput(stream, null);
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					final String w = parser.getName();

					if (w.equals("ItemStock")) {
						//Type
						String itemStockType = parser.getAttributeValue(null, "Type");
						if (itemStockType != null) {
							if (itemStockType.equals("NotAvailable")) {
								categoryFilter.total = 0;
							}
							if (itemStockType.equals("BuyerSelective")) {
								categoryFilter.total = 1;
							}
							if (itemStockType.equals("BuyerDescriptive")) {
								categoryFilter.total = 3;
							}
							if (itemStockType.equals("Mixed")) {
								categoryFilter.total = 4;
							}
						}
						//OptionStockType
						String optionStockType = parser.getAttributeValue(null, "OptionStockType");
						if (optionStockType != null) {

							if (optionStockType.equals("NotAvailable")) {
								categoryFilter.endIndex = 0;
							}
							if (optionStockType.equals("Available")) {
								categoryFilter.endIndex = 1;
							}
							if (optionStockType.equals("AvailableLimitedStock")) {
								categoryFilter.endIndex = 2;
							}
						}
					}

					if (w.equals("OrderStock")) {
						CartOption cartOption = new CartOption();
						cartOption.stockNo = Long.parseLong(parser.getAttributeValue(null,"StockNo"));
						cartOption.section = parser.getAttributeValue(null,"Section");
						cartOption.text = parser.getAttributeValue(null,"Text");
						cartOption.quantity = Integer.parseInt(parser.getAttributeValue(null,"Quantity"));
						cartOption.price = (int) Float.parseFloat(parser.getAttributeValue(null, "Price"));
						categoryFilter.includedItems.add(cartOption);
					}

					if (w.equals("OptionStock")) {
						CartOption cartOption = new CartOption();
						cartOption.stockNo = Long.parseLong(parser.getAttributeValue(null,"StockNo"));
						cartOption.section = parser.getAttributeValue(null,"Section");
						cartOption.text = parser.getAttributeValue(null,"Text");
						cartOption.quantity = Integer.parseInt(parser.getAttributeValue(null,"Quantity"));
						cartOption.price = (int) Float.parseFloat(parser.getAttributeValue(null, "Price"));
						categoryFilter.excludedItems.add(cartOption);
					}

					if (w.equals("StockText")) {
						CartMessage categoryFilterdetail = new CartMessage();
						categoryFilterdetail.textNo = Integer.parseInt(parser.getAttributeValue(null,"ItemStockTextNo"));
						categoryFilterdetail.descriptiveText = parser.getAttributeValue(null,"DescriptiveText");
						categoryFilter.categories.add(categoryFilterdetail);
					}
				}

				try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return categoryFilter;
	}

	public static ArrayList<ItemData> getOrderDeliveryList(String id, int pageNumber, int pageSize, String startDate, String callPath, String deleteYn) 
	{
		String body = "<req"
		   		+ " BuyerID=\"" + escapeAttribute(id)
		   		+ "\" CurrentPageNo=\"" + pageNumber
		   		+ "\" PageSize=\"" + pageSize
		   		+ "\" SearchTerm=\"" + escapeAttribute(startDate)
		   		+ "\" SearchKeyword=\"" + escapeAttribute(callPath)
		   		+ "\" SearchStatus=\"" + escapeAttribute(deleteYn)
		   		+ "\" />";

		InputStream stream = postSoap("http://api.market.example/ArcheSystem/MainService.asmx",
				requestPrefix + soapBodyStart() + openNsElement("GetOrderDeliveryListByBuyerID", "\"http://www.market.example/ServiceInterfaces/Main\"")
				+ body + closeElement("GetOrderDeliveryListByBuyerID") + soapBodyEnd() + requestSuffix);

		ArrayList<ItemData> list = new ArrayList<ItemData>();
		XmlPullParser parser = Xml.newPullParser();

		try {
        	parser.setInput(stream, null);
			int eventType;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
		        if (eventType == XmlPullParser.START_TAG) {
		            final String w = parser.getName();

		            if (w.equals("OrderDeliveryInfoList")) {
		            		ItemData item = new ItemData();
		            		item.timestamp = Long.parseLong(parser.getAttributeValue(null,"OrderNo"));
		            		item.itemLocation = parser.getAttributeValue(null,"AwardAmount");
		            		item.endTime = Util.buildItemImageUrl(parser.getAttributeValue(null,"ThumbImageUrl"));
		            		item.imageUrl = parser.getAttributeValue(null,"ItemName");
		            		item.rating = (int) Float.parseFloat(parser.getAttributeValue(null, "AwardAmount"));
		            		item.itemCategory = parser.getAttributeValue(null,"AwardQty");
		            		item.itemCondition = parser.getAttributeValue(null,"Status");
		            		item.itemTitle = parser.getAttributeValue(null,"PayDate");
		            		item.itemImageUrl = parser.getAttributeValue(null,"ThumbImageUrl");
		            		item.isSoldOut = Boolean.parseBoolean(parser.getAttributeValue(null,"TrackingAvailable"));
		            		item.sellerName = parser.getAttributeValue(null,"DeliveryCompany");
		            		item.sellerId = parser.getAttributeValue(null,"InvoiceNo");
		            		item.rank = Integer.parseInt(parser.getAttributeValue(null, "PayNo"));
		                list.add(item);
		            }
		        }

		        try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return list;
	}
}
