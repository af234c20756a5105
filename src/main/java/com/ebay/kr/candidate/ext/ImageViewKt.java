package com.ebay.kr.candidate.ext;

import android.content.Context;
import android.widget.ImageView;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ebay.kr.common.ImageLoader;

public final class ImageViewKt {

        /**
         * 이미지뷰의 thumbView에 ImageLoader 를 적용, url이 비어있으면 이미지를 비움
         * @param thumbView 썸네일을 보여줄 뷰
         * @param imageUrl ImageLoader를 적용하고자 하는 image Url
         */
        public static final void setImageUrl (@NotNull ImageView thumbView, @Nullable String imageUrl) {
                // A null URL counts as blank, so it also clears the image.
                boolean isBlankUrl = true;
                if (imageUrl != null) {
                        isBlankUrl = StringsKt.isBlank(imageUrl);
                }
                if (isBlankUrl) {
                        // Clearing the drawable keeps a recycled view from showing an old image.
                        thumbView.setImageDrawable(null);
                } else {
                        Context context = thumbView.getContext();
                        ImageLoader.getInstance().loadUrl(context, imageUrl, thumbView);
                }
        }
}
