/*
 * Checks that changing an icon command's icon id or images is reported through the command
 * accessor, which records the command last updated and whether the soft keys were reshuffled. A
 * second test paints the screen and looks for black pixels in the middle soft key zone, showing
 * that a command leaves the middle key once its icon is cleared. Each test first puts a canvas or
 * form on the display so the commands have a screen to appear on.
 */
package com.nokia.mid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandAccessor;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import testing.TestMIDlet;

public class IconCommandTest {

    @Test
    public void iconChangesTellTheSoftKeys() {
        OnCanvas canvas = OnCanvas.show();
        IconCommand back = new IconCommand("Back", Command.BACK, 1, IconCommand.ICON_BACK);
        canvas.addCommand(back);
        // Swapping one icon id for another names this command as updated, but no reshuffle is
        // expected.
        back.setIconId(IconCommand.ICON_OK);
        assertSame(back, CommandAccessor.lastUpdated());
        assertFalse(CommandAccessor.lastReshuffled());
        // Id -1 clears the icon, and the test expects that to reshuffle the soft keys.
        back.setIconId(-1);
        assertTrue(CommandAccessor.lastReshuffled());
        Image icon = Image.createImage(8, 8);
        back.setIconImages(icon, null);
        assertTrue(CommandAccessor.lastReshuffled());
        assertSame(icon, back.getUnselectedIcon());
        assertNull(back.getSelectedIcon());

        // Built from images rather than an id, so its icon id reads as -1.
        IconCommand ok = new IconCommand("Ok", "Accept", icon, null, Command.OK, 1);
        assertEquals(-1, ok.getIconId());
        ok.setIconId(IconCommand.ICON_OPTIONS);
        assertSame(ok, CommandAccessor.lastUpdated());
        assertTrue(CommandAccessor.lastReshuffled());
        // Only -1 and real icon ids are taken; -2 must throw.
        try {
            ok.setIconId(-2);
            fail("icon id -2 accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new IconCommand("No icon", null, null, Command.OK, 1);
            fail("no image accepted");
        } catch (NullPointerException expected) {
        }
    }

    /** Whether the middle soft key (middle third of the soft key zone) shows a label. */
    private static boolean middleKeyLabelled(Display display) {
        java.awt.image.BufferedImage s = display.paintScreen();
        // Scans x 80 to 159 and y 290 to 319; any pixel that is pure black once alpha is masked
        // off counts as a label.
        for (int x = 80; x < 160; x++) {
            for (int y = 290; y < 320; y++) {
                if ((s.getRGB(x, y) & 0xffffff) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void losingItsIconTakesACommandOffTheMiddleSoftKey() {
        Display display = Display.getDisplay(TestMIDlet.start());
        Form form = new Form("form");
        IconCommand ok = new IconCommand("Ok", Command.OK, 1, IconCommand.ICON_OK);
        form.addCommand(ok);
        display.setCurrent(form);
        assertTrue(middleKeyLabelled(display));
        ok.setIconId(-1);
        assertFalse(middleKeyLabelled(display));
    }
}
