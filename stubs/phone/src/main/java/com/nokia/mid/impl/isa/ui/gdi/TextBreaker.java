// Stand-in for the phone's native text breaker: cuts a text to the line that fits a zone's width.
package com.nokia.mid.impl.isa.ui.gdi;

import com.nokia.mid.impl.isa.ui.style.Zone;

public class TextBreaker {

    private TextBreaker() {
    }

    public static TextLine breakOneLineTextInZone(Zone zone, String text) {
        Font f = zone.getFont();
        int n = text.length();
        while (n > 0 && f.stringWidth(text.substring(0, n)) > zone.width) {
            n--;
        }
        return new TextLine(text.substring(0, n), f);
    }

    public static TextLine breakOneLineTextInZone(Zone zone, boolean b1, boolean b2, String text,
            int offset, boolean b3) {
        return breakOneLineTextInZone(zone, text.substring(offset));
    }
}
