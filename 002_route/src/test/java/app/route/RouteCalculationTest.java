/*
 * Runs RouteRequest from RouteRequestFactory against a RouteService whose URL each test puts into
 * Variants.ROUTE_URL_PROPERTY. Some tests instead use small HttpServer handlers that replay or
 * delay the service's answers. The tests cover blocking and listener-based calculation, snapping
 * route ends onto waypoints, cancel and clear, the refusal of overlapping or malformed requests,
 * the hex parser, and the error for an unreachable or failing service. startService must run
 * before each test and stopService after it, so that a URL switched by one test never reaches
 * another.
 */
package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.common.ServiceError;
import com.nokia.maps.core.Variants;
import com.nokia.maps.routing.Route;
import com.nokia.maps.routing.RouteListener;
import com.nokia.maps.routing.RouteManeuver;
import com.nokia.maps.routing.RouteSegment;
import com.nokia.maps.routing.RouteRequest;
import com.nokia.maps.routing.RoutingMode;
import com.nokia.maps.routing.WaypointParameterList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import local.maps.service.RouteService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Route requests from RouteRequestFactory against the routing service stand-in, as RouteExample joins them. */
public class RouteCalculationTest {

    /**
     * A has the highest latitude and longitude, B the lowest longitude and C the lowest latitude.
     * The bounding-box asserts below rely on exactly this layout.
     */
    private static final GeoCoordinate A = new GeoCoordinate(52.5200, 13.4050, Float.NaN);
    private static final GeoCoordinate B = new GeoCoordinate(52.5163, 13.3777, Float.NaN);
    private static final GeoCoordinate C = new GeoCoordinate(52.5074, 13.3904, Float.NaN);

    private RouteService service;
    /**
     * JUnit builds a new instance for each test, so each test gets a request of its own.
     */
    private final RouteRequest request = new RouteRequestFactory().createRouteRequest();

    @Before
    public void startService() throws Exception {
        // Running before every test means even the tests that later switch the URL have a service
        // to forward to or to fetch from.
        service = new RouteService(0);
        System.setProperty(Variants.ROUTE_URL_PROPERTY, service.getUrl());
    }

    @After
    public void stopService() {
        service.stop();
        System.clearProperty(Variants.ROUTE_URL_PROPERTY);
    }

    private static WaypointParameterList waypoints(GeoCoordinate[] coordinates) {
        WaypointParameterList list = new WaypointParameterList();
        for (int i = 0; i < coordinates.length; i++) {
            list.addCoordinate(coordinates[i]);
        }
        return list;
    }

    private static RoutingMode mode(int transport, int routingType) {
        RoutingMode mode = new RoutingMode();
        mode.setTransportModes(new int[] {transport});
        mode.setRoutingType(routingType);
        return mode;
    }

    @Test
    public void blockingCalculationGivesOneRoutePerModeOverThreeWaypoints() throws Exception {
        // Car with routing type 1, then pedestrian with type 0. The routes must come back in the
        // same order, each holding its own mode object.
        RoutingMode[] modes = {mode(0, 1), mode(1, 0)};
        Route[] routes = request.calculateRoute(waypoints(new GeoCoordinate[] {A, B, C}), modes);

        assertEquals(2, routes.length);
        for (int r = 0; r < routes.length; r++) {
            Route route = routes[r];
            assertSame(modes[r], route.getMode());

            GeoCoordinate[] shape = route.getShape();
            // Each route waypoint keeps the exact coordinate object passed in, and its mapped
            // position is the very shape point at that end.
            assertSame(A, route.getWaypoints()[0].getOriginalPosition());
            assertSame(C, route.getWaypoints()[2].getOriginalPosition());
            assertSame(shape[0], route.getWaypoints()[0].getMappedPosition());
            assertSame(shape[shape.length - 1], route.getWaypoints()[2].getMappedPosition());
            // The route's ends and the middle waypoint must be mapped within 2 m of the requested
            // points.
            assertTrue(shape[0].distanceTo(A) < 2 && shape[shape.length - 1].distanceTo(C) < 2);
            assertTrue(route.getWaypoints()[1].getMappedPosition().distanceTo(B) < 2);

            List instructions = new ArrayList();
            for (RouteManeuver m = route.getFirstManeuver(); m != null; m = m.getNextManeuver()) {
                instructions.add(m.getInstruction());
            }
            // Each leg, A to B and then B to C, gives its own start, continue and arrival
            // sentence, so three waypoints give six maneuvers for either mode.
            assertEquals(Arrays.asList(new String[] {
                    "Start at West Road.", "Continue on West Road. Continue for 1.3 km.", "You have reached your destination.",
                    "Start at Southeast Road.", "Continue on Southeast Road. Continue for 874 m.", "You have reached your destination."}),
                    instructions);
            // The total must match the two straight-line leg lengths within 3 m.
            assertEquals(A.distanceTo(B) + B.distanceTo(C), route.getSummary().getDistance(), 3);

            GeoBoundingBox box = route.getBoundingBox();
            assertEquals(A.getLatitude(), box.getTopLeft().getLatitude(), 1e-4);
            assertEquals(B.getLongitude(), box.getTopLeft().getLongitude(), 1e-4);
            assertEquals(C.getLatitude(), box.getBottomRight().getLatitude(), 1e-4);
            assertEquals(A.getLongitude(), box.getBottomRight().getLongitude(), 1e-4);
        }
        // The merged segments keep the travel times the service sent: the road at the stand-in's car speed, 13.9 m/s.
        long carTime = 0;
        // Segments are walked through getNextSegment until null, summing the seconds the service
        // gave each one.
        for (RouteSegment s = routes[0].getFirstSegment(); s != null; s = s.getNextSegment()) {
            carTime += s.getTravelTime();
        }
        // Distance over 13.9 m/s gives the expected seconds, which may differ from the sum by up
        // to 10 s.
        assertEquals(routes[0].getSummary().getDistance() / 13.9, carTime, 10);
        // The pedestrian's segments take longer than the car's over the same road.
        assertTrue(routes[1].getFirstSegment().getTravelTime() > 5 * routes[0].getFirstSegment().getTravelTime());
    }

    @Test
    public void bothEndsSnapToWaypointsOnRoadRunningPastThem() throws Exception {
        // The service's records for a road 171 m longer than the route at each end, served for any request.
        GeoCoordinate from = new GeoCoordinate(52.5000, 13.4000, Float.NaN);
        GeoCoordinate to = new GeoCoordinate(52.5000, 13.4300, Float.NaN);
        // The answer is fetched once with a URL that RouteUrl builds for from and to. It is then
        // replayed byte for byte, so the road stays the same whatever waypoints the request sends.
        RouteUrl url = new RouteUrl();
        url.addWaypoints(from, to);
        url.addRoutingMode(mode(0, 1));
        InputStream in = new URL(url.toString()).openStream();
        final byte[] records = new byte[100000];
        final int[] length = {0};
        // Reads until the stream ends. If the answer filled the 100000-byte buffer, read would be
        // asked for 0 bytes, return 0 and end the loop.
        for (int n; (n = in.read(records, length[0], records.length - length[0])) > 0; ) {
            length[0] += n;
        }
        in.close();
        HttpServer road = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        road.createContext("/route", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // The exact byte count is sent as the length before the body.
                exchange.sendResponseHeaders(200, length[0]);
                OutputStream out = exchange.getResponseBody();
                out.write(records, 0, length[0]);
                out.close();
            }
        });
        road.start();
        System.setProperty(Variants.ROUTE_URL_PROPERTY, "http://127.0.0.1:" + road.getAddress().getPort() + "/route");
        try {
            // start and end lie 0.0025 degrees of longitude inside each end of the road. The route
            // must be cut down to them within 2 m rather than run on to the road's own ends.
            GeoCoordinate start = new GeoCoordinate(52.5000, 13.4025, Float.NaN);
            GeoCoordinate end = new GeoCoordinate(52.5000, 13.4275, Float.NaN);
            GeoCoordinate[] shape = request.calculateRoute(waypoints(new GeoCoordinate[] {start, end}),
                    new RoutingMode[] {mode(0, 1)})[0].getShape();
            assertEquals(0, shape[0].distanceTo(start), 2);
            assertEquals(0, shape[shape.length - 1].distanceTo(end), 2);
        } finally {
            road.stop(0);
        }
    }

    /** Records the listener's calls; onRequestComplete waits for release when hold is set. */
    private static final class Listener implements RouteListener {
        /**
         * Counted down by either callback, so a test can wait for any outcome and then read which
         * fields were set.
         */
        final CountDownLatch called = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        /**
         * The fields are volatile so the test thread sees what a callback thread wrote. called is
         * counted down only after they are set.
         */
        volatile boolean hold;
        volatile RouteRequest request;
        volatile Route[] routes;
        volatile Throwable error;

        public void onRequestComplete(RouteRequest request, Route[] routes) {
            this.request = request;
            this.routes = routes;
            called.countDown();
            try {
                // While hold is set the callback does not return, which keeps the request busy for
                // up to 10 s or until release is counted down.
                if (hold) {
                    release.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // released
            }
        }

        public void onRequestError(RouteRequest request, Throwable error) {
            this.request = request;
            this.error = error;
            called.countDown();
        }
    }

    /** Makes the call once the running request has let go: one is refused while another runs. */
    private static void whenIdle(Callable call) throws Exception {
        // Gives up after 10 s. The assert fails the test if the request still refuses after that
        // time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                call.call();
                return;
            } catch (IllegalStateException running) {
                assertTrue(System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
        }
    }

    @Test
    public void backgroundCalculationReachesListenerUnlessCancelled() throws Exception {
        Listener listener = new Listener();
        // Transport 4 from C to A. The listener must get this request back, no error, and one
        // route.
        request.calculateRoute(waypoints(new GeoCoordinate[] {C, A}), new RoutingMode[] {mode(4, 1)}, listener);
        assertTrue(listener.called.await(10, TimeUnit.SECONDS));
        assertSame(request, listener.request);
        assertNull(listener.error);
        assertEquals(1, listener.routes.length);
        assertEquals("Start at Northeast Road.", listener.routes[0].getFirstManeuver().getInstruction());

        final Listener cancelled = new Listener();
        // The request may still be finishing the call above, so the new call is retried until
        // accepted.
        whenIdle(new Callable() {
            public Object call() {
                request.calculateRoute(waypoints(new GeoCoordinate[] {A, C}), new RoutingMode[] {mode(0, 1)}, cancelled);
                return null;
            }
        });
        // Cancels straight after starting. The blocking call below is then retried until the
        // cancelled one has let go, and the cancelled listener must stay silent for a further 300
        // ms.
        request.cancelCalculation();
        whenIdle(new Callable() {
            public Object call() throws Exception {
                return request.calculateRoute(waypoints(new GeoCoordinate[] {A, B}), new RoutingMode[] {mode(0, 1)});
            }
        });
        assertEquals(false, cancelled.called.await(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void clearedRequestLeavesTheNextOneItsListener() throws Exception {
        // The service holds the first answer until the next request is made, and answers that one later.
        final CountDownLatch asked = new CountDownLatch(1);
        final CountDownLatch answer = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/route", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                try {
                    // Only the first exchange sees a count above zero. Later exchanges wait 300 ms
                    // instead.
                    if (asked.getCount() > 0) {
                        asked.countDown();
                        answer.await(10, TimeUnit.SECONDS);
                    } else {
                        Thread.sleep(300);
                    }
                } catch (InterruptedException e) {
                    // answered now
                }
                // The answer itself is always written by the test's RouteService, so only the
                // timing differs from a direct call.
                service.handle(exchange);
            }
        });
        slow.start();
        System.setProperty(Variants.ROUTE_URL_PROPERTY, "http://127.0.0.1:" + slow.getAddress().getPort() + "/route");
        try {
            Listener cleared = new Listener();
            Listener next = new Listener();
            request.calculateRoute(waypoints(new GeoCoordinate[] {A, B}), new RoutingMode[] {mode(0, 1)}, cleared);
            assertTrue(asked.await(10, TimeUnit.SECONDS));
            // clear runs while the first answer is still held. It must drop that listener and let
            // a new request be taken at once.
            request.clear();
            request.calculateRoute(waypoints(new GeoCoordinate[] {C, A}), new RoutingMode[] {mode(4, 1)}, next);
            // The first answer is let through only after the second request is made. next must
            // still get the C to A route, and cleared must never be called.
            answer.countDown();
            assertTrue(next.called.await(10, TimeUnit.SECONDS));
            assertNull(next.error);
            assertEquals("Start at Northeast Road.", next.routes[0].getFirstManeuver().getInstruction());
            assertEquals(false, cleared.called.await(300, TimeUnit.MILLISECONDS));
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void parserReadsUnsignedValuesAndGivesNoRouteWithoutManeuver() throws Exception {
        // Hex pairs are read least significant first. The pairs 00 00 00 80 must give 2147483648
        // as a long, not a negative int.
        assertEquals(0x80000000L, new HexReader(new ByteArrayInputStream("00000080".getBytes())).readUInt32());
        // A segment (23) with one shape point (26), its end (-2), then the end code: no maneuver record.
        String records = "17040000000000" + "1a08000000008000000040" + "fe0000" + "000000";
        // A and B are passed as the requested ends. Records without a maneuver give null instead
        // of a route.
        assertNull(new RouteParser().parseRoute(new HexReader(new ByteArrayInputStream(records.getBytes())), A, B));
    }

    @Test
    public void requestsAreRefusedWhileOneRunsOrWithoutWaypointsOrModes() throws Exception {
        Listener listener = new Listener();
        // Holding the callback keeps the first request running through both refusals below.
        listener.hold = true;
        WaypointParameterList list = waypoints(new GeoCoordinate[] {A, B});
        RoutingMode[] modes = {mode(0, 1)};
        request.calculateRoute(list, modes, listener);
        try {
            request.calculateRoute(list, modes);
            fail("blocking request taken while one runs");
        } catch (IllegalStateException expected) {
        }
        try {
            request.calculateRoute(list, modes, new Listener());
            fail("background request taken while one runs");
        } catch (IllegalStateException expected) {
        }
        // Lets the held callback return so that the request's calculation ends.
        listener.release.countDown();

        // A fresh request is used so that a still-running calculation cannot turn the argument
        // checks into IllegalStateException.
        RouteRequest fresh = new RouteRequestFactory().createRouteRequest();
        try {
            fresh.calculateRoute(null, modes);
            fail("null waypoints taken");
        } catch (IllegalArgumentException expected) {
        }
        try {
            fresh.calculateRoute(list, new RoutingMode[0], new Listener());
            fail("no modes taken");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void unreachableOrFailingServiceGivesServiceErrorCodeOne() throws Exception {
        // Binding port 0 and closing the socket right away leaves a port number with nothing
        // listening, so connecting to it is refused.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        // The second URL reaches the running service, but on a path other than /route.
        String[] urls = {"http://127.0.0.1:" + closedPort + "/route", service.getUrl().replace("/route", "/none")};
        for (int i = 0; i < urls.length; i++) {
            System.setProperty(Variants.ROUTE_URL_PROPERTY, urls[i]);
            try {
                request.calculateRoute(waypoints(new GeoCoordinate[] {A, B}), new RoutingMode[] {mode(0, 1)});
                fail("no error from " + urls[i]);
            } catch (ServiceError e) {
                // A refused connection and a failing answer both come back as ServiceError with
                // code 1.
                assertEquals(1, e.getCode());
            }
        }
    }
}
