/*
 * Answers route requests by fetching one leg per pair of consecutive waypoint coordinates from the
 * network route service and stitching the legs into one Route per routing mode. The blocking
 * calculateRoute runs computeRoutes in the caller's thread, while the listener variant starts a
 * CalculationThread that calls back through the static helpers at the end of the class. The
 * waypoints field acts as the busy flag: it is set when a request is accepted and reset when
 * computeRoutes ends.
 */
package app.route;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.common.ServiceError;
import com.nokia.maps.core.DataSource;
import com.nokia.maps.core.DataSourceFactory;
import com.nokia.maps.routing.Route;
import com.nokia.maps.routing.RouteListener;
import com.nokia.maps.routing.RouteManeuver;
import com.nokia.maps.routing.RouteRequest;
import com.nokia.maps.routing.RouteSegment;
import com.nokia.maps.routing.RoutingMode;
import com.nokia.maps.routing.Waypoint;
import com.nokia.maps.routing.WaypointParameterList;

import java.io.IOException;
import java.util.Vector;

public final class RouteCalculator implements RouteRequest {
    
    private RoutingMode[] modes;

    private WaypointParameterList waypoints;

    private RouteListener listener;

    private Thread calcThread;

    private Route[] routes = new Route[0];
    
    public final synchronized Route[] calculateRoute(WaypointParameterList waypoints, RoutingMode[] modes)
            throws IOException, ServiceError {

        // A background request still holds its listener, so both entry points refuse to start
        // while one awaits its callback.
        if (listener != null)
            throw new IllegalStateException("already active");

        if (waypoints == null)
            throw new IllegalArgumentException("waypoints is null");

        if (modes == null || modes.length == 0)
            throw new IllegalArgumentException("invalid mode");

        //need to make sure the request is finished before submitting a new one
        if (this.waypoints != null) {
            // Still set while a calculation runs, even a cancelled one, since only computeRoutes'
            // finally block or clear() resets it.
            throw new IllegalStateException();
        }

        this.modes = modes;
        this.waypoints = waypoints;

        // Runs while this method holds the object's lock, so cancelCalculation, clear and the
        // other calls wait until the network work ends; the synchronized blocks inside
        // computeRoutes re-enter the same lock.
        computeRoutes();
        return routes;
    }

    public final synchronized void calculateRoute(WaypointParameterList waypoints, RoutingMode[] modes,
            RouteListener routeListener) {

        if (listener != null)
            throw new IllegalStateException("already active");

        if (waypoints == null)
            throw new IllegalArgumentException("waypoints is null");

        if (modes == null || modes.length == 0)
            throw new IllegalArgumentException("invalid mode");

        //need to make sure the request is finished before submitting a new one
        if (this.waypoints != null) {
            throw new IllegalStateException();
        }

        if (listener != null)
            throw new IllegalArgumentException("already active");

        listener = routeListener;
        this.modes = modes;
        this.waypoints = waypoints;

        // The calculator is also the request handed back to the listener; calcThread is set before
        // start, so the thread's identity checks in getListener match.
        calcThread = new CalculationThread(this, this);
        calcThread.start();
    }
    
    /** blocking function invoked either in the calling thread (synchronous)
     * or a background thread (asynchronous).
     */
    private void computeRoutes() throws IOException, ServiceError {

        final Vector routeList = new Vector();
        // Read once under the lock, so a background calculation keeps its own request when clear()
        // or a newer request changes the fields.
        final RoutingMode[] modes;
        final WaypointParameterList waypoints;
        synchronized (this) {
            modes = this.modes;
            waypoints = this.waypoints;
        }

        try {
            for (int modeNo = 0; modeNo < modes.length; modeNo++) {

                // Each consecutive pair of coordinates is fetched as a separate leg and the legs
                // are stitched together. Needs at least two coordinates, otherwise no leg is
                // fetched and the calculation fails.
                GeoCoordinate[] wpCoordinates = waypoints.getWaypointCoordinates();
                // Legs share their inner coordinates, so a middle slot is written twice: with
                // three coordinates, wayPoints[1] first gets leg 0's end and then leg 1's start
                // mapped position.
                Waypoint[] wayPoints = new Waypoint[wpCoordinates.length];

                Route currentRoute = null;

                for (int i = 0; i < wpCoordinates.length - 1; i++) {

                    RouteUrl req = new RouteUrl();

                    GeoCoordinate legStart = wpCoordinates[i];
                    GeoCoordinate legEnd = wpCoordinates[i + 1];

                    req.addWaypoints(legStart, legEnd);
                    req.addRoutingMode(modes[modeNo]);

                    DataSource source = DataSourceFactory.createSource();

                    try {
                        // The finally below closes the source whether parsing succeeds or throws.
                        source.connect(req.toString());
                        HexReader rdr = new HexReader(source.openStream());
                        RouteParser parser = new RouteParser();

                        Route leg = parser.parseRoute(rdr, legStart, legEnd);
                        if (leg == null)
                            throw new ServiceError("Route calculation failed", 1);

                        GeoCoordinate[] points = leg.getShape();

                        wayPoints[i] = new Waypoint();
                        // Mapped positions come from the first and last points of the leg's shape,
                        // so the shape must not be empty; original positions keep the requested
                        // coordinates.
                        wayPoints[i].setMappedPosition(points[0]);
                        wayPoints[i].setOriginalPosition(legStart);

                        wayPoints[i + 1] = new Waypoint();
                        wayPoints[i + 1].setMappedPosition(points[points.length-1]);
                        wayPoints[i + 1].setOriginalPosition(legEnd);

                        currentRoute = concatRoutes(currentRoute, leg);
                    } finally {
                        source.close();
                    }
                }

                if (currentRoute == null)
                    throw new ServiceError("Route calculation failed", 1);
                currentRoute.setWaypoints(wayPoints);
                routeList.addElement(currentRoute);

                // Every route gets the same fixed id; the bounding box comes from the stitched
                // shape of all legs.
                currentRoute.setRouteId("RouteId");
                currentRoute.setMode(modes[modeNo]);
                currentRoute.setBoundingBox(boundingBoxOf(currentRoute.getShape()));
            }
        } catch (IOException ioe) {
            // IOException becomes ServiceError with code 1; a ServiceError from the parser and any
            // unchecked exception pass through unchanged.
            throw new ServiceError(ioe.toString(), 1);
        } finally {
            // Runs even on failure, so the guard against overlapping requests lets a new request
            // through; a newer request's waypoints, set after a clear(), stay.
            synchronized (this) {
                if (this.waypoints == waypoints)
                    this.waypoints = null;
            }
        }

        // Reached only when every mode succeeded; a failure leaves routes holding its previous
        // value.
        routes = new Route[ routeList.size() ];
        routeList.copyInto(routes);
    }
    
    /**
     * Needs at least one coordinate. Returns the corners (largest latitude, smallest longitude)
     * and (smallest latitude, largest longitude), altitude NaN: points (10, 20) and (12, 18) give
     * (12, 18) and (10, 20).
     */
    private static GeoBoundingBox boundingBoxOf(GeoCoordinate[] coords) {

        double maxLat = coords[0].getLatitude();
        double minLat = coords[0].getLatitude();
        double maxLon = coords[0].getLongitude();
        double minLon = coords[0].getLongitude();

        for (int i = 1; i < coords.length; i++) {
            double lat=coords[i].getLatitude();
            double lon=coords[i].getLongitude();
            
            if (lat > maxLat)
                maxLat = lat;
            else if (lat < minLat)
                minLat = lat;
            
            if (lon > maxLon)
                maxLon = lon;
            else if (lon < minLon)
                minLon = lon;
        }

        GeoCoordinate firstCorner = new GeoCoordinate(maxLat, minLon, Float.NaN);
        GeoCoordinate secondCorner = new GeoCoordinate(minLat, maxLon, Float.NaN);
        return new GeoBoundingBox(firstCorner, secondCorner);
    }

    /**
     * Joins two legs whose end and start coincide; a null first returns second unchanged, which is
     * how the first leg is taken as is.
     */
    private static Route concatRoutes(Route first, Route second) {

        if (first == null)
            return second;

        // The second leg's first point repeats the first leg's last, so it is dropped: shapes of 5
        // and 4 points give 8, with the second's points 1 to 3 landing at 5 to 7.
        GeoCoordinate[] coords = new GeoCoordinate[first.getShape().length + second.getShape().length - 1];

        GeoCoordinate[] shape = first.getShape();
        for (int i = 0; i < shape.length; i++) {
        	coords[i] = shape[i];
        }
        
        int offset = shape.length - 1;
        shape = second.getShape();
        for (int i = 1; i < shape.length; i++) {
        	coords[offset + i] = shape[i];
        }
        
        final Route route = new Route();
        route.setShape(coords);
        // Maneuver and segment chains are not copied: the first leg's last maneuver and segment
        // are relinked to the second leg's chains, and each chain needs at least one element.
        route.setFirstManeuver(first.getFirstManeuver());

        RouteManeuver lastM = route.getFirstManeuver();
        while (lastM.getNextManeuver() != null) {
            lastM = lastM.getNextManeuver();
        }
        lastM.setNextManeuver(second.getFirstManeuver());

        route.setFirstSegment(first.getFirstSegment());
        // The summary object is shared with the first leg and only its distance is summed in
        // place; other summary values stay the first leg's.
        route.setSummary(first.getSummary());
        first.getSummary().setDistance(first.getSummary().getDistance() + second.getSummary().getDistance());

        RouteSegment lastS = route.getFirstSegment();
        while (lastS.getNextSegment() != null) {
            lastS = lastS.getNextSegment();
        }
        lastS.setNextSegment(second.getFirstSegment());

        return route;
    }

    /**
     * Detaching the thread makes getListener return null for it, so no callback is made; waypoints
     * stay set until computeRoutes ends, so a new request is refused until then.
     */
    public final synchronized void cancelCalculation() {
        listener = null;
        if (calcThread != null) {
            calcThread.interrupt();
            calcThread = null;
        }
    }
    
    /**
     * A new request is accepted at once, and getRoutes returns null until a calculation next
     * assigns routes; a running thread keeps its own copies of modes and waypoints and, finding no
     * listener, reports nothing.
     */
    public final synchronized void clear() {
        routes = null;
        listener = null;
        modes = null;
        waypoints = null;
    }

    static void runCalculation(RouteCalculator calculator) throws IOException, ServiceError {
        calculator.computeRoutes();
    }

    /**
     * The listener while thread is still the calculation in progress; null once it was cancelled or
     * a newer request started.
     */
    static RouteListener getListener(RouteCalculator calculator, Thread thread) {
        // Checked and read under the lock that cancelCalculation, clear and calculateRoute hold
        // while changing these fields.
        synchronized (calculator) {
            return calculator.calcThread == thread ? calculator.listener : null;
        }
    }

    static Route[] getRoutes(RouteCalculator calculator) {
        return calculator.routes;
    }

    /**
     * Clears the listener only while thread is still the calculation in progress.
     */
    static void clearListener(RouteCalculator calculator, Thread thread) {
        synchronized (calculator) {
            if (calculator.calcThread == thread)
                calculator.listener = null;
        }
    }
    
}
