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
            shown = this;
            d.myDisplay = this;
            switchShown(old, d);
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

    // Hears the display become active or inactive (DisplayAccess.setCurrent).
    com.nokia.mid.ui.lcdui.DisplayStateListener stateListener;

    // Canvas items and input.

    /** Platform event category of a native dialog's delegate event (type 11 OK, 12 back). */
    static final int DELEGATE_EVENT = 34;

    /**
     * Key and pointer input and canvas item events reach their consumer from the start; a dialog's
     * delegate event goes to the touch handler of the displayable on the screen.
     */
    static {
        CanvasItemStack.get();
        com.nokia.mid.impl.isa.ui.InitJALM.s_getEventProducer().attachEventConsumer(DELEGATE_EVENT,
                new com.nokia.mid.impl.isa.ui.EventConsumer() {
            public void consumeEvent(int category, int type, int param) {
                Displayable d = shown == null ? null : shown.current;
                if (d != null && d.touchHandler != null) {
                    d.touchHandler.callDelegateEvent(type, param);
                }
            }
        });
    }

    // The engine's part: showing and hiding screens, their soft keys and options menu, and the
    // host's input (keys, pointer, gestures) to the current displayable.

    private final SoftkeyManager softkeyManager = new ThreeIconSoftkeyManager();
    /** The current displayable's soft key commands: left (options), middle, right. */
    CommandVector softkeys = new CommandVector();
    private NativeOptionsMenu optionsMenu;

    private void switchShown(Displayable old, Displayable d) {
        if (old == d) {
            return;
        }
        if (old != null) {
            old.displayed = false;
            if (old instanceof Screen) {
                ((Screen) old).hideNotify();
            }
        }
        d.displayed = true;
        if (d instanceof Screen) {
            ((Screen) d).showNotify();
        }
        updateSoftkeys(d);
    }

    /** The soft key manager places d's commands (and its current item's) on the soft keys. */
    void updateSoftkeys(Displayable d) {
        CommandVector options = new CommandVector();
        options.addAll(d.displayableCommands);
        Item item = d instanceof Form ? ((Form) d).getCurrentItem() : null;
        if (item != null) {
            options.addAll(item.itemCommands);
        }
        CommandVector keys = new CommandVector();
        keys.setSize(SoftLabel.NUM_SOFTKEYS);
        softkeyManager.selectSoftkeys(d, options, keys, true);
        d.optionMenuCommands = options;
        softkeys = keys;
    }

    OptionsMenu getOptionsMenu() {
        if (optionsMenu == null) {
            optionsMenu = new NativeOptionsMenu();
        }
        return optionsMenu;
    }

    /** Shows the options menu opened from parent. */
    void setCurrentInternal(Displayable parent, OptionsMenu menu) {
        menu.parent = parent;
        setCurrent(menu);
    }

    /** Host side: the user presses (type 0), holds (1) or releases (2) a key. */
    public void keyEvent(int type, int keyCode) {
        Displayable d = current;
        if (d instanceof Screen) {
            ((Screen) d).keyEvent(type, keyCode);
        }
    }

    /** The display that last made a displayable current: its displayable is on the screen. */
    private static Display shown;

    /**
     * The platform recognised a gesture in the zone that the LCDUI engine's touch handlers
     * registered at index zone, its data at index data (GestureZones): the touch handler of the
     * displayable on the screen (the one last made current) takes it.
     */
    static void gestureEvent(int zone, int data, int uniqueID) {
        Displayable d = shown == null ? null : shown.current;
        if (d != null && d.touchHandler instanceof TouchHandlerImpl) {
            ((TouchHandlerImpl) d.touchHandler).consumeGestureEvent(zone, data, uniqueID);
        }
    }

    /** Host side: the user presses (type 0), drags (1) or releases (2) the pointer at x, y. */
    public void pointerEvent(int type, int x, int y) {
        Displayable d = current;
        if (d != null && d.touchHandler instanceof TouchHandlerImpl) {
            TouchHandlerImpl th = (TouchHandlerImpl) d.touchHandler;
            th.consumePointerEvent(type, x - th.viewport[0], y - th.viewport[1],
                    stubs.phone.Pointers.record(type, x, y));
        }
    }
}
