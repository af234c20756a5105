// Stand-in for the Appboy (Braze) marketing SDK, which Maven Central does not serve: only the
// members io.jalvato.integration.AppboyIntegrator calls.
package com.appboy.models.outgoing;

public class AttributionData {
    /**
     * Drops arguments the real class keeps.
     */
    public AttributionData(String network, String campaign, String adGroup, String creative) {
    }
}
