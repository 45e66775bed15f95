// Stand-in for the maps API's route segment: a piece of shape with its length, travel time and maneuver.
package com.nokia.maps.routing;

import com.nokia.maps.common.GeoCoordinate;

public class RouteSegment {

    private GeoCoordinate[] shape = new GeoCoordinate[0];
    private double length;
    private long travelTime;
    private RouteSegment nextSegment;
    private RouteManeuver maneuver;

    public GeoCoordinate[] getShape() {
        return shape;
    }

    public void setShape(GeoCoordinate[] shape) {
        this.shape = shape;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    /** Seconds. */
    public long getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(long travelTime) {
        this.travelTime = travelTime;
    }

    public RouteSegment getNextSegment() {
        return nextSegment;
    }

    public void setNextSegment(RouteSegment nextSegment) {
        this.nextSegment = nextSegment;
    }

    public RouteManeuver getManeuver() {
        return maneuver;
    }

    public void setManeuver(RouteManeuver maneuver) {
        this.maneuver = maneuver;
    }
}
