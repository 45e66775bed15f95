// Stand-in for the phone's LCDUI TextField: an item whose text an engine TextEditor holds. A field
// locked to its substate (isNativeAligned) is edited in its text dialog, opened by fire or by a
// pointer released on its text.
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.TextEditorOwner;
import com.nokia.mid.impl.isa.ui.TextEditorTouchHandler;
import com.nokia.mid.impl.isa.ui.style.Zone;

public class TextField extends Item {

    /** Where the text is, relative to the value area. */
    static final Zone TEXTFIELD_FOCUSED_TEXT_ZONE = Displayable.uistyle.getZone(46);

    final TextEditor textEditor;
    int textHeight;

    public TextField(String label, String text, int maxSize, int constraints) {
        super(label);
        // Unlike MIDP's TextField, whose constructor also throws IllegalArgumentException for
        // invalid constraints, for text those constraints do not allow, or for text longer than
        // maxSize, this stub checks only that maxSize is positive.
        if (maxSize <= 0) {
            throw new IllegalArgumentException();
        }
        textEditor = new TextEditor(text == null ? "" : text, maxSize, constraints, new Owner());
        textHeight = textEditor.font.getHeight();
        textEditor.editorTouchHandler = new TextEditorTouchHandler(textEditor) {
            public void pointerEvent(int pointerId, int originX, int originY) {
                int[] e = stubs.phone.Pointers.get(pointerId);
                if (!isNativeAligned) {
                    super.pointerEvent(pointerId, originX, originY);
                } else if (e != null && e[0] == 2) {
                    Form.launchVirtualKeypad(TextField.this);
                }
            }
        };
        touchHandler = new TextFieldTouchHandler();
        touchHandler.setContainer(this);
    }

    public String getString() {
        return textEditor.getString();
    }

    boolean isFocusable() {
        return true;
    }

    boolean callKeyPressed(int keyCode, int keyDataIdx) {
        if (keyCode == -5 && isNativeAligned) {
            Form.launchVirtualKeypad(this);
            return true;
        }
        return super.callKeyPressed(keyCode, keyDataIdx);
    }

    int callMinimumHeight() {
        return TEXTFIELD_FOCUSED_TEXT_ZONE.height;
    }

    void callPaint(Graphics g, int w, int h, boolean isFocused) {
        Zone z = TEXTFIELD_FOCUSED_TEXT_ZONE;
        g.setColor(isFocused ? 0x3070c0 : 0xa0a0a0);
        g.drawRect(z.x, z.y, z.width - 1, z.height - 1);
        g.setColor(0);
        String s = textEditor.getString();
        textEditor.lastPaintX = g.getTranslateX() + z.x + 2;
        textEditor.lastPaintY = g.getTranslateY() + z.y + 2;
        g.drawString(s, z.x + 2, z.y + 2, Graphics.TOP | Graphics.LEFT);
        if (isFocused) {
            int cx = z.x + 2 + textEditor.font.stringWidth(s.substring(0, textEditor.getCursorPosition()));
            g.drawLine(cx, z.y + 2, cx, z.y + 1 + textHeight);
        }
    }

    /** What the editor asks of the text field it belongs to. */
    private class Owner implements TextEditorOwner {

        public void processTextEditorEvent(int eventType, int param) {
        }

        public void changedItemState() {
            if (owner != null) {
                owner.changedItemState(TextField.this);
            }
        }

        public int getCursorWrap() {
            return 0;
        }

        public Displayable getDisplayable() {
            return owner;
        }

        public boolean hasFocus() {
            return owner instanceof Form && ((Form) owner).getCurrentItem() == TextField.this;
        }

        public boolean renderAsOverlay() {
            return false;
        }

        public boolean processesIndicatorEvents() {
            return false;
        }
    }
}
