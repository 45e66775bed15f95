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

    // Issue 10: the display's foreground and state listener, images over pixmaps, graphics binding.

    public void setCurrent(Display display, Displayable displayable, boolean foreground,
            Object caller) throws com.nokia.mid.ui.lcdui.ForegroundUnavailableException {
        com.nokia.mid.ui.lcdui.DisplayStateListener l = display.stateListener;
        if (displayable != null) {
            if (!stubs.phone.HomeScreenPlatform.isForegroundAvailable()) {
                throw new com.nokia.mid.ui.lcdui.ForegroundUnavailableException();
            }
            display.setCurrent(displayable);
            if (l != null) {
                l.displayActive(display);
            }
        } else if (l != null) {
            l.displayInactive(display);
        }
    }

    public void setDisplayStateListener(Display display,
            com.nokia.mid.ui.lcdui.DisplayStateListener listener) {
        display.stateListener = listener;
    }

    public com.nokia.mid.impl.isa.ui.gdi.Pixmap getImagePixmap(Image image) {
        return image.getPixmap();
    }

    public com.nokia.mid.impl.isa.ui.gdi.Graphics getGraphicsImpl(Graphics graphics) {
        return graphics.getGraphicsImpl();
    }

    public void setGraphicsImpl(Graphics graphics, com.nokia.mid.impl.isa.ui.gdi.Graphics impl) {
        graphics.setGraphicsImpl(impl);
    }
}
