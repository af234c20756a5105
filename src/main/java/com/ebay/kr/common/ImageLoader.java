/*
 * Wraps Glide behind a single shared instance to show images from URLs or resource ids in
 * ImageViews, prefetch them into the cache, fetch bitmaps synchronously, save a downloaded image
 * as a JPEG file and clear Glide's caches. Callers describe a load with the nested
 * ImageRequestOptions, which toGlideOptions turns into Glide RequestOptions. They may also pass an
 * ImageLoadListener that is told of success with a Bitmap or of failure. Glide comes from
 * GlideHelper with the caller's context, and cache clearing uses the application instance. Display
 * failures are rethrown as BaseException only in debuggable builds and otherwise dropped.
 */
package com.ebay.kr.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ebay.kr.base.BaseApplication;
import com.ebay.kr.base.BaseException;
import com.ebay.kr.base.context.AppServices;
import com.ebay.kr.base.context.GlideHelper;
import com.ebay.kr.base.context.GlideRequestOptions;
import com.ebay.kr.common.transform.RoundedCornersTransform;
import com.ebay.kr.common.transform.RoundedCornersTransform.CornerType;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 이미지 로더
 * */
public class ImageLoader {
    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();
    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * init
     *
     * */
    public void init(Context context) {
        // Asks GlideHelper for the Glide instance and discards it, so calling this early moves
        // that lookup ahead of the first load.
        GlideHelper.getGlide(context);
    }

    /**
     * Turns each set option into a Glide call on a fresh RequestOptions. A null options gives
     * plain RequestOptions, and the ImageRequestOptions defaults (animation and both caches on, no
     * placeholder, size or radius) add no calls either.
     */
    private RequestOptions toGlideOptions(ImageRequestOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        if(options != null) {
            if(!options.animated) {
                requestOptions.dontAnimate();
            }
            if(options.placeholderResId > 0) {
                requestOptions.placeholder(options.placeholderResId);
            }
            // Applied after the resource placeholder, so when both are set the drawable call comes
            // last.
            if(options.placeholderDrawable != null) {
                requestOptions.placeholder(options.placeholderDrawable);
            }
            if(!options.diskCacheEnabled) {
                // DiskCacheStrategy.NONE neither reads nor writes Glide's disk cache for this
                // request.
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            if(!options.memoryCacheEnabled) {
                requestOptions.skipMemoryCache(true);
            }
            // Both sides must be positive; with only one positive side Glide keeps its usual
            // target-based sizing.
            if(options.overrideWidth > 0 && options.overrideHeight > 0) {
                requestOptions.override(options.overrideWidth, options.overrideHeight);
            }
            if(options.cornerRadius > 0) {
                // cornerRadius is already in pixels, converted from dp in setCornerRadius or
                // setCornerRadiusWithType.
                requestOptions.transform(new RoundedCornersTransform(options.cornerRadius, 0, options.cornerType));
            }
        }
        return requestOptions;
    }
    /**
     * basic resource loader
     * */
    public void loadResource(Context context, int resourceId, ImageView imageView) {
        try {
            // Ignores any ImageRequestOptions and always skips the disk cache, so resource images
            // are decoded again whenever the memory cache misses.
            RequestBuilder<Drawable> builder = GlideHelper.with(context)
                    .load(resourceId);
            builder.apply(new GlideRequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter(true));
            builder.into(imageView);

        } catch(Exception e) {
            // In a debuggable build the failure surfaces as BaseException; in a release build the
            // load is silently abandoned.
            if(BaseApplication.getInstance().isDebuggable()) {
                throw new BaseException(e);
            }
        }
    }

    public void loadUrl(Context context, String url, ImageView imageView) {
        // Passes fresh default options, so cross-fade, animation and both caches are on.
        loadUrlFull(context, url, imageView, new ImageRequestOptions(), null);
    }
    public void loadResourceDefault(Context context, int resId, ImageView imageView) {
        loadResourceFull(context,resId, imageView,new ImageRequestOptions(), null);
    }

    public void loadUrlWithOptions(Context context, String url, ImageView imageView, ImageRequestOptions options) {
        loadUrlFull(context, url, imageView, options, null);
    }

    public void loadUrlWithListener(Context context, String url, ImageView imageView, ImageLoadListener listener) {
        loadUrlFull(context, url, imageView, new ImageRequestOptions(), listener);
    }
    /**
     * options is read directly for crossFadeEnabled, so a null options throws inside the try and
     * is handled like any other load failure.
     */
    public void loadResourceFull(Context context, int resId
            , ImageView imageView, ImageRequestOptions options
            , ImageLoadListener listener) {
        try {

            RequestBuilder<Drawable> builder = GlideHelper.with(context)
                    .load(resId);
            builder.apply(toGlideOptions(options));
            if(options.crossFadeEnabled) {
                // The cross-fade transition is added only when the option is on, which it is by
                // default.
                builder.transition(DrawableTransitionOptions.withCrossFade());
            }
            if(listener != null) {
                // Failures are posted to the AppServices handler, but success callbacks run
                // directly on the thread Glide calls back on.
                builder.listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if(listener != null) {
                            AppServices.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailed();
                                }
                            });
                        }
                        // Returning false lets Glide still pass the failure to the target, so
                        // error placeholders behave as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if(listener != null) {
                            // Only bitmap and GIF drawables report success, a GIF giving its first
                            // frame, and any other drawable type reaches no callback. The url
                            // argument is null because the source is a resource id.
                            if(resource instanceof BitmapDrawable) {
                                listener.onLoaded(null, ((BitmapDrawable) resource).getBitmap());
                            } else if(resource instanceof GifDrawable) {
                                listener.onLoaded(null, ((GifDrawable) resource).getFirstFrame());
                            }
                        }
                        // False keeps Glide setting the drawable on the ImageView itself.
                        return false;
                    }
                });
            }

            builder.into(imageView);
        } catch(Exception e) {
            if(BaseApplication.getInstance().isDebuggable()) {
                throw new BaseException(e);
            }
        }
    }
    /**
     * Same flow as loadResourceFull but keyed by URL, and onLoaded receives that url along with
     * the bitmap.
     */
    public void loadUrlFull(Context context, String url
                        , ImageView imageView, ImageRequestOptions options
                        , ImageLoadListener listener) {
        try {

            // asDrawable lets a GIF stay a GifDrawable in the view while the listener still
            // receives a Bitmap.
            RequestBuilder<Drawable> builder = GlideHelper.with(context)
                    .asDrawable()
                    .load(url);
            builder.apply(toGlideOptions(options));
            if(options.crossFadeEnabled) {
                builder.transition(DrawableTransitionOptions.withCrossFade());
            }
            if(listener != null) {
                builder.listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if(listener != null) {
                            AppServices.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailed();
                                }
                            });
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if(listener != null) {
                            if(resource instanceof BitmapDrawable) {
                                listener.onLoaded(url, ((BitmapDrawable) resource).getBitmap());
                            } else if(resource instanceof GifDrawable) {
                                listener.onLoaded(url, ((GifDrawable) resource).getFirstFrame());
                            }
                        }
                        return false;
                    }
                });
            }

            builder.into(imageView);
        } catch(Exception e) {
            if(BaseApplication.getInstance().isDebuggable()) {
                throw new BaseException(e);
            }
        }
    }

    /**
     * 이미지 캐싱만을 위해 기기에 prefetch 한다
     * */
    public void fetchUrlWithListener(Context context, String url, final ImageLoadListener listener) {
        fetchUrlWithOptions(context, url, new ImageRequestOptions(), listener);
    }


    /**
     * Loads into a target that discards the result, so the only lasting effects are the cache
     * entry and the listener calls; no cross-fade is added since nothing is displayed.
     */
    public void fetchUrlWithOptions(Context context, String url, ImageRequestOptions options, final ImageLoadListener listener) {
        try {
            RequestBuilder<Drawable> builder = GlideHelper.with(context)
                    .asDrawable()
                    .load(url);
            builder.apply(toGlideOptions(options));
            if(listener != null) {
                builder.listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if(listener != null) {
                            AppServices.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailed();
                                }
                            });
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if(listener != null) {
                            if(resource instanceof BitmapDrawable) {
                                listener.onLoaded(url, ((BitmapDrawable) resource).getBitmap());
                            } else if(resource instanceof GifDrawable) {
                                listener.onLoaded(url, ((GifDrawable) resource).getFirstFrame());
                            }
                        }
                        return false;
                    }
                });
            }
            // Without an override size in the options, SimpleTarget's default asks Glide for the
            // original image size.
            builder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                    // 캐시에 적재만 하므로 결과는 사용하지 않는다
                }
            });
        } catch(Throwable e) {
            // Catches Throwable here and reports to the listener directly on the calling thread,
            // not through the handler.
            if(listener != null) {
                listener.onFailed();
            }
        }
    }

    /**
     * 이미지 로딩 인터페이스(blocking call)
     * Bitmap 객체를 받아온다. Non-blocking call 은 제공하지 않음
     * */
    public Bitmap loadBitmap(Context context, String url) {
        // Blocks the calling thread until Glide decodes the URL into a Bitmap; any exception, such
        // as a failed load or interruption, becomes null, so callers must check for it.
        try {
            return GlideHelper.with(context)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get();
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * 주어진 url 을 주어진 절대경로의 파일에 cache 하는 함수.
     * */
    public void cacheBitmapToFile(Context context, final String url, final String tempFileName, final ImageLoadListener listener) {
        // Uses Glide's defaults, applying no ImageRequestOptions.
        try {
            RequestBuilder<Drawable> builder = GlideHelper.with(context)
                    .load(url);
            if(listener != null) {
                builder.listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if(listener != null) {
                            AppServices.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailed();
                                }
                            });
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only a BitmapDrawable is written, compressed as JPEG at quality 90 into
                        // tempFileName, which FileOutputStream truncates first; onLoaded follows
                        // the write directly, not through the handler.
                        if(resource instanceof BitmapDrawable) {
                            Bitmap bmp = ((BitmapDrawable) resource).getBitmap();
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(tempFileName);
                                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                if(listener != null) {
                                    listener.onLoaded(url, bmp);
                                }
                            } catch(Throwable e) {
                                // A write failure calls onFailed directly, unlike load failures,
                                // which go through the handler.
                                e.printStackTrace();
                                listener.onFailed();
                            } finally {
                                // The stream is closed in finally whether or not compression
                                // succeeded; a close error is only printed.
                                if(out != null) {
                                    try {
                                        out.close();
                                    } catch(IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        return false;
                    }
                });
            }
            // The file write happens in the request listener above; this target only gives the
            // request somewhere to deliver.
            builder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                    // 결과는 listener 에서 처리한다
                }
            });
        } catch(Exception e) {
            if(listener != null) {
                listener.onFailed();
            }
        }
    }

    /**
     * 디스크 캐시를 clear 하는 메서드. 비동기 호출이다. 이미지 디스크캐시강제삭제가 필요한 경우 사용한다.
     * */
    public void clearDiskCacheAsync() {
        // Glide's clearDiskCache must run off the main thread, so it runs in the AsyncTask
        // background method; the result is not observed and callers get no completion signal.
        new AsyncTask<String, Void, Boolean>() {

            protected Boolean doInBackground(String... filePaths) {
                GlideHelper.getGlide(BaseApplication.getInstance())
                        .clearDiskCache();
                return true;
            }
        }.execute();
    }

    /**
     * 메모리 캐시를 clear 하는 메서드. 호출시 메모리 캐시를 비운다.
     * */
    public void clearMemoryCache() {
        // Glide requires clearMemory on the main thread; it empties the memory cache of the
        // application-wide Glide instance.
        GlideHelper.getGlide(BaseApplication.getInstance())
                .clearMemory();
    }

    /**
     * listener
     */
    public interface ImageLoadListener {
        /**
         * Receives the source URL, or null for resource loads, and the decoded bitmap, which for
         * GIFs is the first frame.
         */
        void onLoaded(String url, Bitmap bitmap);
        void onFailed();
    }

    /**
     * RequestOptions
     * */
    public static class ImageRequestOptions {
        /**
         * Defaults leave cross-fade, memory cache, disk cache and animation on, with no
         * placeholder, override size or corner radius.
         */
        protected boolean crossFadeEnabled = true;
        protected boolean memoryCacheEnabled = true;
        protected boolean diskCacheEnabled = true;
        protected boolean animated = true;
        protected int placeholderResId = 0;
        protected Drawable placeholderDrawable = null;
        /**
         * Override sizes are pixels and take effect only when both are positive.
         */
        public int overrideWidth;
        public int overrideHeight;
        protected int cornerRadius;
        protected CornerType cornerType;

        public ImageRequestOptions() {

        }

        public ImageRequestOptions setCrossFade(boolean flag) {
            this.crossFadeEnabled = flag;
            return this;
        }

        public ImageRequestOptions setPlaceholderRes(int resId) {
            this.placeholderResId = resId;
            return this;
        }

        public ImageRequestOptions setPlaceholderDrawable(@NonNull Drawable drawable) {
            this.placeholderDrawable = drawable;
            return this;
        }

        public ImageRequestOptions setMemoryCache(boolean flag) {
            this.memoryCacheEnabled = flag;
            return this;
        }

        public ImageRequestOptions setDiskCache(boolean flag) {
            this.diskCacheEnabled = flag;
            return this;
        }

        public ImageRequestOptions setAnimated(boolean flag) {
            this.animated = flag;
            return this;
        }

        public ImageRequestOptions setCornerRadius(int radiusInDp) {
            // Converts dp to pixels at call time through the device info, so the stored value is
            // in pixels; all four corners are rounded.
            this.cornerRadius = AppServices.getInstance().getDeviceInfo().dpToPx(radiusInDp);
            this.cornerType = CornerType.ALL;
            return this;
        }

        public ImageRequestOptions setCornerRadiusWithType(int radiusInDp, CornerType cornerType) {
            // Like setCornerRadius but with the chosen corners; a radius that converts to zero
            // pixels turns rounding off in toGlideOptions.
            this.cornerRadius = AppServices.getInstance().getDeviceInfo().dpToPx(radiusInDp);
            this.cornerType = cornerType;
            return this;
        }

        public ImageRequestOptions setOverrideSize(int width, int height) {
            // Values are pixels passed to Glide's override only when both are above zero; for
            // example (200, 0) keeps the default sizing.
            this.overrideWidth = width;
            this.overrideHeight = height;
            return this;
        }
    }
}
