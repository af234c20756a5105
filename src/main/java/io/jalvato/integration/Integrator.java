/*
 * Contract each integration implements for install and attribution events.
 */
package io.jalvato.integration;

import android.content.Context;

import io.jalvato.attribution.Attribution;

public interface Integrator {
    void onInstall(Context context);

    void sendAttribution(Context context, Attribution attribution);
}
