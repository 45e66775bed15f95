/*
 * Checks Gauge behaviour on a shown Form: key and digit input, held-key repeat, the painted slider
 * and indefinite animations, a gauge serving as an Alert's indicator, and argument checking.
 * formWith shows the gauge and records, in changes, each value the item state listener reports. A
 * test can then compare the whole sequence of user-driven changes at once.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

public class GaugeTest {

    /**
     * Colour of the filled bar, whose pixels are counted to measure the level.
     */
    private static final int LEVEL = 0x3070c0;

    private final Vector changes = new Vector();

    private Form formWith(Gauge g) {
        Form f = new Form("Gauge");
        f.append(g);
        f.setItemStateListener(new ItemStateListener() {
            public void itemStateChanged(Item item) {
                changes.addElement(Integer.valueOf(((Gauge) item).getValue()));
            }
        });
        Phone.display.setCurrent(f);
        return f;
    }

    /** The slider's level units on the screen. */
    private static int levelPixels(Gauge g) {
        return Phone.count(Phone.screenY(g, Item.ITEM_VALUE_PADDING_TOP + 24 + 8), LEVEL);
    }

    @Test
    public void keysAndDigitsSetTheValueAndTheBarFollows() {
        Gauge g = new Gauge("Level", true, 100, 20);
        formWith(g);
        // At 20 of 100 the bar shows about 40 pixels, and later at 80 about 160, so about 2 pixels
        // a unit, allowed to miss by 8.
        assertTrue(Math.abs(levelPixels(g) - 40) <= 8);
        // The press and release of -4 raise the value to 21, and each press and release of -3
        // lowers it by one, ending at 19.
        Phone.display.keyEvent(0, -4);
        Phone.display.keyEvent(2, -4);
        Phone.display.keyEvent(0, -3);
        Phone.display.keyEvent(2, -3);
        Phone.display.keyEvent(0, -3);
        Phone.display.keyEvent(2, -3);
        assertEquals(19, g.getValue());
        // Digits build the value: '8' gives 8, then '0' makes it 80, and the listener hears both
        // steps.
        Phone.display.keyEvent(0, '8');
        Phone.display.keyEvent(0, '0');
        assertEquals(80, g.getValue());
        assertEquals("[21, 20, 19, 8, 80]", changes.toString());
        assertTrue(Math.abs(levelPixels(g) - 160) <= 8);
        // A program call is clamped to the maximum, 150 to 100, and the listener hears nothing, so
        // changes stays at 5.
        g.setValue(150);
        assertEquals(100, g.getValue());
        assertEquals(5, changes.size());
    }

    @Test
    public void aHeldKeyRepeatsInGrowingSteps() throws InterruptedException {
        Gauge g = new Gauge("Level", true, 100, 0);
        formWith(g);
        Phone.display.keyEvent(0, -4);
        // Keeps the key down for up to 3 seconds, 300 waits of 10 ms, until the repeat has
        // produced three changes.
        for (int i = 0; i < 300 && changes.size() < 3; i++) {
            Thread.sleep(10);
        }
        Phone.display.keyEvent(2, -4);
        // One on the press, then to the next multiple of the step (5 for 100), then by the step.
        assertEquals("[1, 5, 10]", changes.toString());
        Thread.sleep(500);
        assertEquals(3, changes.size());
    }

    private static String row(Gauge g) {
        // Reads one 240-pixel screen row through the gauge as a string, so two paints can be
        // compared for any pixel difference.
        int y = Phone.screenY(g, Item.ITEM_VALUE_PADDING_TOP + 2 + 8);
        return java.util.Arrays.toString(Phone.display.paintScreen().getRGB(0, y, 240, 1, null, 0, 240));
    }

    @Test
    public void indefiniteStatesAnimateOnlyWhileRunning() throws InterruptedException {
        Gauge g = new Gauge("Busy", false, Gauge.INDEFINITE, Gauge.CONTINUOUS_IDLE);
        formWith(g);
        String idle = row(g);
        // Each INCREMENTAL_UPDATING advances the frame, so the idle frame and the two updated
        // frames all differ.
        g.setValue(Gauge.INCREMENTAL_UPDATING);
        String frame = row(g);
        g.setValue(Gauge.INCREMENTAL_UPDATING);
        String next = row(g);
        assertTrue(!idle.equals(frame) && !frame.equals(next));
        long timers = timers();
        g.setValue(Gauge.CONTINUOUS_RUNNING);
        String running = row(g);
        // CONTINUOUS_RUNNING repaints on its own within 250 ms, while INCREMENTAL_IDLE stays
        // still.
        Thread.sleep(250);
        assertTrue(!running.equals(row(g)));
        g.setValue(Gauge.INCREMENTAL_IDLE);
        String still = row(g);
        Thread.sleep(250);
        assertEquals(still, row(g));
        // The running animation's timer stopped with it.
        assertEquals(timers, timers());
    }

    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream()
            .filter(t -> t.getName().equals("pixmap animation")).count();
    }

    @Test
    public void anAlertsIndicatorFollowsTheGauge() {
        Alert a = new Alert("Wait");
        a.setString("Loading");
        Gauge g = new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_IDLE);
        a.setIndicator(g);
        Phone.display.setCurrent(a);
        // The alert copies the gauge's value and maximum, and two updates leave its frame at 1.
        assertEquals(Gauge.CONTINUOUS_IDLE, a.indicatorValue);
        assertEquals(Gauge.INDEFINITE, a.indicatorMax);
        g.setValue(Gauge.INCREMENTAL_UPDATING);
        g.setValue(Gauge.INCREMENTAL_UPDATING);
        assertEquals(Gauge.INCREMENTAL_UPDATING, a.indicatorValue);
        assertEquals(1, a.indicatorFrame);
        // Giving the indefinite gauge a maximum makes it definite at value 0, and the alert
        // follows.
        g.setMaxValue(50);
        assertEquals(0, a.indicatorValue);
        assertEquals(50, a.indicatorMax);
        g.setValue(30);
        int barY = 20 + 4 + Font.getDefaultFont().getHeight() + 8 + 2 + 8;
        // 30 of 50 fills 224 * 30 / 50 = 134 pixels of the bar, allowed to miss by 2.
        assertTrue(Math.abs(Phone.count(barY, LEVEL) - 224 * 30 / 50) <= 2);
        try {
            g.setLabel("Busy");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void argumentsAreChecked() {
        // Each row holds the interactive flag (1 for true), the maximum and the initial value, and
        // the constructor must refuse all six rows.
        int[][] bad = {{1, 0, 0}, {1, -1, 0}, {0, 0, 0}, {0, -2, 0}, {0, -1, 4}, {0, -1, -1}};
        for (int i = 0; i < bad.length; i++) {
            try {
                new Gauge(null, bad[i][0] == 1, bad[i][1], bad[i][2]);
                fail("case " + i);
            } catch (IllegalArgumentException expected) {
            }
        }
        Gauge indefinite = new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);
        Gauge slider = new Gauge("S", true, 10, 12);
        assertEquals(10, slider.getValue());
        Runnable[] rejected = {
            () -> indefinite.setValue(4),
            () -> slider.setMaxValue(Gauge.INDEFINITE),
            () -> indefinite.setMaxValue(0),
        };
        for (int i = 0; i < rejected.length; i++) {
            try {
                rejected[i].run();
                fail("call " + i);
            } catch (IllegalArgumentException expected) {
            }
        }
        // Lowering the maximum pulls the value down from 10 to 5, and the indefinite gauge given
        // maximum 7 starts at 0.
        slider.setMaxValue(5);
        assertEquals(5, slider.getValue());
        indefinite.setMaxValue(7);
        assertEquals(0, indefinite.getValue());
        // The clone keeps value and maximum but not the label "S".
        Gauge copy = slider.clone();
        assertNull(copy.getLabel());
        assertEquals(5, copy.getValue());
        assertEquals(5, copy.getMaxValue());
    }
}
