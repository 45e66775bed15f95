// Stand-in for the phone's status bar indicator: its type, icon and whether it is shown.
package com.nokia.mid.impl.isa.ui.lcdui;

import javax.microedition.lcdui.Image;

public class IndicatorImpl {

    private final int type;
    private final Image image;
    boolean visible;

    /** @param type 0 (application) or 1 (information), else IllegalArgumentException */
    public IndicatorImpl(int type, Image image) {
        if (type != 0 && type != 1) {
            throw new IllegalArgumentException("indicator type " + type);
        }
        this.type = type;
        this.image = image;
    }

    public int getType() {
        return type;
    }
}
