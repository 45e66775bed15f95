// Stand-in for the phone's LCDUI handling of canvas items (text editors, CanvasGraphicsItems): each
// Canvas keeps its items in stack order, shows and hides them with the Canvas, hands them key and
// pointer input (top item first) before the Canvas gets it, delivers their queued canvas item
// events on the event thread, and paints them over the Canvas.
package javax.microedition.lcdui;

import java.util.Vector;

import com.nokia.mid.impl.isa.ui.CanvasItemAccess;
import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.TextEditorAccess;
import com.nokia.mid.impl.isa.ui.TextEditorTouchHandler;

final class CanvasItemStack implements EventConsumer {

    /** Platform event categories: queued canvas item events, keys, pointer. */
    static final int CANVAS_ITEM_EVENT = 30;
    static final int KEY_EVENT = 31;
    static final int POINTER_EVENT = 32;

    static final int PRESSED = 1;
    static final int RELEASED = 2;
    /** Type 3: a key repeats, the pointer is dragged. */
    static final int REPEATED = 3;

    private static final int STATUS_ZONE_HEIGHT = 18;

    private static CanvasItemStack consumer;

    /** Canvas item events waiting for delivery: {CanvasItemAccess, Integer type, Integer param}. */
    private final Vector pending = new Vector();

    private CanvasItemStack() {
    }

    /** The consumer of the three categories, attached on first use. */
    static synchronized CanvasItemStack get() {
        if (consumer == null) {
            consumer = new CanvasItemStack();
            InitJALM.s_getEventProducer().attachEventConsumer(CANVAS_ITEM_EVENT, consumer);
            InitJALM.s_getEventProducer().attachEventConsumer(KEY_EVENT, consumer);
            InitJALM.s_getEventProducer().attachEventConsumer(POINTER_EVENT, consumer);
        }
        return consumer;
    }

    static void add(Canvas c, CanvasItemAccess item) {
        synchronized (Display.LCDUILock) {
            c.canvasItems.removeElement(item);
            c.canvasItems.addElement(item);
            restack(c);
        }
        if (c.isShown() && item.isVisible()) {
            item.showNotify();
        }
    }

    static void remove(Object canvas, CanvasItemAccess item) {
        if (!(canvas instanceof Canvas)) {
            return;
        }
        Canvas c = (Canvas) canvas;
        synchronized (Display.LCDUILock) {
            if (!c.canvasItems.removeElement(item)) {
                return;
            }
            if (c.focusedItem == item) {
                c.focusedItem = null;
            }
            restack(c);
        }
        item.destroyNotify();
    }

    /** Stack position i for the i-th item; each item learns the item below it. */
    static void restack(Canvas c) {
        synchronized (Display.LCDUILock) {
            CanvasItemAccess below = null;
            for (int i = 0; i < c.canvasItems.size(); i++) {
                CanvasItemAccess item = (CanvasItemAccess) c.canvasItems.elementAt(i);
                item.setStackPosition(i);
                item.setItemBelow(below);
                below = item;
            }
        }
    }

    /** Moves item to position (past the top: on top). */
    static void moveTo(Canvas c, CanvasItemAccess item, int position) {
        synchronized (Display.LCDUILock) {
            if (!c.canvasItems.removeElement(item)) {
                return;
            }
            c.canvasItems.insertElementAt(item, Math.min(position, c.canvasItems.size()));
            restack(c);
        }
    }

    static void focus(Canvas c, CanvasItemAccess item, boolean focus) {
        CanvasItemAccess old;
        synchronized (Display.LCDUILock) {
            old = c.focusedItem;
            if (focus) {
                c.focusedItem = item;
            } else if (old == item) {
                c.focusedItem = null;
            }
        }
        if (focus && old != null && old != item) {
            old.unfocus();
        }
    }

    /** Display.setCurrent: the items of the canvas going away hide, those of the new one show. */
    static void currentChanged(Displayable old, Displayable now) {
        if (old == now) {
            return;
        }
        if (old instanceof Canvas) {
            Object[] items = ((Canvas) old).canvasItems.toArray();
            for (int i = 0; i < items.length; i++) {
                ((CanvasItemAccess) items[i]).hideNotify();
            }
        }
        if (now instanceof Canvas) {
            Object[] items = ((Canvas) now).canvasItems.toArray();
            for (int i = 0; i < items.length; i++) {
                if (((CanvasItemAccess) items[i]).isVisible()) {
                    ((CanvasItemAccess) items[i]).showNotify();
                }
            }
        }
    }

    void request(CanvasItemAccess item, int type, int param) {
        pending.addElement(new Object[] {item, Integer.valueOf(type), Integer.valueOf(param)});
        com.nokia.mid.impl.isa.ui.JavaEventGenerator.s_generateEvent(0, CANVAS_ITEM_EVENT, 0, 0);
    }

    public void consumeEvent(int category, int type, int param) {
        if (category == CANVAS_ITEM_EVENT) {
            Object[] e = (Object[]) pending.elementAt(0);
            pending.removeElementAt(0);
            ((CanvasItemAccess) e[0]).consumeCanvasItemEvent(((Integer) e[1]).intValue(),
                    ((Integer) e[2]).intValue());
            return;
        }
        Displayable d = Display.getDisplay(InitJALM.getCurrentMIDlet()).current;
        if (!(d instanceof Canvas)) {
            return;
        }
        Canvas c = (Canvas) d;
        Object[] items = c.canvasItems.toArray();
        if (category == KEY_EVENT) {
            int ch = param > 0 ? param : 0;
            for (int i = items.length - 1; i >= 0; i--) {
                CanvasItemAccess item = (CanvasItemAccess) items[i];
                if (type == PRESSED ? item.keyPressed(param, ch)
                        : type == RELEASED ? item.keyReleased(param, ch) : item.keyRepeated(param, ch)) {
                    return;
                }
            }
            synchronized (Display.calloutLock) {
                if (type == PRESSED) {
                    c.keyPressed(param);
                } else if (type == RELEASED) {
                    c.keyReleased(param);
                } else {
                    c.keyRepeated(param);
                }
            }
        } else if (category == POINTER_EVENT) {
            int x = param >> 16;
            int y = (short) param;
            int[] b = new int[4];
            for (int i = items.length - 1; i >= 0; i--) {
                CanvasItemAccess item = (CanvasItemAccess) items[i];
                item.getBounds(b);
                if (item.isVisible() && x >= b[0] && y >= b[1] && x < b[0] + b[2] && y < b[1] + b[3]
                        && item.pointerEvent(type, x, y, TextEditorTouchHandler.recordPointer(x, y))) {
                    return;
                }
            }
            synchronized (Display.calloutLock) {
                if (type == PRESSED) {
                    c.pointerPressed(x, y);
                } else if (type == RELEASED) {
                    c.pointerReleased(x, y);
                } else {
                    c.pointerDragged(x, y);
                }
            }
        }
    }

    /** Shows or hides the status zone; with a timeout it shows for that long, then hides. */
    static void setStatusZone(final Canvas c, boolean visible, int timeoutMsec) {
        final int setting;
        synchronized (Display.LCDUILock) {
            c.statusZoneVisible = visible;
            setting = ++c.statusZoneSetting;
        }
        if (visible && timeoutMsec > 0) {
            new java.util.Timer(true).schedule(new java.util.TimerTask() {
                public void run() {
                    synchronized (Display.LCDUILock) {
                        if (c.statusZoneSetting == setting) {
                            c.statusZoneVisible = false;
                        }
                    }
                    c.repaint();
                }
            }, timeoutMsec);
        }
        c.repaint();
    }

    /** Paints the items over the canvas, bottom first, then the status zone. */
    static void paint(Canvas c, Graphics g) {
        Object[] items = c.canvasItems.toArray();
        for (int i = 0; i < items.length; i++) {
            int id = ((CanvasItemAccess) items[i]).getAcmeWindowID();
            TextEditorAccess editor = TextEditorAccess.forWindow(id);
            if (editor != null) {
                editor.paint(g);
            } else if (id > 0) {
                stubs.phone.Windows.paintSurface(g, id);
            }
        }
        if (c.statusZoneVisible) {
            g.setColor(0x404040);
            g.fillRect(0, 0, c.getWidth(), STATUS_ZONE_HEIGHT);
            g.setColor(0xffffff);
            g.drawString("status", 4, 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}
