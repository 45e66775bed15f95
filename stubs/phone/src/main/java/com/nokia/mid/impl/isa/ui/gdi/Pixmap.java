// Stand-in for the phone's native pixmap (graphics surface), held as a BufferedImage.
package com.nokia.mid.impl.isa.ui.gdi;

import java.awt.image.BufferedImage;
import java.util.Vector;

public class Pixmap {

    // Graphics surfaces that the platform hands out by pointer (plain version written for the theme
    // images; issue 10 owns Pixmap surfaces).
    private static final Vector surfaces = new Vector();
    private BufferedImage surface;

    /** The platform makes a graphics surface of the image and returns its pointer (never 0). */
    public static int newGSurface(BufferedImage image) {
        synchronized (surfaces) {
            surfaces.addElement(image);
            return surfaces.size();
        }
    }

    /**
     * A pixmap on the surface that the pointer names (mutable when a mutable pixmap shared it); an
     * unknown pointer is rejected.
     */
    public static Pixmap createFromGSurfacePtr(int gsurface) {
        Pixmap p = new Pixmap();
        synchronized (surfaces) {
            if (gsurface < 1 || gsurface > surfaces.size()) {
                throw new IllegalArgumentException("no surface " + gsurface);
            }
            p.surface = (BufferedImage) surfaces.elementAt(gsurface - 1);
        }
        Pixmap sharer = (Pixmap) shared.get(Integer.valueOf(gsurface));
        p.mutable = sharer != null && sharer.mutable;
        return p;
    }

    /** The surface's pixels. */
    public BufferedImage getSurface() {
        return surface;
    }

    // Issue 10: mutable surfaces and surfaces two sides share (Pixmap.shareSurface, then
    // createFromGSurfacePtr on the other side).

    /** Pointer to the pixmap that shared the surface. */
    private static final java.util.Hashtable shared = new java.util.Hashtable();
    private boolean mutable;
    /** The colour a clear fills the surface with (ARGB). */
    private int clearColour;

    /** A mutable surface of the given size filled with an RGB colour. */
    public static Pixmap createPixmap(int width, int height, boolean mutable, int rgb) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        Pixmap p = createPixmap(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB),
                mutable);
        p.clearColour = 0xff000000 | rgb;
        p.clear();
        return p;
    }

    /** A pixmap on the given pixels; a clear makes them transparent. */
    public static Pixmap createPixmap(BufferedImage pixels, boolean mutable) {
        Pixmap p = new Pixmap();
        p.surface = pixels;
        p.mutable = mutable;
        return p;
    }

    public boolean isMutable() {
        return mutable;
    }

    /** Shares this pixmap's surface: returns the pointer another side reaches it by. */
    public int shareSurface() {
        int gsurface = newGSurface(surface);
        shared.put(Integer.valueOf(gsurface), this);
        return gsurface;
    }

    /** Fills a shared surface with the colour its pixmap was created with. */
    public static void clearSurface(int gsurface) {
        Pixmap sharer = (Pixmap) shared.get(Integer.valueOf(gsurface));
        if (sharer != null) {
            sharer.clear();
        }
    }

    private void clear() {
        java.awt.Graphics2D g = surface.createGraphics();
        g.setComposite(java.awt.AlphaComposite.Src);
        g.setColor(new java.awt.Color(clearColour, true));
        g.fillRect(0, 0, surface.getWidth(), surface.getHeight());
        g.dispose();
    }
}
