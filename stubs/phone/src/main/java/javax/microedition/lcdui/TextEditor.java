// Stand-in for the phone's LCDUI text editor engine: the text, cursor and settings of one editor,
// the owner it reports to and its touch handler. The text and cursor are held by a JavaTextHandler.
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.TextEditorOwner;
import com.nokia.mid.impl.isa.ui.TextEditorTouchHandler;

public class TextEditor {

    TextEditorOwner owner;
    /** Holds the text and cursor; content and cursorPos keep a copy for the dialog handlers that read them. */
    final JavaTextHandler textHandler = new JavaTextHandler(this);
    String content;
    int cursorPos;
    int maxSize;
    int constraints;
    Font font = Font.getDefaultFont();
    TextEditorTouchHandler editorTouchHandler;
    /** Where the text was last painted on the screen. */
    int lastPaintX;
    int lastPaintY;

    TextEditor(String content, int maxSize, int constraints, TextEditorOwner owner) {
        setStringImpl(content, content.length());
        this.maxSize = maxSize;
        this.constraints = constraints;
        this.owner = owner;
        editorTouchHandler = new TextEditorTouchHandler(this);
    }

    public String getString() {
        return textHandler.getString();
    }

    public int getCursorPosition() {
        return textHandler.getCursorPosition();
    }

    public void setCursorPosition(int pos) {
        if (pos < 0 || pos > getString().length()) {
            throw new StringIndexOutOfBoundsException(pos);
        }
        setStringImpl(getString(), pos);
    }

    public Font getFont() {
        return font;
    }

    public int getConstraints() {
        return constraints;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /** No input mode has been asked for. */
    public String getInitialInputMode() {
        return null;
    }

    boolean isFocused() {
        return owner.hasFocus();
    }

    /** An event of the editor's text handler goes to the owner. */
    void processTextEditorEvent(int event) {
        owner.processTextEditorEvent(event, 0);
    }

    /** A command the editor's displayable does not hold goes to its listener all the same. */
    void launchExtraCommand(Command c) {
        Displayable d = owner.getDisplayable();
        if (d != null && d.commandListener != null) {
            synchronized (Display.calloutLock) {
                d.commandListener.commandAction(c, d);
            }
        }
    }

    void setStringImpl(String text, int cursorPosition) {
        textHandler.setString(text, cursorPosition);
        content = text;
        cursorPos = cursorPosition;
    }
}
