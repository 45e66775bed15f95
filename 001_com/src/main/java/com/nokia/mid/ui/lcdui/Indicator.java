package com.nokia.mid.ui.lcdui;

import com.nokia.mid.impl.isa.ui.lcdui.IndicatorImpl;

import javax.microedition.lcdui.Image;

/**
 * An icon in the status bar, either an application indicator or an information indicator.
 * IndicatorManager adds it to the status bar.
 */
public class Indicator {

    public static final int APPLICATION = 0;

    public static final int INFORMATION = 1;

    IndicatorImpl impl;

    Indicator(IndicatorImpl impl) {
        this.impl = impl;
    }

    /**
     * @param type APPLICATION or INFORMATION, else IllegalArgumentException
     * @param image the icon shown in the status bar
     */
    public Indicator(int type, Image image) {
        this(new IndicatorImpl(type, image));
    }

    public int getType() {
        return impl.getType();
    }
}
