// Stand-in for the maps API's waypoint list: the coordinates a route passes, in order.
package com.nokia.maps.routing;

import com.nokia.maps.common.GeoCoordinate;

import java.util.Vector;

public class WaypointParameterList {

    private final Vector coordinates = new Vector();

    public void addCoordinate(GeoCoordinate coordinate) {
        coordinates.addElement(coordinate);
    }

    public GeoCoordinate[] getWaypointCoordinates() {
        GeoCoordinate[] result = new GeoCoordinate[coordinates.size()];
        coordinates.copyInto(result);
        return result;
    }
}
