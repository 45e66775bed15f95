// Stand-in for the phone's LCDUI engine side of DisplayAccess: reaches the engine's package members
// for the classes outside javax.microedition.lcdui.
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.CanvasItemAccess;
import com.nokia.mid.impl.isa.ui.CanvasItemAccessor;
import com.nokia.mid.impl.isa.ui.DisplayAccess;
import com.nokia.mid.impl.isa.ui.TextEditorAccess;
import com.nokia.mid.impl.isa.ui.TextEditorOwner;
import com.nokia.mid.impl.isa.ui.TouchHandler;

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

    // The display's foreground and state listener, images over pixmaps, graphics binding.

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

    // Canvas items, text editors, touch handlers and the status zone.

    public TextEditorAccess newTextEditor(String text, int maxSize, int constraints,
            TextEditorOwner owner) {
        return TextEditorAccess.create(text, maxSize, constraints, owner);
    }

    public void addCanvasItem(Canvas canvas, CanvasItemAccess item) {
        CanvasItemStack.add(canvas, item);
    }

    public void removeCanvasItem(Object canvas, CanvasItemAccess item) {
        CanvasItemStack.remove(canvas, item);
    }

    public void updateCanvasItemStack(Canvas canvas) {
        CanvasItemStack.restack(canvas);
    }

    public void updateCanvasItemStackPosition(Canvas canvas, CanvasItemAccess item, int position) {
        CanvasItemStack.moveTo(canvas, item, position);
    }

    public void updateFocus(Canvas canvas, CanvasItemAccess item, boolean focus) {
        CanvasItemStack.focus(canvas, item, focus);
    }

    public void requestCanvasItemEvent(CanvasItemAccess item, int type, int param) {
        CanvasItemStack.get().request(item, type, param);
    }

    public void alignWithNative(Item item, boolean align) {
        synchronized (Display.LCDUILock) {
            item.alignWithNative(align);
        }
    }

    public boolean isAlignedWithNative(Item item) {
        synchronized (Display.LCDUILock) {
            return item.isNativeAligned;
        }
    }

    /** A canvas item's handler comes from its accessor; an Item's is its own. */
    public TouchHandler getTouchHandler(Object target) {
        if (target instanceof Item) {
            return ((Item) target).touchHandler;
        }
        return CanvasItemAccessor.cia == null ? null : CanvasItemAccessor.cia.getTouchHandler(target);
    }

    public void setStatusZoneVisibility(Canvas canvas, boolean visible, int timeoutMsec) {
        CanvasItemStack.setStatusZone(canvas, visible, timeoutMsec);
    }

    // Gesture zones of a Canvas or CustomItem.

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
