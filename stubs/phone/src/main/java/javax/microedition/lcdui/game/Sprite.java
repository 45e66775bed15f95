// Stand-in for the phone's LCDUI Sprite (only its transform constant).
package javax.microedition.lcdui.game;

public class Sprite {

    public static final int TRANS_NONE = 0;

    private Sprite() {
    }
}
