/*
 * Tests the frame animator, which turns drags and kinetic scrolls into a stream of frames for a
 * listener. Each frame the listener hears is queued as an int array, and next waits up to five
 * seconds for one, so asserts can follow frames that arrive on another thread. The first test
 * drags, follows a vertical fling to its last frame, then stops a horizontal fling and checks that
 * no more frames come. The second registers one animator beyond the maximum, and its finally block
 * unregisters every animator so registrations don't carry into other tests.
 */
package com.nokia.mid.ui.frameanimator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class FrameAnimatorTest {

    /** The frames heard: {x, y, delta, deltaX, deltaY, 1 on the last frame}. */
    private final BlockingQueue frames = new LinkedBlockingQueue();

    private final FrameAnimatorListener listener = new FrameAnimatorListener() {
        public void animate(FrameAnimator animator, int x, int y, short delta, short deltaX,
                short deltaY, boolean lastFrame) {
            frames.add(new int[] {x, y, delta, deltaX, deltaY, lastFrame ? 1 : 0});
        }
    };

    /**
     * Returns null if no frame comes within five seconds, which then fails the array compare.
     */
    private int[] next() throws InterruptedException {
        return (int[]) frames.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void dragKineticScrollAndStopGiveFrames() throws Exception {
        FrameAnimator animator = new FrameAnimator();
        // Registers at (10, 100) with 50 frames a second and at most 2000 pixels a second.
        assertTrue(animator.register(10, 100, (short) 50, (short) 2000, listener));
        try {
            assertEquals(1, FrameAnimator.getNumRegisteredFrameAnimators());
            animator.drag(10, 130);
            // Dragging from (10, 100) to (10, 130) gives one frame with delta 30, all vertical and
            // not the last.
            assertArrayEquals(new int[] {10, 130, 30, 0, 30, 0}, next());

            animator.kineticScroll(-3000, FrameAnimator.FRAME_ANIMATOR_VERTICAL,
                    FrameAnimator.FRAME_ANIMATOR_FRICTION_HIGH, 0f);
            int[] frame = next();
            assertEquals(-40, frame[4]); // at most 2000 pixels a second, 50 frames a second
            int count = 1;
            // Follows frames until the last-frame flag; each delta must not grow and there is no
            // horizontal motion, so friction only slows the fling.
            for (int delta = frame[2]; frame[5] == 0; delta = frame[2], count++) {
                frame = next();
                assertTrue(frame[2] <= delta && frame[3] == 0);
            }
            // More than ten frames, and y below 130 - 200 = -70, which is farther than five
            // full-speed frames.
            assertTrue(count > 10 && frame[1] < 130 - 40 * 5);

            animator.kineticScroll(1000, FrameAnimator.FRAME_ANIMATOR_HORIZONTAL,
                    FrameAnimator.FRAME_ANIMATOR_FRICTION_LOW, 0f);
            // Stops right after starting; the sleep lets frames already under way arrive, and
            // clearing them leaves only later frames to be caught.
            animator.stop();
            Thread.sleep(50);
            frames.clear();
            assertNull(frames.poll(200, TimeUnit.MILLISECONDS));
        } finally {
            animator.unregister();
        }
        assertFalse(animator.isRegistered());
        assertEquals(0, FrameAnimator.getNumRegisteredFrameAnimators());
    }

    @Test
    public void registeringTwiceOrBeyondTheMaximumFails() {
        FrameAnimator[] animators = new FrameAnimator[FrameAnimator.FRAME_ANIMATOR_MAX_CONCURRENT + 1];
        try {
            for (int i = 0; i < animators.length; i++) {
                animators[i] = new FrameAnimator();
                boolean fits = i < FrameAnimator.FRAME_ANIMATOR_MAX_CONCURRENT;
                // The first MAX_CONCURRENT registrations succeed and the extra one returns false.
                assertEquals(fits, animators[i].register(0, 0, (short) 0, (short) 0, listener));
            }
            // An animator that is already registered can't register again.
            assertFalse(animators[0].register(5, 5, (short) 10, (short) 10, listener));
            assertEquals(animators.length - 1, FrameAnimator.getNumRegisteredFrameAnimators());
        } finally {
            for (int i = 0; i < animators.length; i++) {
                animators[i].unregister();
            }
        }
    }
}
