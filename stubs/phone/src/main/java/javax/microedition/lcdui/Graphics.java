// Stand-in for the phone's LCDUI Graphics, drawing into a BufferedImage with AWT.
package javax.microedition.lcdui;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class Graphics {

    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    private Graphics2D g;
    private int color;
    private Font font = Font.getDefaultFont();
    private int tx;
    private int ty;
    private int clipX;
    private int clipY;
    private int clipW;
    private int clipH;

    Graphics(BufferedImage target) {
        g = target.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        setClip(0, 0, target.getWidth(), target.getHeight());
        setColor(0);
    }

    public void setColor(int rgb) {
        color = rgb & 0xffffff;
        g.setColor(new java.awt.Color(color));
    }

    public void setColor(int red, int green, int blue) {
        // No range check here, unlike MIDP, which throws IllegalArgumentException for a component
        // outside 0 to 255; here an out-of-range value spills into the neighbouring colour bits.
        setColor(red << 16 | green << 8 | blue);
    }

    public int getColor() {
        return color;
    }

    public void setFont(Font f) {
        font = f == null ? Font.getDefaultFont() : f;
    }

    public Font getFont() {
        return font;
    }

    public void translate(int x, int y) {
        tx += x;
        ty += y;
    }

    public int getTranslateX() {
        return tx;
    }

    public int getTranslateY() {
        return ty;
    }

    public void setClip(int x, int y, int width, int height) {
        clipX = x + tx;
        clipY = y + ty;
        clipW = width;
        clipH = height;
        g.setClip(clipX, clipY, clipW, clipH);
    }

    public int getClipX() {
        return clipX - tx;
    }

    public int getClipY() {
        return clipY - ty;
    }

    public int getClipWidth() {
        return clipW;
    }

    public int getClipHeight() {
        return clipH;
    }

    public void fillRect(int x, int y, int width, int height) {
        g.fillRect(x + tx, y + ty, width, height);
    }

    public void drawRect(int x, int y, int width, int height) {
        g.drawRect(x + tx, y + ty, width, height);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1 + tx, y1 + ty, x2 + tx, y2 + ty);
    }

    /**
     * Anchors go unchecked here, unlike MIDP, which throws IllegalArgumentException for VCENTER or
     * an invalid anchor in drawString; here VCENTER is ignored and y is taken as the top.
     */
    public void drawString(String str, int x, int y, int anchor) {
        int w = font.stringWidth(str);
        if ((anchor & HCENTER) != 0) {
            x -= w / 2;
        } else if ((anchor & RIGHT) != 0) {
            x -= w;
        }
        if ((anchor & BOTTOM) != 0) {
            y -= font.getHeight();
        }
        if ((anchor & BASELINE) == 0) {
            y += font.getBaselinePosition();
        }
        g.setFont(font.awtFont);
        g.drawString(str, x + tx, y + ty);
    }

    /**
     * BASELINE, which MIDP rejects for images with IllegalArgumentException, is ignored here and y
     * is taken as the top.
     */
    public void drawImage(Image img, int x, int y, int anchor) {
        if ((anchor & HCENTER) != 0) {
            x -= img.getWidth() / 2;
        } else if ((anchor & RIGHT) != 0) {
            x -= img.getWidth();
        }
        if ((anchor & VCENTER) != 0) {
            y -= img.getHeight() / 2;
        } else if ((anchor & BOTTOM) != 0) {
            y -= img.getHeight();
        }
        g.drawImage(img.img, x + tx, y + ty, null);
    }

    // The surface implementation this context draws through (DisplayAccess
    // getGraphicsImpl / setGraphicsImpl); detached, drawing goes to a scratch surface.

    private static final Graphics2D DETACHED =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    private com.nokia.mid.impl.isa.ui.gdi.Graphics impl;

    com.nokia.mid.impl.isa.ui.gdi.Graphics getGraphicsImpl() {
        if (impl == null && g != DETACHED) {
            impl = new com.nokia.mid.impl.isa.ui.gdi.Graphics(g);
        }
        return impl;
    }

    void setGraphicsImpl(com.nokia.mid.impl.isa.ui.gdi.Graphics newImpl) {
        impl = newImpl;
        g = newImpl == null ? DETACHED : newImpl.getTarget();
        g.setClip(clipX, clipY, clipW, clipH);
        g.setColor(new java.awt.Color(color));
    }

    // Pixels of canvas item surfaces and windows.

    /** Draws ARGB pixels; with processAlpha they are blended, otherwise drawn opaque. */
    public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width,
            int height, boolean processAlpha) {
        if (width <= 0 || height <= 0) {
            return;
        }
        BufferedImage b = new BufferedImage(width, height,
                processAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        b.setRGB(0, 0, width, height, rgbData, offset, scanlength);
        g.drawImage(b, x + tx, y + ty, null);
    }

    // The engine's part.

    /** A native graphics context drawing on the same image, with the same clip. */
    com.nokia.mid.impl.isa.ui.gdi.Graphics getImpl() {
        return new com.nokia.mid.impl.isa.ui.gdi.Graphics((Graphics2D) g.create());
    }
}
