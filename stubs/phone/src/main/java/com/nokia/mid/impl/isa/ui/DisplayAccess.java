// Stand-in for the phone firmware's display accessor: what the lcdui engine (javax.microedition.lcdui
// DisplayAccessor) offers to the classes outside its package.
package com.nokia.mid.impl.isa.ui;

public abstract class DisplayAccess {

    public abstract Object getLCDUILock();

    public abstract Object getCalloutLock();

    public abstract void clipGestureInteractiveZone(Object zone);

    /** An immutable Image showing the pixmap's surface. */
    public abstract javax.microedition.lcdui.Image createImage(
            com.nokia.mid.impl.isa.ui.gdi.Pixmap pixmap);

    // Gesture zones of a Canvas or CustomItem (issue 8).

    /** The listener of container's zones; null removes it. */
    public abstract void setGestureListener(Object container,
            com.nokia.mid.ui.gestures.GestureListener listener);

    /** Registers zone on container: its index, or a negative value when it cannot be registered. */
    public abstract int addGestureIteractiveZone(Object container,
            com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl zone);

    public abstract void removeGestureIteractiveZone(Object container,
            com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl zone);

    public abstract void removeAllGestureIteractiveZones(Object container);
}
