/*
 * Checks that activating a theme by its path makes it active and notifies listeners with the new
 * and previous theme. The new theme must expose its colour and image elements by group and role.
 * Unknown or damaged themes and unknown roles must each be reported by their own exception, while
 * the active theme stays as it was.
 */
package com.nokia.mid.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.JavaEventGenerator;

import testing.TestMIDlet;

public class ThemeTest {

    static {
        TestMIDlet.start();
    }

    @Test
    public void activatedThemeReachesListenerWithItsElements() throws Exception {
        ThemeManager manager = ThemeManager.getInstance();
        Theme old = manager.getActiveTheme();
        // Picks whichever of the two themes is not active, so activation is a real change and the
        // listener fires.
        String name = "Forest".equals(old.getName()) ? "Sunset" : "Forest";
        final BlockingQueue heard = new ArrayBlockingQueue(4);
        ThemeListener listener = new ThemeListener() {
            public void themeActivated(Theme newTheme, Theme oldTheme) {
                heard.add(new Theme[] {newTheme, oldTheme});
            }
        };
        manager.addThemeListener(listener);
        try {
            manager.activateTheme("/themes/" + name);
            // Waits up to 5 seconds, since the listener call may arrive later on another thread.
            Theme[] themes = (Theme[]) heard.poll(5, TimeUnit.SECONDS);
            assertEquals(name, themes[0].getName());
            assertSame(old, themes[1]);
            assertSame(themes[0], manager.getActiveTheme());
            // Group and role names match without regard to case: "Screen"/"BACKGROUND" and
            // "screen"/"wallpaper" both resolve.
            ColorElement background = (ColorElement) themes[0].getElement("Screen", "BACKGROUND");
            assertEquals(name.equals("Forest") ? 0x206030 : 0xe07020, background.getColor());
            ImageElement wallpaper = (ImageElement) themes[0].getElement("screen", "wallpaper");
            assertEquals(48, wallpaper.getImage().getWidth());
            assertEquals(Element.KIND_IMAGE, wallpaper.getKind());
        } finally {
            manager.removeThemeListener(listener);
        }
    }

    @Test
    public void themeIsActivatedAfterAFailedChange() throws Exception {
        ThemeManager manager = ThemeManager.getInstance();
        JavaEventGenerator.s_generateEvent(0, 24, 0, 2); // the service tells of a failed change
        // Waiting until the event producer is idle makes the failure be handled before the next
        // activation, and that activation must still succeed.
        InitJALM.s_getEventProducer().waitIdle();
        manager.activateTheme("/themes/Sunset");
        InitJALM.s_getEventProducer().waitIdle();
        assertEquals("Sunset", manager.getActiveTheme().getName());
    }

    @Test
    public void unknownOrDamagedThemeAndMissingElementAreReported() throws Exception {
        ThemeManager manager = ThemeManager.getInstance();
        Theme active = manager.getActiveTheme();
        try {
            // A missing theme gives ThemeNotFoundException naming the requested path, while a
            // damaged one gives a plain ThemeException.
            manager.activateTheme("/themes/Missing");
            fail();
        } catch (ThemeNotFoundException e) {
            assertEquals("/themes/Missing", e.getName());
        }
        try {
            manager.activateTheme("/themes/Damaged");
            fail();
        } catch (ThemeException e) {
            assertFalse(e instanceof ThemeNotFoundException);
        }
        // Neither failed activation changed the active theme object.
        assertSame(active, manager.getActiveTheme());
        try {
            active.getElement("screen", "sky");
            fail();
        } catch (ElementNotFoundException e) {
            assertEquals("sky", e.getRole());
        }
    }
}
