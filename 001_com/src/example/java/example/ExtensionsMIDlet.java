/*
 * Shows several platform extensions in one MIDlet. startApp copies a fixed text to the clipboard,
 * registers itself for orientation changes, requests landscape, tries to activate a theme, shows
 * the canvas and then attaches a drawn item and a text editor to that canvas. The canvas reads
 * orientation, SMS SIM slot and active theme again on every paint, so an orientation change only
 * needs a repaint. destroyApp removes the listener that startApp registered.
 */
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
import com.nokia.mid.ui.theme.ElementNotFoundException;
import com.nokia.mid.ui.theme.ImageElement;
import com.nokia.mid.ui.theme.Theme;
import com.nokia.mid.ui.theme.ThemeException;
import com.nokia.mid.ui.theme.ThemeManager;

/**
 * Example MIDlet: copies a text to the clipboard, asks for landscape (its JAD sets
 * Nokia-MIDlet-App-Orientation: manual), activates the Forest theme, and shows the orientations,
 * the SIM slot for SMS and the active theme with its wallpaper.
 */
public class ExtensionsMIDlet extends MIDlet implements OrientationListener {

    /**
     * startApp puts this on the clipboard and paint prints it, so both show the same text.
     */
    private static final String COPIED = "Hello, clipboard";

    private final Canvas canvas = new Canvas() {
        protected void paint(Graphics g) {
            g.setColor(0x203080);
            g.fillRect(0, 0, getWidth(), 24);
            g.setColor(0xffffff);
            g.drawString("Extensions", getWidth() / 2, 4, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0);
            // Each text row is the font height plus a 4-pixel gap, starting below the 24-pixel
            // title bar; with a 16-pixel font h is 20, so rows begin at y 32, 52, 72, 92 and 112,
            // and the wallpaper at 132.
            int h = g.getFont().getHeight() + 4;
            g.drawString("Copied: " + COPIED, 4, 32, Graphics.TOP | Graphics.LEFT);
            g.drawString("App orientation: " + Orientation.getAppOrientation(), 4, 32 + h,
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("Display orientation: " + Orientation.getDisplayOrientation(), 4,
                    32 + 2 * h, Graphics.TOP | Graphics.LEFT);
            g.drawString("SMS SIM slot: " + MultiSIMUtils.getActiveSIMSlot(MultiSIMUtils.FOR_SMS),
                    4, 32 + 3 * h, Graphics.TOP | Graphics.LEFT);
            Theme theme = ThemeManager.getInstance().getActiveTheme();
            g.drawString("Theme: " + theme.getName(), 4, 32 + 4 * h, Graphics.TOP | Graphics.LEFT);
            // A theme without a screen wallpaper element throws ElementNotFoundException, which is
            // swallowed so the text rows still appear and only the image is left out.
            try {
                g.drawImage(((ImageElement) theme.getElement("screen", "wallpaper")).getImage(),
                        4, 32 + 5 * h, Graphics.TOP | Graphics.LEFT);
            } catch (ElementNotFoundException e) {
            }
        }
    };

    protected void startApp() {
        Clipboard.copyToClipboard(COPIED);
        // The listener is registered before the landscape request, so it is already in place when
        // that request changes the orientation.
        Orientation.setOrientationListener(this);
        Orientation.setAppOrientation(Orientation.ORIENTATION_LANDSCAPE);
        // A failed activation is only printed; startup goes on and paint shows whichever theme is
        // active.
        try {
            ThemeManager.getInstance().activateTheme("/themes/Forest");
        } catch (ThemeException e) {
            e.printStackTrace();
        }
        Display.getDisplay(this).setCurrent(canvas);
        // The label's x of 50 is half the 100-pixel item width, which centres it when combined
        // with HCENTER.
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
        // The editor starts with "Edit me", holds at most 40 characters with no input constraint,
        // and is 200 by 24 pixels; both colours are ARGB with full alpha, giving black text on
        // pale blue.
        TextEditor editor = TextEditor.createTextEditor("Edit me", 40, 0, 200, 24);
        editor.setParent(canvas);
        editor.setPosition(4, 200);
        editor.setForegroundColor(0xff000000);
        editor.setBackgroundColor(0xffe0e0ff);
        editor.setVisible(true);
        editor.setFocus(true);
    }

    public void displayOrientationChanged(int newDisplayOrientation) {
        // The new value is not used, because paint reads the orientations from Orientation itself.
        canvas.repaint();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        Orientation.removeOrientationListener(this);
    }
}
