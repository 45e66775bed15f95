// Stand-in for the phone's LCDUI Canvas: the application paints it; a repaint paints the screen.
package javax.microedition.lcdui;

public abstract class Canvas extends Displayable {

    protected Canvas() {
    }

    protected abstract void paint(Graphics g);

    public final void repaint() {
        Display d = myDisplay;
        if (isShown()) {
            d.paintScreen();
        }
    }

    void paintTo(Graphics g) {
        paint(g);
        CanvasItemStack.paint(this, g);
    }

    // Canvas items, keys, pointer and status zone.

    /** The canvas items (CanvasItemAccess), bottom of the stack first. */
    final java.util.Vector canvasItems = new java.util.Vector();

    /** The item with the focus, or null. */
    com.nokia.mid.impl.isa.ui.CanvasItemAccess focusedItem;

    boolean statusZoneVisible;

    /** Counts status zone changes, so that an earlier timeout does not hide a later setting. */
    int statusZoneSetting;

    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }
}
