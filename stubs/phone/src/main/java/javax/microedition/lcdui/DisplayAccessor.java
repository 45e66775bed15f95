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
        GestureZones.clip((com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl) zone);
    }

    public Image createImage(com.nokia.mid.impl.isa.ui.gdi.Pixmap pixmap) {
        return Image.createImage(pixmap);
    }

    // Gesture zones of a Canvas or CustomItem (issue 8).

    public void setGestureListener(Object container,
            com.nokia.mid.ui.gestures.GestureListener listener) {
        GestureZones.setListener(container, listener);
    }

    public int addGestureIteractiveZone(Object container,
            com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl zone) {
        return GestureZones.add(container, zone);
    }

    public void removeGestureIteractiveZone(Object container,
            com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl zone) {
        GestureZones.remove(container, zone);
    }

    public void removeAllGestureIteractiveZones(Object container) {
        GestureZones.removeAll(container);
    }
}
