// Stand-in for the phone's home screen platform, host side: the foreground a display may ask for,
// and the widget runtime the platform loads before it creates widgets (homescreen.c keeps the
// installed widgets, their state and windows).
package stubs.phone;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HomeScreenPlatform {

    /** The setting that names the installed widgets: "Class[:WIDTHxHEIGHT][:locked]", comma-separated. */
    public static final String WIDGETS = "phone.widgets";

    private static boolean foregroundAvailable = true;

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

    /** A push event of type: the hibernated widgets registered for it are resumed (homescreen.c). */
    public static native void pushEvent(int type);

    /** widgets.c: the region (srcX, srcY, width, height) of an image at (destX, destY) of a new one. */
    static Image moved(Image image, int destX, int destY, int srcX, int srcY, int width,
            int height) {
        if (destX < 0 || destY < 0 || width <= 0 || height <= 0) {
            return null;
        }
        Image m = Image.createImage(destX + width, destY + height, 0);
        Graphics g = m.getGraphics();
        g.setClip(destX, destY, width, height);
        g.drawImage(image, destX - srcX, destY - srcY, Graphics.TOP | Graphics.LEFT);
        return m;
    }
}
