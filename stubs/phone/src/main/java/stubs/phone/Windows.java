// Stand-in for the phone's window manager, host side: reads the windows and canvas item surfaces
// that canvasitem.c keeps (position, size, visibility, border, background, pixels, stacking) and
// paints them onto the screen; the virtual keyboard (vkb.c) is painted last.
package stubs.phone;

import javax.microedition.lcdui.Graphics;

public final class Windows {

    /** Indexes into the array that window(int) returns. */
    public static final int PARENT = 0;
    public static final int X = 1;
    public static final int Y = 2;
    public static final int WIDTH = 3;
    public static final int HEIGHT = 4;
    public static final int VISIBLE = 5;
    public static final int BORDER = 6;
    public static final int BORDER_COLOR = 7;
    public static final int BACKGROUND = 8;
    public static final int BACKGROUND_COLOR = 9;

    private Windows() {
    }

    /** The window or surface with this id, null if there is none. */
    public static native int[] window(int id);

    /** Its ARGB pixels, row after row (null for an empty window). */
    public static native int[] pixels(int id);

    /** The ids of the children of window id, bottom first. */
    public static native int[] children(int id);

    /** The root window covering the screen (com.nokia.mid.ui.Display's), created on first call. */
    public static native int root();

    /** A canvas item surface at its place on the canvas. */
    public static void paintSurface(Graphics g, int id) {
        int[] w = window(id);
        if (w != null && w[VISIBLE] != 0) {
            paintPixels(g, id, w[X], w[Y], w);
        }
    }

    /** The window tree of the root window, then the virtual keyboard. */
    public static void paintScreen(Graphics g) {
        paintWindow(g, root(), 0, 0);
        Keyboard.paint(g);
    }

    private static void paintWindow(Graphics g, int id, int ox, int oy) {
        int[] w = window(id);
        if (w == null || w[VISIBLE] == 0) {
            return;
        }
        int x = ox + w[X];
        int y = oy + w[Y];
        if (w[BACKGROUND] != 0 && (w[BACKGROUND_COLOR] >>> 24) != 0) {
            g.setColor(w[BACKGROUND_COLOR] & 0xffffff);
            g.fillRect(x, y, w[WIDTH], w[HEIGHT]);
        }
        paintPixels(g, id, x, y, w);
        int[] c = children(id);
        for (int i = 0; i < c.length; i++) {
            paintWindow(g, c[i], x, y);
        }
        if (w[BORDER] != 0) {
            g.setColor(w[BORDER_COLOR] & 0xffffff);
            g.drawRect(x, y, w[WIDTH] - 1, w[HEIGHT] - 1);
        }
    }

    private static void paintPixels(Graphics g, int id, int x, int y, int[] w) {
        int[] p = pixels(id);
        if (p != null) {
            g.drawRGB(p, 0, w[WIDTH], x, y, w[WIDTH], w[HEIGHT], true);
        }
    }
}
