package io.jalvato.routing;

import android.content.Context;
import android.os.Bundle;

/**
 * A '''DeepLinkFilter''' is a customizable interface for accessing deep link's
 * arrival and filtering.
 *
 *
 */
public interface DeepLinkFilter {
    /**
     * Filters deep link arrival.
     *
     * @param url arrived deep link.
     * @param params contains parameters from deep link URL.
     * @param context contains current context.
     * @return '''true''', if you want to ignore deep link. Otherwise, return '''false'''.
     */
    boolean filter(String url, Bundle params, Context context);
}
