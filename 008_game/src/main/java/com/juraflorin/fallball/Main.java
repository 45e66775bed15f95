/*
 * Creates the game canvas on the first start, shows and starts it, and stops it, which saves the
 * game, on pause and on destroy.
 */
package com.juraflorin.fallball;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet: shows the canvas that runs the game.
 */
public class Main extends MIDlet {

    private static Main instance;
    private PlayCanvas canvas;

    public Main() {
        // The constructor records this object for getInstance, which answers null until the MIDlet
        // is built.
        instance = this;
    }

    /**
     * The running MIDlet, for the game's Display calls.
     */
    public static Main getInstance() {
        return instance;
    }

    protected void startApp() throws MIDletStateChangeException {
        // A restart after pause reuses the canvas and its game.
        if (canvas == null) {
            try {
                canvas = new PlayCanvas();
            } catch (IOException e) {
                // The canvas loads its images when built; a failed load refuses the start.
                throw new MIDletStateChangeException(e.toString());
            }
        }
        Display.getDisplay(this).setCurrent(canvas);
        canvas.start();
    }

    protected void pauseApp() {
        if (canvas != null) {
            canvas.stop();
        }
    }

    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stop();
        }
    }
}
