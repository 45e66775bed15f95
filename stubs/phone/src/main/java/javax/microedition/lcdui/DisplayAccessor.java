// Stand-in for the phone's LCDUI engine side of DisplayAccess: reaches the engine's package members
// for the classes outside javax.microedition.lcdui.
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.DisplayAccess;

public final class DisplayAccessor extends DisplayAccess {

    public Object getLCDUILock() {
        return Display.LCDUILock;
    }

    public Object getCalloutLock() {
        return Display.calloutLock;
    }

    public void clipGestureInteractiveZone(Object zone) {
    }

    public Image createImage(com.nokia.mid.impl.isa.ui.gdi.Pixmap pixmap) {
        return Image.createImage(pixmap);
    }
}
