package app.route;

import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.core.MapMath;

public final class MapPoint {

    // positions seen in the mercator projection 0-1

    double x,y;

    public MapPoint(GeoCoordinate coord) {

        // Latitude goes through the Mercator formula and is clamped to 0..1, since it grows
        // without bound near the poles. Latitude 0 gives 0.5, and north gives smaller y.
        y = Math.min(1, Math.max(0, 0.5 - (MapMath.log(Math.tan((0.25 * Math.PI) + (0.5 * Math.PI * coord.getLatitude() / 180))) / Math.PI) / 2));
        // Longitude -180..180 maps to 0..1 without clamping, so 90 gives 0.75.
        x = 0.5 + (coord.getLongitude() / 360);
    }

    private MapPoint (double x, double y) {

        this.x=x;
        this.y=y;

    }

    /**
     * Returns the point in this mercator space on the line segment that
     * connects first and second which is closest to this MapPoint
     */

    public final MapPoint closestPointOnSegment(MapPoint first, MapPoint second) {

        double baseX = second.x - first.x;
        double baseY = second.y - first.y;

        // A zero-length segment would divide by zero below.
        if(0 == baseX && 0 == baseY){

            return first;

        } else {

            // Projection factor: 0 at first, 1 at second. Values outside 0..1 snap to the nearer
            // endpoint.
            double posOnLine = ((x - first.x) * baseX +  (y - first.y) * baseY) / (baseX * baseX + baseY * baseY);

            if(posOnLine <=0){

                return first;

            } else if(posOnLine >=1){

                return second;

            }

            return new MapPoint(first.x + (posOnLine * baseX), first. y + (posOnLine * baseY));

        }

    }

    /**
     * Returns the linear distance to another MapPoint
     */

    public final double distanceTo(MapPoint point){
        return Math.sqrt(((x - point.x) * (x - point.x)) + ((y - point.y) * (y - point.y)));
    }
}
