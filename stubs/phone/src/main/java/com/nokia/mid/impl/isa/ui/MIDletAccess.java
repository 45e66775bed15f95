// Stand-in for the phone firmware's MIDlet accessor.
package com.nokia.mid.impl.isa.ui;

import javax.microedition.lcdui.DisplayAccessor;

public class MIDletAccess {

    private final DisplayAccess displayAccess = new DisplayAccessor();

    public DisplayAccess getDisplayAccessor() {
        return displayAccess;
    }
}
