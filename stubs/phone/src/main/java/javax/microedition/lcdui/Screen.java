// Stand-in for the phone's LCDUI Screen: a Displayable the engine paints itself: the title, the
// content in the main zone, and the labels of the soft keys that the Display placed.
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.style.Zone;

public abstract class Screen extends Displayable {

    Screen(String title) {
        this.title = title;
    }

    /**
     * The stand-in paints the whole screen whenever the host takes it (Display.paintScreen), so a
     * repaint request has nothing left to do.
     */
    void repaintRequest() {
    }

    void repaintFull() {
    }

    /** The user changed an item of this screen. */
    void changedItemState(Item item) {
    }

    Zone getMainZone() {
        return uistyle.getZone(1);
    }

    void showNotify() {
    }

    void hideNotify() {
    }

    /** A key is pressed (type 0), repeated (1) or released (2). */
    void keyEvent(int type, int keyCode) {
    }

    /** Paints the content; g is translated and clipped to the main zone. */
    abstract void paintContent(Graphics g);

    void paintTo(Graphics g) {
        Zone t = uistyle.getZone(2);
        g.setColor(0x203080);
        g.fillRect(t.x, t.y, t.width, t.height);
        g.setColor(0xffffff);
        if (title != null) {
            g.drawString(title, t.x + 4, t.y + 2, Graphics.TOP | Graphics.LEFT);
        }
        Zone m = getMainZone();
        g.setColor(0);
        g.translate(m.x, m.y);
        g.setClip(0, 0, m.width, m.height);
        synchronized (Display.LCDUILock) {
            paintContent(g);
        }
        g.translate(-m.x, -m.y);
        g.setClip(0, 0, Display.WIDTH, Display.HEIGHT);
        Zone s = uistyle.getZone(3);
        g.setColor(0xe0e0e0);
        g.fillRect(s.x, s.y, s.width, s.height);
        g.setColor(0);
        CommandVector keys = myDisplay.softkeys;
        int[] anchors = {Graphics.LEFT, Graphics.HCENTER, Graphics.RIGHT};
        for (int i = 0; i < keys.length(); i++) {
            Command c = keys.getCommand(i);
            if (c != null) {
                g.setClip(s.x + i * s.width / 3, s.y, s.width / 3, s.height);
                g.drawString(c.getLabel(), s.x + 4 + i * (s.width - 8) / 2, s.y + 8,
                        Graphics.TOP | anchors[i]);
            }
        }
        g.setClip(0, 0, Display.WIDTH, Display.HEIGHT);
    }
}
