/*
 * Keeps registered path patterns in order and dispatches an incoming URL to the first one that
 * matches. A matching Class handler is started as an activity with the captured path values as
 * extras, and a DeepLinkHandler is called directly with the URL and the Bundle. One shared
 * instance is created eagerly and returned by getInstance.
 */
package io.jalvato.routing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.jalvato.Logger;

import java.util.ArrayList;
import java.util.List;

public class Router {
    private static Router instance = new Router();
    private List<Layer> layerStack = new ArrayList<>();

    public static Router getInstance() {
        return instance;
    }

    Router() {
    }

    public void register(String path, Object handler) {
        Layer layer = new Layer(path, handler);
        layerStack.add(layer);
    }

    /**
     * Layers are tried in registration order and the first match wins, so a specific pattern must
     * be registered before a wildcard pattern that also covers it; only the matching layer writes
     * into the bundle.
     */
    Object findMatches(String url, Bundle bundle) {
        Object result = null;
        for (Layer layer : layerStack) {
            Object resultSpace = layer.match(url, bundle);
            if (resultSpace != null) {
                result = resultSpace;
                break;
            }
        }
        return result;
    }

    /**
     * Returns false only when no pattern matches; the captured values are already in the caller's
     * bundle before dispatch.
     */
    public boolean handleLink(String url, Bundle bundle, Context context) {
        Object handler = findMatches(url, bundle);
        if (handler == null) {
            Logger.d("No match route found with URL : %s", url);
            return false;
        } else if (handler instanceof Class) {
            Intent intent = new Intent(context, (Class) handler);
            for (String key : bundle.keySet()) {
                intent.putExtra(key, bundle.getString(key));
            }
            intent.putExtra("udl", true);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (handler instanceof DeepLinkHandler) {
            ((DeepLinkHandler) handler).onLink(url, bundle, context);
        }
        return true;
    }
}
