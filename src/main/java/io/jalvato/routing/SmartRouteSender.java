/*
 * Reports each route that has a description to the server, enqueuing one POST to the routings
 * endpoint per route with a body of {"android": {"deeplink": ..., "description": ...}}. Routes
 * built with the "(none)" description have a null description and are skipped.
 */
package io.jalvato.routing;

import io.jalvato.networking.ABRequest;
import io.jalvato.networking.Param;
import io.jalvato.networking.RequestQueue;

import java.util.List;

public class SmartRouteSender {
    private static final String URL = "/mobile/apps/routings";
    public static void send(List<Route> routes){
        Param param;

        for (Route route : routes) {
            if (route.description == null) continue;
            param = new Param()
                    .put("android",             new Param()
                    .put("deeplink",            route.route)
                    .put("description",         route.description));
            RequestQueue.getInstance().enqueue(new ABRequest("POST", URL).setParameter(param));

        }
    }
}
