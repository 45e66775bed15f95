/*
 * Tests CanvasGraphicsItem in two kinds of parent: directly on a Canvas, and inside a Group window
 * tree. Each test places filled items, then reads screen pixels to check painting, moving,
 * resizing, hiding, stacking and borders. The window-tree tests also count visibility
 * notifications. They empty the root group at the end so later tests start with no windows.
 */
package com.nokia.mid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import com.nokia.mid.ui.windows.VisibilityListener;
import com.nokia.mid.ui.windows.Window;

public class CanvasGraphicsItemTest {

    /** An item filled with its colour. */
    static class Filled extends CanvasGraphicsItem {
        int color;

        Filled(int w, int h, int color) {
            super(w, h);
            this.color = color;
        }

        protected void paint(Graphics g) {
            g.setColor(color);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    @Test
    public void itemOnCanvasPaintsMovesResizesHidesAndStacks() throws Exception {
        OnCanvas canvas = OnCanvas.show();
        Filled red = new Filled(20, 20, 0xff0000);
        Filled blue = new Filled(20, 20, 0x0000ff);
        red.setParent(canvas);
        blue.setParent(canvas);
        red.setPosition(10, 10);
        blue.setPosition(20, 20);
        red.setVisible(true);
        blue.setVisible(true);
        // red covers 10 to 29 and blue covers 20 to 39, so 25,25 lies in the overlap; blue is on
        // top there until red gets z position 1.
        assertEquals(0xff0000, OnCanvas.pixel(12, 12));
        assertEquals(0x0000ff, OnCanvas.pixel(25, 25));
        red.setZPosition(1);
        assertEquals(0xff0000, OnCanvas.pixel(25, 25));
        red.color = 0x00ff00;
        red.repaint();
        assertEquals(0x00ff00, OnCanvas.pixel(25, 25));
        red.setPosition(100, 100);
        red.setSize(40, 10);
        // At 100,100 with size 40 by 10, the item spans x 100 to 139 and y 100 to 109; 135,105 is
        // inside it, and 105,115 is below it on the white background.
        assertEquals(0x00ff00, OnCanvas.pixel(135, 105));
        assertEquals(0xffffff, OnCanvas.pixel(105, 115));
        red.setVisible(false);
        assertEquals(0xffffff, OnCanvas.pixel(105, 105));
        red.setVisible(true);
        assertEquals(0x00ff00, OnCanvas.pixel(105, 105));
    }

    @Test
    public void itemInWindowTreePaintsAndHearsItsVisibility() throws Exception {
        // A group 100 by 100 at 50,50 holds a 30 by 30 item at 10,10, which puts the item on
        // screen from 60 to 89 on both axes.
        Group root = new Group(stubs.phone.Windows.root());
        Group group = new Group(root, 100, 100);
        group.setPosition(50, 50);
        Filled item = new Filled(30, 30, 0xff0000);
        item.setParent(group);
        item.setPosition(10, 10);
        final boolean[] heard = new boolean[1];
        assertTrue(item.subscribeForEventTypes(0x400000, new VisibilityListener() {
            public void visibilityChanged(Window w, boolean visible) {
                heard[0] = visible;
            }
        }));
        item.setVisible(true);
        group.setVisible(true);
        // The opaque black background makes group pixels outside the item read 0, as at 95,95,
        // which is distinct from the white outside the group.
        group.setBackground(0xff000000, true);
        assertEquals(0xff0000, OnCanvas.pixel(65, 65));
        assertEquals(0, OnCanvas.pixel(95, 95));
        // Showing the group made the already visible item visible, and its listener heard true.
        assertTrue(heard[0]);
        item.color = 0x0000ff;
        item.repaint();
        assertEquals(0x0000ff, OnCanvas.pixel(65, 65));
        // The item moves to screen 90 to 119, which now covers 95,95.
        item.setPosition(40, 40);
        assertEquals(0x0000ff, OnCanvas.pixel(95, 95));
        group.setVisible(false);
        assertEquals(0xffffff, OnCanvas.pixel(95, 95));
        root.removeAll();
    }

    @Test
    public void itemInWindowTreeHidesResizesAndKeepsItsLookAcrossShows() throws Exception {
        Group root = new Group(stubs.phone.Windows.root());
        Group group = new Group(root, 200, 200);
        group.setBackground(0xff000000, true);
        Filled item = new Filled(80, 50, 0xff0000);
        item.setParent(group);
        item.setBorder(true, 0x00ff00);
        final int[] hidden = new int[1];
        item.subscribeForEventTypes(0x400000, new VisibilityListener() {
            public void visibilityChanged(Window w, boolean visible) {
                hidden[0] += visible ? 0 : 1;
            }
        });
        item.setVisible(true);
        // Each of the five show and hide rounds must add exactly one hidden notification, and the
        // green border must reappear at the item's corner each time.
        for (int i = 0; i < 5; i++) {
            group.setVisible(true);
            assertEquals(0x00ff00, OnCanvas.pixel(0, 0));
            group.setVisible(false);
            assertEquals(i + 1, hidden[0]);
        }
        group.setVisible(true);
        item.setSize(100, 60);
        // The point 90,55 lies outside the old 80 by 50 size but inside the new 100 by 60 size, so
        // it shows red only if the resize repaints the enlarged area.
        assertEquals(0xff0000, OnCanvas.pixel(90, 55));
        item.setVisible(false);
        // Once the item is hidden, the group's black background shows through where the item was.
        assertEquals(0, OnCanvas.pixel(50, 30));
        root.removeAll();
    }
}
