// Stand-in for the phone's LCDUI ImageItem: an item showing an image.
package javax.microedition.lcdui;

public class ImageItem extends Item {

    private final Image image;

    /**
     * altText is ignored here, unlike MIDP, which keeps it.
     */
    public ImageItem(String label, Image image, int layout, String altText) {
        super(label);
        this.image = image;
        this.layout = layout;
    }

    int callMinimumHeight() {
        return image == null ? 0 : image.getHeight();
    }

    void callPaint(Graphics g, int w, int h, boolean focused) {
        if (image != null) {
            g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
}
