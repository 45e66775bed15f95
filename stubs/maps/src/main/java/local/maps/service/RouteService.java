// Stand-in for the routing service that 002_route's RouteUrl calls: decodes the tlv request and
// answers with the hex records RouteParser reads, for a straight route between the two waypoints.
package local.maps.service;

import com.nokia.maps.common.GeoCoordinate;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RouteService implements HttpHandler {

    /** Request and answer field codes. */
    private static final int START = 0x1f, DESTINATION = 0x20, ROUTE_OPTIONS = 0x23;
    private static final int SEGMENT_A = 23, SEGMENT_B = 25, SHAPE_POINT = 26, TRAVEL_TIME = -77, END = -2;
    private static final int MERGE_FROM = -107, MERGE_TO = -106, MANEUVER_TIME = -112, TURN = -113,
            ACTION = -114, STREET = 8, ORIENT_AND_SNAP = -116, DONE = 0;

    private static final double TWO_32 = 4294967296.0;

    private static final String[] HEADINGS = {"North", "Northeast", "East", "Southeast", "South",
            "Southwest", "West", "Northwest"};

    private final HttpServer server;

    /**
     * Listens on 127.0.0.1 at the given port (0 picks a free one) until stop().
     */
    public RouteService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/route", this);
        server.start();
    }

    /** The base URL for the maps.route.url setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/route";
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            body = answer(exchange.getRequestURI());
        } catch (RuntimeException e) {
            status = 400;
            body = "cannot decode request: " + e.getMessage();
        }
        byte[] bytes = body.getBytes("US-ASCII");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String answer(URI uri) {
        String query = uri.getRawQuery();
        String tlv = null;
        String[] params = query == null ? new String[0] : query.split("&");
        for (int i = 0; i < params.length; i++) {
            if (params[i].startsWith("tlv=")) {
                tlv = params[i].substring(4);
            }
        }
        if (tlv == null) {
            throw new IllegalArgumentException("no tlv parameter");
        }
        ByteBuffer in = ByteBuffer.wrap(fromHex(tlv)).order(ByteOrder.LITTLE_ENDIAN);
        GeoCoordinate start = null, destination = null;
        int options = -1;
        while (in.hasRemaining()) {
            int code = in.get() & 0xff;
            int size = in.getShort() & 0xffff;
            ByteBuffer field = (ByteBuffer) in.slice().order(ByteOrder.LITTLE_ENDIAN).limit(size);
            in.position(in.position() + size);
            if (code == START) {
                start = coordinate(field);
            } else if (code == DESTINATION) {
                destination = coordinate(field);
            } else if (code == ROUTE_OPTIONS) {
                options = field.getInt();
            }
        }
        if (start == null || destination == null || options < 0) {
            throw new IllegalArgumentException("start, destination or route options missing");
        }
        return route(start, destination, options);
    }

    /** Latitude then longitude, each shifted to start at 0 and spread over the unsigned 32 bit range. */
    private static GeoCoordinate coordinate(ByteBuffer field) {
        double lat = (field.getInt() & 0xffffffffL) * 360.0 / TWO_32 - 90;
        double lon = (field.getInt() & 0xffffffffL) * 360.0 / TWO_32 - 180;
        return new GeoCoordinate(lat, lon, Float.NaN);
    }

    /**
     * A straight road from start to destination, cut into 2 to 5 segments by its length, and two
     * maneuvers: start on the first segment, continue over the rest. The maneuver "time" field
     * carries the distance in metres from the route's start to the maneuver's end, which RouteParser
     * takes as distance from start and summary distance.
     */
    private static String route(GeoCoordinate start, GeoCoordinate destination, int options) {
        double length = start.distanceTo(destination);
        // The segment count comes only from the straight-line length, one more for each whole
        // kilometre up to five: 2,500 m gives 2 + (int) 2.5 = 4 segments. A real routing service
        // splits a route by the roads it follows.
        int count = 2 + (int) Math.min(3, length / 1000);
        // metres per second by the transport flags: car, pedestrian, public transport, bicycle
        double speed = new double[] {13.9, 1.4, 11.1, 4.2}[(options & 6) >> 1];
        // The street name is made up from the compass heading of the straight line. For example, a
        // bearing of 100 degrees rounds to 100 / 45 ≈ 2 and gives "East Road". A real service
        // names the streets actually travelled.
        String street = HEADINGS[(int) Math.round(bearing(start, destination) / 45) % 8] + " Road";

        ByteBuffer out = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < count; i++) {
            intRecord(out, i % 2 == 0 ? SEGMENT_A : SEGMENT_B, i);
            for (int half = 0; half <= 2; half++) {
                GeoCoordinate p = between(start, destination, (2 * i + half) / (2.0 * count));
                record(out, SHAPE_POINT, 8);
                out.putInt((int) Math.round((p.getLongitude() + 180) / 360 * TWO_32));
                out.putInt((int) Math.round((p.getLatitude() + 90) / 360 * TWO_32));
            }
            // Each segment's time is its equal share of the length divided by one fixed speed for
            // the transport mode. For example, 3,000 m by car is cut into 5 segments, and 600 /
            // 13.9 ≈ 43 s. A real service takes travel times from the roads, so its segments
            // differ in time.
            intRecord(out, TRAVEL_TIME, (int) Math.round(length / count / speed));
            record(out, END, 0);
        }
        record(out, ORIENT_AND_SNAP, 0);
        maneuver(out, 0, 0, (int) Math.round(length / count), 0, 0, street);
        maneuver(out, 1, count - 1, (int) Math.round(length), 2, 12, street);
        record(out, DONE, 0);
        return toHex(out.array(), out.position());
    }

    private static void maneuver(ByteBuffer out, int from, int to, int distance, int turn, int action,
            String street) {
        intRecord(out, MERGE_FROM, from);
        intRecord(out, MERGE_TO, to);
        intRecord(out, MANEUVER_TIME, distance);
        record(out, TURN, 1);
        out.put((byte) turn);
        record(out, ACTION, 1);
        out.put((byte) action);
        char[] name = street.toCharArray();
        record(out, STREET, 2 * name.length + 2);
        for (int i = 0; i < name.length; i++) {
            out.putChar(name[i]);
        }
        out.putChar((char) 0);
        record(out, END, 0);
    }

    private static void record(ByteBuffer out, int code, int size) {
        out.put((byte) code);
        out.putShort((short) size);
    }

    private static void intRecord(ByteBuffer out, int code, int value) {
        record(out, code, 4);
        out.putInt(value);
    }

    private static GeoCoordinate between(GeoCoordinate a, GeoCoordinate b, double f) {
        return new GeoCoordinate(a.getLatitude() + f * (b.getLatitude() - a.getLatitude()),
                a.getLongitude() + f * (b.getLongitude() - a.getLongitude()), Float.NaN);
    }

    /** Degrees clockwise from north, 0 to 360. */
    private static double bearing(GeoCoordinate a, GeoCoordinate b) {
        double east = (b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
        double north = b.getLatitude() - a.getLatitude();
        return (Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
    }

    private static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16), low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex at " + 2 * i);
            }
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }

    private static String toHex(byte[] bytes, int length) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < length; i++) {
            hex.append(Character.forDigit((bytes[i] >> 4) & 15, 16)).append(Character.forDigit(bytes[i] & 15, 16));
        }
        return hex.toString();
    }

    /** Starts the service; the port is the first argument, 8095 when none is given. */
    public static void main(String[] args) throws IOException {
        RouteService service = new RouteService(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
        System.out.println("Routing service stand-in at " + service.getUrl());
    }
}
