// Stand-in for the phone firmware's touch handling of a text editor: its touch input panel (mode,
// position, size) and caret placement by pointer. Pointer events reach it by index: the platform
// records each pointer position and hands the index to the editor's item.
package com.nokia.mid.impl.isa.ui;

import com.nokia.mid.impl.isa.ui.style.UIStyle;
import com.nokia.mid.impl.isa.ui.style.Zone;

public class TextEditorTouchHandler {

    private static final int[][] pointers = new int[8][2];
    private static int nextPointer;

    private final TextEditorAccess editor;
    private boolean touchEnabled = true;
    private int panelMode;
    private int panelX;
    private int panelY;

    TextEditorTouchHandler(TextEditorAccess editor) {
        this.editor = editor;
        Zone z = UIStyle.getUIStyle().getZone(5);
        panelX = z.x;
        panelY = z.y;
    }

    /** Platform side: records a pointer position and returns the index the item is given. */
    public static synchronized int recordPointer(int x, int y) {
        int i = nextPointer;
        nextPointer = (nextPointer + 1) % pointers.length;
        pointers[i][0] = x;
        pointers[i][1] = y;
        return i;
    }

    /** The pointer event recorded at index, relative to the editor's origin, places the caret. */
    public void pointerEvent(int index, int originX, int originY) {
        int x;
        int y;
        synchronized (TextEditorTouchHandler.class) {
            x = pointers[index][0];
            y = pointers[index][1];
        }
        setCaret(x - originX, y - originY);
    }

    /** The panel is drawn with the editor on each paint: nothing to set up when it shows. */
    public void showNotify() {
    }

    /** The editor has reported the panel change already; the panel keeps no copy of it. */
    public void notifyPanelChanged() {
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean enable) {
        touchEnabled = enable;
    }

    /** Places the caret at the character nearest to (x, y), relative to the editor. */
    public void setCaret(int x, int y) {
        editor.setCaretXY(x, y);
    }

    /** A new mode opens, closes or changes the panel: the editor reports a panel change. */
    public void setPanelMode(int mode) {
        if (mode != panelMode) {
            panelMode = mode;
            editor.report(TextEditorAccess.EVENT_PANEL_CHANGED);
        }
    }

    public int getPanelMode() {
        return panelMode;
    }

    public void setPanelPosition(int x, int y) {
        panelX = x;
        panelY = y;
    }

    public int getPanelX() {
        return panelX;
    }

    public int getPanelY() {
        return panelY;
    }

    /** A closed panel (mode 0) takes no room. */
    public int getPanelWidth() {
        return panelMode == 0 ? 0 : UIStyle.getUIStyle().getZone(5).width;
    }

    public int getPanelHeight() {
        return panelMode == 0 ? 0 : UIStyle.getUIStyle().getZone(5).height;
    }
}
