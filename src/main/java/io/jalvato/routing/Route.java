/*
 * Holds one deep-link route pattern, its target activity class and a description; "(none)" is
 * stored as a null description, which SmartRouteSender skips.
 */
package io.jalvato.routing;

public class Route {
    public String route;
    public String description;
    public Class activity;

    public Route(String route, String desc, Class activity){
        this.route = route;

        if ("(none)".equals(desc)) {
            this.description = null;
        } else{
            this.description = desc;
        }

        this.activity = activity;
    }
}
