package com.nokia.mid.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.nokia.mid.impl.isa.ui.CanvasItemAccessor;
import com.nokia.mid.impl.isa.ui.InitJALM;

import stubs.phone.Windows;

/** The root Group of com.nokia.mid.ui.Display, as a home screen MIDlet gets it (C5). */
public class GroupTest {

    private static Display display() {
        return (Display) HomeScreenTest.home.getDisplay();
    }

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
        stacked(root, a, b, c);
        c.setZPosition(0);
        assertEquals(0, c.getZPosition());
        stacked(root, c, a, b);
        root.remove(a);
        assertSame(b, root.get(1));
        Group d = new Group(a, 5, 5);
        root.set(0, a);
        assertSame(a, root.get(0));
        assertEquals(null, c.getParent());
        root.insert(1, c);
        stacked(root, a, c, b);
        assertSame(a, d.getParent());
        try {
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
}
