package javax.microedition.lcdui;

import java.awt.image.BufferedImage;

import com.nokia.mid.impl.isa.ui.InitJALM;

/** Test helper: the one display of the LCDUI tests, the platform's gestures on it, the screen. */
final class Phone {

    static final Display display = Display.getDisplay(testing.TestMIDlet.start());
    static final int PRESS = 0x20000000;
    static final int TAP = 1;
    static final int LONG_PRESS = 2;
    static final int DRAG = 4;
    static final int DROP = 8;
    static final int FLICK = 16;
    static final int FORM_ZONE = 0;
    static final int ITEM_ZONE = 5;

    private Phone() {
    }

    /** A gesture at x, y (the screen for the form's zone, the form's viewport for an item's). */
    static void gesture(int zone, int type, int x, int y) {
        display.gestureEvent(zone, type, x, y, 0, 0, 0, 0);
    }

    /** The screen y of the point dy below the item's top. */
    static int screenY(Item item, int dy) {
        Form f = (Form) item.owner;
        return f.viewport[1] + item.bounds[Item.Y] - f.usedView[1] + dy;
    }

    /** The user presses and lifts the pointer on the form's zone at the item. */
    static void tap(Item item, int x, int dy) {
        gesture(FORM_ZONE, PRESS, x, screenY(item, dy));
        gesture(FORM_ZONE, TAP, x, screenY(item, dy));
    }

    /** Waits until the form's scrolling stands still. */
    static void settle(Form f) throws InterruptedException {
        FormTouchHandler th = (FormTouchHandler) f.touchHandler;
        for (int i = 0; i < 300 && th.scrollingState != FormTouchHandler.PEN_UP; i++) {
            Thread.sleep(10);
        }
    }

    /** Waits until the frame animator has scrolled the form to viewY. */
    static void scrolledTo(Form f, int viewY) throws InterruptedException {
        for (int i = 0; i < 300 && f.usedView[1] != viewY; i++) {
            Thread.sleep(10);
        }
    }

    static void waitIdle() throws InterruptedException {
        InitJALM.s_getEventProducer().waitIdle();
    }

    /** How many pixels of the given colour the screen's row y has. */
    static int count(int y, int rgb) {
        BufferedImage s = display.paintScreen();
        int n = 0;
        for (int x = 0; x < s.getWidth(); x++) {
            if ((s.getRGB(x, y) & 0xffffff) == rgb) {
                n++;
            }
        }
        return n;
    }
}
