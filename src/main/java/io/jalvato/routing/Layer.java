/*
 * Matches a URL path against one registered pattern segment by segment and returns its handler on
 * success. A {{name}} segment captures the URL segment into the caller's Bundle, a final * accepts
 * one or more further segments, and any other segment must equal the URL segment ignoring case.
 */
package io.jalvato.routing;

import android.os.Bundle;

class Layer {
    public String[] splitedPathes;
    public Object handler;

    /**
     * The pattern gets a leading slash and loses a trailing one, then is lowercased, so
     * placeholder names are lowercased too: "users/{{userId}}/" becomes ["", "users",
     * "{{userid}}"] and "/users/42" stores userid=42.
     */
    public Layer(String path, Object handler) {
        if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        this.splitedPathes = path.toLowerCase().split("/");
        this.handler = handler;
    }

    public Object match(String url, Bundle bundle) {
        if (url.endsWith("/") && url.length() != 1) url = url.substring(0, url.length() - 1);
        // Captures go to a scratch Bundle first, so a match that fails partway leaves the caller's
        // Bundle untouched.
        Bundle temp_bundle = new Bundle();
        int i = 0;
        String[] urlPathes = url.split("/");
        // Segment counts must be equal, unless the pattern ends in "*", which accepts one or more
        // remaining segments.
        if (urlPathes.length != this.splitedPathes.length
                && !(this.splitedPathes.length > 0
                        && this.splitedPathes[this.splitedPathes.length - 1].equals("*")
                        && urlPathes.length > this.splitedPathes.length)) {
            return null;
        }
        for (String splitedPath : this.splitedPathes) {
            String urlPath = urlPathes[i++];
            if (splitedPath.startsWith("{{") && splitedPath.endsWith("}}")) {
                temp_bundle.putString(splitedPath.substring(2, splitedPath.length() - 2), urlPath);
            } else if (splitedPath.equals("*")) {
                break;
            } else if (!splitedPath.equals(urlPath.toLowerCase())) {
                return null;
            }
        }
        bundle.putAll(temp_bundle);
        return this.handler;
    }
}
