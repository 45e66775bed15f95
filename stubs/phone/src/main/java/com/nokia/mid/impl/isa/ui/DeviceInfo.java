// Stand-in for the phone's device information: screen size and colour capabilities.
package com.nokia.mid.impl.isa.ui;

public class DeviceInfo {

    // The screen's colours for com.nokia.mid.ui.Display (issue 11).

    /** Levels of opacity the 8-bit alpha of the screen's ARGB pixels gives, fully transparent left out. */
    public static int numAlphaLevels() {
        return 255;
    }

    /** The screen's 24-bit RGB colours. */
    public static int numColors() {
        return 1 << 24;
    }
}
