// Stand-in for the phone's LCDUI display: one per MIDlet, shows one Displayable on a 240x320 screen
// held in a BufferedImage.
package javax.microedition.lcdui;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class Display {

    static final Object LCDUILock = new Object();
    static final Object calloutLock = new Object();

    static final int WIDTH = 240;
    static final int HEIGHT = 320;

    private static final Hashtable displays = new Hashtable();

    private final BufferedImage screen = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
    Displayable current;

    private Display() {
    }

    public static Display getDisplay(MIDlet m) {
        if (m == null) {
            throw new NullPointerException();
        }
        synchronized (displays) {
            Display d = (Display) displays.get(m);
            if (d == null) {
                d = new Display();
                displays.put(m, d);
            }
            return d;
        }
    }

    public Displayable getCurrent() {
        return current;
    }

    public void setCurrent(Displayable d) {
        Displayable old;
        synchronized (LCDUILock) {
            if (d == null) {
                return;
            }
            old = current;
            current = d;
            d.myDisplay = this;
        }
        CanvasItemStack.currentChanged(old, d);
        paintScreen();
    }

    /**
     * Host side: paints the current Displayable onto the screen and returns the screen.
     */
    public BufferedImage paintScreen() {
        synchronized (calloutLock) {
            Graphics g = new Graphics(screen);
            g.setColor(0xffffff);
            g.fillRect(0, 0, WIDTH, HEIGHT);
            g.setColor(0);
            Displayable d = current;
            if (d != null) {
                d.paintTo(g);
            }
            stubs.phone.Windows.paintScreen(g);
            return screen;
        }
    }

    // Issue 10: hears the display become active or inactive (DisplayAccess.setCurrent).
    com.nokia.mid.ui.lcdui.DisplayStateListener stateListener;

    // Canvas items and input (issue 11).

    /** Key and pointer input and canvas item events reach their consumer from the start. */
    static {
        CanvasItemStack.get();
    }
}
