package javax.microedition.lcdui;

import java.awt.image.BufferedImage;

import com.nokia.mid.impl.isa.ui.InitJALM;

import stubs.phone.Touch;

/** Test helper: the one display of the LCDUI tests, the user's touches on it, the screen. */
final class Phone {

    static final Display display = Display.getDisplay(testing.TestMIDlet.start());

    private Phone() {
    }

    /** The screen y of the point dy below the item's top. */
    static int screenY(Item item, int dy) {
        Form f = (Form) item.owner;
        return f.viewport[1] + item.bounds[Item.Y] - f.usedView[1] + dy;
    }

    /** The user touches the screen at x and dy below the item's top, and lifts the finger. */
    static void tap(Item item, int x, int dy) {
        Touch.press(x, screenY(item, dy));
        Touch.release(x, screenY(item, dy));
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
