package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import com.nokia.mid.impl.isa.ui.InitJALM;

import testing.TestMIDlet;

/** Test helper: a white Canvas made current on the phone stand-in; it records the keys it gets. */
class OnCanvas extends Canvas {

    static final TestMIDlet MIDLET = TestMIDlet.start();

    int lastKey;

    static OnCanvas show() {
        OnCanvas c = new OnCanvas();
        Display.getDisplay(MIDLET).setCurrent(c);
        return c;
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    protected void keyPressed(int keyCode) {
        lastKey = keyCode;
    }

    /** The screen's RGB at (x, y) once every queued event is handled. */
    static int pixel(int x, int y) throws InterruptedException {
        InitJALM.s_getEventProducer().waitIdle();
        return Display.getDisplay(MIDLET).paintScreen().getRGB(x, y) & 0xffffff;
    }
}
