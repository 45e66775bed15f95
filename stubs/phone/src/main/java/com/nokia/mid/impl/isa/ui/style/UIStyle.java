// Stand-in for the phone's UI style: the zones (fixed rectangles) and colours of the device's look,
// and the plain drawing of borders, gauges and editable text that the engine asks of it.
package com.nokia.mid.impl.isa.ui.style;

import com.nokia.mid.impl.isa.ui.ReinitialiseListener;
import com.nokia.mid.impl.isa.ui.gdi.ColorCtrl;
import com.nokia.mid.impl.isa.ui.gdi.Graphics;
import com.nokia.mid.impl.isa.ui.gdi.TextLine;

public class UIStyle {

    public static boolean isAlignedLeftToRight = true;
    public static final int COLOUR_TEXT = 0x000000;
    public static final int COLOUR_BACKGROUND = 0xffffff;
    private static final int COLOUR_BORDER = 0xa0a0a0;
    private static final int COLOUR_HIGHLIGHT = 0x3070c0;

    /**
     * id, x, y, width, height. 1-3: the screen's main (content), title and soft key zones; 5: the
     * virtual keyboard across the bottom of the screen; 44-46:
     * an item's value and border zones and a text field's text; 47-65: the gauge's zones, relative
     * to the item's value area.
     */
    private static final int[][] ZONES = {
        {1, 0, 20, 240, 270}, {2, 0, 0, 240, 20}, {3, 0, 290, 240, 30}, {5, 0, 200, 240, 120},
        {44, 8, 22, 224, 20}, {45, 2, 0, 236, 46}, {46, 0, 0, 224, 20},
        {47, 0, 0, 224, 20}, {48, 0, 2, 224, 16}, {49, 0, 0, 30, 18}, {50, 0, 0, 30, 18},
        {51, 0, 0, 4, 18}, {52, 0, 0, 4, 18}, {53, 0, 18, 8, 4}, {54, 0, 0, 224, 58},
        {55, 12, 24, 200, 16}, {56, 0, 0, 30, 18}, {57, 12, 42, 40, 14}, {58, 172, 42, 40, 14},
        {59, 0, 0, 30, 18}, {60, 0, 0, 224, 58}, {61, 12, 24, 200, 16}, {62, 0, 0, 60, 18},
        {63, 12, 42, 60, 14}, {64, 152, 42, 60, 14}, {65, 0, 0, 60, 18},
    };

    private static final UIStyle style = new UIStyle();

    private UIStyle() {
    }

    public static UIStyle getUIStyle() {
        return style;
    }

    /** A new zone of the given id; an unknown id is an empty zone. */
    public Zone getZone(int id) {
        for (int i = 0; i < ZONES.length; i++) {
            if (ZONES[i][0] == id) {
                return new Zone(ZONES[i][1], ZONES[i][2], ZONES[i][3], ZONES[i][4]);
            }
        }
        return new Zone(0, 0, 0, 0);
    }

    /** The phone has a four-way scroll key: up and down move between items. */
    public static boolean isFourWayScroll() {
        return true;
    }

    /** The stand-in's zones are the same in every orientation, so no listener is called back. */
    public static void registerReinitialiseListener(ReinitialiseListener l) {
    }

    /** Draws the text in the text zone with a border around it; the stand-in keeps no cache. */
    public int drawEditableTextWithBorder(Graphics ng, Zone textZone, Zone borderZone, int x, int y,
            TextLine text, int borderType, int alignment, boolean focused, int cacheId) {
        ColorCtrl c = ng.getColorCtrl();
        int fg = c.getFgColor();
        c.setFgColor(COLOUR_TEXT);
        ng.drawTextLine(x + textZone.x, y + textZone.y + 2, textZone.width, text, alignment, true);
        c.setFgColor(fg);
        ng.drawRect(x + textZone.x, y + textZone.y, textZone.width, textZone.height,
                focused ? COLOUR_HIGHLIGHT : COLOUR_BORDER);
        return cacheId;
    }

    /**
     * Draws a bar in the zone: filled in proportion to value for a positive maxValue; for an
     * INDEFINITE one (-1), a third filled in the running states (2 and 3) and empty when idle.
     */
    public void drawGauge(Graphics ng, Zone zone, int x, int y, int value, int maxValue,
            boolean focused, boolean aForm) {
        int fill;
        if (maxValue > 0) {
            fill = (int) ((long) zone.width * value / maxValue);
        } else {
            fill = value >= 2 ? zone.width / 3 : 0;
        }
        ng.fillRect(x + zone.x, y + zone.y, zone.width, zone.height, 0xe0e0e0);
        ng.fillRect(x + zone.x, y + zone.y, fill, zone.height, COLOUR_HIGHLIGHT);
        ng.drawRect(x + zone.x, y + zone.y, zone.width, zone.height,
                focused ? COLOUR_HIGHLIGHT : COLOUR_BORDER);
    }

    /** Draws a border, highlighted when focused; the stand-in keeps no cache. */
    public int drawBorder(Graphics ng, int x, int y, int w, int h, int borderType, boolean focused,
            int cacheId) {
        ng.drawRect(x, y, w, h, focused ? COLOUR_HIGHLIGHT : COLOUR_BORDER);
        return cacheId;
    }
}
