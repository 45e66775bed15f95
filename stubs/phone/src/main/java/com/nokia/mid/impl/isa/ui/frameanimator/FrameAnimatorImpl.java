// Stand-in for the phone's frame animator (the platform's kinetic scroller). A registered animator
// sends frames to its listener from the platform's frame clock (one timer thread): drag gives one
// frame at the new point; kineticScroll gives frames at the registered frame rate, moving at the
// given speed (at most the registered pixels per second) that falls by the friction each frame until
// it stops, the last frame marked lastFrame; stop ends the movement. The platform's own animators
// (registered with internal true) are not counted and not limited.
package com.nokia.mid.impl.isa.ui.frameanimator;

import java.util.Timer;
import java.util.TimerTask;

import com.nokia.mid.ui.frameanimator.FrameAnimator;
import com.nokia.mid.ui.frameanimator.FrameAnimatorListener;

public class FrameAnimatorImpl {

    /** Animators registered by applications. */
    public static int registeredAnimators;

    /** Frames per second when the registration gives none. */
    private static final int DEFAULT_FPS = 30;
    /** Deceleration in pixels per second per second, by friction (low, medium, high). */
    private static final int[] FRICTION = {600, 1500, 3000};
    private static final Timer clock = new Timer("frame animator", true);

    private final FrameAnimator animator;
    private FrameAnimatorListener listener;
    private boolean registered;
    private boolean internal;
    private int fps;
    private int maxPps;
    /** The point of the last frame, and the exact point of a kinetic scroll. */
    private int x;
    private int y;
    private double fx;
    private double fy;
    /** Each movement's frames carry its number; a later movement or stop ends the earlier one. */
    private int movement;
    private long lastFrameTime;

    public FrameAnimatorImpl() {
        this(null);
    }

    public FrameAnimatorImpl(FrameAnimator animator) {
        this.animator = animator;
    }

    /**
     * False when already registered, or when an application animator would exceed
     * FRAME_ANIMATOR_MAX_CONCURRENT. maxFps 0 takes the platform's rate; maxPps 0 sets no limit.
     */
    public synchronized boolean register(int x, int y, short maxFps, short maxPps,
            FrameAnimatorListener listener, boolean internal) {
        if (registered) {
            return false;
        }
        if (!internal) {
            synchronized (FrameAnimatorImpl.class) {
                if (registeredAnimators >= FrameAnimator.FRAME_ANIMATOR_MAX_CONCURRENT) {
                    return false;
                }
                registeredAnimators++;
            }
        }
        this.internal = internal;
        this.listener = listener;
        this.fps = maxFps > 0 ? maxFps : DEFAULT_FPS;
        this.maxPps = maxPps;
        this.x = x;
        this.y = y;
        registered = true;
        return true;
    }

    public synchronized void unregister() {
        if (registered) {
            movement++;
            registered = false;
            listener = null;
            if (!internal) {
                synchronized (FrameAnimatorImpl.class) {
                    registeredAnimators--;
                }
            }
        }
    }

    public synchronized boolean isRegistered() {
        return registered;
    }

    /** One frame at the new point, no sooner than the frame rate allows. */
    public synchronized void drag(final int toX, final int toY) {
        if (!registered) {
            return;
        }
        final int m = ++movement;
        long wait = lastFrameTime + 1000 / fps - System.currentTimeMillis();
        clock.schedule(new TimerTask() {
            public void run() {
                frame(m, toX, toY, false);
            }
        }, Math.max(0, wait));
    }

    /**
     * @param speed pixels per second (its sign gives the direction along the axis)
     * @param type FRAME_ANIMATOR_VERTICAL, _HORIZONTAL or _FREE_ANGLE
     * @param friction FRAME_ANIMATOR_FRICTION_LOW, _MEDIUM or _HIGH
     * @param angle direction in radians for a free-angle movement
     */
    public synchronized void kineticScroll(int speed, int type, int friction, float angle) {
        if (type < 0 || type > 2 || friction < 0 || friction >= FRICTION.length) {
            throw new IllegalArgumentException();
        }
        if (!registered) {
            return;
        }
        final int m = ++movement;
        if (maxPps > 0 && Math.abs(speed) > maxPps) {
            speed = speed < 0 ? -maxPps : maxPps;
        }
        final double dirX = type == 0 ? 0 : type == 1 ? 1 : Math.cos(angle);
        final double dirY = type == 0 ? 1 : type == 1 ? 0 : Math.sin(angle);
        final double slow = (double) FRICTION[friction] / fps / fps;
        final double[] step = {(double) speed / fps};
        fx = x;
        fy = y;
        clock.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                int toX;
                int toY;
                boolean last;
                synchronized (FrameAnimatorImpl.this) {
                    if (m != movement) {
                        cancel();
                        return;
                    }
                    fx += dirX * step[0];
                    fy += dirY * step[0];
                    toX = (int) Math.round(fx);
                    toY = (int) Math.round(fy);
                    double s = Math.abs(step[0]) - slow;
                    last = s <= 0;
                    step[0] = last ? 0 : step[0] < 0 ? -s : s;
                }
                if (last) {
                    cancel();
                }
                frame(m, toX, toY, last);
            }
        }, 0, Math.max(1, 1000 / fps));
    }

    public synchronized void stop() {
        movement++;
    }

    /** Sends the frame of movement m unless a later movement or stop has replaced it. */
    private void frame(int m, int toX, int toY, boolean last) {
        FrameAnimatorListener l;
        int dx;
        int dy;
        synchronized (this) {
            if (m != movement || !registered) {
                return;
            }
            dx = toX - x;
            dy = toY - y;
            x = toX;
            y = toY;
            lastFrameTime = System.currentTimeMillis();
            l = listener;
        }
        short delta = (short) Math.round(Math.sqrt((double) dx * dx + (double) dy * dy));
        l.animate(animator, toX, toY, delta, (short) dx, (short) dy, last);
    }
}
