// Stand-in for the phone's UI style: the zones (fixed rectangles) and colours of the device's look.
package com.nokia.mid.impl.isa.ui.style;

public class UIStyle {

    // The virtual keyboard's zone 5 (issue 11).

    /** Text runs left to right on this device. */
    public static boolean isAlignedLeftToRight = true;

    private static final UIStyle style = new UIStyle();

    /** Zone 5: the virtual keyboard, across the bottom of the 240x320 screen. */
    private final Zone keyboardZone = new Zone(0, 200, 240, 120);

    public static UIStyle getUIStyle() {
        return style;
    }

    /** The zone with this id; the stand-in has zone 5, other ids give null. */
    public Zone getZone(int id) {
        return id == 5 ? keyboardZone : null;
    }
}
