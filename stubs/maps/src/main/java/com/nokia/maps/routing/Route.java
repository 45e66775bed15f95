// Stand-in for the maps API's route: shape, maneuvers, segments, summary, waypoints and mode.
package com.nokia.maps.routing;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;

public class Route {

    private GeoCoordinate[] shape;
    private RouteManeuver firstManeuver;
    private RouteSegment firstSegment;
    private RouteSummary summary;
    private Waypoint[] waypoints;
    private String routeId;
    private RoutingMode mode;
    private GeoBoundingBox boundingBox;

    public GeoCoordinate[] getShape() {
        return shape;
    }

    public void setShape(GeoCoordinate[] shape) {
        this.shape = shape;
    }

    public RouteManeuver getFirstManeuver() {
        return firstManeuver;
    }

    public void setFirstManeuver(RouteManeuver firstManeuver) {
        this.firstManeuver = firstManeuver;
    }

    public RouteSegment getFirstSegment() {
        return firstSegment;
    }

    public void setFirstSegment(RouteSegment firstSegment) {
        this.firstSegment = firstSegment;
    }

    public RouteSummary getSummary() {
        return summary;
    }

    public void setSummary(RouteSummary summary) {
        this.summary = summary;
    }

    public Waypoint[] getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(Waypoint[] waypoints) {
        this.waypoints = waypoints;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public RoutingMode getMode() {
        return mode;
    }

    public void setMode(RoutingMode mode) {
        this.mode = mode;
    }

    public GeoBoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(GeoBoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }
}
