// Stand-in for the phone's native colour settings of a graphics context.
package com.nokia.mid.impl.isa.ui.gdi;

public class ColorCtrl {

    private int fg;
    private int bg = 0xffffff;

    public int getFgColor() {
        return fg;
    }

    public void setFgColor(int rgb) {
        fg = rgb;
    }

    public int getBgColor() {
        return bg;
    }

    public void setBgColor(int rgb) {
        bg = rgb;
    }
}
