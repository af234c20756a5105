// Stand-in for the Appboy (Braze) marketing SDK, which Maven Central does not serve: only the
// members io.jalvato.integration.AppboyIntegrator calls. It sends nothing anywhere.
package com.appboy;

import com.appboy.models.outgoing.AttributionData;

public class AppboyUser {
    public void setAttributionData(AttributionData attributionData) {
    }

    /**
     * Always true here; the real SDK stores the attribute.
     */
    public boolean setCustomUserAttribute(String key, String value) {
        return true;
    }
}
