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

    /** An image on the pixmap's surface (for DisplayAccessor.createImage), mutable when the pixmap is. */
    static Image createImage(com.nokia.mid.impl.isa.ui.gdi.Pixmap pixmap) {
        Image i = new Image(pixmap.getSurface(), pixmap.isMutable());
        i.pixmap = pixmap;
        return i;
    }

    // The pixmap of an image (DisplayAccess.getImagePixmap) and region copies.

    private com.nokia.mid.impl.isa.ui.gdi.Pixmap pixmap;

    com.nokia.mid.impl.isa.ui.gdi.Pixmap getPixmap() {
        if (pixmap == null) {
            pixmap = com.nokia.mid.impl.isa.ui.gdi.Pixmap.createPixmap(img, mutable);
        }
        return pixmap;
    }

    /** An immutable copy of a region; the stand-in copies untransformed regions (TRANS_NONE). */
    public static Image createImage(Image image, int x, int y, int width, int height,
            int transform) {
        if (width <= 0 || height <= 0 || x < 0 || y < 0 || x + width > image.getWidth()
                || y + height > image.getHeight() || transform != 0) {
            throw new IllegalArgumentException();
        }
        BufferedImage copy = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = copy.createGraphics();
        g.drawImage(image.img.getSubimage(x, y, width, height), 0, 0, null);
        g.dispose();
        return new Image(copy, false);
    }

    // Images for canvas items.

    /** The platform's mutable image with every pixel set to argb, transparency kept (DirectUtils). */
    public static Image createImage(int width, int height, int argb) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        Image i = new Image(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), true);
        int[] row = new int[width];
        java.util.Arrays.fill(row, argb);
        for (int y = 0; y < height; y++) {
            i.img.setRGB(0, y, width, 1, row, 0, width);
        }
        return i;
    }

    /** ARGB pixels of a region, row after row scanlength apart. */
    public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
        if (x < 0 || y < 0 || x + width > getWidth() || y + height > getHeight()) {
            throw new IllegalArgumentException();
        }
        img.getRGB(x, y, width, height, rgbData, offset, scanlength);
    }
}
