package io.jalvato.routing;

import android.content.Context;
import android.os.Bundle;

/**
 * A '''DeepLinkHandler''' is a customizable interface for accessing deep link's
 * arrival.
 *
 */
public interface DeepLinkHandler {
    /**
     * Handles deep link arrival.
     *
     * @param url arrived deep link.
     * @param params contains parameters from deep link URL.
     * @param context contains current context.
     */
    void onLink(String url, Bundle params, Context context);
}
