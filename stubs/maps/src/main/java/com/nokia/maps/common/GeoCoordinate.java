// Stand-in for the maps API's geographic coordinate: latitude and longitude in degrees, altitude.
package com.nokia.maps.common;

public class GeoCoordinate {

    private static final double EARTH_RADIUS = 6371000.0;

    private final double latitude;
    private final double longitude;
    private final float altitude;

    public GeoCoordinate(double latitude, double longitude, float altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAltitude() {
        return altitude;
    }

    /**
     * Great-circle distance in metres on a sphere of the earth's mean radius.
     */
    public double distanceTo(GeoCoordinate other) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(other.latitude);
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLon = Math.sin(Math.toRadians(other.longitude - longitude) / 2);
        double a = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon;
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    public String toString() {
        return latitude + "," + longitude;
    }
}
