// Stand-in for the phone's LCDUI Image, held in a BufferedImage.
package javax.microedition.lcdui;

import java.awt.image.BufferedImage;

public class Image {

    final BufferedImage img;
    private final boolean mutable;

    private Image(BufferedImage img, boolean mutable) {
        this.img = img;
        this.mutable = mutable;
    }

    /** A mutable image of the given size, white. */
    public static Image createImage(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        Image i = new Image(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), true);
        Graphics g = i.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        return i;
    }

    public Graphics getGraphics() {
        if (!mutable) {
            throw new IllegalStateException();
        }
        return new Graphics(img);
    }

    public int getWidth() {
        return img.getWidth();
    }

    public int getHeight() {
        return img.getHeight();
    }

    public boolean isMutable() {
        return mutable;
    }

    /** An immutable image on the pixmap's surface (for DisplayAccessor.createImage). */
    static Image createImage(com.nokia.mid.impl.isa.ui.gdi.Pixmap pixmap) {
        return new Image(pixmap.getSurface(), false);
    }
}
