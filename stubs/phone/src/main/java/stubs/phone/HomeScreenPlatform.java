// Stand-in for the phone's home screen platform, host side: the foreground a display may ask for,
// the widget runtime the platform loads before it creates widgets, and the widget windows' content
// (what widgets flush; homescreen.c keeps the installed widgets, their state and windows).
package stubs.phone;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import com.nokia.mid.impl.isa.ui.InitJALM;

public final class HomeScreenPlatform {

    /** The setting that names the installed widgets: comma-separated class names. */
    public static final String WIDGETS = "phone.widgets";

    private static boolean foregroundAvailable = true;
    /** Widget uid to window: {x, y} and the window's pixels. */
    private static final Hashtable windows = new Hashtable();

    private HomeScreenPlatform() {
    }

    public static boolean isForegroundAvailable() {
        return foregroundAvailable;
    }

    /** Another application takes the foreground (false) or gives it back (true). */
    public static void setForegroundAvailable(boolean available) {
        foregroundAvailable = available;
    }

    /**
     * The platform's part before the first widget event: loads the widget runtime, whose dispatcher
     * attaches to the widget event categories.
     */
    public static void startWidgetRuntime() throws ClassNotFoundException {
        Class.forName("com.nokia.mid.ui.s40.widgets.Widget");
    }

    /** widgets.c: a widget flushes a region of an image into its window at (x, y), w x h. */
    static void flush(int uid, int x, int y, int w, int h, Image image, int destX, int destY,
            int srcX, int srcY, int width, int height) {
        BufferedImage src = InitJALM.s_getMIDletAccessor().getDisplayAccessor()
                .getImagePixmap(image).getSurface();
        synchronized (windows) {
            Object[] win = (Object[]) windows.get(Integer.valueOf(uid));
            BufferedImage content = win == null ? null : (BufferedImage) win[1];
            if (content == null || content.getWidth() != w || content.getHeight() != h) {
                content = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            }
            windows.put(Integer.valueOf(uid), new Object[] {new int[] {x, y}, content});
            Graphics2D g = content.createGraphics();
            g.setClip(destX, destY, width, height);
            g.drawImage(src, destX - srcX, destY - srcY, null);
            g.dispose();
        }
    }

    /** The content of a widget's window, null before its first flush. */
    public static BufferedImage windowContent(int uid) {
        Object[] win = (Object[]) windows.get(Integer.valueOf(uid));
        return win == null ? null : (BufferedImage) win[1];
    }

    /** The launcher: draws the widget windows over the screen. */
    public static void paintWindows(BufferedImage screen) {
        Graphics2D g = screen.createGraphics();
        synchronized (windows) {
            for (Enumeration e = windows.elements(); e.hasMoreElements();) {
                Object[] win = (Object[]) e.nextElement();
                int[] at = (int[]) win[0];
                g.drawImage((BufferedImage) win[1], at[0], at[1], null);
            }
        }
        g.dispose();
    }
}
