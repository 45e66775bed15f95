// Stand-in for the maps API's route factory: the type that hands out route requests.
package com.nokia.maps.routing;

public abstract class RouteFactory {

    public abstract RouteRequest createRouteRequest();
}
