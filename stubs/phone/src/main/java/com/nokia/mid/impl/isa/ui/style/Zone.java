// Stand-in for the phone's UI style zone: one fixed rectangle of the screen layout, with the border
// type and font of what is drawn in it.
package com.nokia.mid.impl.isa.ui.style;

import com.nokia.mid.impl.isa.ui.gdi.Font;

public class Zone {

    public int x;
    public int y;
    public int width;
    public int height;

    Zone(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getBorderType() {
        return 1;
    }

    public Font getFont() {
        return Font.getDefaultFont();
    }
}
