// Stand-in for the phone's LCDUI touch handler base: the gesture zones that a handler registers
// with the platform from index startIx on while it is active (each with the area where the platform
// recognizes its gestures), its viewport, its container and its child handler.
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;

class TouchHandlerImpl implements TouchHandler {

    GestureInteractiveZoneImpl[] listOfGestures;
    /** x, y, width, height of what the handler serves. */
    int[] viewport = new int[4];
    Object container;
    TouchHandlerImpl childHandler;
    boolean active;
    boolean midpTouchEnabled = true;
    final int startIx;
    /** Set when the next registration should restart the platform's gesture recognition. */
    boolean restartGestureRecognitionPending;
    private boolean directTouchable;

    TouchHandlerImpl(int listSize, int startIx) {
        listOfGestures = new GestureInteractiveZoneImpl[listSize];
        this.startIx = startIx;
    }

    /** Registers the handler's zones with the platform. */
    public void setActive(int x, int y) {
        active = true;
        setViewport();
        for (int i = 0; i < listOfGestures.length; i++) {
            if (listOfGestures[i] != null) {
                listOfGestures[i].setCurrentIndex(startIx + i);
            }
        }
        if (restartGestureRecognitionPending) {
            restartGestureRecognitionPending = false;
            GestureRegistrationManagerImpl.registerGestureInteractiveZonesAndRestart(listOfGestures,
                    startIx, listOfGestures.length, areas(listOfGestures));
        } else {
            GestureRegistrationManagerImpl.registerGestureInteractiveZones(listOfGestures, startIx,
                    listOfGestures.length, areas(listOfGestures));
        }
    }

    public void setInactive() {
        active = false;
        GestureRegistrationManagerImpl.removeGestureInteractiveZones(startIx, listOfGestures.length);
        for (int i = 0; i < listOfGestures.length; i++) {
            if (listOfGestures[i] != null) {
                listOfGestures[i].setCurrentIndex(-1);
            }
        }
    }

    /** A Form's handler serves the Form's viewport. */
    public void setViewport() {
        if (container instanceof Form) {
            System.arraycopy(((Form) container).viewport, 0, viewport, 0, 4);
        }
    }

    void updateTouchSubscription() {
    }

    /** A gesture in zone jIndex, its data at nIndex of the platform. */
    public void consumeGestureEvent(int jIndex, int nIndex, int uniqueID) {
    }

    public void consumePointerEvent(int type, int x, int y, int pointerId) {
    }

    public int addGestureIteractiveZone(Object zone) {
        for (int i = 0; i < listOfGestures.length; i++) {
            if (listOfGestures[i] == null) {
                listOfGestures[i] = (GestureInteractiveZoneImpl) zone;
                if (active) {
                    listOfGestures[i].setCurrentIndex(startIx + i);
                    GestureRegistrationManagerImpl.registerGestureInteractiveZone(listOfGestures[i],
                            startIx + i,
                            areas(new GestureInteractiveZoneImpl[] {listOfGestures[i]}));
                }
                return startIx + i;
            }
        }
        return -1;
    }

    /** Registers the zone again, so the platform has its current rectangle. */
    public void clipGestureInteractiveZone(Object zone) {
        GestureInteractiveZoneImpl z = (GestureInteractiveZoneImpl) zone;
        if (active && z.getIndex() >= 0) {
            GestureRegistrationManagerImpl.registerGestureInteractiveZone(z, z.getIndex(),
                    areas(new GestureInteractiveZoneImpl[] {z}));
        }
    }

    public void removeGestureIteractiveZone(Object zone) {
        for (int i = 0; i < listOfGestures.length; i++) {
            if (listOfGestures[i] == zone) {
                listOfGestures[i] = null;
                GestureRegistrationManagerImpl.removeGestureInteractiveZone(startIx + i);
            }
        }
    }

    public void removeAllGestureIteractiveZones() {
        for (int i = 0; i < listOfGestures.length; i++) {
            listOfGestures[i] = null;
        }
        GestureRegistrationManagerImpl.removeGestureInteractiveZones(startIx, listOfGestures.length);
    }

    public Object getGestureInteractiveZone() {
        return listOfGestures.length > 0 ? listOfGestures[0] : null;
    }

    /** The engine's handlers take their gestures themselves, not through a listener. */
    public void setGestureListener(Object listener) {
    }

    /** The stand-in's platform hands gestures straight to consumeGestureEvent. */
    public void consumeTouchUIEvent(int type, int param) {
    }

    /** A native dialog's delegate event goes on to the child handler. */
    public void callDelegateEvent(int type, int param) {
        if (childHandler != null) {
            childHandler.callDelegateEvent(type, param);
        }
    }

    public void enableTouchEvents(boolean touchEvents) {
        midpTouchEnabled = touchEvents;
    }

    public TouchHandler getChildTouchHandler() {
        return childHandler;
    }

    public void setChildTouchHandler(TouchHandler child) {
        childHandler = (TouchHandlerImpl) child;
    }

    public void setContainer(Object container) {
        this.container = container;
    }

    public boolean isDirectTouchable() {
        return directTouchable;
    }

    public boolean setDirectTouchable(boolean directTouchable) {
        boolean old = this.directTouchable;
        this.directTouchable = directTouchable;
        return old;
    }

    public void ownerInvalidated() {
    }

    public void viewportChanged() {
        setViewport();
    }

    /**
     * Where the platform recognizes the zones' gestures, six ints a zone: the origin they are
     * reported from (the screen for a Form's own zones, the Form's viewport for its items'), then
     * the zone (its rectangle in this handler's viewport, all of it if the zone has none) clipped
     * to the Form's viewport, from that origin. Empty outside a Form.
     */
    int[] areas(GestureInteractiveZoneImpl[] zones) {
        int[] a = new int[zones.length * 6];
        Object owner = container instanceof Item ? ((Item) container).owner : container;
        for (int i = 0; i < zones.length && owner instanceof Form; i++) {
            GestureInteractiveZoneImpl z = zones[i];
            if (z == null) {
                continue;
            }
            int[] form = ((Form) owner).viewport;
            int ox = owner == container ? 0 : form[0], oy = owner == container ? 0 : form[1];
            int x = viewport[0] + z.getX(), y = viewport[1] + z.getY();
            int right = Math.min(z.getWidth() == 0 ? viewport[0] + viewport[2]
                    : x + z.getWidth(), form[0] - ox + form[2]);
            int bottom = Math.min(z.getHeight() == 0 ? viewport[1] + viewport[3]
                    : y + z.getHeight(), form[1] - oy + form[3]);
            x = Math.max(x, form[0] - ox);
            y = Math.max(y, form[1] - oy);
            if (right > x && bottom > y) {
                System.arraycopy(new int[] {ox, oy, x, y, right - x, bottom - y}, 0, a, i * 6, 6);
            }
        }
        return a;
    }
}
