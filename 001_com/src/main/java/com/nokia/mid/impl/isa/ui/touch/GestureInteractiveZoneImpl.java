/*
 * Holds one gesture zone's rectangle, requested gesture mask and long-press interval, and also
 * serves as the GestureEvent for the last gesture loaded into it. Setters push changes onward: a
 * window-bound zone (uniqueID equal to WINDOW_UID) goes to the native window methods with
 * currentIndex as the handle, and a registered zone (currentIndex not NO_CURRENT_INDEX) is
 * re-registered or re-clipped through GestureRegistrationManagerImpl. Event data is filled by
 * GestureRegistrationManagerImpl.loadTranslatedGestureEventData, which then shifts the press
 * position through translateEventData. setCurrentIndex attaches the zone and renews uniqueID when
 * the index changes.
 */
package com.nokia.mid.impl.isa.ui.touch;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;

/**
 * Implementation data of a gesture interactive zone, also carrying the
 * data of the last gesture event received for it.
 */
public class GestureInteractiveZoneImpl implements GestureEvent {

    //------------------------------------------------------------------------
    //  CLASS: CONSTANTS
    // -----------------------------------------------------------------------

    public static final int GESTURE_PRESS        = 0x20000000; // 1 << 29;
    public static final int GESTURE_RELEASE      = 0x10000000; // 1 << 28;
    /**
     * As 1 << 31 this is the sign bit, so the constant is negative (Integer.MIN_VALUE).
     */
    public static final int GESTURE_HOLD         = 0x80000000; // 1 << 31;
    public static final int GESTURE_RECOGNITION_ENDED = 0x40000000; // 1 << 30;

    /**
     * Marks a zone not tied to any registered slot. setCurrentIndex sets uniqueID to this value
     * for any negative index, while currentIndex takes the index passed.
     */
    public static final int NO_CURRENT_INDEX    = -1;
    /**
     * uniqueID marker for a window-bound zone. The setters then call the native window methods,
     * using currentIndex as the handle.
     */
    public static final int WINDOW_UID    = -2;
    //------------------------------------------------------------------------
    //  MEMBER VARIABLES
    // -----------------------------------------------------------------------

    GestureInteractiveZone owner;

    private int x;
    private int y;
    private int w;
    private int h;
    /**
     * Index of the zone in the registration passed to GestureRegistrationManagerImpl; it stays
     * NO_CURRENT_INDEX until setCurrentIndex is called.
     */
    int currentIndex = NO_CURRENT_INDEX;

    private int dragMinRadius;
    private int longPressTimeInterval;

    private int requestedGestures;

    // State variables. These are set in respect to the event when
    // an interactive action occurs and the data is translated into
    // the internal state variables.
    private int gesture;

    // touch position variables
    private int pressX;  // currently being used when press and drag occur
    private int pressY;

    // drag variables
    private int gestureX; // currently being used when drag occurs
    private int gestureY;

    // flick variables
    private float direction; // currently being used when flick occurs
    private int speed;
    private int speed_h;
    private int speed_v;

    // pinch variables
    private int distanceStarting; // currently being used when pinch occurs
    private int distanceCurrent;
    private int distanceChange;
    private int centerX;
    private int centerY;
    private int centerChangeX;
    private int centerChangeY;


    int uniqueID;  //unique ID, renewed whenever a new index is set

    /**
     * Shared counter behind getNextUniqueID; it starts so that the first ID handed out is 1.
     */
    private static int lastUniqueID = 0;




    //------------------------------------------------------------------------
    //  METHOD: CONSTRUCTOR
    //------------------------------------------------------------------------
    public GestureInteractiveZoneImpl(GestureInteractiveZone inst, int listOfGestures, int longPressInterval) {
        // Uses a drag minimum radius of 0.
        this(inst, listOfGestures, longPressInterval, 0);
    }

    public GestureInteractiveZoneImpl(GestureInteractiveZone inst, int listOfGestures, int longPressInterval, int dragMinRadius) {
        super();
        this.requestedGestures = listOfGestures;
        this.longPressTimeInterval = longPressInterval;
        this.owner = inst;
        this.dragMinRadius = dragMinRadius;
    }

    /**
     * Shifts the press position of the event data by the given offset.
     */
    void translateEventData(int dx, int dy) {
        // Only the press (start) position is shifted; drag, flick and pinch values are left
        // unchanged. For example, a press at (120, 80) with dx 20 and dy 30 becomes (100, 50).
        pressX -= dx;
        pressY -= dy;
    }

    public void setRectangle(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        // A registered zone is re-clipped right away so that the new rectangle takes effect. An
        // unregistered zone only stores it.
        if (currentIndex != NO_CURRENT_INDEX) {
            GestureRegistrationManagerImpl.clipGestureInteractiveZone(this);
        }
    }

    public void setLongPressTimeInterval(int milliseconds) {
        this.longPressTimeInterval = milliseconds;
        // The interval is stored in every case. A window-bound zone then updates the native
        // window, while a registered zone is re-registered at its index with no translated
        // coordinates.
        if (uniqueID == WINDOW_UID) {
            nSetWindowGRELongTimeInterval(currentIndex, milliseconds);
        } else if (currentIndex != NO_CURRENT_INDEX) {
            GestureRegistrationManagerImpl.registerGestureInteractiveZone(this, currentIndex, null);
        }
    }

    public void setListOfGestures(int listOfGestures) {
        if (uniqueID == WINDOW_UID) {
            // A window-bound zone at handle 0 ignores the call. The window path masks the list
            // with 0x37f without updating requestedGestures, so getListOfGestures keeps returning
            // the old list.
            if (currentIndex != 0) {
                nSetWindowGestures(currentIndex, listOfGestures & 0x37f);
            }
        } else if (currentIndex != NO_CURRENT_INDEX) {
            this.requestedGestures = listOfGestures & GestureInteractiveZone.GESTURE_ALL;
            GestureRegistrationManagerImpl.registerGestureInteractiveZone(this, currentIndex, null);
        }
    }

    public void setCurrentIndex(int currIndex) {
        if ( currIndex < 0 ) {
            // this case has no association with any registered zone
            uniqueID = NO_CURRENT_INDEX;
        } else if (currIndex != this.currentIndex) {
            uniqueID = getNextUniqueID();
        }
        this.currentIndex = currIndex;
    }

    public void setCurrentIndex(int currIndex, boolean windowBounded) {
        // Window binding skips the ID counter and marks the zone with WINDOW_UID, which
        // setLongPressTimeInterval and setListOfGestures check first.
        if (windowBounded) {
            uniqueID = WINDOW_UID;
            currentIndex = currIndex;
        } else {
            setCurrentIndex(currIndex);
        }
    }

    public int getListOfGestures() {
        return requestedGestures;
    }

    public int getLongPressTimeInterval() {
        return longPressTimeInterval;
    }
//------------------------------------------------------------------------
//  METHOD: Stubs from Interface Gesture Interactive Zone
// -----------------------------------------------------------------------

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return w;
    }

    public int getHeight() {
        return h;
    }

//------------------------------------------------------------------------
//  METHOD: Abstract methods from GestureEvent
// -----------------------------------------------------------------------

    public int getType() {
        return gesture;
    }

    // 4: drag, 8: drop
    public int getDragDistanceX() {
        // The event getters read the data of the last gesture loaded into this object and throw
        // IllegalStateException when its type doesn't match. getStartX and getStartY have no such
        // check.
        if ((gesture == GestureInteractiveZone.GESTURE_DRAG) || (gesture == GestureInteractiveZone.GESTURE_DROP)) {
            return gestureX;
        }
        throw new IllegalStateException();
    }

    public int getDragDistanceY() {
        if ((gesture == GestureInteractiveZone.GESTURE_DRAG) || (gesture == GestureInteractiveZone.GESTURE_DROP)) {
            return gestureY;
        }
        throw new IllegalStateException();
    }

    // 16: flick
    public float getFlickDirection() {
        if (gesture == GestureInteractiveZone.GESTURE_FLICK) {
            return direction;
        }
        throw new IllegalStateException();
    }

    public int getFlickSpeed() {
        if (gesture == GestureInteractiveZone.GESTURE_FLICK) {
            return speed;
        }
        throw new IllegalStateException();
    }

    public int getFlickSpeedX() {
        if (gesture == GestureInteractiveZone.GESTURE_FLICK) {
            return speed_h;
        }
        throw new IllegalStateException();
    }

    public int getFlickSpeedY() {
        if (gesture == GestureInteractiveZone.GESTURE_FLICK) {
            return speed_v;
        }
        throw new IllegalStateException();
    }

    // 64: pinch
    public int getPinchDistanceStarting() {
        if (gesture == GestureInteractiveZone.GESTURE_PINCH) {
            return distanceStarting;
        }
        throw new IllegalStateException();
    }

    public int getPinchDistanceCurrent() {
        if (gesture == GestureInteractiveZone.GESTURE_PINCH) {
            return distanceCurrent;
        }
        throw new IllegalStateException();
    }

    public int getPinchDistanceChange() {
        if (gesture == GestureInteractiveZone.GESTURE_PINCH) {
            return distanceChange;
        }
        throw new IllegalStateException();
    }

    public int getPinchCenterX() {
        if (gesture == GestureInteractiveZone.GESTURE_PINCH) {
            return centerX;
        }
        throw new IllegalStateException();
    }

    public int getPinchCenterY() {
        if (gesture == GestureInteractiveZone.GESTURE_PINCH) {
            return centerY;
        }
        throw new IllegalStateException();
    }

    public int getPinchCenterChangeX() {
        if (gesture == GestureInteractiveZone.GESTURE_PINCH) {
            return centerChangeX;
        }
        throw new IllegalStateException();
    }

    public int getPinchCenterChangeY() {
        if (gesture == GestureInteractiveZone.GESTURE_PINCH) {
            return centerChangeY;
        }
        throw new IllegalStateException();
    }

    public int getStartX() {
        return pressX;
    }

    public int getStartY() {
        return pressY;
    }

    public GestureInteractiveZone getOwner() {
        return owner;
    }

    public int getIndex() {
        return currentIndex;
    }

    public int getUniqueID() {
        return uniqueID;
    }

    private static int getNextUniqueID() {
        // Counts from 1 up to Integer.MAX_VALUE, then wraps to 0, so IDs never take the negative
        // values NO_CURRENT_INDEX or WINDOW_UID.
        lastUniqueID = (lastUniqueID < Integer.MAX_VALUE) ? lastUniqueID+1 : 0;
        return lastUniqueID;
    }
    /**
     * Native setters for window-bound zones; the handle passed is currentIndex.
     */
    private native void nSetWindowGestures(int handle, int mask);

    private native void nSetWindowGRELongTimeInterval(int handle, int interval);

}
