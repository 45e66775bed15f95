package com.nokia.mid.ui.frameanimator;

/**
 * Receives the frames of a registered FrameAnimator: the point reached, the distance moved in this
 * frame (delta) and along each axis, and whether this is the last frame of the movement.
 */
public interface FrameAnimatorListener {

    public void animate(FrameAnimator animator, int x, int y, short delta, short deltaX,
            short deltaY, boolean lastFrame);
}
