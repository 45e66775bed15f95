// Stand-in for the phone's native pixmap animation callback.
package com.nokia.mid.impl.isa.ui.gdi;

public interface AnimationListener {

    void frameAdvanced(Pixmap p);
}
