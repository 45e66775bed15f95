// Stand-in for the maps API's route summary: the route's distance.
package com.nokia.maps.routing;

public class RouteSummary {

    private int distance;

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
