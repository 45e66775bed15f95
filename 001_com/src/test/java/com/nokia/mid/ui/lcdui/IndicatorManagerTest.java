/*
 * Checks the shared indicator manager, which keeps application and information indicators in
 * separate lists, each indexed within its own type. Each test takes the manager from
 * getIndicatorManager and shuts it down in a finally block. The next call then hands out a new,
 * empty manager, so no indicators carry over between tests.
 */
package com.nokia.mid.ui.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class IndicatorManagerTest {

    private static Indicator indicator(int type) {
        return new Indicator(type, Image.createImage(8, 8));
    }

    @Test
    public void indicatorsOfBothTypesAreAddedReplacedFoundAndDeleted() {
        IndicatorManager manager = IndicatorManager.getIndicatorManager();
        Indicator app1 = indicator(Indicator.APPLICATION);
        Indicator app2 = indicator(Indicator.APPLICATION);
        Indicator info1 = indicator(Indicator.INFORMATION);
        Indicator info2 = indicator(Indicator.INFORMATION);
        try {
            assertEquals(0, manager.appendIndicator(info1, true));
            // Both appends return 0 because each type counts from its own start, even though info1
            // was added first.
            assertEquals(0, manager.appendIndicator(app1, true)); // applications come first
            // Inserting at 0 gives applications [app2, app1]. Setting index 0 with info2 then
            // replaces info1, not app2, because the index is read in the list of the new
            // indicator's type.
            manager.insertIndicator(0, app2, false);
            manager.setIndicator(0, info2, true);
            assertEquals(2, manager.size(Indicator.APPLICATION));
            assertEquals(1, manager.size(Indicator.INFORMATION));
            assertSame(app2, manager.getIndicator(Indicator.APPLICATION, 0));
            assertSame(app1, manager.getIndicator(Indicator.APPLICATION, 1));
            assertSame(info2, manager.getIndicator(Indicator.INFORMATION, 0));

            // Deleting by object returns the index the indicator had, 1 for app1. info1 already
            // left the list when info2 replaced it, so its delete returns -1.
            assertEquals(1, manager.deleteIndicator(app1));
            assertEquals(-1, manager.deleteIndicator(info1));
            manager.deleteIndicator(Indicator.INFORMATION, 0);
            assertEquals(1, manager.size(Indicator.APPLICATION));
            assertEquals(0, manager.size(Indicator.INFORMATION));
        } finally {
            manager.shutdownIndicatorManager();
        }
        // After shutdown a different manager object is handed out, and it starts with no
        // indicators.
        IndicatorManager next = IndicatorManager.getIndicatorManager();
        assertNotSame(manager, next);
        assertEquals(0, next.size(Indicator.APPLICATION));
        next.shutdownIndicatorManager();
    }

    @Test
    public void badTypesIndexesAndShutDownManagerAreRejected() {
        final IndicatorManager manager = IndicatorManager.getIndicatorManager();
        try {
            manager.appendIndicator(indicator(Indicator.APPLICATION), true);
            // Types -1 and 2 are refused. With one application listed, index 1 is refused for
            // delete and set and index 2 for insert, and the empty information list refuses index
            // 0.
            assertThrows(IllegalArgumentException.class, () -> manager.size(2));
            assertThrows(IllegalArgumentException.class, () -> manager.getIndicator(-1, 0));
            assertThrows(IllegalArgumentException.class,
                    () -> manager.getIndicator(Indicator.INFORMATION, 0));
            assertThrows(IllegalArgumentException.class,
                    () -> manager.deleteIndicator(Indicator.APPLICATION, 1));
            assertThrows(IllegalArgumentException.class,
                    () -> manager.insertIndicator(2, indicator(Indicator.APPLICATION), true));
            assertThrows(IllegalArgumentException.class,
                    () -> manager.setIndicator(1, indicator(Indicator.APPLICATION), true));
            assertThrows(IllegalArgumentException.class, () -> indicator(2));
            assertThrows(NullPointerException.class, () -> manager.appendIndicator(null, true));
        } finally {
            manager.shutdownIndicatorManager();
        }
        // A manager kept past shutdown throws IllegalStateException even for size.
        assertThrows(IllegalStateException.class, () -> manager.size(Indicator.APPLICATION));
    }
}
