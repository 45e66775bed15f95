package com.nokia.mid.ui.orientation;

/**
 * Listener for changes of the display orientation, registered with
 * Orientation.setOrientationListener.
 */
public interface OrientationListener {

    /**
     * Called when the orientation of the display changes.
     *
     * @param newDisplayOrientation the new orientation (one of the Orientation constants)
     */
    void displayOrientationChanged(int newDisplayOrientation);
}
