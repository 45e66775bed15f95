package example;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import com.nokia.mid.s40.sim.MultiSIMUtils;
import com.nokia.mid.ui.CanvasGraphicsItem;
import com.nokia.mid.ui.Clipboard;
import com.nokia.mid.ui.TextEditor;
import com.nokia.mid.ui.orientation.Orientation;
import com.nokia.mid.ui.orientation.OrientationListener;

/**
 * Example MIDlet: copies a text to the clipboard, asks for landscape (its JAD sets
 * Nokia-MIDlet-App-Orientation: manual), and shows the orientations and the SIM slot for SMS.
 */
public class ExtensionsMIDlet extends MIDlet implements OrientationListener {

    private static final String COPIED = "Hello, clipboard";

    private final Canvas canvas = new Canvas() {
        protected void paint(Graphics g) {
            g.setColor(0x203080);
            g.fillRect(0, 0, getWidth(), 24);
            g.setColor(0xffffff);
            g.drawString("Extensions", getWidth() / 2, 4, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0);
            int h = g.getFont().getHeight() + 4;
            g.drawString("Copied: " + COPIED, 4, 32, Graphics.TOP | Graphics.LEFT);
            g.drawString("App orientation: " + Orientation.getAppOrientation(), 4, 32 + h,
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("Display orientation: " + Orientation.getDisplayOrientation(), 4,
                    32 + 2 * h, Graphics.TOP | Graphics.LEFT);
            g.drawString("SMS SIM slot: " + MultiSIMUtils.getActiveSIMSlot(MultiSIMUtils.FOR_SMS),
                    4, 32 + 3 * h, Graphics.TOP | Graphics.LEFT);
        }
    };

    protected void startApp() {
        Clipboard.copyToClipboard(COPIED);
        Orientation.setOrientationListener(this);
        Orientation.setAppOrientation(Orientation.ORIENTATION_LANDSCAPE);
        Display.getDisplay(this).setCurrent(canvas);
        CanvasGraphicsItem badge = new CanvasGraphicsItem(100, 40) {
            protected void paint(Graphics g) {
                g.setColor(0x208020);
                g.fillRect(0, 0, 100, 40);
                g.setColor(0xffffff);
                g.drawString("Canvas item", 50, 12, Graphics.TOP | Graphics.HCENTER);
            }
        };
        badge.setParent(canvas);
        badge.setPosition(130, 150);
        badge.setVisible(true);
        TextEditor editor = TextEditor.createTextEditor("Edit me", 40, 0, 200, 24);
        editor.setParent(canvas);
        editor.setPosition(4, 200);
        editor.setForegroundColor(0xff000000);
        editor.setBackgroundColor(0xffe0e0ff);
        editor.setVisible(true);
        editor.setFocus(true);
    }

    public void displayOrientationChanged(int newDisplayOrientation) {
        canvas.repaint();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        Orientation.removeOrientationListener(this);
    }
}
