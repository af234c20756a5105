// Stand-in for the Appboy (Braze) marketing SDK, which Maven Central does not serve: only the
// members io.jalvato.integration.AppboyIntegrator calls. It sends nothing anywhere.
package com.appboy;

import android.content.Context;

public class Appboy {
    private static Appboy instance;
    private final AppboyUser currentUser = new AppboyUser();

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }
}
