/*
 * Tests gesture delivery to a CanvasGraphicsItem. In a window tree, a subscribed item gets taps,
 * drags and drops in its own coordinates through the zone GestureRegistrationManager made for it.
 * Its listener can be replaced, its zone cannot be registered twice, and after unsubscribing, taps
 * fall through to the group beneath. An item on a plain Canvas gets no zone and accepts no
 * listener.
 */
package com.nokia.mid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.GestureTest;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;

import stubs.phone.Touch;
import stubs.phone.Windows;

public class CanvasItemGestureTest {

    /**
     * Builds a 40 by 40 item that paints nothing and has the given parent; only its position and
     * subscriptions matter to these tests.
     */
    static CanvasGraphicsItem item(Object parent) {
        CanvasGraphicsItem item = new CanvasGraphicsItem(40, 40) {
            protected void paint(Graphics g) {
            }
        };
        item.setParent(parent);
        return item;
    }

    @Test
    public void canvasItemInAWindowHearsGesturesInItsCoordinates() {
        Group root = new Group(Windows.root());
        Group group = new Group(root, 100, 100);
        group.setPosition(50, 50);
        CanvasGraphicsItem item = item(group);
        // The group at 50,50 plus the item at 10,20 puts the item on screen from 60 to 99 in x and
        // 70 to 109 in y.
        item.setPosition(10, 20);
        item.setVisible(true);
        GestureTest.Heard beneath = new GestureTest.Heard();
        assertTrue(group.subscribeForEventTypes(GestureInteractiveZone.GESTURE_TAP, beneath));
        group.setVisible(true);
        GestureTest.Heard heard = new GestureTest.Heard();
        try {
            assertTrue(item.subscribeForEventTypes(GestureInteractiveZone.GESTURE_TAP
                    | GestureInteractiveZone.GESTURE_DRAG | GestureInteractiveZone.GESTURE_DROP, heard));
            // Screen 65,75 minus the item origin 60,70 gives 5,5 in item coordinates.
            Touch.press(65, 75);
            Touch.release(65, 75);
            assertEquals("1 5,5", heard.next());
            assertSame(item, heard.container);
            assertSame(GestureRegistrationManager.getInteractiveZone(item), heard.zone);

            GestureTest.Heard other = new GestureTest.Heard();
            // After the listener is replaced, only the new listener hears events; the drag of 20
            // in x is reported from the press point, and the drop at 25,5 is reported with no
            // further movement.
            GestureRegistrationManager.setListener(item, other);
            Touch.press(65, 75);
            Touch.drag(85, 75);
            Touch.release(85, 75);
            assertEquals("4 5,5 by 20,0", other.next());
            assertEquals("8 25,5 by 0,0", other.next());
            assertNull(heard.next());
            try {
                // The zone the manager created for the item is already registered, so registering
                // it again is refused.
                GestureRegistrationManager.register(item, heard.zone);
                fail();
            } catch (IllegalArgumentException expected) {
            }

            item.unsubscribeFromEventType(GestureInteractiveZone.GESTURE_ALL);
            Touch.press(65, 75);
            Touch.release(65, 75);
            assertNull(other.next());
            // After the item drops all gestures, the tap reaches the group and is reported in
            // group coordinates: 65 minus 50 and 75 minus 50 give 15,25.
            assertEquals("1 15,25", beneath.next());
        } finally {
            root.removeAll();
        }
    }

    @Test
    public void canvasItemOnACanvasTakesNoGestureListener() {
        // A parent that is a plain Canvas gives the item no interactive zone, and setting a
        // listener is refused.
        CanvasGraphicsItem item = item(new Canvas() {
            protected void paint(Graphics g) {
            }
        });
        assertNull(GestureRegistrationManager.getInteractiveZone(item));
        try {
            GestureRegistrationManager.setListener(item, new GestureTest.Heard());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
