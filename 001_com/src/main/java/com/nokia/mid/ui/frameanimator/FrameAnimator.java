package com.nokia.mid.ui.frameanimator;

import com.nokia.mid.impl.isa.ui.frameanimator.FrameAnimatorImpl;

/**
 * Public facade. Every call is forwarded to the FrameAnimatorImpl created for this instance.
 */
public class FrameAnimator {

    /**
     * Maximum number of concurrent frame animators
     */
    public static final int FRAME_ANIMATOR_MAX_CONCURRENT = 5;
    
    /**
     * Types of supported movements during panning
     */
    public static final int FRAME_ANIMATOR_VERTICAL = 0;
    public static final int FRAME_ANIMATOR_HORIZONTAL = 1;
    public static final int FRAME_ANIMATOR_FREE_ANGLE = 2;
    
    /**
     * Flags passed to kineticScroll() call in order to set friction level
     */
    public static final int FRAME_ANIMATOR_FRICTION_LOW = 0;
    public static final int FRAME_ANIMATOR_FRICTION_MEDIUM = 1;
    public static final int FRAME_ANIMATOR_FRICTION_HIGH = 2;
    

    /**
     * Implementation
     */
    private FrameAnimatorImpl impl = null;

    /**
     * Construct a new frame animator.
     */
    public FrameAnimator() {
        // Each animator gets its own implementation, which holds a reference back to this object.
        impl = new FrameAnimatorImpl(this);
    }


    /**
     * ###########################################
     *         FRAME ANIMATOR API
     * ###########################################
     */

    /**
     * Register this frame animator with the given listener.
     * 
     * @param x the x coordinate
     * @param y the y coordinate
     * @param maxFps the maximum frames per second
     * @param maxPps the maximum pixels per second
     * @param listener the listener receiving animation callbacks
     *  
     * @return true if successful, false otherwise
     */
    public boolean register(int x, int y, short maxFps, short maxPps, FrameAnimatorListener listener) {
    	// The trailing false is always passed from this entry point. Success or failure is
    	// whatever the implementation reports.
    	return impl.register(x, y, maxFps, maxPps, listener, false);
    }

    /**
     * Unregister current user from Frame Animator
     */
    public void unregister() {
    	impl.unregister();
    }

    /**
     * Drag
     */
    public void drag(int dx, int dy) {
    	impl.drag(dx, dy);
    }
    
    /**
     * Kinetic Scroll with the given friction
     */
    public void kineticScroll(int speed, int type, int friction, float angle) {
    	impl.kineticScroll(speed, type, friction, angle);
    }
    
    /**
     * Stop kinetic scrolling
     */
    public void stop() {
    	impl.stop();
    }
    
    /**
     * Is registered?
     */
    public boolean isRegistered() {
    	return impl.isRegistered();
    }

    /**
     * Get number of currently registered FrameAnimators
     */
    public static int getNumRegisteredFrameAnimators() {
    	// Reads a static counter on FrameAnimatorImpl, so it counts registrations across all
    	// instances, not only this one.
    	return FrameAnimatorImpl.registeredAnimators;
    }
}
