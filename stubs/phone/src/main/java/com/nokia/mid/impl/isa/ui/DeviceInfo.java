// Stand-in for the phone's device information: screen size and colour capabilities.
package com.nokia.mid.impl.isa.ui;

public class DeviceInfo {

    // Issue 10: the colour capabilities of the stand-in's surfaces (8-bit alpha, 24-bit RGB).

    public static int numAlphaLevels() {
        return 256;
    }

    public static int numColors() {
        return 1 << 24;
    }
}
