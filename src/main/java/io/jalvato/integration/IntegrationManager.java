/*
 * Holds a static, process-wide list of integrators and sends install and attribution events to
 * each one in registration order. Registering the same object twice makes it receive every event
 * twice. getIntegratorByClass matches only the exact runtime class, so subclasses don't match, and
 * returns the first match or null.
 */
package io.jalvato.integration;

import android.content.Context;

import io.jalvato.JalvaTo;
import io.jalvato.attribution.Attribution;

import java.util.ArrayList;
import java.util.List;

public class IntegrationManager {
    // List of registered integrators
    static List<Integrator> integrators = new ArrayList<>();

    public static void registerIntegration(Integrator integrator) {
        integrators.add(integrator);
    }

    public static Integrator getIntegratorByClass(Class<? extends Integrator> clazz) {
        for (Integrator integrator : integrators)
            if (integrator.getClass().equals(clazz))
                return integrator;

        return null;
    }

    public static void notifyInstalled(Context context) {
        for (Integrator integrator : integrators)
            integrator.onInstall(context);
    }

    public static void sendAttribution(Attribution attribution) {
        Context context = JalvaTo.getContext();
        for (Integrator integrator : integrators)
            integrator.sendAttribution(context, attribution);
    }

    public static void unregisterAll() {
        integrators.clear();
    }
}
