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
    }
}
