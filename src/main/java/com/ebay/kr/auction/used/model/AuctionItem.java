/*
 * A listing row for one auction item, with each field bound to a server JSON key by
 * @SerializedName. It extends ListPage, so HomeData and ItemListSection can put it in the same row
 * lists as the other sections. Prices, times and the remaining time stay as server-formatted
 * strings, while counts and type codes are ints. Only plain getters and setters follow, with no
 * checks or conversions.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

public class AuctionItem extends com.ebay.kr.base.data.ListPage{

    /**
     * The auction type code is a raw int, and this class gives no meaning to its values.
     */
    @SerializedName("AuctionType")
    private int auctionType;
    @SerializedName("BidCount")
    private int bidCount;
    @SerializedName("BidderCount")
    private int bidderCount;
    /**
     * The sell-format code is kept raw, like the auction type.
     */
    @SerializedName("ItemSellFormat")
    private int itemSellFormat;
    @SerializedName("BinPrice")
    private String binPrice;
    @SerializedName("CategoryID")
    private String categoryId;
    @SerializedName("ImageUrl")
    private String imageUrl;
    /**
     * The item number is kept as a string, so leading zeros or non-digit characters survive.
     */
    @SerializedName("ItemNo")
    private String itemNo;
    @SerializedName("LinkUrl")
    private String linkUrl;
    @SerializedName("Name")
    private String name;
    /**
     * Price, remaining time, shipping, start and end are all copied as unparsed strings, so any
     * number formatting or date parsing is up to the caller.
     */
    @SerializedName("Price")
    private String price;
    @SerializedName("Remains")
    private String remains;
    @SerializedName("Shipping")
    private String shipping;
    @SerializedName("Starts")
    private String starts;
    @SerializedName("Ends")
    private String ends;
    /**
     * Three flags come from the server. The getters follow the isX boolean pattern, while the
     * setters drop the prefix: setAdult(true) sets isAdult.
     */
    @SerializedName("IsAdult")
    private boolean isAdult;
    @SerializedName("IsC2C")
    private boolean isC2C;
    @SerializedName("IsUsed")
    private boolean isUsed;

    /**
     * Builds an item with only image, name, price and bin price set. Counts and codes stay 0, the
     * other strings stay null and the flags stay false until setters or Gson fill them.
     */
    public AuctionItem(String imageUrl, String name, String price, String binPrice) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.price = price;
        // The bin price is kept apart from the price.
        this.binPrice = binPrice;
    }

    public int getAuctionType() {
        return auctionType;
    }

    /**
     * There is no range check, so any int, including a negative one, is stored.
     */
    public void setAuctionType(int auctionType) {
        this.auctionType = auctionType;
    }

    public int getBidCount() {
        return bidCount;
    }

    public void setBidCount(int bidCount) {
        this.bidCount = bidCount;
    }

    public int getBidderCount() {
        return bidderCount;
    }

    public void setBidderCount(int bidderCount) {
        this.bidderCount = bidderCount;
    }

    public int getItemSellFormat() {
        return itemSellFormat;
    }

    public void setItemSellFormat(int itemSellFormat) {
        this.itemSellFormat = itemSellFormat;
    }

    public String getBinPrice() {
        return binPrice;
    }

    public void setBinPrice(String binPrice) {
        this.binPrice = binPrice;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemains() {
        return remains;
    }

    public void setRemains(String remains) {
        this.remains = remains;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getStarts() {
        return starts;
    }

    public void setStarts(String starts) {
        this.starts = starts;
    }

    public String getEnds() {
        return ends;
    }

    public void setEnds(String ends) {
        this.ends = ends;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public boolean isC2C() {
        return isC2C;
    }

    public void setC2C(boolean c2C) {
        isC2C = c2C;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }
}
