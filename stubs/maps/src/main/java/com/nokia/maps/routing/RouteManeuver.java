// Stand-in for the maps API's route maneuver: one instruction point of a route and its links.
package com.nokia.maps.routing;

import com.nokia.maps.common.GeoCoordinate;

public class RouteManeuver {

    private GeoCoordinate position;
    private int time;
    private int direction;
    private int distanceFromPrevious;
    private int distanceFromStart;
    private int length;
    private int turn;
    private int action;
    private String streetName;
    private String routeName;
    private String instruction;
    private RouteManeuver previousManeuver;
    private RouteManeuver nextManeuver;

    /**
     * The length in metres as text: "350 m" below a kilometre, "1.2 km" from there on.
     */
    public String getFormattedLength() {
        if (length < 1000) {
            return length + " m";
        }
        int tenths = (length + 50) / 100;
        return (tenths / 10) + "." + (tenths % 10) + " km";
    }

    public void setPosition(GeoCoordinate position) {
        this.position = position;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDistanceFromPrevious(int distanceFromPrevious) {
        this.distanceFromPrevious = distanceFromPrevious;
    }

    public int getDistanceFromStart() {
        return distanceFromStart;
    }

    public void setDistanceFromStart(int distanceFromStart) {
        this.distanceFromStart = distanceFromStart;
    }

    /** Metres. */
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getTurn() {
        return turn;
    }

    public void setTurn(int turn) {
        this.turn = turn;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setPreviousManeuver(RouteManeuver previousManeuver) {
        this.previousManeuver = previousManeuver;
    }

    public RouteManeuver getNextManeuver() {
        return nextManeuver;
    }

    public void setNextManeuver(RouteManeuver nextManeuver) {
        this.nextManeuver = nextManeuver;
    }
}
