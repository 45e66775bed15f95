/*
 * Checks gesture recognition through GestureRegistrationManager on a Canvas and on a CustomItem in
 * a Form. Zones are registered on a container, and the Heard listener turns each event into a
 * string of its type, start point and type-specific data. The tests drive the touch screen and
 * read those strings back in order. Registration, listener and unregistration calls are also
 * checked against bad arguments and against the limit on zones per container.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;

import stubs.phone.Touch;
import testing.TestMIDlet;

/** Gestures on a Canvas and a CustomItem (in this package: the test lays the item out as a Form does). */
public class GestureTest {

    /** Writes down each gesture heard with its data, in the container's coordinates. */
    public static class Heard implements GestureListener {
        /**
         * Strings kept in arrival order; next takes them from the front and returns null once none
         * are left.
         */
        final Vector events = new Vector();
        public Object container;
        public GestureInteractiveZone zone;

        /**
         * Also keeps the last container and zone, so tests can check where an event was delivered.
         */
        public void gestureAction(Object c, GestureInteractiveZone z, GestureEvent e) {
            container = c;
            zone = z;
            String s = e.getType() + " " + e.getStartX() + "," + e.getStartY();
            switch (e.getType()) {
            case GestureInteractiveZone.GESTURE_DRAG:
            case GestureInteractiveZone.GESTURE_DROP:
                s += " by " + e.getDragDistanceX() + "," + e.getDragDistanceY();
                break;
            case GestureInteractiveZone.GESTURE_FLICK:
                s += " speed " + e.getFlickSpeed() + " " + e.getFlickSpeedX() + "," + e.getFlickSpeedY()
                        + " dir " + e.getFlickDirection();
                break;
            case GestureInteractiveZone.GESTURE_PINCH:
                s += " pinch " + e.getPinchDistanceStarting() + " " + e.getPinchDistanceCurrent() + " "
                        + e.getPinchDistanceChange() + " centre " + e.getPinchCenterX() + ","
                        + e.getPinchCenterY() + " moved " + e.getPinchCenterChangeX() + ","
                        + e.getPinchCenterChangeY();
                break;
            // For any other type the drag getter must throw IllegalStateException. If it returns,
            // " drag data" is appended and the expected string no longer matches.
            default:
                try {
                    e.getDragDistanceX();
                    s += " drag data";
                } catch (IllegalStateException expected) {
                }
            }
            events.addElement(s);
        }

        public String next() {
            return events.isEmpty() ? null : (String) events.remove(0);
        }
    }

    /**
     * A canvas with an empty paint, made current on the test MIDlet's display.
     */
    static Canvas showCanvas() {
        Canvas canvas = new Canvas() {
            protected void paint(Graphics g) {
            }
        };
        Display.getDisplay(TestMIDlet.start()).setCurrent(canvas);
        return canvas;
    }

    static GestureInteractiveZone zone(int gestures, int x, int y, int w, int h) {
        GestureInteractiveZone zone = new GestureInteractiveZone(gestures);
        zone.setRectangle(x, y, w, h);
        return zone;
    }

    @Test
    public void canvasZoneHearsEachGestureWithItsData() {
        Canvas canvas = showCanvas();
        GestureInteractiveZone zone = zone(GestureInteractiveZone.GESTURE_ALL, 20, 30, 100, 100);
        zone.setLongPressTimeInterval(300);
        Heard heard = new Heard();
        GestureRegistrationManager.setListener(canvas, heard);
        assertTrue(GestureRegistrationManager.register(canvas, zone));
        try {
            Touch.press(50, 60);
            Touch.release(50, 60);
            assertEquals("1 50,60", heard.next());
            assertSame(canvas, heard.container);

            Touch.press(50, 60);
            // With the long-press interval set to 300 ms, a 200 ms hold reports nothing; a further
            // 100 ms reports type 2 on release.
            Touch.hold(200);
            assertNull(heard.next());
            Touch.hold(100);
            Touch.release(50, 60);
            assertEquals("2 50,60", heard.next());
            assertNull(heard.next());

            Touch.press(50, 60);
            Touch.drag(55, 60); // within the drag radius
            Touch.drag(70, 60);
            Touch.hold(100);
            // The drag reports 20,0 from the press at 50,60, because the move to 55 stayed within
            // the drag radius. After a 100 ms hold, the drop starts at the last drag point 70,60
            // and moves 5,2 to 75,62, and no flick follows.
            Touch.release(75, 62);
            assertEquals("4 50,60 by 20,0", heard.next());
            assertEquals("8 70,60 by 5,2", heard.next());

            Touch.press(30, 40);
            Touch.drag(60, 40);
            // Releasing right after a fast move adds a flick after the drag. Direction 1.5707964
            // is pi/2, straight down, with all the speed on y.
            Touch.release(60, 80);
            assertEquals("4 30,40 by 30,0", heard.next());
            assertEquals("16 30,40 speed 4000 0,4000 dir 1.5707964", heard.next());

            // Pinch trace: the second pointer at 80,80 gives a start distance of 40 and a centre
            // of 60,80. Moved to 100,90, the distance is about 60.8, rounded to 61, a change of
            // 21, and the centre moves by 10,5 to 70,85.
            Touch.press(40, 80);
            Touch.pointer(1, Touch.PRESSED, 80, 80);
            Touch.pointer(1, Touch.DRAGGED, 100, 90);
            Touch.pointer(1, Touch.RELEASED, 100, 90);
            Touch.release(40, 80);
            assertEquals("64 60,80 pinch 40 61 21 centre 70,85 moved 10,5", heard.next());
            assertNull(heard.next());

            // A press outside the zone reports nothing, and neither does a tap once the zone
            // accepts only drags.
            Touch.press(10, 10); // outside the zone
            Touch.release(10, 10);
            zone.setGestures(GestureInteractiveZone.GESTURE_DRAG);
            Touch.press(50, 60);
            Touch.release(50, 60);
            assertNull(heard.next());

            // Once unregistered, the zone does not even hear a drag.
            GestureRegistrationManager.unregister(canvas, zone);
            Touch.press(50, 60);
            Touch.drag(80, 60);
            assertNull(heard.next());
        } finally {
            // Clears every zone on the canvas even when an assertion failed.
            GestureRegistrationManager.unregisterAll(canvas);
        }
    }

    @Test
    public void customItemZonesAreClippedToTheItemAndUnregisteredAll() {
        CustomItem item = new CustomItem("item") {
            protected int getMinContentWidth() {
                return 100;
            }

            protected int getMinContentHeight() {
                return 40;
            }

            protected int getPrefContentWidth(int height) {
                return 100;
            }

            protected int getPrefContentHeight(int width) {
                return 40;
            }

            protected void paint(Graphics g, int w, int h) {
                g.setColor(0xff0000);
                g.fillRect(0, 0, w, h);
            }
        };
        Form form = new Form("form");
        form.append(item);
        Display display = Display.getDisplay(TestMIDlet.start());
        display.setCurrent(form);
        // Screen position of the item's content as x, y and width. Touches are offset from it, and
        // the red pixel at 99,39 shows the 100 by 40 content is painted there.
        int[] area = item.contentArea();
        int x = area[0];
        int y = area[1];
        assertEquals(0xff0000, display.paintScreen().getRGB(x + 99, y + 39) & 0xffffff);
        // zone is 300 wide, wider than the item. low covers x 0 to 80 and y 20 to 40 of the item.
        GestureInteractiveZone zone = zone(GestureInteractiveZone.GESTURE_TAP, 0, 0, 300, 20);
        GestureInteractiveZone low = zone(GestureInteractiveZone.GESTURE_TAP, 0, 20, 80, 20);
        Heard heard = new Heard();
        GestureRegistrationManager.setListener(item, heard);
        assertTrue(GestureRegistrationManager.register(item, zone));
        assertTrue(GestureRegistrationManager.register(item, low));
        Touch.press(x + 20, y + 5);
        Touch.release(x + 20, y + 5);
        // Coordinates arrive relative to the item, not to the screen.
        assertEquals("1 20,5", heard.next());
        assertSame(item, heard.container);
        Touch.press(x + area[2] + 2, y + 5); // in the zone, beyond the item
        Touch.release(x + area[2] + 2, y + 5);
        // A tap inside the zone but past the item's width is not reported, so zones are clipped to
        // the item.
        assertNull(heard.next());
        Touch.press(x + 20, y + 30);
        Touch.release(x + 20, y + 30);
        assertEquals("1 20,30", heard.next());

        // unregisterAll drops both zones, so neither of the next taps is heard.
        GestureRegistrationManager.unregisterAll(item);
        Touch.press(x + 20, y + 5);
        Touch.release(x + 20, y + 5);
        Touch.press(x + 20, y + 30);
        Touch.release(x + 20, y + 30);
        assertNull(heard.next());
    }

    @Test
    public void registrationRejectsWrongArgumentsAndTooManyZones() {
        Canvas canvas = showCanvas();
        GestureInteractiveZone zone = zone(GestureInteractiveZone.GESTURE_TAP, 0, 0, 10, 10);
        // A null container, a null zone and an object that is not a container are each refused by
        // both register and unregister.
        Object[][] bad = {{null, zone}, {canvas, null}, {"canvas", zone}};
        for (int i = 0; i < bad.length; i++) {
            try {
                GestureRegistrationManager.register(bad[i][0], (GestureInteractiveZone) bad[i][1]);
                fail();
            } catch (IllegalArgumentException expected) {
            }
            try {
                GestureRegistrationManager.unregister(bad[i][0], (GestureInteractiveZone) bad[i][1]);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        Object[] notContainers = {null, "canvas"};
        for (int i = 0; i < notContainers.length; i++) {
            try {
                GestureRegistrationManager.setListener(notContainers[i], new Heard());
                fail();
            } catch (IllegalArgumentException expected) {
            }
            try {
                GestureRegistrationManager.unregisterAll(notContainers[i]);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        // With no zone registered, the lookup gives null.
        assertNull(GestureRegistrationManager.getInteractiveZone(canvas));

        try {
            // Registers the maximum number of zones, each at a different x. One more is refused by
            // returning false rather than by throwing.
            int max = GestureRegistrationManager.MAX_SUPPORTED_GESTURE_INTERACTIVE_ZONES;
            for (int i = 0; i < max; i++) {
                assertTrue(GestureRegistrationManager.register(canvas, zone(1, i, 0, 1, 1)));
            }
            assertFalse(GestureRegistrationManager.register(canvas, zone));
        } finally {
            GestureRegistrationManager.unregisterAll(canvas);
        }
        // After unregisterAll there is room again, and registering the same zone twice returns
        // true both times.
        assertTrue(GestureRegistrationManager.register(canvas, zone));
        assertTrue(GestureRegistrationManager.register(canvas, zone)); // already there
        GestureRegistrationManager.unregisterAll(canvas);
    }
}
