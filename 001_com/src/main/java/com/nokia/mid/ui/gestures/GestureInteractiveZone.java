/*
 * Wraps a GestureInteractiveZoneImpl that holds the zone's rectangle, gesture bit mask and
 * long-press interval. Every public method delegates to that impl. The static initializer hands
 * the platform's gesture code a ZoneAccessor, so that code can reach the package-private impl of
 * any zone.
 */
package com.nokia.mid.ui.gestures;

import com.nokia.mid.impl.isa.ui.touch.GestureAccessor;
import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;

/**
 * A rectangle of a Canvas, CustomItem or CanvasItem that reacts to the gestures it lists.
 */
public class GestureInteractiveZone {

    /**
     * The gesture constants are single bits and can be ORed into one mask; GESTURE_ALL sets the
     * seven low bits.
     */
    public static final int GESTURE_TAP = 1;
    public static final int GESTURE_LONG_PRESS = 2;
    public static final int GESTURE_DRAG = 4;
    public static final int GESTURE_DROP = 8;
    public static final int GESTURE_FLICK = 16;
    public static final int GESTURE_PINCH = 64;
    public static final int GESTURE_ALL = 0x7f;

    /**
     * The long-press interval, in milliseconds, that a new zone starts with.
     */
    private static final int DEFAULT_LONG_PRESS_INTERVAL = 500;

    static {
        // The GESTURE_ constants are compile-time constants, so reading them does not load this
        // class; the accessor is installed once the class is initialised, at the latest when the
        // first zone is constructed.
        GestureAccessor.ga = new ZoneAccessor();
    }

    GestureInteractiveZoneImpl impl;

    public GestureInteractiveZone(int gestures) {
        impl = new GestureInteractiveZoneImpl(this, gestures, DEFAULT_LONG_PRESS_INTERVAL);
    }

    public void setRectangle(int x, int y, int width, int height) {
        impl.setRectangle(x, y, width, height);
    }

    public void setGestures(int gestures) {
        impl.setListOfGestures(gestures);
    }

    public int getGestures() {
        return impl.getListOfGestures();
    }

    public void setLongPressTimeInterval(int milliseconds) {
        impl.setLongPressTimeInterval(milliseconds);
    }

    public int getLongPressTimeInterval() {
        return impl.getLongPressTimeInterval();
    }

    public int getX() {
        return impl.getX();
    }

    public int getY() {
        return impl.getY();
    }

    public int getWidth() {
        return impl.getWidth();
    }

    public int getHeight() {
        return impl.getHeight();
    }

    /**
     * Hands the implementation of a zone to the gesture code of the platform.
     */
    static class ZoneAccessor extends GestureAccessor {
        public GestureInteractiveZoneImpl getImplementation(GestureInteractiveZone zone) {
            return zone.impl;
        }
    }
}
