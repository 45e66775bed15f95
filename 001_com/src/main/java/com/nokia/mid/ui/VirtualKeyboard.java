package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.style.UIStyle;
import com.nokia.mid.impl.isa.ui.style.Zone;

/**
 * All keyboard state is static and shared by one instance. destroy() clears the instance, but the
 * geometry and type fields keep their last values.
 */
public class VirtualKeyboard {

    /*
     * Values corresponding to the possible keyboard types
     */
    public static final int DEFAULT = 0;
    public static final int ITUT = 1;
    /**
     * Alias of ITUT. ALPHA_UPPER_CASE below likewise aliases GAME, so only the values 1 and 3 pass
     * the type checks in create and setType.
     */
    public static final int NUMERIC = ITUT;
    public static final int ALPHA_LOWER_CASE = 2;
    public static final int GAME = 3;
    public static final int ALPHA_UPPER_CASE = GAME;

    public static final int ALPHA_UPPER_CASE_LOCKED = 4;

    private static int x;
    private static int y;
    private static int width;
    private static int height;
    private static int type;
    private static int nativeKeyboardId;

    private static boolean isVisible = false;

    private static VirtualKeyboard virtualKeyboard;

    private VirtualKeyboard() {}

     /**
     * This creates the virtual keyboard of the ITUT type
     *
     * @return the virtual keyboard created
     */
    public static VirtualKeyboard create() {
        return create(ITUT);
    }

    /**
     * This creates the virtual keyboard based on given virtual keyboard type
     *
     * @param type of the virtual keyboard
     * @return the virtual keyboard created
     */
    public static VirtualKeyboard create(int type) {

        // Only ITUT (1) or GAME (3) are accepted. DEFAULT, ALPHA_LOWER_CASE and
        // ALPHA_UPPER_CASE_LOCKED are rejected.
        if (type != ITUT && type != GAME) {
            throw new IllegalArgumentException();
        }

        // Repeated calls return the same instance, but each call destroys the platform keyboard
        // made before and creates a new one, storing its id.
        if (virtualKeyboard == null) {
            virtualKeyboard = new VirtualKeyboard();
        } else {
            virtualKeyboard.nativeDestroy(nativeKeyboardId);
        }

        nativeKeyboardId = nativeCreate(type);
        isVisible = false;

        // The geometry always comes from screenVKBZone, not from the caller.
        x = screenVKBZone.x;
        y = screenVKBZone.y;
        width = screenVKBZone.width;
        height = screenVKBZone.height;

        VirtualKeyboard.type = type;

        nativeSetPosition(nativeKeyboardId, x, y, width, height);

        return virtualKeyboard;
    }

    /**
     * This destroys the keyboard and removes it from the display.
     *
     * Subsequent calls to this method will result in IllegalStateException
     */
    public void destroy() {

        // After a successful destroy the instance is null, so any further destroy, setVisible or
        // setType call throws IllegalStateException.
        if (virtualKeyboard != null) {

             nativeDestroy(nativeKeyboardId);
             virtualKeyboard = null;
        } else {
             throw new IllegalStateException();
        }
   }

    /**
     * This sets the visibility of the virtual keyboard
     *
     * @param visible shows the keyboard if true,hides when false
     */
    public void setVisible(boolean visible) {

        if (virtualKeyboard != null) {

            // The platform keyboard is only called when the requested visibility differs from the
            // cached flag.
            if (VirtualKeyboard.isVisible != visible) {
                nativeSetVisible(nativeKeyboardId, visible);
                VirtualKeyboard.isVisible = visible;
            }

        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * This returns the current visibility of the virtual keyboard
     *
     * @return the current visibility
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * This sets the type of the virtual keyboard
     *
     * @param type of the keyboard
     */
    public void setType(int type) {

        if (virtualKeyboard != null) {

            if (type != ITUT && type != GAME) {
                throw new IllegalArgumentException();
            }
            nativeSetType(nativeKeyboardId, type);
            VirtualKeyboard.type = type;

        } else {
            throw new IllegalStateException();
        }

    }

    /**
     * This gets the type of virtual keyboard being shown
     *
     * @return type of the virtual keyboard
     */
    public int getType() {
        return type;
    }

    /**
     * This returns the position of the virtual keyboard on the display
     *
     * @return x co-ordinate of the virtual keyboard
     */
    public int getXPosition() {

        return x;
    }

    /**
     * This returns the y position of the virtual keyboard on the display
     *
     * @return y position of the virtual keyboard
     */
    public int getYPosition() {

        return y;
    }

    /**
     * This returns the width of the virtual keyboard on the display
     *
     * @return the width of the virtual keyboard
     */
    public int getWidth() {

        return width;
    }

    /**
     * This returns the height of the virtual keyboard on the display
     *
     * @return the height of the virtual keyboard
     */
    public int getHeight() {

        return height;
    }

    private native static int nativeCreate(int type);

    private native void nativeDestroy(int nativeKeyboardId);

    private native void nativeSetType(int nativeKeyboardId, int type);

    private native void nativeSetVisible(int nativeKeyboardId, boolean isVisible);

    private native void nativeSetLanguage(int nativeKeyboardId, int language);

    private native int nativeGetLanguage(int nativeKeyboardId);

    private native int nativeGetInputMode(int nativeKeyboardId);

    private native void nativeSetInputMode(int nativeKeyboardId, int inputMode);

    private native static void nativeSetPosition(int nativeKeyboardId,
                                                 int x, int y, int width, int height);
    /**
     * Both are resolved once, during class initialization, before create() can read screenVKBZone.
     */
    static final UIStyle uistyle = UIStyle.getUIStyle();
    static final Zone screenVKBZone = uistyle.getZone(5);    
}
