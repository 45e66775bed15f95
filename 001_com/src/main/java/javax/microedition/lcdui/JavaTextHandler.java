package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.style.UIStyle;

/**
 * Text handler that keeps the text and cursor position in Java.
 */
class JavaTextHandler extends InlineTextHandler {

    /**
     * Starts empty, so size() returns 0 before any setString call.
     */
    private String text = "";
    private int cursorPosition;

    JavaTextHandler(TextEditor owner) {
        this.owner = owner;
    }

    /**
     * Takes the owner, focus state, text and cursor position from another handler.
     */
    JavaTextHandler(InlineTextHandler textHandler) {
        this(textHandler.getOwner());
        setFocus(textHandler.isFocused());
        setString(textHandler.getString(), textHandler.getCursorPosition());
    }

    public void initialize(TextEditor owner) {
        this.owner = owner;
        setFocus(owner.isFocused());
        setString(owner.getString(), owner.getCursorPosition());
    }

    /**
     * Text and cursor are stored as given; the cursor is not checked against the text length.
     */
    public void setString(String text, int cursorPosition) {
        this.text = text;
        this.cursorPosition = cursorPosition;
    }

    public int getCursorPosition() {
        return cursorPosition;
    }

    public String getString() {
        return text;
    }

    /**
     * Returns the height of the text for the given width.
     */
    public int getHeight(int width, int maxAvailableHeight) {
        // Height depends on the owner's max size, font and constraints as well as the text.
        return NativeTextHandler.getTextHeight(
                owner.maxSize,
                getString(),
                owner.font,
                width,
                maxAvailableHeight,
                owner.constraints);
    }

    public int size() {
        return text.length();
    }

    /**
     * Left to right info for back end text input
     *
     * @return true if the UI is aligned left to right
     */
    public boolean hasLTRLanguage() {
        return UIStyle.isAlignedLeftToRight;
    }

    /**
     * Releases the text.
     */
    public void destroy() {
        super.destroy();
        // After destroy the text is null, so size() must not be called.
        text = null;
    }
}
