// Stand-in for the phone firmware's display accessor: what the lcdui engine (javax.microedition.lcdui
// DisplayAccessor) offers to the classes outside its package.
package com.nokia.mid.impl.isa.ui;

public abstract class DisplayAccess {

    public abstract Object getLCDUILock();

    public abstract Object getCalloutLock();

    public abstract void clipGestureInteractiveZone(Object zone);

    /** An Image showing the pixmap's surface, mutable when the pixmap is. */
    public abstract javax.microedition.lcdui.Image createImage(
            com.nokia.mid.impl.isa.ui.gdi.Pixmap pixmap);

    // The display's foreground and state listener, images over pixmaps, graphics binding.

    /**
     * Makes the displayable current and the display active (foreground), or with a null
     * displayable sends the display to the background; the display's state listener hears it.
     */
    public abstract void setCurrent(javax.microedition.lcdui.Display display,
            javax.microedition.lcdui.Displayable displayable, boolean foreground, Object caller)
            throws com.nokia.mid.ui.lcdui.ForegroundUnavailableException;

    public abstract void setDisplayStateListener(javax.microedition.lcdui.Display display,
            com.nokia.mid.ui.lcdui.DisplayStateListener listener);

    public abstract com.nokia.mid.impl.isa.ui.gdi.Pixmap getImagePixmap(
            javax.microedition.lcdui.Image image);

    public abstract com.nokia.mid.impl.isa.ui.gdi.Graphics getGraphicsImpl(
            javax.microedition.lcdui.Graphics graphics);

    /** Binds the graphics to a surface implementation; null detaches it (drawing goes nowhere). */
    public abstract void setGraphicsImpl(javax.microedition.lcdui.Graphics graphics,
            com.nokia.mid.impl.isa.ui.gdi.Graphics impl);

    // Canvas items, text editors, touch handlers and the status zone.

    /** A new platform editor reporting its events to owner. */
    public abstract TextEditorAccess newTextEditor(String text, int maxSize, int constraints,
            TextEditorOwner owner);

    /** Puts item on top of canvas's item stack; a shown canvas shows the item. */
    public abstract void addCanvasItem(javax.microedition.lcdui.Canvas canvas, CanvasItemAccess item);

    public abstract void removeCanvasItem(Object canvas, CanvasItemAccess item);

    /** Tells every item of canvas its stack position and the item below it. */
    public abstract void updateCanvasItemStack(javax.microedition.lcdui.Canvas canvas);

    public abstract void updateCanvasItemStackPosition(javax.microedition.lcdui.Canvas canvas,
            CanvasItemAccess item, int position);

    /** Focus moves to item (or leaves it); the item that had the focus is unfocused. */
    public abstract void updateFocus(javax.microedition.lcdui.Canvas canvas, CanvasItemAccess item,
            boolean focus);

    /** Queues a canvas item event; it is delivered on the event thread to consumeCanvasItemEvent. */
    public abstract void requestCanvasItemEvent(CanvasItemAccess item, int type, int param);

    public abstract void alignWithNative(javax.microedition.lcdui.Item item, boolean align);

    public abstract boolean isAlignedWithNative(javax.microedition.lcdui.Item item);

    public abstract TouchHandler getTouchHandler(Object target);

    public abstract void setStatusZoneVisibility(javax.microedition.lcdui.Canvas canvas,
            boolean visible, int timeoutMsec);

    // Gesture zones of a Canvas or CustomItem.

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
