/*
 * Exercises the utility that reads and writes named item traits and shows or hides a screen's
 * status zone. Trait tests set a value and read it back, except that an interactive gauge keeps
 * its own substate. The status zone test samples pixel (2, 2) of a white canvas, which turns dark
 * grey while the zone is shown. A table of bad arguments checks that set and get both reject null
 * or wrong targets, names and values.
 */
package com.nokia.mid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class LCDUIUtilTest {

    /**
     * Trait name used for both the custom item box and the gauge.
     */
    private static final String SUBSTATE = "nokia.ui.s40.item.substate";

    /**
     * Fixed 10 by 10 custom item with an empty paint, used only as a trait target.
     */
    public static class Box extends CustomItem {
        public Box() {
            super("box");
        }

        protected int getMinContentWidth() {
            return 10;
        }

        protected int getMinContentHeight() {
            return 10;
        }

        protected int getPrefContentWidth(int height) {
            return 10;
        }

        protected int getPrefContentHeight(int width) {
            return 10;
        }

        protected void paint(Graphics g, int w, int h) {
        }
    }

    @Test
    public void substateTraitAndStatusZone() throws Exception {
        Box box = new Box();
        // A new item reads FALSE before any set.
        assertEquals(Boolean.FALSE, LCDUIUtil.getObjectTrait(box, SUBSTATE));
        LCDUIUtil.setObjectTrait(box, SUBSTATE, Boolean.TRUE);
        assertEquals(Boolean.TRUE, LCDUIUtil.getObjectTrait(box, SUBSTATE));

        OnCanvas canvas = OnCanvas.show();
        // The canvas's own white fill; the zone, when shown, covers this pixel.
        assertEquals(0xffffff, OnCanvas.pixel(2, 2));
        LCDUIUtil.setStatusZoneVisibility(canvas, Boolean.TRUE);
        assertEquals(0x404040, OnCanvas.pixel(2, 2));
        LCDUIUtil.setStatusZoneVisibility(canvas, Boolean.FALSE);
        assertEquals(0xffffff, OnCanvas.pixel(2, 2));
        // An Integer value of 1 shows the zone only for a while: grey now, white again after the
        // 1.3 second sleep.
        LCDUIUtil.setStatusZoneVisibility(canvas, Integer.valueOf(1));
        assertEquals(0x404040, OnCanvas.pixel(2, 2));
        Thread.sleep(1300);
        assertEquals(0xffffff, OnCanvas.pixel(2, 2));
    }

    @Test
    public void anInteractiveGaugeDecidesItsSubstateTrait() {
        Gauge gauge = new Gauge("gauge", true, 10, 5);
        LCDUIUtil.setObjectTrait(gauge, SUBSTATE, Boolean.TRUE);
        // The set raises no error, but the gauge still reads FALSE.
        assertEquals(Boolean.FALSE, LCDUIUtil.getObjectTrait(gauge, SUBSTATE));
    }

    @Test
    public void directTouchTraitOfACustomItemOnAForm() {
        Box box = new Box();
        new Form("form").append(box);
        String trait = "nokia.ui.s40.item.direct_touch";
        assertEquals(Boolean.FALSE, LCDUIUtil.getObjectTrait(box, trait));
        LCDUIUtil.setObjectTrait(box, trait, Boolean.TRUE);
        assertEquals(Boolean.TRUE, LCDUIUtil.getObjectTrait(box, trait));
        LCDUIUtil.setObjectTrait(box, trait, Boolean.FALSE);
        assertEquals(Boolean.FALSE, LCDUIUtil.getObjectTrait(box, trait));
    }

    @Test
    public void wrongTargetsNamesAndValuesAreRejected() {
        Box box = new Box();
        // Each row is target, name, value, and every row must make the set throw
        // IllegalArgumentException; the last row names direct_touch on a target that isn't a
        // custom item.
        Object[][] bad = {
            {null, SUBSTATE, Boolean.TRUE},
            {box, null, Boolean.TRUE},
            {"not an item", SUBSTATE, Boolean.TRUE},
            {box, SUBSTATE, "yes"},
            {box, "nokia.ui.s40.item.unknown", Boolean.TRUE},
            {"not a custom item", "nokia.ui.s40.item.direct_touch", Boolean.TRUE},
        };
        for (int i = 0; i < bad.length; i++) {
            try {
                LCDUIUtil.setObjectTrait(bad[i][0], (String) bad[i][1], bad[i][2]);
                fail("set accepted: case " + i);
            } catch (IllegalArgumentException expected) {
            }
            try {
                // The row whose only fault is the String value still makes a valid get, so get is
                // tried only for the other rows.
                if (!(bad[i][2] instanceof String)) {
                    LCDUIUtil.getObjectTrait(bad[i][0], (String) bad[i][1]);
                    fail("get accepted: case " + i);
                }
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            // A canvas is accepted above, but an item target must be rejected.
            LCDUIUtil.setStatusZoneVisibility(box, Boolean.TRUE);
            fail("status zone of an item");
        } catch (IllegalArgumentException expected) {
        }
    }
}
