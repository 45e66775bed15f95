// Stand-in for the phone's LCDUI gesture zones: the listener and the registered zones of each Canvas
// and CustomItem. Each zone takes a native index and is registered with the native recognizer
// (gestures.c), clipped to where its container lies on the screen; a gesture recognized in it comes
// back as a platform event and reaches the container's listener on the event thread; one recognized
// in a zone of the LCDUI engine's touch handlers reaches the current displayable's touch handler.
package javax.microedition.lcdui;

import java.util.Hashtable;

import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;
import com.nokia.mid.ui.gestures.GestureListener;

public final class GestureZones {

    /**
     * Platform event category of a gesture recognized in a zone; the type is the index of the
     * gesture's data << 16 | the zone's index, the parameter the zone's unique id.
     */
    static final int GESTURE_EVENT = 33;

    /** Zones one container may hold (GestureRegistrationManager's maximum). */
    static final int MAX_PER_CONTAINER = 10;

    /** The containers' records by container. */
    private static final Hashtable containers = new Hashtable();

    /** The zones registered with the natives, by index, and the record of their container. */
    private static final GestureInteractiveZoneImpl[] zones = new GestureInteractiveZoneImpl[
            GestureRegistrationManagerImpl.MAX_IMPL_SUPPORTED_GESTURE_INTERACTIVE_ZONES];
    private static final GestureZones[] owners = new GestureZones[zones.length];

    static {
        InitJALM.s_getEventProducer().attachEventConsumer(GESTURE_EVENT, new EventConsumer() {
            public void consumeEvent(int category, int type, int param) {
                deliver(type & 0xffff, type >> 16, param);
            }
        });
    }

    private final Object container;
    private GestureListener listener;

    private GestureZones(Object container) {
        this.container = container;
    }

    private static GestureZones of(Object container) {
        GestureZones c = (GestureZones) containers.get(container);
        if (c == null) {
            c = new GestureZones(container);
            containers.put(container, c);
        }
        return c;
    }

    static void setListener(Object container, GestureListener listener) {
        synchronized (Display.LCDUILock) {
            of(container).listener = listener;
        }
    }

    /**
     * The zone's index: the one it has if container holds it already, else the last free one (the
     * LCDUI engine's touch handlers take theirs from the first on); -1
     * when it belongs to another container, container is full or no index is free.
     */
    static int add(Object container, GestureInteractiveZoneImpl zone) {
        synchronized (Display.LCDUILock) {
            GestureZones c = of(container);
            int index = zone.getIndex();
            if (index >= 0) {
                return index < zones.length && zones[index] == zone && owners[index] == c ? index : -1;
            }
            int count = 0;
            for (int i = zones.length - 1; i >= 0; i--) {
                if (zones[i] == null) {
                    index = index < 0 ? i : index;
                } else if (owners[i] == c) {
                    count++;
                }
            }
            if (index < 0 || count >= MAX_PER_CONTAINER) {
                return -1;
            }
            zones[index] = zone;
            owners[index] = c;
            zone.setCurrentIndex(index);
            c.register(index);
            return index;
        }
    }

    static void remove(Object container, GestureInteractiveZoneImpl zone) {
        synchronized (Display.LCDUILock) {
            int i = zone.getIndex();
            if (i >= 0 && i < zones.length && zones[i] == zone && owners[i].container == container) {
                free(i);
            }
        }
    }

    static void removeAll(Object container) {
        synchronized (Display.LCDUILock) {
            for (int i = 0; i < zones.length; i++) {
                if (owners[i] != null && owners[i].container == container) {
                    free(i);
                }
            }
        }
    }

    private static void free(int i) {
        GestureInteractiveZoneImpl zone = zones[i];
        zones[i] = null;
        owners[i] = null;
        GestureRegistrationManagerImpl.removeGestureInteractiveZone(i);
        zone.setCurrentIndex(GestureInteractiveZoneImpl.NO_CURRENT_INDEX);
    }

    /** Registers zone again, clipped to where its container is now; other zones are left alone. */
    static void clip(GestureInteractiveZoneImpl zone) {
        synchronized (Display.LCDUILock) {
            int i = zone.getIndex();
            if (i >= 0 && i < zones.length && zones[i] == zone) {
                owners[i].register(i);
            }
        }
    }

    /** Host side: clips every zone again to where its container is now (the screen has changed). */
    public static void update() {
        synchronized (Display.LCDUILock) {
            for (int i = 0; i < zones.length; i++) {
                if (zones[i] != null) {
                    owners[i].register(i);
                }
            }
        }
    }

    /**
     * Hands the zone to the natives with its area: the container's origin on the screen, then the
     * zone's rectangle clipped to the container, in the container's coordinates (empty while the
     * container is not shown).
     */
    private void register(int i) {
        GestureInteractiveZoneImpl zone = zones[i];
        int[] shown = null;
        if (container instanceof Canvas) {
            Canvas canvas = (Canvas) container;
            if (canvas.isShown()) {
                shown = new int[] {0, 0, canvas.getWidth(), canvas.getHeight()};
            }
        } else {
            shown = ((CustomItem) container).contentArea();
        }
        int[] area = new int[6];
        if (shown != null) {
            area[0] = shown[0];
            area[1] = shown[1];
            int x = Math.max(zone.getX(), 0);
            int y = Math.max(zone.getY(), 0);
            int w = Math.min(zone.getX() + zone.getWidth(), shown[2]) - x;
            int h = Math.min(zone.getY() + zone.getHeight(), shown[3]) - y;
            if (w > 0 && h > 0) {
                area[2] = x;
                area[3] = y;
                area[4] = w;
                area[5] = h;
            }
        }
        GestureRegistrationManagerImpl.registerGestureInteractiveZone(zone, i, area);
    }

    /**
     * On the event thread: the gesture's data into the zone, then to the container's listener; a
     * zone of the LCDUI engine's goes to the touch handler of the displayable on the screen.
     */
    private static void deliver(int i, int data, int uniqueID) {
        GestureInteractiveZoneImpl zone;
        GestureZones c;
        synchronized (Display.LCDUILock) {
            if (i < 0 || i >= zones.length) {
                return;
            }
            if (zones[i] == null) {
                Display.gestureEvent(i, data, uniqueID);
                return;
            }
            zone = zones[i];
            c = owners[i];
            GestureRegistrationManagerImpl.loadTranslatedGestureEventData(zone, data, 0, 0);
        }
        GestureListener l = c.listener;
        if (l != null && zone.getType() != 0) {
            synchronized (Display.calloutLock) {
                l.gestureAction(c.container, zone.getOwner(), zone);
            }
        }
    }
}
