/*
 * Checks that Attribution.update reads the channel and campaign keys of a deep link and keeps them
 * across updates. It expects each registered Integrator to hear through sendAttribution only when
 * a value changes. The stored campaign is also read back from the current Session under the key
 * attr:campaign.
 */
package io.jalvato.attribution;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import io.jalvato.JalvaTo;
import io.jalvato.Session;
import io.jalvato.integration.IntegrationManager;
import io.jalvato.integration.Integrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    @Test
    public void updateKeepsTheLinksKeysAndTellsTheIntegratorsOfChanges() {
        JalvaTo.init(RuntimeEnvironment.getApplication(), "app", "token");
        List<String> sent = new ArrayList<>();
        IntegrationManager.registerIntegration(new Integrator() {
            public void onInstall(Context context) {
            }

            public void sendAttribution(Context context, Attribution attribution) {
                sent.add(attribution.get("channel") + "/" + attribution.get("campaign"));
            }
        });
        try {
            Uri link = Uri.parse("app://open?channel=fb&campaign=spring&other=x");
            // The same link twice is sent only once. The third link carries only campaign, so the
            // kept channel fb is joined with the new campaign summer, giving fb/summer.
            Attribution.getInstance().update(link);
            Attribution.getInstance().update(link);
            Attribution.getInstance().update(Uri.parse("app://open?campaign=summer"));
            assertEquals(List.of("fb/spring", "fb/summer"), sent);
            assertEquals("summer", Session.getCurrent().getString("attr:campaign", null));
        } finally {
            // Removed in finally so that a failed assertion does not leave this integrator
            // registered with IntegrationManager for later tests.
            IntegrationManager.unregisterAll();
        }
    }
}
