// Stand-in for the phone's LCDUI Font, drawn with an AWT font.
package javax.microedition.lcdui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public final class Font {

    /**
     * The default font here is always one AWT sans-serif, plain, 14-point font, whereas MIDP
     * leaves the default font to the device.
     */
    private static final Font defaultFont = new Font(new java.awt.Font(java.awt.Font.SANS_SERIF,
            java.awt.Font.PLAIN, 14));

    final java.awt.Font awtFont;
    private final FontMetrics metrics;

    private Font(java.awt.Font awtFont) {
        this.awtFont = awtFont;
        metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()
                .getFontMetrics(awtFont);
    }

    public static Font getDefaultFont() {
        return defaultFont;
    }

    public int getHeight() {
        return metrics.getHeight();
    }

    public int getBaselinePosition() {
        return metrics.getAscent();
    }

    public int stringWidth(String s) {
        return metrics.stringWidth(s);
    }
}
