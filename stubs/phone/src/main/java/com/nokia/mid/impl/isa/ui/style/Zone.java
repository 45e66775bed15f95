// Stand-in for the phone's UI style zone: one fixed rectangle of the screen layout.
package com.nokia.mid.impl.isa.ui.style;

public class Zone {

    // Zone rectangle (issue 11).

    public final int x;
    public final int y;
    public final int width;
    public final int height;

    Zone(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
