/*
 * Data holder with public text fields and no logic; ids are text too, and the pictures are spread
 * over several separately named fields.
 */
package com.ebay.kr.auction.used.model;

/**
 * A catalog (shopping) item: its name, catalog, category and picture addresses.
 */
public class ApiRecordI {
    public String itemId;
    public String itemName;
    public String catalogId;
    public String categoryId;
    public String categoryName;
    public String imageUrl1;
    public String imageUrl2;
    public String imageUrl3;
    public String picture4;
    public String picture5;
    public String picture1B;
    public String picture2B;
    public String picture3B;
    public String listingPicture;
    public String listingPictureB;
    public String fixImage;
    public String fixImageB;
}
