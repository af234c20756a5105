/*
 * Checks that ImageLoader carries a memory-cache-off option through to Glide. After the load call,
 * the Glide request is taken from the ImageView's Glide target tag and its requestOptions field is
 * read by reflection, so the check depends on that internal field name. The file need not exist,
 * since only the request's options are inspected.
 */
package com.ebay.kr.common;

import static org.junit.Assert.assertFalse;

import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void aLoadWithTheMemoryCacheOffSkipsIt() {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().loadUrlWithOptions(image.getContext(), "file:///no/such.png", image,
                new ImageLoader.ImageRequestOptions().setMemoryCache(false));
        Object request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        BaseRequestOptions<?> options = ReflectionHelpers.getField(request, "requestOptions");
        assertFalse(options.isMemoryCacheable());
    }
}
