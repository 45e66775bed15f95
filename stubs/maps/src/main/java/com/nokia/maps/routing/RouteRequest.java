// Stand-in for the maps API's route request: the calls a route calculation offers.
package com.nokia.maps.routing;

import com.nokia.maps.common.ServiceError;

import java.io.IOException;

public interface RouteRequest {

    Route[] calculateRoute(WaypointParameterList waypoints, RoutingMode[] modes) throws IOException, ServiceError;

    void calculateRoute(WaypointParameterList waypoints, RoutingMode[] modes, RouteListener listener);

    void cancelCalculation();

    void clear();
}
