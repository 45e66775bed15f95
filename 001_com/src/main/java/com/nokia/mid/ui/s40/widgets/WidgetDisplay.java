/*
 * Connects a Widget's native window to a WidgetCanvas. The constructor sizes a backing image from
 * the native window, and bindCanvas attaches a canvas. handleWindowEvents sends native window
 * events to that canvas, and a type 2 event runs callPaint, which draws the canvas into the
 * backing image and flushes it to the native window. repaint posts at most one event through
 * JavaEventGenerator until callPaint clears the pending flag. A WidgetGameCanvas gets no backing
 * image and flushes its own images through flushImage. Widget.widgetLock guards the canvas, size,
 * image and pending flag across these paths.
 */
package com.nokia.mid.ui.s40.widgets;

import com.nokia.mid.impl.isa.ui.DeviceInfo;
import com.nokia.mid.impl.isa.ui.JavaEventGenerator;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WidgetDisplay {
        
    /**
     * Since this is true, every DEBUG branch prints to System.out.
     */
    private final static boolean DEBUG = true;

    /**
     * Null until bindCanvas runs; while it is null, handleWindowEvents ignores every event.
     */
    WidgetCanvas canvas;
    /**
     * Placeholder sizes; the constructor replaces both with the native window size before the
     * image is made.
     */
    private int width = 100;
    private int height = 100;
    
    /**
     * Null in off-screen mode, and callPaint then skips canvas.paint.
     */
    private Image  javaImg;
    
    /**
     * Read and written only under Widget.widgetLock.
     */
    boolean repaintPending = false;
    
    Widget parent;
    
    
    WidgetDisplay(Widget parent) {
        this.parent = parent;
        width  =  nGetWidth(parent.appProxyId);
        height =  nGetHeight(parent.appProxyId);
        // The mutable image is filled with ARGB value 0.
        javaImg = DirectUtils.createImage(width, height, 0);
         
    }
        
    /**
     * Chooses the rendering mode, links the canvas to this display and routes gestures to it under
     * widgetLock, then calls showNotify after the lock is released, so canvas code does not run
     * while widgetLock is held.
     */
    public void bindCanvas(WidgetCanvas theCanvas) {
        synchronized(Widget.widgetLock) {
            this.canvas = theCanvas;
            // A game canvas drops the backing image; any other canvas gets a new image at the
            // current native size.
            boolean offscreenBuf = (theCanvas instanceof WidgetGameCanvas); 
            if (DEBUG) {
                System.out.println("canvas instanceof WidgetGameCanvas:" + offscreenBuf);
            }
            setOffScreenRendering(offscreenBuf);

            canvas.setParent(this);            
            // Gestures reach the canvas only when the widget has a touch handler.
            if (null != parent.touchHandler) {            
                parent.touchHandler.setGestureListener(canvas);
            }

        }
        canvas.showNotify();
    }

    
    /**
     * Get the number of alpha levels supported by the device.
     * The range of appAlpha is <code>0 <= appAlpha < numAlphaLevels()</code>. <br>
     * @return number of discrete alpha steps from opaque to transparent
     */
    public int numAlphaLevels() {
        return DeviceInfo.numAlphaLevels();
    }

    /**
     * Get the number of colors supported by the device.
     * @return number of possible RGB combinations
     */
    public int numColors() {
        return DeviceInfo.numColors();
    }

    /**
     * Passing true drops the image. Passing false makes a new image at the native window size.
     */
    void setOffScreenRendering(boolean isOffScreenRendering) {
        if (isOffScreenRendering) {
            javaImg = null;
            if (DEBUG) {
                System.out.println("setOffScreenRendering: offscreen rendering no image!");
            }
        } else {
            // The native size is read again, so the new image matches the current window and
            // getWidth and getHeight agree with it.
            width = nGetWidth(parent.appProxyId);
            height = nGetHeight(parent.appProxyId);
            javaImg = DirectUtils.createImage(width, height, 0);
            if (DEBUG) {
                System.out.println("setOffScreenRendering: created image:" + javaImg);
            }
        }

    }

    int getWidth() {
        return width;
    }
    
    int getHeight() {
        return height;
    }
    
    void repaint() {
        synchronized(Widget.widgetLock){
            // At most one repaint event is outstanding. callPaint clears the flag before it
            // paints, and calls made until then are dropped.
            if (repaintPending == false ) {
                repaintPending = true;
                // The event parameter combines 0x20000 with the parent widget's javaIndex.
                JavaEventGenerator.s_generateEvent(0, 23, 0x20000 | parent.javaIndex(), 0);
            } else {
                if (DEBUG) {System.out.println ("WidgetDisplay#repaint not called as one is pending!");}
            }        
        }
    }
    
    /**
     * Forwards to the native flush with the parent's appProxyId; WidgetGameCanvas calls this path.
     */
    void flushImage(Image image, int destX, int destY, int srcX, int srcY, int width, int height) {
        if (DEBUG) {
            System.out.println("Flush image:" + image);
        }
        flushImage(parent.appProxyId, image, destX, destY, srcX, srcY, width, height);
    }
        
    void handleWindowEvents(int type, int params) {
        if (DEBUG) {
            System.out.println("WidgetDisplay#handle window event, canvas =" + canvas + " type =" + type + " param =" + params );
        }
        
        if (canvas != null) {
            switch (type) {
                case 2://DisplayConf.WINDOW_REQ_REPAINT
                    if (DEBUG) {System.out.println("\tDISPLAY_SCREEN_REPAINT");}
                    callPaint();
                    break;
                case 4://DisplayConf.WINDOW_ABOUT_TO_HIDE
                    canvas.callHideNotify();
                    break;
                case 5://DisplayConf.WINDOW_ABOUT_TO_SHOW
                    canvas.showNotify();
                    break;
                case 100: //DisplayConf.WINDOW_SIZE_CHANGED
                    synchronized (Widget.widgetLock) {
                        // The width sits in the high 16 bits and the height in the low 16, so
                        // params 0x00F00140 gives width 240 and height 320; since >> is
                        // arithmetic, a set top bit makes the width negative.
                        width  = (params >> 16);
                        height = (params & 0xffff);
                        // The image is replaced only when one exists, so off-screen mode keeps no
                        // image after a resize.
                        if (javaImg != null) {
                            javaImg = DirectUtils.createImage(width, height, 0);
                        }
                    }
                    // Runs outside the lock with the new width and height.
                    canvas.callSizeChanged(width, height);
                    break;    
                case 300: //DisplayConf.WINDOW_MOVED
                    // x and y use the same 16-bit packing as the size event.
                    canvas.callWindowMoved(params >> 16, params & 0xffff);
                    break;
                case 400: //DisplayConf.WINDOW_ORIENTATION_CHANGED
                    canvas.callOrientationChanged(params);
                    break;
                case 500: //DisplayConf.TOUCH_PRESSED
                    canvas.callPointerPressed( params >> 16, params & 0xffff );
                    break;
                case 600: //DisplayConf.TOUCH_DRAGGED
                    canvas.callPointerDragged( params >> 16, params & 0xffff );
                    break;
                case 700: //DisplayConf.TOUCH_RELEASED
                    canvas.callPointerReleased( params >> 16, params & 0xffff );
                    break;
            }
        } else {
            if (DEBUG) System.out.println("WidgetDisplay#handle window evet : canvas is null");
        }

    }

    private void callPaint() {
        if (DEBUG) {
            System.out.println("WindowImpl#callPaint, javaImg is:" + javaImg );
        }
        // Cleared before painting, so a repaint requested while canvas.paint runs is not dropped.
        synchronized (Widget.widgetLock) {
            repaintPending = false;
        }
        // Read once, so paint and flush use the same image even if a size change replaces javaImg
        // in between.
        Image sourceImage = javaImg;
        if ( sourceImage != null) {
            Graphics g = sourceImage.getGraphics();
            canvas.paint(g);
        }
        
        // The flush may receive a null image when no backing image exists.
        synchronized (Widget.widgetLock) {
            // Flushes the whole window area from the origin, using the current width and height.
            flushImage(parent.appProxyId, sourceImage, 0, 0, 0, 0, width, height);
        }
        
       
    }
    
    
    
    private static native int nGetWidth(int appProxyId);
    private static native int nGetHeight(int appProxyId);

    static native int nGetXPosition(int appProxyId);
    static native int nGetYPosition(int appProxyId);

    public native static void flushImage(int appProxyId, Image javaImage, int destX, int destY, int srcX, int srcY, int width, int height);
    
    
    static {
        // Passes the lcdui Image class and the Pixmap class to native code when the class is
        // initialised.
        staticInitialiser(classForName("javax.microedition.lcdui.Image"), classForName("com.nokia.mid.impl.isa.ui.gdi.Pixmap"));
    }
    
    private native static void staticInitialiser(Class jImage, Class nImage);

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class makes static
     * initialisation fail.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
