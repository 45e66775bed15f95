// Stand-in for the phone's UI style reinitialisation callback (foreground return, orientation).
package com.nokia.mid.impl.isa.ui;

public interface ReinitialiseListener {

    void reinitialiseForForeground();

    void reinitialiseForOrientation();
}
