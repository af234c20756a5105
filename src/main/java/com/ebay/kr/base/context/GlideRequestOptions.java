/*
 * A RequestOptions subclass whose overridden builder calls return GlideRequestOptions, so chained
 * calls keep the subclass type.
 */
package com.ebay.kr.base.context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 앱에서 쓰는 Glide 요청 옵션
 */
public class GlideRequestOptions extends RequestOptions {

    @NonNull
    @Override
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Returns this rather than the superclass result, so a chain such as
        // diskCacheStrategy(...).fitCenter(true) still compiles against this class.
        super.diskCacheStrategy(strategy);
        return this;
    }

    /**
     * true면 이미지를 뷰 안에 맞춘다.
     */
    @NonNull
    public GlideRequestOptions fitCenter(boolean fit) {
        // false leaves the options untouched, so any earlier scale setting stays.
        if (fit) {
            fitCenter();
        }
        return this;
    }
}
