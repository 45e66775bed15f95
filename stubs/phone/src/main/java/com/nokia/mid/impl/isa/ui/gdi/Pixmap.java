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

    /** A pixmap on the surface that the pointer names; an unknown pointer is rejected. */
    public static Pixmap createFromGSurfacePtr(int gsurface) {
        Pixmap p = new Pixmap();
        synchronized (surfaces) {
            if (gsurface < 1 || gsurface > surfaces.size()) {
                throw new IllegalArgumentException("no surface " + gsurface);
            }
            p.surface = (BufferedImage) surfaces.elementAt(gsurface - 1);
        }
        return p;
    }

    /** The surface's pixels. */
    public BufferedImage getSurface() {
        return surface;
    }
}
