package com.nokia.mid.ui.s40.widgets;

import javax.microedition.lcdui.Graphics;

/**
 * WidgetCanvas -class gives a widget access to graphics and key/tap events
 * forwarded from its WidgetDisplay.
 *
 */
public abstract class WidgetCanvas {
    static final boolean DEBUG = true;
    /**
     * Set by WidgetDisplay through setParent. repaint, getWidth and getHeight need it set, so the
     * canvas must be attached first.
     */
    WidgetDisplay parent;

    /**
     * Protected constructor: only subclasses can create a canvas.
     */
    protected WidgetCanvas() {
    }

    void setParent(WidgetDisplay parent) {
        this.parent = parent;
    }

    /**
     * Requests a repaint that may update the entire canvas. Has no effect
     * for a WidgetGameCanvas.
     */
    public final void repaint() {
        if(DEBUG) System.out.println("WidgetCanvas#repaint called!");
        // Uses the same lock as Widget, so canvas calls are serialised with widget state changes.
        synchronized (Widget.widgetLock) {
            // A game canvas ignores repaint; only a debug warning is printed.
            if (this instanceof WidgetGameCanvas) {
                if(DEBUG) System.out.println("Warning : WidgetCanvas#repaint called for WidgetGameCanvas!");
            } 
            else {
                parent.repaint();
            }
        }
    }

    /**
     * Returns the width of the canvas.
     *
     * @return width of canvas in pixels
     *
     */
    public int getWidth() {
        synchronized (Widget.widgetLock) {
            return parent.getWidth();
        }
    }

    /**
     * Returns the height of the canvas.
     *
     * @return height of canvas in pixels
     *
     */
    public int getHeight() {
        synchronized (Widget.widgetLock) {
            return parent.getHeight();
        }
    }

    /**
     * Checks if current Canvas is double buffered.
     *
     * @return <code>true</code> if it is, <code>false</code> otherwise.
     */
    public boolean isDoubleBuffered() {
        // Always reported as double buffered.
        return true;
    }

    /**
     * An accessor for x position of this WidgetCanvas.
     *
     * @return x position
     */
    public int getCanvasXPosition() {
        // The position is always reported as 0,0, whatever movedTo has been told.
        synchronized (Widget.widgetLock) {
            return 0;
        }
    }

    /**
     * An accessor for y position of this WidgetCanvas.
     *
     * @return y position
     */
    public int getCanvasYPosition() {
        synchronized (Widget.widgetLock) {
            return 0;
        }
    }

    protected void consumeGestureEvent(Object gestureEvent) {
    }

    /**
     * Called when the canvas needs to update some or all of its display.
     *
     * @param graphics application's graphics context.
     */
    protected abstract void paint(final Graphics graphics);

    /**
     * Called by WidgetDisplay when the WidgetCanvas is attached to
     * WidgetDisplay.
     */
    protected abstract void showNotify();

    /**Called by WidgetDisplay
     * when the WidgetCanvas is detached from WidgetDisplay.
     */
    protected abstract void hideNotify();

    /**
     * Called by WidgetDisplay when window has changed size.
     *
     * @param w new width of the canvas in pixels
     * @param h new height of the canvas in pixels
     */
    protected abstract void sizeChanged(final int w, final int h);

    /**
     * Called when a key is pressed.
     * @param keyCode the key code of the key that has been pressed
     */
    protected void keyPressed(final int keyCode) {
    }


    /**
     * Called when a key is released.
     *
     * @param keyCode the key code of the key that has been released
     */
    protected void keyReleased(final int keyCode) {
    }


    /**
     * Called when a key is repeated (held down).
     *
     * @param keyCode the key code of the key that has been repeated
     */
     protected void keyRepeated(final int keyCode) {
     }


    /**
     * Forwarded from WidgetDisplay. Called when the pointer is pressed.
     *
     * @param x the x position where the pointer was pressed
     * @param y the y position where the pointer was pressed
     */
    protected void pointerPressed(final int x, final int y) {
    }


    /**
     * Forwarded from WidgetDisplay. Called when the pointer is dragged.
     *
     * @param x the x position where the pointer was dragged
     * @param y the y position where the pointer was dragged
     */
    protected void pointerDragged(final int x, final int y) {
    }


    /**
     * Forwarded from WidgetDisplay. Called when the pointer is released.
     *
     * @param x the x position where the pointer was released
     * @param y the y position where the pointer was released
     */
    protected void pointerReleased(final int x, final int y) {
    }

    /**
     * Forwarded from WidgetDisplay. Called when the window has been moved
     *
     * @param x the x position of the window
     * @param y the y position of the window
     */
    protected void movedTo(int x, int y) {
    }

    /**
     * Called when orientation of the screen is changed.
     *
     * @param newOrientation value which indicates orientation.
     */
     protected void orientationChanged(int newOrientation) {
     }

    /**
     * @param gestureEvent gesture event
     * @deprecated
     */
    protected void handleGestureEvent(Object gestureEvent) {
    }

    /**
     * Package-private bridges that let WidgetDisplay invoke the protected callbacks of any
     * subclass.
     */
    void callSizeChanged(int w, int h) {
        this.sizeChanged(w, h);
    }

    /**
     * Forwards window moves to movedTo.
     */
    void callWindowMoved(int x, int y) {
        this.movedTo(x, y);
    }

    void callShowNotify() {
        this.showNotify();
    }

    void callHideNotify() {
        this.hideNotify();
    }

    void callOrientationChanged(int orientation) {
    }

    void callKeyPressed(int keyCode) {
    }

    void callKeyReleased(int keyCode) {
    }

    void callKeyRepeat(int keyCode) {
    }

    /**
     * Pointer events are forwarded unchanged, in canvas coordinates as given by the caller.
     */
    void callPointerPressed(int x, int y) {
        this.pointerPressed(x, y);
    }

    void callPointerReleased(int x, int y) {
        this.pointerReleased(x, y);
    }

    void callPointerDragged(int x, int y) {
        this.pointerDragged(x, y);
    }
}
