// Stand-in for the phone's on-screen virtual keyboard, host side: the keyboard that vkb.c keeps
// (type, visibility, place) is painted as a grid of keys, and a tap on a key is a key press and
// release that the current Canvas and its items receive.
package stubs.phone;

import javax.microedition.lcdui.Graphics;

public final class Keyboard {

    private Keyboard() {
    }

    /** {type, visible, x, y, width, height} of the keyboard, null while none is created. */
    public static native int[] state();

    /** The key codes of the keyboard's grid, row after row; columns in the last element. */
    public static native int[] keys();

    /** The key code under (x, y) of the screen, 0 if no shown key is there. */
    public static int keyAt(int x, int y) {
        int[] s = state();
        if (s == null || s[1] == 0 || x < s[2] || y < s[3] || x >= s[2] + s[4] || y >= s[3] + s[5]) {
            return 0;
        }
        int[] k = keys();
        int cols = k[k.length - 1];
        int rows = (k.length - 1) / cols;
        return k[(y - s[3]) * rows / s[5] * cols + (x - s[2]) * cols / s[4]];
    }

    static void paint(Graphics g) {
        int[] s = state();
        if (s == null || s[1] == 0) {
            return;
        }
        int[] k = keys();
        int cols = k[k.length - 1];
        int rows = (k.length - 1) / cols;
        g.setColor(0x303030);
        g.fillRect(s[2], s[3], s[4], s[5]);
        for (int i = 0; i < k.length - 1; i++) {
            int x = s[2] + i % cols * s[4] / cols;
            int y = s[3] + i / cols * s[5] / rows;
            g.setColor(0xc0c0c0);
            g.drawRect(x + 1, y + 1, s[4] / cols - 3, s[5] / rows - 3);
            g.setColor(0xffffff);
            g.drawString(label(k[i]), x + s[4] / cols / 2, y + (s[5] / rows - g.getFont().getHeight()) / 2,
                    Graphics.TOP | Graphics.HCENTER);
        }
    }

    private static String label(int keyCode) {
        switch (keyCode) {
            case -1:
                return "Up";
            case -2:
                return "Down";
            case -3:
                return "Left";
            case -4:
                return "Right";
            case -5:
                return "Fire";
            default:
                return String.valueOf((char) keyCode);
        }
    }
}
