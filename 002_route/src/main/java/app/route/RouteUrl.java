/*
 * Builds the query for one leg of a route request to the network route controller. The constructor
 * writes a fixed header and the default language, then the caller adds a start and destination
 * pair and one routing mode. RouteCalculator calls addWaypoints before addRoutingMode and then
 * connects to toString().
 */
package app.route;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.core.LanguageCode;
import com.nokia.maps.core.RequestURL;
import com.nokia.maps.core.Variants;
import com.nokia.maps.routing.RoutingMode;

public final class RouteUrl extends RequestURL {

    private RouteWriter params;
    
    public RouteUrl() {
        super(Variants.getVariant().getNetRouteController());
        appendQuery("tlv", "");
        // Later fields are written through this writer into the inherited query.
        params = new RouteWriter(query);
        // fixed request header fields
        params.writeIntField((byte) 0x48, 1);
        params.writeIntField((byte) 0x49, 4);
        params.writeIntField((byte) 0x4a, 3);
        params.writeIntField((byte) 0x18, 2);
        params.writeIntField((byte) 0x1a, 44);
        params.writeIntField((byte) 0x1b, 110);
        params.writeByte((byte) 0x01);
        params.writeShort((short) 2);
        params.writeShort((short) 2);
        params.writeBooleanField((byte) 0x63, true);
        params.writeBooleanField((byte) 0x59, false);
        params.writeBooleanField((byte) 0x58, false);
        params.writeBooleanField((byte) 0x9c, true);
        params.writeBooleanField((byte) 0x47, true);
        
        final String language = ApplicationContext.getInstance().getDefaultLanguage();
        if (language != null) {
            // Converted to a MARC code when a mapping exists, otherwise sent as given; with no
            // default language no language string is written.
            String languageCode = LanguageCode.isoToMARC(language); 
            if (languageCode == null) {
                languageCode = language; 
            }
            params.writeString(languageCode);
        }
    }
    
    /**
     * Start is written before destination, each under its own tag.
     */
    public final void addWaypoints(GeoCoordinate start, GeoCoordinate destination) {
        params.writeCoordinate( (byte)0x1f, start);
        params.writeCoordinate( (byte)0x20, destination);
    }

    public final void addRoutingMode(RoutingMode mode) {
        int traffic = mode.getTrafficMode();
        // Traffic modes map as 2 to 2, 1 to 0 and 0 to 1; any other value writes no traffic field.
        if (traffic == 2) {
            params.writeIntField((byte) 0xab, 2);  
        } else if (traffic == 1) {
            params.writeIntField((byte) 0xab, 0); 
        } else if (traffic == 0) {
            params.writeIntField((byte) 0xab, 1); 
        }

        // Bits from transport modes, routing type and avoid options are ORed together: transport
        // modes 1 and 2, type 0 and avoidTunnel give 2|4|1|8 = 15.
        int routeOptions = 0;

        int[] tmodes = mode.getTransportModes();
        for (int i=0; i<tmodes.length;i++) {
            switch (tmodes[i]) {
            case 0:
                break;
            case 1:
                routeOptions|=2;
                break;
            case 2:
                routeOptions|=4;
                break;
            case 3:
                routeOptions|=5;
                break;
            case 4:
                routeOptions|=6;
                break;
             default:
                // Thrown before the leg's data source is created; computeRoutes converts only
                // IOException, so this leaves it unchanged, and its finally still releases the
                // waypoints guard.
                throw new IllegalArgumentException("TransportMode not supported: "+tmodes[i]);
            }
        }
        
        int rtype = mode.getRoutingType();
        switch(rtype) {
            case 0:
                routeOptions |= 1;
                break;                
            case 1:
            case 2:
            case 3:
            case 5:
                break;   
            case 4:
                routeOptions |= 0x400;
                break;   
            default:
                throw new IllegalArgumentException("RoutingType not supported: " + rtype);
        }
                
        // Unrecognised option strings are ignored; avoidPublicTransport writes its own field
        // instead of a bit.
        String[] options = mode.getRoutingOptions();
        for (int i = 0; i < options.length; i++) {
            if ("avoidTollroad".equals(options[i])) {
                routeOptions |= 32;    
            } else if ("avoidRailFerry".equals(options[i])) {
                routeOptions |= 0x10;  
            } else if ("avoidTunnel".equals(options[i])) {
                routeOptions |= 8;  
            } else if ("avoidMotorway".equals(options[i])) {
                routeOptions |= 4; 
            } else if ("avoidPublicTransport".equals(options[i])) {
                params.writeIntField((byte)0x9e, 14);
            }
        }
        
        // Written once, after all options have been folded in.
        params.writeIntField((byte)0x23, routeOptions); 
        params.writeBooleanField((byte) 0x47, true); 
    }
}
