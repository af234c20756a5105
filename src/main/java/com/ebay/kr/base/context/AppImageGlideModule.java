/*
 * Configures the app-wide image loader at startup: Glide finds this annotated module and applies
 * its options. These give a disk cache in the app's internal cache directory and full 32-bit
 * colour as the default decode format.
 */
package com.ebay.kr.base.context;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class AppImageGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // 300 MB in bytes: 300 × 1,048,576 = 314,572,800, which fits in an int.
        int diskSize = 300*1024*1024;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskSize));
        Log.d("GLIDE", String.format("disk size = %d", diskSize));
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }
}
