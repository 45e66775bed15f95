// Stand-in for the phone's native pixmap (graphics surface), held as a BufferedImage.
package com.nokia.mid.impl.isa.ui.gdi;

public class Pixmap {

    // Issue 10: surfaces. A pixmap's pixels are a BufferedImage; a shared surface is registered
    // under an id (the "GSurface pointer") by which another side makes a pixmap over the same pixels.

    private static final java.util.Hashtable surfaces = new java.util.Hashtable();
    private static int lastSurfaceId;

    private java.awt.image.BufferedImage surface;
    /** The colour a clear fills the surface with (ARGB). */
    private int clearColour;

    /** A pixmap over the given pixels; a clear makes them transparent. */
    public Pixmap(java.awt.image.BufferedImage surface) {
        this.surface = surface;
    }

    /**
     * A mutable surface of the given size filled with a colour: opaque takes it as RGB, otherwise
     * its alpha byte is kept.
     */
    public static Pixmap createPixmap(int width, int height, boolean opaque, int colour) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        Pixmap p = new Pixmap(new java.awt.image.BufferedImage(width, height,
                java.awt.image.BufferedImage.TYPE_INT_ARGB));
        p.clearColour = opaque ? 0xff000000 | colour : colour;
        p.clear();
        return p;
    }

    /** A pixmap over the surface shared under the given id. */
    public static Pixmap createFromGSurfacePtr(int gsurface) {
        Pixmap shared = (Pixmap) surfaces.get(Integer.valueOf(gsurface));
        if (shared == null) {
            throw new IllegalArgumentException("No surface " + gsurface);
        }
        Pixmap p = new Pixmap(shared.surface);
        p.clearColour = shared.clearColour;
        return p;
    }

    /** Shares this pixmap's surface: returns the id another side reaches it by. */
    public int shareSurface() {
        synchronized (surfaces) {
            int id = ++lastSurfaceId;
            surfaces.put(Integer.valueOf(id), this);
            return id;
        }
    }

    /** Ends the sharing of a surface; pixmaps already made over it keep their pixels. */
    public static void releaseSurface(int gsurface) {
        surfaces.remove(Integer.valueOf(gsurface));
    }

    /** Fills the surface shared under the given id with its clear colour. */
    public static void clearSurface(int gsurface) {
        Pixmap shared = (Pixmap) surfaces.get(Integer.valueOf(gsurface));
        if (shared != null) {
            shared.clear();
        }
    }

    private void clear() {
        java.awt.Graphics2D g = surface.createGraphics();
        g.setComposite(java.awt.AlphaComposite.Src);
        g.setColor(new java.awt.Color(clearColour, true));
        g.fillRect(0, 0, surface.getWidth(), surface.getHeight());
        g.dispose();
    }

    public java.awt.image.BufferedImage getSurface() {
        return surface;
    }
}
