package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.CanvasItemAccess;
import com.nokia.mid.impl.isa.ui.DisplayAccess;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.JavaEventGenerator;
import com.nokia.mid.ui.windows.Window;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Works in two modes. With a Canvas parent it paints into an offscreen image and copies that to a
 * native surface under the LCDUI locks. Otherwise, such as with a Window parent, it goes through
 * the superclass and window events.
 */
public abstract class CanvasGraphicsItem extends CanvasItem {

    // Native data pointer
    private int nativeData = 0; // Native Pointer Usage;

    /**
     * These three are null until convertToLCDUI() runs on the first non-Window setParent; the
     * Canvas branches rely on that having happened.
     */
    private CanvasItemAccessImpl canvasItemAccessor;
    private Object calloutLock;
    private Object LCDUILock;

    /**
     * Static, so item state changes are serialised across all instances.
     */
    private static Object itemAccessLock = new Object();

    private DisplayAccess displayAccess;

    /**
     * Merges repeated repaint requests into one queued event; cleared when the event is handled,
     * by callPaint(), or on showNotify.
     */
    private boolean repaintPending;

    private static final boolean Debug = false;

    static Class imageClass;
    static Class pixmapClass;

    static {
        // static variables initialization
        if (imageClass == null) {
            // A missing class raises NoClassDefFoundError, which makes class initialisation fail.
            imageClass = classForName("javax.microedition.lcdui.Image");
        }
        if (pixmapClass == null) {
            pixmapClass = classForName("com.nokia.mid.impl.isa.ui.gdi.Pixmap");
        }
        nativeStaticInitialize(imageClass, pixmapClass);
    }

    /**
     * Constructor for CanvasGraphicsItem class. Generates an empty canvas
     * graphics item
     *
     * @param width Width of the item
     * @param height Height of the item
     */
    public CanvasGraphicsItem(int width, int height) {
        super();
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException();
        }
        this.width = width;
        this.height = height;
    }

    /**
     * A callback called by the implementation to render the requested region of
     * the canvas item content.
     *
     * @param g direct graphics object used for painting
     */
    protected abstract void paint(javax.microedition.lcdui.Graphics g);

    /**
     * Requests a repaint for the entire canvas item. The purpose of this
     * callout is to signal that the canvas item should paint its contents.
     * This happens when the canvas item updates its content based on internal
     * state changes.
     */
    public void repaint() {
        // The whole item area is passed, 0, 0, width by height.
        repaint(0, 0, width, height);
    }

    /**
     * Requests a repaint for the specified region of the canvas item.
     *
     * @param x The x coordinate of the upper left corner of the region to be
     * repainted
     * @param y The y coordinate of the upper left corner of the region to be
     * repainted
     * @param width The width of the region to be repainted
     * @param height The height of the region to be repainted
     */
    public void repaint(int x, int y, int width, int height) {
        // The region arguments are not forwarded; both branches queue a repaint of the whole item.
        if (parent instanceof Canvas) {
            synchronized (itemAccessLock) {
                // The request is dropped unless no repaint is pending, the item is visible in
                // itself and through its parent, and a native surface exists.
                if (repaintPending == false && inheritedVisibility && visible && nativeData != 0) {
                    // 3: canvas item repaint event
                    displayAccess.requestCanvasItemEvent(canvasItemAccessor, 3, 0);
                    repaintPending = true;
                }
            }
        } else {
            // Queue a window paint event (category 26, event code 2)
            // carrying the window index in the upper bits.
            if ((!repaintPending) && visible) {
                repaintPending = true;
                // Shift binds tighter than |, so window index 3 gives 2 | 0x30000 = 0x30002.
                JavaEventGenerator.s_generateEvent(
                        0,
                        26,
                        2 | jWindowIndex << 16,
                        0);
            }
        }
    }

    /**
     * Sets the parent Canvas for this CanvasItem Pass null to remove the
     * CanvasItem from its parent, this operation is a no-op if referenced
     * CanvasItem does not have parent If given parent is not null and not
     * instance of Canvas then IllegalArgumentException is thrown.
     *
     * @param parent Parent item for this canvas item
     */
    public void setParent(Object parent) {
        // && binds tighter than ||: this branch runs for a Window parent, or when a Window parent
        // is being cleared with null.
        if ((parent instanceof Window) || (this.parent instanceof Window) && parent == null) {
            super.setParent(parent);
        } else {
            // Set up LCDUI access on first use
            if (canvasItemAccessor == null) {
                convertToLCDUI();
            }
            synchronized (itemAccessLock) {

                boolean addItem = false;
                // The parent field changes under LCDUILock, and the add is done after that lock is
                // left. Setting the same Canvas again adds nothing; any other non-null type
                // throws.
                synchronized (LCDUILock) {
                    if (parent == null) {
                        if (this.parent != null) {
                            displayAccess.removeCanvasItem(this.parent, canvasItemAccessor);
                            this.parent = null;
                        }
                    } else if (parent instanceof Canvas) {
                        if (parent != this.parent) {
                            this.parent = parent;
                            addItem = true;
                        }
                    } else {
                        throw new IllegalArgumentException();
                    }
                }
                if (addItem) {
                    // The argument equals this.parent here, since addItem is set only when they
                    // were just made equal.
                    displayAccess.addCanvasItem((Canvas) parent, canvasItemAccessor);
                }
            }
        }
    }

    /**
     * Sets the visibility of the CanvasItem. If canvas item and its parent are
     * visible, then the item is displayed on the Canvas.
     *
     * @param visible If set then Canvas Item is made visible
     */
    public void setVisible(boolean visible) {
        if (parent instanceof Canvas) {
            synchronized (itemAccessLock) {
                super.setVisible(visible);

                // The window is created only if the parent Canvas is already shown; otherwise
                // showNotify creates it.
                if (visible && parent != null && ((Canvas) parent).isShown()) {
                    createWindow();
                    inheritedVisibility = true;
                }
                synchronized (LCDUILock) {
                    if (nativeData != 0) {
                        displayAccess.updateCanvasItemStack((Canvas) parent);
                        nativeSetVisible(visible);
                    }
                }
            }
        } else {
            super.setVisible(visible);
        }
    }

    /**
     * Sets the size of the Canvas Item.
     *
     * @param width The width of the item
     * @param height The height of the item
     */
    public void setSize(int width, int height) {
        if (parent instanceof Canvas) {
            synchronized (itemAccessLock) {
                boolean sizeChanged = width != this.width
                        || height != this.height;
                super.setSize(width, height);

                if (javaImg != null && sizeChanged) {
                    javaImg = Image.createImage(width, height);

                    if (nativeData != 0) {
                        // The old surface is destroyed and the handle zeroed so that
                        // createWindow() makes a new one at the new size.
                        nativeDestroySurface();
                        nativeData = 0;
                        createWindow();
                    }
                }
            }
        } else {
            if (javaImg != null && (width != this.width || height != this.height)) {
                javaImg = Image.createImage(width, height);
            }
            // The size is kept before the window's paint event can ask for it.
            super.setSize(width, height);
            super.setSizeImpl(x, y, width, height);
        }
    }

    /**
     * Sets the location of the Canvas Item.
     *
     * @param x The x coordinate of the canvas item (location is in parents
     * coordinates)
     * @param y The y coordinate of the canvas item (location is in parents
     * coordinates)
     */
    public void setPosition(int x, int y) {
        if (parent instanceof Canvas) {
            synchronized (itemAccessLock) {
                super.setPosition(x, y);

                // Before the surface exists, createWindow() picks up x and y when it creates it.
                if (nativeData != 0) {
                    nativeSetPosition(x, y);
                }
            }
        } else {
            super.setPositionImpl(x, y);
        }
    }

    /**
     * Sets the zPosition of the Canvas Item. All Canvas Items are z ordered.
     *
     * @param z z index of the item[0 to integer max)
     */
    public void setZPosition(int z) {
        if (parent instanceof Canvas) {
            synchronized (itemAccessLock) {
                synchronized (LCDUILock) {
                    // z must be 0 or more.
                    if (z < 0) {
                        throw new IllegalArgumentException();
                    } else if (parent != null && parent instanceof Canvas) {
                        displayAccess.updateCanvasItemStackPosition((Canvas) parent, canvasItemAccessor, z);
                    }
                }
            }
        } else {
            super.setZPosition(z);
        }
    }

    // Create surface and call the paint method
    private void createWindow() {
        // Created once and reused; setSize replaces it when the size changes.
        if (javaImg == null) {
            javaImg = DirectUtils.createImage(width, height, 0);
        }
        javax.microedition.lcdui.Graphics g =
                javaImg.getGraphics();
        // paint runs under calloutLock, the same as in the repaint event path.
        synchronized (calloutLock) {
            paint(g);
        }
        // The surface is created only once; every call copies the whole image to it.
        if (nativeData == 0) {
            nativeData = nativeCreateSurface(x, y, width, height);
        }
        nativeDrawSurface(javaImg, 0, 0, width, height);
    }

    // Call the paint method and update surface
    void callPaint() {
        // Cleared before paint, so a repaint() requested during paint queues a new event.
        repaintPending = false;
        if (javaImg != null) {
            javax.microedition.lcdui.Graphics g =
                    javaImg.getGraphics();
            paint(g);
            // Only the clip region left in g after paint is pushed to the window.
            nDraw(acmeId, javaImg, g.getClipX(),
                    g.getClipY(), g.getClipWidth(),
                    g.getClipHeight());
        }
    }

    private void convertToLCDUI() {
        canvasItemAccessor = new CanvasItemAccessImpl();
        displayAccess = InitJALM.s_getMIDletAccessor().getDisplayAccessor();
        calloutLock = displayAccess.getCalloutLock();
        LCDUILock = displayAccess.getLCDUILock();
    }

    // NATIVE METHODS
    private native void nDraw(int acmeWindowId, Image img, int irx, int iry, int irw, int irh);

    private native int nativeCreateSurface(int x, int y, int width, int height);

    private native void nativeDrawSurface(Image img, int ix, int iy, int iw, int ih);

    private native void nativeDestroySurface();

    private native void nativeSetVisible(boolean visible);

    private native void nativeSetPosition(int x, int y);

    private native void nativeSetAboveItem(int acmeId);

    private native int nativeGetAcmeWindowID();

    private native void nativeSetClip();

    private static native void nativeStaticInitialize(Class imageClass, Class pixmapClass);

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Callbacks from the display. The item never takes focus and consumes no key or pointer input.
     */
    class CanvasItemAccessImpl implements CanvasItemAccess {

        public Object getCanvasItem() {
            return CanvasGraphicsItem.this;
        }

        public boolean consumeKeyEvents() {
            return false;
        }

        public CanvasItem getItem() {
            return CanvasGraphicsItem.this;
        }

        public void hideNotify() {

            // The native surface is kept; clearing inheritedVisibility only stops repaint() from
            // queueing events.
            inheritedVisibility = false;
        }

        public void destroyNotify() {
            // Hidden at once; the surface itself is freed later when event 5 is handled under
            // itemAccessLock.
            nativeSetVisible(false);
            inheritedVisibility = false;
            // 5: canvas item destroy event
            displayAccess.requestCanvasItemEvent(canvasItemAccessor, 5, 0);
        }

        public boolean isFocus() {
            return false;
        }

        public boolean keyPressed(int keyCode, int keyState) {
            return false;
        }

        public boolean keyReleased(int keyCode, int keyState) {
            return false;
        }

        public boolean keyRepeated(int keyCode, int keyState) {
            return false;
        }

        public boolean pointerEvent(int type, int pointerX, int pointerY, int timestamp) {
            return false;
        }

        public void showNotify() {
            synchronized (itemAccessLock) {

                inheritedVisibility = true;

                createWindow();
                if (nativeData != 0) {
                    nativeSetVisible(visible);
                }
                // createWindow() has just painted the whole item, so a pending repaint is no
                // longer needed.
                repaintPending = false;
            }
        }

        public void unfocus() {
        }

        public boolean isVisible() {
            return visible;
        }

        public void invalidate() {

            nativeSetClip();
            nativeSetPosition(x, y);
        }

        public void setItemBelow(CanvasItemAccess item) {

            itemBelow = item;
            if (nativeData != 0) {

                // -1 stands for no item below; getAcmeWindowID() also returns -1 for an item with
                // no surface.
                nativeSetAboveItem(itemBelow != null ? itemBelow.getAcmeWindowID() : -1);

            }
        }

        public int getAcmeWindowID() {

            if (nativeData != 0) {
                return nativeGetAcmeWindowID();
            } else {
                return -1;
            }
        }

        public void setStackPosition(int pos) {
            z = pos;
        }

        public void getBounds(int[] bounds) {
            // bounds must have at least 4 elements: x, y, width, height.
            bounds[0] = x;
            bounds[1] = y;
            bounds[2] = width;
            bounds[3] = height;
        }

        public void consumeCanvasItemEvent(int event, int param) {

            switch (event) {
                case 3: // repaint
                    synchronized (itemAccessLock) {
                        repaintPending = false;
                        // The event can arrive after the surface is destroyed; it is then skipped.
                        if (javaImg != null && nativeData != 0) {
                            javax.microedition.lcdui.Graphics g =
                                    javaImg.getGraphics();
                            synchronized (calloutLock) {
                                paint(g);
                            }
                            int irx = g.getClipX();
                            int iry = g.getClipY();
                            int irw = g.getClipWidth();
                            int irh = g.getClipHeight();
                            // Only the clip region set by paint is copied, not the whole image.
                            nativeDrawSurface(javaImg, irx, iry, irw, irh);
                        }
                    }
                    break;
                case 5: // destroy
                    synchronized (itemAccessLock) {
                        // The guard makes a second destroy event harmless.
                        if (nativeData != 0) {
                            nativeDestroySurface();
                            nativeData = 0;
                        }
                    }
                    break;
            }

        }

    }
}
