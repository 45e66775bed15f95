package com.nokia.mid.ui.gestures;

/**
 * Receives the gestures recognised in the zones registered on a container.
 */
public interface GestureListener {

    void gestureAction(Object container, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent);
}
