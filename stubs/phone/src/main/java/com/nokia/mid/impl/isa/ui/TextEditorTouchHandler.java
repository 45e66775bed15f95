// Stand-in for the phone firmware's touch handling of a text editor: its touch input panel (mode,
// position, size) and caret placement by pointer. Pointer events reach it by index: the platform
// records each pointer position and hands the index to the editor's item.
package com.nokia.mid.impl.isa.ui;

import com.nokia.mid.impl.isa.ui.style.UIStyle;
import com.nokia.mid.impl.isa.ui.style.Zone;

public class TextEditorTouchHandler {

    private final TextEditorAccess editor;
    /** The LCDUI engine's own editor (a TextField's), when the handler serves one instead. */
    private final javax.microedition.lcdui.TextEditor engineEditor;
    private boolean touchEnabled = true;
    private int panelMode;
    private int panelX;
    private int panelY;

    TextEditorTouchHandler(TextEditorAccess editor) {
        this(editor, null);
    }

    public TextEditorTouchHandler(javax.microedition.lcdui.TextEditor engineEditor) {
        this(null, engineEditor);
    }

    private TextEditorTouchHandler(TextEditorAccess editor,
            javax.microedition.lcdui.TextEditor engineEditor) {
        this.editor = editor;
        this.engineEditor = engineEditor;
        Zone z = UIStyle.getUIStyle().getZone(5);
        panelX = z.x;
        panelY = z.y;
    }

    /**
     * The pointer event the platform recorded under pointerId (stubs.phone.Pointers), relative to
     * the editor's origin, places the caret.
     */
    public void pointerEvent(int pointerId, int originX, int originY) {
        int[] e = stubs.phone.Pointers.get(pointerId);
        if (e != null) {
            setCaret(e[1] - originX, e[2] - originY);
        }
    }

    /** The stand-in keeps no pointer state between events: nothing to reset. */
    public void resetPointer() {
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
        if (engineEditor == null) {
            editor.setCaretXY(x, y);
            return;
        }
        String s = engineEditor.getString();
        javax.microedition.lcdui.Font f = engineEditor.getFont();
        int n = 0;
        while (n < s.length() && f.stringWidth(s.substring(0, n + 1)) <= x) {
            n++;
        }
        engineEditor.setCursorPosition(n);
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
