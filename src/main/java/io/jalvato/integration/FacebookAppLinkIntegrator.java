/*
 * On install, if the Facebook SDK class can be loaded, it waits on the app-link future with
 * await(4500) and passes the result to StatsApi as the referrer URI. Whoever obtains that future
 * through getFacebookApplinkFuture has to complete it. Attribution updates are ignored.
 */
package io.jalvato.integration;

import android.content.Context;

import io.jalvato.attribution.Attribution;
import io.jalvato.statistics.StatsApi;
import io.jalvato.tasks.CompletableFuture;

public class FacebookAppLinkIntegrator implements Integrator {
    private CompletableFuture<String> facebookApplinkFuture = new CompletableFuture<>();

    public CompletableFuture<String> getFacebookApplinkFuture() {
        return this.facebookApplinkFuture;
    }

    @Override
    public void sendAttribution(Context context, Attribution attribution) {
    }

    @Override
    public void onInstall(Context context) {
    	if (hasFacebookSdk()) {
            StatsApi.setFacebookReferrerUri(facebookApplinkFuture.await(4500));
		}
    }

    /**
     * Presence is detected by loading the class by name, so a missing SDK gives false instead of
     * an exception.
     */
    private boolean hasFacebookSdk() {
        try {
            Class.forName("com.facebook.FacebookSdk");

            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
