/*
 * Gathers up to three item image URLs, plus a first-image value kept twice, and can load four
 * bitmaps for them through RemoteImageHelper. The JSON constructors read the keys image1 to
 * image3, append a file suffix to any value lacking ".jpg", and load bitmaps only when a Context
 * is given. The one-argument JSON form passes no Context, so it loads none. The copy constructor
 * copies the strings and reloads the bitmaps from them.
 */
package com.ebay.kr.auction.used.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.ebay.kr.auction.used.common.RemoteImageHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemImages {
    public String image1;
    public String image1Url;
    public String image2Url;
    public String image3Url;
    public Bitmap bitmap1;
    public Bitmap bitmap2;
    public Bitmap bitmap3;
    public Bitmap bitmap4;

    public ItemImages() {

    }

    public ItemImages(ItemImages oldItemImages, Context context) {
        this.image1 = oldItemImages.image1;
        this.image1Url = oldItemImages.image1Url;
        this.image2Url = oldItemImages.image2Url;
        this.image3Url = oldItemImages.image3Url;

        // Each load needs both a non-null context and a non-null source string; otherwise that
        // bitmap stays null.
        if (context != null && this.image1 != null) {
            this.bitmap1 = RemoteImageHelper.loadImage(context, this.image1Url);
        }

        if (context != null && this.image1Url != null) {
            this.bitmap2 = RemoteImageHelper.loadImage(context, this.image1Url);
        }

        if (context != null && this.image2Url != null) {
            this.bitmap3 = RemoteImageHelper.loadImage(context, this.image2Url);
        }

        if (context != null && this.image3Url != null) {
            this.bitmap4 = RemoteImageHelper.loadImage(context, this.image3Url);
        }
    }

    public ItemImages(JSONObject json) throws JSONException {
        this(json, null);
    }

    public ItemImages(JSONObject json, Context context) throws JSONException {
        this();
        // A null object leaves every field null and loads nothing.
        if (json == null) return;

        // A key that is absent or JSON null gives null, so the suffix and load steps below skip
        // it.
        this.image1 = json.has("image1") && !json.isNull("image1") ? json.getString("image1") : null;
        this.image1Url = json.has("image1") && !json.isNull("image1") ? json.getString("image1") : null;
        this.image2Url = json.has("image2") && !json.isNull("image2") ? json.getString("image2") : null;
        this.image3Url = json.has("image3") && !json.isNull("image3") ? json.getString("image3") : null;

        // image1 값에 .jpg 가 없으면 1.jpg 를 덧붙여준다.
        if( this.image1!=null && this.image1.indexOf(".jpg")<=0 ) {
            // The check is indexOf <= 0, so a value that begins with ".jpg" also gets the suffix.
            // For example, "img/abc" becomes "img/abc1.jpg", while "img/abc.jpg" is kept as it is.
            this.image1 += "1.jpg";
        }
        // image1Url 값에 .jpg 가 없으면 1.jpg 를 덧붙여준다.
        if( this.image1Url!=null && this.image1Url.indexOf(".jpg")<=0 ) {
            this.image1Url += "1.jpg";
        }
        // image2Url 값에 .jpg 가 없으면 1.jpg 를 덧붙여준다.
        if( this.image2Url!=null && this.image2Url.indexOf(".jpg")<=0 ) {
            this.image2Url += "1.jpg";
        }
        // image3Url 값에 .jpg 가 없으면 1.jpg 를 덧붙여준다.
        if( this.image3Url!=null && this.image3Url.indexOf(".jpg")<=0 ) {
            this.image3Url += "1.jpg";
        }

        // The loads run after the suffix step, so the bitmaps come from the final names.
        if (context != null && this.image1 != null) {
            this.bitmap1 = RemoteImageHelper.loadImage(context, this.image1);
        }

        if (context != null && this.image1Url != null) {
            this.bitmap2 = RemoteImageHelper.loadImage(context, this.image1Url);
        }

        if (context != null && this.image2Url != null) {
            this.bitmap3 = RemoteImageHelper.loadImage(context, this.image2Url);
        }

        if (context != null && this.image3Url != null) {
            this.bitmap4 = RemoteImageHelper.loadImage(context, this.image3Url);
        }
    }
}
