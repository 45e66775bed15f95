// Stand-in for the maps API's waypoint: the position asked for and the one the route reached.
package com.nokia.maps.routing;

import com.nokia.maps.common.GeoCoordinate;

public class Waypoint {

    private GeoCoordinate originalPosition;
    private GeoCoordinate mappedPosition;

    public GeoCoordinate getOriginalPosition() {
        return originalPosition;
    }

    public void setOriginalPosition(GeoCoordinate originalPosition) {
        this.originalPosition = originalPosition;
    }

    public GeoCoordinate getMappedPosition() {
        return mappedPosition;
    }

    public void setMappedPosition(GeoCoordinate mappedPosition) {
        this.mappedPosition = mappedPosition;
    }
}
