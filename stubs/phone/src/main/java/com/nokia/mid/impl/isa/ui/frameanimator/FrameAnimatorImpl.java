// Stand-in for the phone's frame animator (the members FormTouchHandler and FrameAnimator call): moves a point to a
// dragged position, or scrolls it from a flick speed that friction slows down, and hands each step
// to the registered listener as an animate() frame. The frames are computed at 50 per second of
// animation time and delivered at once, on the caller's thread.
package com.nokia.mid.impl.isa.ui.frameanimator;

import com.nokia.mid.ui.frameanimator.FrameAnimator;
import com.nokia.mid.ui.frameanimator.FrameAnimatorListener;

public class FrameAnimatorImpl {

    private static final int FPS = 50;
    /** The share of the speed kept from one frame to the next. */
    private static final float FRICTION = 0.9f;

    /** The number of animators registered. */
    public static int registeredAnimators;

    private FrameAnimator animator;
    private FrameAnimatorListener listener;
    private int x;
    private int y;
    /** Counts the animations started; a stop, or a newer animation, ends the older one's frames. */
    private int generation;

    public FrameAnimatorImpl() {
    }

    public FrameAnimatorImpl(FrameAnimator animator) {
        this.animator = animator;
    }

    public boolean register(int x, int y, short maxFps, short maxPps, FrameAnimatorListener listener,
            boolean internal) {
        if (this.listener != null) {
            return false;
        }
        this.x = x;
        this.y = y;
        this.listener = listener;
        registeredAnimators++;
        return true;
    }

    public void unregister() {
        stop();
        if (listener != null) {
            registeredAnimators--;
        }
        listener = null;
    }

    public boolean isRegistered() {
        return listener != null;
    }

    /** Moves the point to (x, y) in one frame. */
    public void drag(int x, int y) {
        int g = ++generation;
        frame(g, x, y, true);
    }

    /** Vertical (type 0) or horizontal (1) scroll starting at speed pixels per second. */
    public void kineticScroll(int speed, int type, int friction, float angle) {
        int g = ++generation;
        float v = (float) speed / FPS;
        float pos = type == 1 ? x : y;
        while (g == generation) {
            pos += v;
            v *= FRICTION;
            boolean last = Math.abs(v) < 1;
            int p = Math.round(pos);
            frame(g, type == 1 ? p : x, type == 1 ? y : p, last);
            if (last) {
                break;
            }
        }
    }

    public void stop() {
        generation++;
    }

    private void frame(int g, int nx, int ny, boolean last) {
        FrameAnimatorListener l = listener;
        if (l == null || g != generation) {
            return;
        }
        int dx = nx - x;
        int dy = ny - y;
        x = nx;
        y = ny;
        l.animate(animator, nx, ny, (short) Math.sqrt(dx * dx + dy * dy), (short) dx, (short) dy, last);
    }
}
