// Stand-in for the maps API's routing mode: traffic mode, transport modes, routing type and options.
package com.nokia.maps.routing;

public class RoutingMode {

    // Values as RouteUrl reads them (see app.route.RouteOptions for their names).
    private int trafficMode = 2;
    private int[] transportModes = {0};
    private int routingType = 1;
    private String[] routingOptions = new String[0];

    /** 0 enabled, 1 disabled, 2 default. */
    public int getTrafficMode() {
        return trafficMode;
    }

    public void setTrafficMode(int trafficMode) {
        this.trafficMode = trafficMode;
    }

    /** 0 car, 1 pedestrian, 2 public transport, 3 truck, 4 bicycle. */
    public int[] getTransportModes() {
        return transportModes;
    }

    public void setTransportModes(int[] transportModes) {
        this.transportModes = transportModes;
    }

    /** 0 shortest, 1 fastest, 2 fastest now, 3 direct drive, 4 economic, 5 scenic. */
    public int getRoutingType() {
        return routingType;
    }

    public void setRoutingType(int routingType) {
        this.routingType = routingType;
    }

    /** Option names such as "avoidTollroad". */
    public String[] getRoutingOptions() {
        return routingOptions;
    }

    public void setRoutingOptions(String[] routingOptions) {
        this.routingOptions = routingOptions;
    }
}
