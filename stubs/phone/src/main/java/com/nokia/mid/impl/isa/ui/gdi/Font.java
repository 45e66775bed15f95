// Stand-in for the phone's native font, an AWT font.
package com.nokia.mid.impl.isa.ui.gdi;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {

    private static final Font defaultFont = new Font(new java.awt.Font(java.awt.Font.SANS_SERIF,
            java.awt.Font.PLAIN, 12));

    final java.awt.Font awtFont;
    private final FontMetrics metrics;
    final int ascent;

    private Font(java.awt.Font awtFont) {
        this.awtFont = awtFont;
        metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()
                .getFontMetrics(awtFont);
        ascent = metrics.getAscent();
    }

    public static Font getDefaultFont() {
        return defaultFont;
    }

    public int getHeight() {
        return metrics.getHeight();
    }

    public int stringWidth(String s) {
        return metrics.stringWidth(s);
    }
}
