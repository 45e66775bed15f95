/*
 * Hands out a new RouteCalculator for each route request the factory creates.
 */
package app.route;

import com.nokia.maps.routing.RouteFactory;
import com.nokia.maps.routing.RouteRequest;

public final class RouteRequestFactory extends RouteFactory {

	public final RouteRequest createRouteRequest() {
    	return new RouteCalculator();
    }
    
}
