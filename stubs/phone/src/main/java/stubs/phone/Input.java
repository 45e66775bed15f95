// Stand-in for the phone's input, host side: the user's key presses and pointer touches, posted as
// platform events (category 31 keys, 32 pointer) that the LCDUI hands to the current Canvas's items
// and then to the Canvas. A touch on the shown virtual keyboard types its key.
package stubs.phone;

import com.nokia.mid.impl.isa.ui.JavaEventGenerator;

public final class Input {

    public static final int PRESSED = 1;
    public static final int RELEASED = 2;
    /** A held key repeats; a pointer is dragged. */
    public static final int REPEATED = 3;

    private Input() {
    }

    public static void key(int type, int keyCode) {
        JavaEventGenerator.s_generateEvent(0, 31, type, keyCode);
    }

    /** Press and release of one key. */
    public static void type(int keyCode) {
        key(PRESSED, keyCode);
        key(RELEASED, keyCode);
    }

    public static void pointer(int type, int x, int y) {
        int k = Keyboard.keyAt(x, y);
        if (k != 0) {
            if (type != REPEATED) {
                key(type, k);
            }
            return;
        }
        JavaEventGenerator.s_generateEvent(0, 32, type, x << 16 | (y & 0xffff));
    }
}
