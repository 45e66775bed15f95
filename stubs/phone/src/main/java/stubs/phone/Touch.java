// Stand-in for the phone's touch screen, host side: the user's fingers on the screen, given to the
// platform's gesture recognizer (gestures.c), which posts the gestures it recognizes in the
// registered zones. Each call returns once the events it caused have been delivered.
package stubs.phone;

import javax.microedition.lcdui.GestureZones;

import com.nokia.mid.impl.isa.ui.InitJALM;

public final class Touch {

    public static final int PRESSED = 1;
    public static final int RELEASED = 2;
    public static final int DRAGGED = 3;

    static {
        Natives.load();
    }

    private Touch() {
    }

    /** The first finger touches the screen at (x, y). */
    public static void press(int x, int y) {
        pointer(0, PRESSED, x, y);
    }

    public static void drag(int x, int y) {
        pointer(0, DRAGGED, x, y);
    }

    public static void release(int x, int y) {
        pointer(0, RELEASED, x, y);
    }

    /** Finger 0 or 1 (the second finger, for a pinch) is pressed, dragged or released at (x, y). */
    public static void pointer(int finger, int type, int x, int y) {
        if (type == PRESSED) {
            GestureZones.update();
        }
        nPointer(finger, type, x, y);
        waitIdle();
    }

    /** The fingers stay where they are for ms milliseconds. */
    public static void hold(int ms) {
        nHold(ms);
        waitIdle();
    }

    private static void waitIdle() {
        try {
            InitJALM.s_getEventProducer().waitIdle();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static native void nPointer(int finger, int type, int x, int y);

    private static native void nHold(int ms);
}
