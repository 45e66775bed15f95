// Stand-in for the phone's native graphics context behind javax.microedition.lcdui.Graphics.
package com.nokia.mid.impl.isa.ui.gdi;

public class Graphics {

    // Issue 10: the drawing context over a surface that a javax.microedition.lcdui.Graphics draws
    // through (DisplayAccess.getGraphicsImpl / setGraphicsImpl).

    private final java.awt.Graphics2D target;

    public Graphics(java.awt.Graphics2D target) {
        this.target = target;
    }

    public java.awt.Graphics2D getTarget() {
        return target;
    }
}
