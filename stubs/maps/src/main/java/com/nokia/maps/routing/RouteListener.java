// Stand-in for the maps API's route listener: hears the end of a background calculation.
package com.nokia.maps.routing;

public interface RouteListener {

    void onRequestComplete(RouteRequest request, Route[] routes);

    void onRequestError(RouteRequest request, Throwable error);
}
