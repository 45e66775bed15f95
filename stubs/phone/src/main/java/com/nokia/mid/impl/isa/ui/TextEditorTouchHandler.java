// Stand-in for the phone's text editor touch handler: a pointer that presses on an editor's text
// and moves on it places the caret at the character under it.
package com.nokia.mid.impl.isa.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextEditor;

public class TextEditorTouchHandler {

    private final TextEditor editor;
    private boolean pressed;

    public TextEditorTouchHandler(TextEditor editor) {
        this.editor = editor;
    }

    /** The platform's pointer event pointerId reaches the editor whose text starts at x, y. */
    public void pointerEvent(int pointerId, int x, int y) {
        int[] e = stubs.phone.Pointers.get(pointerId);
        if (e == null) {
            return;
        }
        if (e[0] == 0) {
            pressed = true;
        }
        if (pressed) {
            String s = editor.getString();
            Font f = editor.getFont();
            int n = 0;
            while (n < s.length() && f.stringWidth(s.substring(0, n + 1)) <= e[1] - x) {
                n++;
            }
            editor.setCursorPosition(n);
        }
        if (e[0] == 2) {
            pressed = false;
        }
    }

    public void resetPointer() {
        pressed = false;
    }
}
