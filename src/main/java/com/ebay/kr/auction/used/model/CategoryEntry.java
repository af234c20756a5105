/*
 * Flat, mutable record serving both category listings (code, parent code, depth, path, counts,
 * images) and order feedback entries (buyer, seller, item and order details). Callers fill only
 * the fields they use.
 */
package com.ebay.kr.auction.used.model;

public class CategoryEntry {

    public String id;
    public String label;
    public String name; //카테고리 명
    public int count; //카테고리에 해당된 아이템 갯수

    public String code;       //카테고리 코드
    public String parentCode;
    public int depth;

    public String path;

    public String title;
    public String description;

    public String iconUrl;
    public String imageUrl;
    public String linkUrl;

    public long timestamp;

    // a feedback on an order
    public String buyerId;
    public String sellerId;
    public String itemNo;
    public long orderNo;
    public String itemName;
    public String itemImageUrl;
    public String registerDate;
    public String simpleDate;
    public int type;
    public String optionName;

    /**
     * Only the category fields are reset here; the feedback fields, name, timestamp and the URL
     * fields keep the Java defaults of null or 0.
     */
    public CategoryEntry() {
        super();

        this.id = null;
        this.label = null;
        this.count = 0;
        this.code = null;
        this.parentCode = null;
        this.depth = 0;
        this.path = null;
        this.title = null;
        this.description = null;
    }
}
