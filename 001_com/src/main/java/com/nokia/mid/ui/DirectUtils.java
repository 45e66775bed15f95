package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Image helpers beside the MIDP ones.
 */
public class DirectUtils {

    private DirectUtils() {
    }

    /**
     * A mutable image of the given size with every pixel set to argb, transparency included.
     */
    public static Image createImage(int width, int height, int argb) {
        return Image.createImage(width, height, argb);
    }
}
