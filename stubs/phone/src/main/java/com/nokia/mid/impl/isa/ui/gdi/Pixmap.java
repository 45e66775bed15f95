// Stand-in for the phone's native pixmap (graphics surface), held as BufferedImages, one per frame.
// The phone's art is not here: each pixmap id is a flat placeholder of its size and colour, and an
// animated one shows a block moving along it.
package com.nokia.mid.impl.isa.ui.gdi;

import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;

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

    private final BufferedImage[] frames;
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
        return frames[0].getWidth();
    }

    public int getHeight() {
        return frames[0].getHeight();
    }

    BufferedImage frame() {
        return frames[frame];
    }

    public boolean isAnimatedPixmap() {
        return frames.length > 1;
    }

    public void resetAnimation() {
        frame = 0;
    }

    public void advanceFrame() {
        frame = (frame + 1) % frames.length;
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
}
