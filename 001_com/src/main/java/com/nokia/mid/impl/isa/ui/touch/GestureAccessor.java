package com.nokia.mid.impl.isa.ui.touch;

import com.nokia.mid.ui.gestures.GestureInteractiveZone;

/**
 * Provides access to package private methods/properties of GestureInteractiveZone
 * needed for the implementation of gestures.
 */
public abstract class GestureAccessor {

    /**
     * Maps a public zone to its implementation object. The static field ga holds the instance that
     * performs the mapping.
     */
    public abstract GestureInteractiveZoneImpl getImplementation(GestureInteractiveZone zone);

    /**
     * The backdoor through which one can do it.
     */
    public static GestureAccessor ga;
}
