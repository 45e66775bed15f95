// Stand-in for the phone's native pixmap (graphics surface), held as BufferedImages: one surface,
// which the platform can hand out by pointer and share, or one per frame for the phone's art. The
// art is not here: each pixmap id is a flat placeholder of its size and colour, and an animated one
// shows a block moving along it.
package com.nokia.mid.impl.isa.ui.gdi;

import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class Pixmap {

    private static final int FRAME_MS = 100;

    /** id, width, height, colour, frames: the gauge art that the engine asks for. */
    private static final int[][] ART = {
        {10, 224, 16, 0x3070c0, 4}, // indefinite gauge, running
        {26, 224, 16, 0xc0c0c0, 1}, // indefinite gauge, idle
        {14, 200, 16, 0xd8d8d8, 1}, // slider background
        {15, 224, 16, 0xd8d8d8, 1}, // bar background
        {16, 8, 16, 0x303030, 1},   // knob
        {17, 8, 16, 0x3070c0, 1},   // level unit
        {18, 8, 4, 0x3070c0, 1},    // value bubble corner, focused
        {19, 8, 4, 0x909090, 1},    // and unfocused
        {20, 4, 18, 0x3070c0, 1},   // value bubble left
        {21, 4, 18, 0x909090, 1},
        {22, 30, 18, 0xe0ecff, 1},  // value bubble middle
        {23, 30, 18, 0xf0f0f0, 1},
        {24, 4, 18, 0x3070c0, 1},   // value bubble right
        {25, 4, 18, 0x909090, 1},
    };

    private BufferedImage[] frames;
    private int frame;
    private AnimationListener listener;
    private Timer timer;

    private Pixmap(int w, int h, int rgb, int n) {
        frames = new BufferedImage[n];
        for (int i = 0; i < n; i++) {
            frames[i] = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics g = frames[i].getGraphics();
            g.setColor(new java.awt.Color(rgb));
            if (n == 1) {
                g.fillRect(0, 0, w, h);
            } else {
                g.drawRect(0, 0, w - 1, h - 1);
                g.fillRect(i * w / n, 0, w / n, h);
            }
        }
        surface = frames[0];
    }

    private Pixmap() {
    }

    /** The pixmap of the phone's art with the given id; an unknown id is a blank 16x16 one. */
    public static Pixmap createPixmap(int id) {
        for (int i = 0; i < ART.length; i++) {
            if (ART[i][0] == id) {
                return new Pixmap(ART[i][1], ART[i][2], ART[i][3], ART[i][4]);
            }
        }
        return new Pixmap(16, 16, 0xffffff, 1);
    }

    public int getWidth() {
        return surface.getWidth();
    }

    public int getHeight() {
        return surface.getHeight();
    }

    BufferedImage frame() {
        return frames == null ? surface : frames[frame];
    }

    public boolean isAnimatedPixmap() {
        return frames != null && frames.length > 1;
    }

    public void resetAnimation() {
        frame = 0;
    }

    public void advanceFrame() {
        if (frames != null) {
            frame = (frame + 1) % frames.length;
        }
    }

    public void setAnimationListener(AnimationListener l) {
        listener = l;
    }

    /** Advances a frame every FRAME_MS and tells the listener, until stopped. */
    public synchronized void startAnimationTimer() {
        stopAnimationTimer();
        timer = new Timer("pixmap animation", true);
        timer.schedule(new TimerTask() {
            public void run() {
                advanceFrame();
                AnimationListener l = listener;
                if (l != null) {
                    l.frameAdvanced(Pixmap.this);
                }
            }
        }, FRAME_MS, FRAME_MS);
    }

    public synchronized void stopAnimationTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // Graphics surfaces that the platform hands out by pointer.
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

    // Mutable surfaces and surfaces two sides share (Pixmap.shareSurface, then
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
