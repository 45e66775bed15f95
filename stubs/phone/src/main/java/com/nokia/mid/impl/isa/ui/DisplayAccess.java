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
}
