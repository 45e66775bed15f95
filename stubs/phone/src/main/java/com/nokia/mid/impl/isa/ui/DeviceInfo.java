// Stand-in for the phone's device information: screen size and colour capabilities.
package com.nokia.mid.impl.isa.ui;

public class DeviceInfo {

    /** The height of the given display (the stand-in has one, 240x320). */
    public static int getDisplayHeight(int display) {
        return 320;
    }
}
