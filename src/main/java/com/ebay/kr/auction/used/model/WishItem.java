/*
 * A wish-list item row bound to server JSON: ids, price figures, category, image, keyword, name,
 * registration date and seller. It extends ListPage, and HomeData tags each one as a wish-item row
 * at position 4, under the total-count header. The accessors read and write the fields directly.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

public class WishItem extends com.ebay.kr.base.data.ListPage{

    /**
     * This id is separate from itemNo. Both are strings, and nothing here relates them.
     */
    @SerializedName("ID")
    private String id;
    @SerializedName("AuctionType")
    private int auctionType;
    /**
     * AuctionItem keeps its prices as strings, but the three price fields here are ints.
     */
    @SerializedName("BinPrice")
    private int binPrice;
    @SerializedName("CouponDiscountPrice")
    private int couponDiscountPrice;
    @SerializedName("NowPrice")
    private int nowPrice;
    @SerializedName("CategoryID")
    private String categoryId;
    @SerializedName("ItemNo")
    private String itemNo;
    @SerializedName("ImageUrl")
    private String imageUrl;
    /**
     * The keyword tied to this item is stored exactly as sent.
     */
    @SerializedName("Keyword")
    private String keyword;
    @SerializedName("Name")
    private String name;
    /**
     * The registration date is kept as the raw server string, and no date parsing happens here.
     */
    @SerializedName("RegDate")
    private String regDate;
    @SerializedName("SellerId")
    private String sellerId;

    /**
     * Takes all twelve fields in declaration order. Neighbouring arguments often share a type:
     * four ints follow id, and seven strings follow those. Swapped arguments therefore still
     * compile.
     */
    public WishItem(String id, int auctionType, int binPrice, int couponDiscountPrice, int nowPrice, String categoryId, String itemNo, String imageUrl, String keyword, String name, String regDate, String sellerId) {
        this.id = id;
        this.auctionType = auctionType;
        this.binPrice = binPrice;
        this.couponDiscountPrice = couponDiscountPrice;
        this.nowPrice = nowPrice;
        this.categoryId = categoryId;
        this.itemNo = itemNo;
        this.imageUrl = imageUrl;
        this.keyword = keyword;
        this.name = name;
        this.regDate = regDate;
        this.sellerId = sellerId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAuctionType() {
        return auctionType;
    }

    public void setAuctionType(int auctionType) {
        this.auctionType = auctionType;
    }

    public int getBinPrice() {
        return binPrice;
    }

    public void setBinPrice(int binPrice) {
        this.binPrice = binPrice;
    }

    /**
     * The coupon discount price is stored on its own and is not subtracted from nowPrice or
     * binPrice anywhere here.
     */
    public int getCouponDiscountPrice() {
        return couponDiscountPrice;
    }

    public void setCouponDiscountPrice(int couponDiscountPrice) {
        this.couponDiscountPrice = couponDiscountPrice;
    }

    public int getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(int nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
}
