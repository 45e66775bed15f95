// Stand-in for the phone's LCDUI text handler base: where an editor's text is held (in Java, or in
// a native dialog), for the editor that owns it.
package javax.microedition.lcdui;

abstract class InlineTextHandler {

    TextEditor owner;
    private boolean focused;

    TextEditor getOwner() {
        return owner;
    }

    boolean isFocused() {
        return focused;
    }

    void setFocus(boolean focused) {
        this.focused = focused;
    }

    abstract String getString();

    abstract int getCursorPosition();

    void destroy() {
    }
}
