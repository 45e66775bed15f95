package com.nokia.mid.ui.frameanimator;

/**
 * Receives the frames of a registered frame animator.
 */
public interface FrameAnimatorListener
{
    /**
     * One frame: the animated point is at x, y, having moved delta (deltaX, deltaY) since the
     * previous frame; lastFrame ends the animation.
     */
    public void animate(FrameAnimator animator, int x, int y, short delta, short deltaX, short deltaY, boolean lastFrame);
}
