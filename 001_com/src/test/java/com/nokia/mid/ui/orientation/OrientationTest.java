/*
 * Checks that the app orientation is set only when the MIDlet's JAD attribute asks for manual
 * orientation. It also checks that a turn of the device reaches both the display orientation and a
 * registered listener. The attribute is read here from a system property, so each test sets it
 * itself and resetJad clears it afterwards, which keeps one test's value from reaching the next.
 */
package com.nokia.mid.ui.orientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import stubs.phone.Natives;
import testing.TestMIDlet;

public class OrientationTest {

    private static final String ATTRIBUTE = "jad.Nokia-MIDlet-App-Orientation";

    static {
        // Starts the shared test MIDlet once, when the class loads, before any test runs.
        TestMIDlet.start();
    }

    @After
    public void resetJad() {
        System.clearProperty(ATTRIBUTE);
    }

    @Test
    public void setsAppOrientationOnlyWhenJadSaysManual() {
        System.setProperty(ATTRIBUTE, "Manual");
        Orientation.setAppOrientation(Orientation.ORIENTATION_LANDSCAPE);
        assertEquals(Orientation.ORIENTATION_LANDSCAPE, Orientation.getAppOrientation());

        // With the attribute gone the call is ignored, and the orientation stays landscape.
        System.clearProperty(ATTRIBUTE);
        Orientation.setAppOrientation(Orientation.ORIENTATION_PORTRAIT);
        assertEquals(Orientation.ORIENTATION_LANDSCAPE, Orientation.getAppOrientation());

        // Lower-case "manual" works as well, so the value is matched without regard to case.
        System.setProperty(ATTRIBUTE, "manual");
        Orientation.setAppOrientation(Orientation.ORIENTATION_PORTRAIT);
        assertEquals(Orientation.ORIENTATION_PORTRAIT, Orientation.getAppOrientation());
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsUpsideDownAppOrientation() {
        System.setProperty(ATTRIBUTE, "manual");
        Orientation.setAppOrientation(Orientation.ORIENTATION_PORTRAIT_180);
    }

    @Test
    public void listenerHearsTheDeviceTurn() throws InterruptedException {
        // The listener may be called on another thread, so it hands values through a queue and the
        // test waits on it with a timeout.
        final BlockingQueue heard = new ArrayBlockingQueue(4);
        OrientationListener listener = new OrientationListener() {
            public void displayOrientationChanged(int newDisplayOrientation) {
                heard.add(Integer.valueOf(newDisplayOrientation));
            }
        };
        Orientation.setOrientationListener(listener);
        try {
            Natives.turnDevice(Orientation.ORIENTATION_LANDSCAPE_180);
            assertEquals(Integer.valueOf(Orientation.ORIENTATION_LANDSCAPE_180),
                    heard.poll(5, TimeUnit.SECONDS));
            assertEquals(Orientation.ORIENTATION_LANDSCAPE_180, Orientation.getDisplayOrientation());

            Orientation.removeOrientationListener(listener);
            Natives.turnDevice(Orientation.ORIENTATION_PORTRAIT);
            assertEquals(Orientation.ORIENTATION_PORTRAIT, Orientation.getDisplayOrientation());
            // After removal the turn still changes the display, but no call arrives within 200 ms.
            assertTrue(heard.poll(200, TimeUnit.MILLISECONDS) == null);
        } finally {
            // Runs even when an assertion failed, leaving no listener registered and the device in
            // portrait for later tests.
            Orientation.removeOrientationListener(listener);
            Natives.turnDevice(Orientation.ORIENTATION_PORTRAIT);
        }
    }
}
