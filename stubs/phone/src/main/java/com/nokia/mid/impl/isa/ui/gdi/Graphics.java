// Stand-in for the phone's native graphics context behind javax.microedition.lcdui.Graphics: draws
// into the screen's BufferedImage in screen coordinates.
package com.nokia.mid.impl.isa.ui.gdi;

public class Graphics {

    private final java.awt.Graphics2D g;
    private final ColorCtrl colorCtrl = new ColorCtrl();
    private Font font = Font.getDefaultFont();

    public Graphics(java.awt.Graphics2D g) {
        this.g = g;
    }

    public ColorCtrl getColorCtrl() {
        return colorCtrl;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void drawPixmap(Pixmap pixmap, int x, int y) {
        g.drawImage(pixmap.frame(), x, y, null);
    }

    /**
     * Draws the line at the top left x, y; alignment 1 left, 2 centred, 3 right within width. The
     * stand-in draws every line the same way whatever the flag.
     */
    public void drawTextLine(int x, int y, int width, TextLine line, int alignment, boolean flag) {
        if (line == null) {
            return;
        }
        int w = line.font.stringWidth(line.text);
        if (alignment == 2) {
            x += (width - w) / 2;
        } else if (alignment == 3) {
            x += width - w;
        }
        g.setColor(new java.awt.Color(colorCtrl.getFgColor()));
        g.setFont(line.font.awtFont);
        g.drawString(line.text, x, y + line.font.ascent);
    }

    /** The stand-in's plain drawing, for the UI style. */
    public void fillRect(int x, int y, int w, int h, int rgb) {
        g.setColor(new java.awt.Color(rgb));
        g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h, int rgb) {
        g.setColor(new java.awt.Color(rgb));
        g.drawRect(x, y, w - 1, h - 1);
    }

    /** The surface drawing this context draws into. */
    public java.awt.Graphics2D getTarget() {
        return g;
    }
}
