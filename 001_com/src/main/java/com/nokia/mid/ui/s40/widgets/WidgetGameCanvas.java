package com.nokia.mid.ui.s40.widgets;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The {@code WidgetGameCanvas} class extends {@link WidgetCanvas} class and adds support
 * for off-screen rendering and flushing to the screen.
 */
public abstract class WidgetGameCanvas extends WidgetCanvas {
    
    /**
     * Final and empty: subclasses draw to their own images and show them only through flushImage.
     */
    public final void paint(Graphics g) {
        //Rendering is done off-screen and flushed explicitly
    }
    
    /**
     * @param image source image
     * @param destX x destination coordinate
     * @param destY y destination coordinate
     * @param srcX start x coordinate
     * @param srcY start y coordinate
     * @param width width of the area to flush
     * @param height height of the area to flush
     */
    public void flushImage(Image image, int destX, int destY, int srcX, int srcY, int width, int height) {
        parent.flushImage(image, destX, destY, srcX, srcY, width, height);
    }
    
    /**
     * @param image source image
     */
    public void flushImage(Image image) {
        // Flushes the whole canvas area from the origin of both the image and the screen, using
        // the canvas size.
        flushImage(image, 0, 0, 0, 0, getWidth(), getHeight());
    }
    
}
