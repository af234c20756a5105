/*
 * Copies the stored attribution to the Appboy SDK's current user. channel, campaign, ad_group and
 * ad_creative go into its built-in attribution data, and content, medium and term become custom
 * user attributes. Install notifications do nothing here.
 */
package io.jalvato.integration;

import android.content.Context;

import com.appboy.Appboy;
import com.appboy.AppboyUser;
import com.appboy.models.outgoing.AttributionData;

import io.jalvato.Logger;
import io.jalvato.attribution.Attribution;

public class AppboyIntegrator implements Integrator {
    @Override
    public void sendAttribution(Context context, Attribution attribution) {
        AppboyUser user = Appboy.getInstance(context).getCurrentUser();
        user.setAttributionData(new AttributionData(
                attribution.get("channel"),
                attribution.get("campaign"),
                attribution.get("ad_group"),
                attribution.get("ad_creative")));
        user.setCustomUserAttribute("content", attribution.get("content"));
        user.setCustomUserAttribute("medium", attribution.get("medium"));
        user.setCustomUserAttribute("term", attribution.get("term"));

        Logger.d("Sent attribution data to Appboy.");
    }

    @Override
    public void onInstall(Context context) {
    }
}
