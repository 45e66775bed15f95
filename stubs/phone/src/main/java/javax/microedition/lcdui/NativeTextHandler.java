// Stand-in for the phone's native text handler: the height a text needs when wrapped at a width.
package javax.microedition.lcdui;

class NativeTextHandler {

    private NativeTextHandler() {
    }

    /** One font height per line of the text broken at width (at least one), at most maxHeight. */
    static int getTextHeight(int maxSize, String text, Font font, int width, int maxHeight,
            int constraints) {
        int lines = 1;
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            int w = font.stringWidth(text.substring(i, i + 1));
            if (text.charAt(i) == '\n' || lineWidth + w > width) {
                lines++;
                lineWidth = 0;
            }
            if (text.charAt(i) != '\n') {
                lineWidth += w;
            }
        }
        return Math.min(lines * font.getHeight(), maxHeight);
    }
}
