// Stand-in for the maps API's variant settings: the routing service's base URL.
package com.nokia.maps.core;

public class Variants {

    /** System property holding the routing service's base URL, e.g. http://127.0.0.1:8095/route */
    public static final String ROUTE_URL_PROPERTY = "maps.route.url";

    private static final Variants VARIANT = new Variants();

    public static Variants getVariant() {
        return VARIANT;
    }

    public String getNetRouteController() {
        String url = System.getProperty(ROUTE_URL_PROPERTY);
        if (url == null) {
            throw new IllegalStateException("no routing service set: -D" + ROUTE_URL_PROPERTY + "=<url>");
        }
        return url;
    }
}
