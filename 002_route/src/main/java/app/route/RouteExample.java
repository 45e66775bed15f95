/*
 * Turns a transport-mode name and two or more lat,lon waypoints from the command line into a
 * routing mode and a waypoint list. It asks a RouteRequest from RouteRequestFactory for one route,
 * then prints each maneuver's instruction followed by the distance and the shape's end points.
 * When the system property Variants.ROUTE_URL_PROPERTY is unset, it builds a RouteService with
 * port 0 and points the property at that service's URL. In that case the service is stopped once
 * printing ends or throws.
 */
package app.route;

import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.core.Variants;
import com.nokia.maps.routing.Route;
import com.nokia.maps.routing.RouteManeuver;
import com.nokia.maps.routing.RoutingMode;
import com.nokia.maps.routing.WaypointParameterList;

import local.maps.service.RouteService;

/**
 * Calculates a route between the waypoints on the command line and prints its maneuvers:
 * RouteExample car|pedestrian|publicTransport|truck|bicycle lat,lon lat,lon [lat,lon ...]
 * The routing service is the one -Dmaps.route.url names; without it the stand-in is started here.
 */
public final class RouteExample {

    /**
     * A name's index in this array is the transport code given to setTransportModes, so "truck"
     * becomes 3 and "car" becomes 0.
     */
    private static final String[] TRANSPORT_MODES = {"car", "pedestrian", "publicTransport", "truck", "bicycle"};

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: RouteExample car|pedestrian|publicTransport|truck|bicycle lat,lon lat,lon [lat,lon ...]");
            System.exit(2);
        }
        RoutingMode mode = new RoutingMode();
        mode.setTransportModes(new int[] {java.util.Arrays.asList(TRANSPORT_MODES).indexOf(args[0])});

        WaypointParameterList waypoints = new WaypointParameterList();
        for (int i = 1; i < args.length; i++) {
            String[] latLon = args[i].split(",");
            // Altitude is left NaN. An argument without a comma throws
            // ArrayIndexOutOfBoundsException at latLon[1], and a non-number throws
            // NumberFormatException.
            waypoints.addCoordinate(new GeoCoordinate(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]), Float.NaN));
        }

        RouteService service = null;
        if (System.getProperty(Variants.ROUTE_URL_PROPERTY) == null) {
            service = new RouteService(0);
            System.setProperty(Variants.ROUTE_URL_PROPERTY, service.getUrl());
        }
        try {
            // This blocking call returns one route per mode. With the single mode passed here,
            // index 0 is the only route.
            Route route = new RouteRequestFactory().createRouteRequest().calculateRoute(waypoints, new RoutingMode[] {mode})[0];
            for (RouteManeuver m = route.getFirstManeuver(); m != null; m = m.getNextManeuver()) {
                System.out.println(m.getInstruction());
            }
            GeoCoordinate[] shape = route.getShape();
            System.out.println("Summary: " + route.getSummary().getDistance() + " m, " + shape.length
                    + " shape points from " + shape[0] + " to " + shape[shape.length - 1]);
        } finally {
            // Only a service started above is stopped. A URL given through the property is left
            // alone.
            if (service != null) {
                service.stop();
            }
        }
    }
}
