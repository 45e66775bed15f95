package com.nokia.mid.ui.windows;

/**
 * Hears that a window became visible on the screen or stopped being visible.
 */
public interface VisibilityListener {

    void visibilityChanged(Window window, boolean visible);
}
