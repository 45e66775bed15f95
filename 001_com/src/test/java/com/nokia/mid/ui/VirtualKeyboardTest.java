/*
 * Checks the on-screen keyboard, which sits in a 240x120 zone starting at y 200. While it is
 * hidden a press there reaches nothing; once it is shown the zone paints dark grey and presses
 * become keys on the current canvas. The game layout turns a centre press into key -5, and the
 * ITU-T layout turns a top-left press into the character 1. After destroy the keyboard can't be
 * shown, and a keyboard created again starts hidden.
 */
package com.nokia.mid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import stubs.phone.Input;

public class VirtualKeyboardTest {

    @Test
    public void gameKeyboardShowsInItsZoneAndTypesIntoTheCanvas() throws Exception {
        OnCanvas canvas = OnCanvas.show();
        VirtualKeyboard vkb = VirtualKeyboard.create(VirtualKeyboard.GAME);
        assertEquals(0, vkb.getXPosition());
        assertEquals(200, vkb.getYPosition());
        assertEquals(240, vkb.getWidth());
        assertEquals(120, vkb.getHeight());
        Input.pointer(Input.PRESSED, 120, 260);
        // Reading a pixel waits until queued events are handled, so lastKey holds its final value.
        OnCanvas.pixel(0, 0);
        assertEquals(0, canvas.lastKey);
        vkb.setVisible(true);
        assertTrue(vkb.isVisible());
        assertEquals(0x303030, OnCanvas.pixel(120, 202));
        Input.pointer(Input.PRESSED, 120, 260);
        OnCanvas.pixel(0, 0);
        assertEquals(-5, canvas.lastKey);
        vkb.setType(VirtualKeyboard.ITUT);
        Input.pointer(Input.PRESSED, 10, 205);
        OnCanvas.pixel(0, 0);
        assertEquals('1', canvas.lastKey);
        vkb.setVisible(false);
        assertFalse(vkb.isVisible());
        assertEquals(0xffffff, OnCanvas.pixel(120, 202));
        vkb.destroy();
        try {
            vkb.setVisible(true);
            fail("destroyed keyboard shown");
        } catch (IllegalStateException expected) {
        }
        try {
            // Only the game and ITU-T types are created here; ALPHA_LOWER_CASE is refused.
            VirtualKeyboard.create(VirtualKeyboard.ALPHA_LOWER_CASE);
            fail("type 2 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void keyboardCreatedAgainIsHiddenAndShows() throws Exception {
        OnCanvas.show();
        // A keyboard is shown and then a new create is called, which must give a hidden keyboard.
        VirtualKeyboard.create().setVisible(true);
        VirtualKeyboard vkb = VirtualKeyboard.create();
        assertFalse(vkb.isVisible());
        vkb.setVisible(true);
        assertEquals(0x303030, OnCanvas.pixel(120, 202));
        vkb.destroy();
    }
}
