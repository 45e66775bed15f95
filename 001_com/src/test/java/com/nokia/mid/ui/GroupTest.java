/*
 * Tests the root Group of the home screen display and the child list of any Group. Reaching
 * HomeScreenTest.home runs that class's static setup, which makes the single home screen these
 * tests use. stacked compares a group's children with the window stack that the phone's Windows
 * model holds. The tests cover z order, replace and insert semantics, refusal of cycles and bad
 * arguments, the locked root, and events aimed at hidden or unknown windows. Each test empties the
 * root before it ends.
 */
package com.nokia.mid.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.nokia.mid.impl.isa.ui.CanvasItemAccessor;
import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.InitJALM;

import stubs.phone.Windows;

/** The root Group of com.nokia.mid.ui.Display, as a home screen MIDlet gets it. */
public class GroupTest {

    private static Display display() {
        return (Display) HomeScreenTest.home.getDisplay();
    }

    /**
     * Asserts that the group's child windows appear in exactly the given order, compared by
     * acmeId.
     */
    private static int[] stacked(Group g, CanvasItem... items) {
        int[] ids = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            ids[i] = items[i].acmeId;
        }
        assertArrayEquals(ids, Windows.children(g.acmeId));
        return ids;
    }

    @Test
    public void rootGroupHoldsChildrenInZOrder() throws Exception {
        Display display = display();
        Group root = display.getRootGroup();
        root.removeAll();
        // Waits until the event producer is idle, so the removals have reached the windows before
        // anything is counted.
        InitJALM.s_getEventProducer().waitIdle();
        assertTrue(display.isVisible());
        assertEquals(240, display.getWidth());
        assertEquals(320, display.getHeight());
        assertTrue(CanvasItemAccessor.cia.getTouchHandler(root) instanceof CanvasItemTouchHandler);
        Group a = new Group(root, 10, 10);
        Group b = new Group(root, 10, 10);
        Group c = new Group(root, 10, 10);
        c.setVisible(true);
        b.setVisible(true);
        a.setVisible(true);
        assertEquals(3, root.numberOfChilds());
        // Children stay in creation order a, b, c, whatever order they were made visible in; after
        // c gets z position 0, it moves to the front of that list.
        stacked(root, a, b, c);
        c.setZPosition(0);
        assertEquals(0, c.getZPosition());
        stacked(root, c, a, b);
        root.remove(a);
        assertSame(b, root.get(1));
        Group d = new Group(a, 5, 5);
        // Setting index 0 to the detached a replaces c, which loses its parent; inserting c at 1
        // then gives a, c, b.
        root.set(0, a);
        assertSame(a, root.get(0));
        assertEquals(null, c.getParent());
        root.insert(1, c);
        stacked(root, a, c, b);
        assertSame(a, d.getParent());
        try {
            // d is a child of a, so appending a to d would make a cycle and is refused.
            d.append(a);
            fail("cycle accepted");
        } catch (IllegalArgumentException expected) {
        }
        root.removeAll();
        assertEquals(0, root.numberOfChilds());
    }

    @Test
    public void platformLocksAndBadArgumentsAreRejected() {
        Group root = display().getRootGroup();
        Group child = new Group(root, 10, 10);
        // The root's position and size are locked by the platform; changing them throws
        // IllegalRequestException, and hiding the root throws IllegalStateException.
        Runnable[] locked = {
            () -> root.setPosition(1, 1),
            () -> root.setSize(10, 10),
        };
        for (int i = 0; i < locked.length; i++) {
            try {
                locked[i].run();
                fail("locked root changed: " + i);
            } catch (IllegalRequestException expected) {
            }
        }
        try {
            root.setVisible(false);
            fail("locked root hidden");
        } catch (IllegalStateException expected) {
        }
        // Each case is refused with one of the two exceptions caught below: a cycle, a null
        // parent, an item of zero width, an index past the end, and a negative index.
        Runnable[] bad = {
            () -> root.setParent(child),
            () -> new Group(null, 10, 10),
            () -> child.append(new CanvasGraphicsItemTest.Filled(0, 5, 0)),
            () -> root.insert(5, new Group(root, 1, 1)),
            () -> root.get(-1),
        };
        for (int i = 0; i < bad.length; i++) {
            try {
                bad[i].run();
                fail("accepted: case " + i);
            } catch (IllegalArgumentException | IndexOutOfBoundsException expected) {
            }
        }
        root.removeAll();
    }

    @Test
    public void childrenMoveInsideTheirGroupAndLeaveIt() {
        Group g = new Group(display().getRootGroup(), 10, 10);
        Group a = new Group(g, 1, 1), b = new Group(g, 1, 1), c = new Group(g, 1, 1);
        // Insert counts the moved child's current slot: [a,b,c] with a inserted at 3 gives
        // [b,c,a], and b inserted at 2 then gives [c,b,a].
        g.insert(3, a);
        g.insert(2, b);
        assertArrayEquals(new Object[] {c, b, a}, g.childs.toArray());
        // Setting index 2 to c replaces a and takes c out of its old slot, which leaves [b,c];
        // setting c into the slot it already holds changes nothing.
        g.set(2, c);
        g.set(1, c);
        assertArrayEquals(new Object[] {b, c}, g.childs.toArray());
        assertNull(a.getParent());
        b.setParent(null);
        assertArrayEquals(new Object[] {c}, g.childs.toArray());
        assertNull(b.getParent());
        try {
            g.append(g);
            fail("own child");
        } catch (IllegalArgumentException expected) {
        }
        display().getRootGroup().removeAll();
    }

    @Test
    public void hiddenChildLeavesTheWindowsAndEventsOfOthersAlone() {
        Group root = display().getRootGroup();
        Group a = new Group(root, 10, 10);
        a.setVisible(true);
        a.setVisible(false);
        Group b = new Group(root, 10, 10);
        b.setVisible(true);
        a.setPosition(50, 50);
        // Moving the hidden a must not shift b's window, which stays at x 0.
        assertEquals(0, Windows.window(b.acmeId)[Windows.X]);
        EventConsumer dispatcher = (EventConsumer) CanvasItemAccessor.cia;
        // The packed value holds the window index in its upper 16 bits; the second event names an
        // index one past the end of CanvasItem.listOfItems, and the test passes only if neither
        // event throws.
        dispatcher.consumeEvent(26, a.jWindowIndex << 16 | 2, 0);
        dispatcher.consumeEvent(26, CanvasItem.listOfItems.length << 16 | 2, 0);
        root.removeAll();
    }
}
