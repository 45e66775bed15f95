/*
 * Checks how RouteUrl encodes a RoutingMode. It takes the URL text written after addRoutingMode
 * and reads it back as hex records, each a one-byte code, a two-byte size and a value. Only
 * four-byte values are kept, by code. The tests pin how traffic modes are renumbered, how
 * transport modes, routing types and avoid options are ORed into one bit field, and which
 * transport mode or routing type throws.
 */
package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.nokia.maps.core.Variants;
import com.nokia.maps.routing.RoutingMode;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** RouteUrl's routing mode fields, read back with HexReader. */
public class RouteUrlTest {

    @Before
    public void setService() {
        // Only the URL text is built from this address; no test connects to it.
        System.setProperty(Variants.ROUTE_URL_PROPERTY, "http://127.0.0.1:1/route");
    }

    @After
    public void clearService() {
        System.clearProperty(Variants.ROUTE_URL_PROPERTY);
    }

    /** The int fields written for the mode (traffic 0xab, public transport 0x9e, options 0x23), by code. */
    private static Map modeFields(int traffic, int[] transport, int routingType, String[] options) throws Exception {
        RoutingMode mode = new RoutingMode();
        mode.setTrafficMode(traffic);
        mode.setTransportModes(transport);
        mode.setRoutingType(routingType);
        mode.setRoutingOptions(options);
        RouteUrl url = new RouteUrl();
        // The text before the mode is recorded first, so that cutting it off leaves only the
        // mode's records.
        String header = url.toString();
        url.addRoutingMode(mode);
        String tlv = url.toString().substring(header.length());

        HexReader reader = new HexReader(new ByteArrayInputStream(tlv.getBytes("US-ASCII")));
        Map fields = new HashMap();
        // left counts bytes, at two hex characters each. Each record takes 3 header bytes plus its
        // size, so a four-byte field uses 7 bytes, which is 14 characters.
        for (int left = tlv.length() / 2; left > 0; ) {
            int code = reader.readByte() & 0xff;
            int size = reader.readShort();
            // Values of any other size are skipped, so their codes never appear in the map and
            // field returns null for them.
            if (size == 4) {
                fields.put(Integer.valueOf(code), Integer.valueOf(reader.readInt32()));
            } else {
                reader.skip(size);
            }
            left -= 3 + size;
        }
        return fields;
    }

    private static Object field(Map fields, int code) {
        return fields.get(Integer.valueOf(code));
    }

    @Test
    public void trafficModesAreRenumbered() throws Exception {
        // Traffic 0 and 1 swap codes and 2 keeps its own. Traffic 3 writes no 0xab field at all.
        int[][] trafficToField = {{0, 1}, {1, 0}, {2, 2}};
        for (int i = 0; i < trafficToField.length; i++) {
            assertEquals(Integer.valueOf(trafficToField[i][1]),
                    field(modeFields(trafficToField[i][0], new int[] {0}, 1, new String[0]), 0xab));
        }
        assertNull(field(modeFields(3, new int[] {0}, 1, new String[0]), 0xab));
    }

    @Test
    public void transportModesRoutingTypesAndAvoidOptionsFoldIntoRouteOptions() throws Exception {
        assertEquals(Integer.valueOf(0), field(modeFields(2, new int[] {0}, 1, new String[0]), 0x23));
        // Transport 1 and 2 with type 2 give 6, transport 3 with type 3 gives 5, and transport 4
        // with type 0 gives 7, which is 6 ORed with 1.
        assertEquals(Integer.valueOf(6), field(modeFields(2, new int[] {1, 2}, 2, new String[0]), 0x23));
        assertEquals(Integer.valueOf(5), field(modeFields(2, new int[] {3}, 3, new String[0]), 0x23));
        assertEquals(Integer.valueOf(6 | 1), field(modeFields(2, new int[] {4}, 0, new String[0]), 0x23));
        // Routing type 4 sets 0x400 on its own, while type 5, like type 1, adds nothing.
        assertEquals(Integer.valueOf(0x400), field(modeFields(2, new int[] {0}, 4, new String[0]), 0x23));
        assertEquals(Integer.valueOf(0), field(modeFields(2, new int[] {0}, 5, new String[0]), 0x23));

        Map fields = modeFields(2, new int[] {0}, 1, new String[] {"avoidTollroad", "avoidRailFerry", "avoidTunnel",
                "avoidMotorway", "avoidPublicTransport", "avoidNothing"});
        // The six options are split between two fields: 0x23 gets 60, which is 32, 16, 8 and 4
        // ORed, and 0x9e gets 14.
        assertEquals(Integer.valueOf(32 | 16 | 8 | 4), field(fields, 0x23));
        assertEquals(Integer.valueOf(14), field(fields, 0x9e));
    }

    @Test
    public void unsupportedTransportModeOrRoutingTypeThrows() throws Exception {
        try {
            // Transport 5 is refused even next to a valid mode, and so is routing type 6. Both
            // throw IllegalArgumentException.
            modeFields(2, new int[] {0, 5}, 1, new String[0]);
            fail("transport mode 5 taken");
        } catch (IllegalArgumentException expected) {
        }
        try {
            modeFields(2, new int[] {0}, 6, new String[0]);
            fail("routing type 6 taken");
        } catch (IllegalArgumentException expected) {
        }
    }
}
