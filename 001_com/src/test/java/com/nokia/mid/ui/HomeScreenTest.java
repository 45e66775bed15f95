/*
 * Tests the home screen API end to end against the phone's widget runtime. The static setup
 * registers five widget entries, starts the runtime and creates the single HomeScreen that every
 * test shares, because a second one is refused. Tests place WidgetItems in the root group, launch
 * them, and then wait for the event producer to go idle before they check states, the screen or
 * the logs. Note is the widget class the platform instantiates; its log and the static last field
 * let a test see which instance got which lifecycle call.
 */
package com.nokia.mid.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.s40.widgets.Widget;
import com.nokia.mid.ui.s40.widgets.WidgetCanvas;
import com.nokia.mid.ui.s40.widgets.WidgetGameCanvas;

import stubs.phone.HomeScreenPlatform;
import stubs.phone.Touch;
import testing.TestMIDlet;

/** A home screen MIDlet's widgets and the widgets the platform makes of them. */
public class HomeScreenTest {

    /** A widget that paints itself in its colour and logs its life. */
    public static class Note extends Widget {
        /**
         * Set by each constructor, so it names the Note the platform created most recently; tests
         * read it right after a launch or resume.
         */
        static Note last;
        final StringBuffer log = new StringBuffer();
        /**
         * When paint finds next non-zero, it draws the old colour, takes next as the colour,
         * clears next and repaints, which checks that a repaint requested during paint is drawn.
         */
        int colour = 0x00aa00, next;
        /**
         * Stays -1 until viewModeChanged is called.
         */
        int viewMode = -1;
        WidgetCanvas canvas;

        public Note() {
            last = this;
        }

        public void start() {
            log.append("start ");
            show();
        }

        /**
         * Binds a fresh canvas on each call, so both a start and a resume show the current colour.
         */
        private void show() {
            getWidgetDisplay().bindCanvas(canvas = new WidgetCanvas() {
                protected void paint(Graphics g) {
                    g.setColor(colour);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    if (next != 0) {
                        colour = next;
                        next = 0;
                        repaint();
                    }
                }

                protected void showNotify() {
                }

                protected void hideNotify() {
                }

                protected void sizeChanged(int w, int h) {
                }

                // Logs the gesture type and start point, which lets tests check that a tap on the
                // widget's window reached this canvas.
                protected void consumeGestureEvent(Object e) {
                    GestureEvent g = (GestureEvent) e;
                    log.append("gesture " + g.getType() + " " + g.getStartX() + ","
                            + g.getStartY() + " ");
                }
            });
        }

        public void resume(int pushId, int type) {
            log.append("resume " + type + " ");
            show();
        }

        public void hibernate(boolean forced) {
            log.append("hibernate ");
        }

        public void destroy(boolean forced) {
            log.append("destroy ");
        }

        protected void viewModeChanged(int mode, Object display) {
            viewMode = mode;
        }

        public Displayable showSettings() {
            return null;
        }
    }

    static final StringBuffer heard = new StringBuffer();
    static final HomeScreen home;
    static final int[] ids;

    static {
        String note = Note.class.getName();
        // The property must be set before the runtime starts, since these entries make up the
        // widget list. It has five entries: two Notes with sizes, a locked Note, a class that does
        // not exist, and a Note with no size, so ids has five entries.
        System.setProperty(HomeScreenPlatform.WIDGETS,
                note + ":100x50," + note + ":80x40," + note + ":locked,no.such.Widget," + note);
        TestMIDlet.start();
        try {
            HomeScreenPlatform.startWidgetRuntime();
        } catch (ClassNotFoundException e) {
            throw new Error(e);
        }
        home = new HomeScreen() {
            // Accepts every added widget; the two other callbacks append to heard so tests can
            // look for their text.
            public boolean widgetAdded(int uid, int locFlag, int x, int y, int dpan) {
                return true;
            }

            public void widgetRemoved(int uid, boolean status) {
                heard.append("removed " + uid + " " + status + " ");
            }

            protected void stateChanged(WidgetItem widget, int state, int reason) {
                heard.append("state " + widget.getUniqueId() + " " + state + " " + reason + " ");
            }
        };
        ids = home.getListOfWidgetIds();
    }

    /**
     * Requests such as launch, refresh and terminate complete on the event thread, so tests call
     * this before they assert on the results.
     */
    private static void idle() throws InterruptedException {
        InitJALM.s_getEventProducer().waitIdle();
    }

    /**
     * A widget needs a parent before it can launch, so it is appended to the root group of the
     * home screen display first.
     */
    private static WidgetItem placed(int uid, int x, int y) {
        WidgetItem item = home.getWidget(uid);
        ((Display) home.getDisplay()).getRootGroup().append(item);
        item.setPosition(x, y);
        return item;
    }

    private static WidgetItem launched(int uid, int x, int y) throws InterruptedException {
        WidgetItem item = placed(uid, x, y);
        item.launch();
        idle();
        return item;
    }

    /**
     * The mask drops alpha so callers compare plain RGB.
     */
    private static int screen(int x, int y) {
        return javax.microedition.lcdui.Display.getDisplay(InitJALM.getCurrentMIDlet())
                .paintScreen().getRGB(x, y) & 0xffffff;
    }

    @Test
    public void homeScreenLaunchesAndRemovesWidgets() throws Exception {
        assertEquals(5, home.getNumberOfWidgets());
        assertEquals(5, ids.length);
        WidgetItem item = placed(ids[1], 120, 0);
        assertSame(item, home.getWidget(ids[1]));
        // The 80x40 entry gives a preferred width of 80 and content height of 40; the minimum
        // height is half of that, 20, and the maximum width is double, 160.
        assertEquals(80, item.getProperty(WidgetItem.PREFERRED_WIDTH_PROPERTY));
        assertEquals(20, item.getProperty(WidgetItem.MINIMUM_HEIGHT_PROPERTY));
        assertEquals(160, item.getProperty(WidgetItem.MAXIMUM_WIDTH_PROPERTY));
        assertEquals(0, item.getProperty(WidgetItem.LOCKED_PROPERTY));
        assertEquals(40, item.getContentHeight());

        assertTrue(item.launch() > 0);
        idle();
        assertEquals(WidgetItem.ACTIVE, item.getState());
        assertEquals(120, item.getPositionX());
        // The requested sizes end up at the limits read above: the content width is 160 and the
        // height is 20.
        item.setSize(120, 0, 300, 10, true);
        assertEquals(160, item.getContentWidth());
        assertEquals(20, item.getHeight());
        assertEquals(0, item.refresh());
        assertEquals(0, item.terminate());
        idle();
        assertEquals(WidgetItem.TERMINATED, item.getState());
        // Terminating reports state 0 with reason 0 to stateChanged.
        assertTrue(heard.toString().indexOf("state " + ids[1] + " 0 0") >= 0);

        home.removeWidget(ids[1]);
        idle();
        // Removing the widget reports success, drops it from the list, and makes the old item
        // refuse to launch.
        assertTrue(heard.toString().indexOf("removed " + ids[1] + " true") >= 0);
        assertEquals(4, home.getListOfWidgetIds().length);
        assertNull(home.getWidget(ids[1]));
        try {
            item.launch();
            fail("removed");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void platformCreatesAndDrivesTheWidget() throws Exception {
        // The 100x50 widget at 0,200 covers 5,205 in its starting green.
        WidgetItem item = placed(ids[0], 0, 200);
        item.launch();
        idle();
        Note note = Note.last;
        assertEquals(0x00aa00, screen(5, 205));
        note.setLabel("Notes");
        note.setPersistentBuffer(new byte[] {1, 2});
        note.colour = 0xaa0000;
        item.refresh();
        idle();
        assertEquals(0xaa0000, screen(5, 205));
        // The user's tap on the widget's window reaches the widget's canvas.
        Touch.press(10, 215);
        Touch.release(10, 215);

        // The view mode changes are accepted only after the widget has focus.
        note.requestFocus();
        idle();
        assertTrue(note.changeViewMode(Widget.MAXIMISED));
        assertEquals(Widget.MAXIMISED, note.viewMode);
        assertTrue(note.changeViewMode(Widget.NORMAL));
        assertEquals(Widget.NORMAL, note.getCurrentViewMode());

        // cancelRefresh hibernates the widget; the next refresh builds a new Note that keeps the
        // label and persistent buffer and gets resume in place of start.
        item.cancelRefresh();
        idle();
        assertEquals(WidgetItem.HIBERNATED, item.getState());
        item.refresh();
        idle();
        assertNotSame(note, Note.last);
        assertEquals("Notes", Note.last.getLabel());
        assertArrayEquals(new byte[] {1, 2}, Note.last.getPersistentBuffer());
        assertEquals(WidgetItem.ACTIVE, item.getState());
        item.terminate();
        idle();
        assertEquals(WidgetItem.TERMINATED, item.getState());
        // The first instance saw start, the tap and hibernate; the second saw only resume and
        // destroy.
        assertEquals("start gesture 1 10,15 hibernate ", note.log.toString());
        assertEquals("resume 2 destroy ", Note.last.log.toString());
    }

    @Test
    public void homeScreenSwitchesTheMainDisplay() {
        final StringBuffer changes = new StringBuffer();
        // Only the LCDUI display's changes are heard, active when it becomes main and inactive
        // when the home screen takes the main display back.
        home.setDisplayListener(new DisplayListener() {
            public void displayStateChanged(Object display, boolean active) {
                changes.append(display.getClass().getName() + " " + active + " ");
            }
        });
        Object own = home.getDisplay();
        assertTrue(home.setAsMainDisplay("javax.microedition.lcdui.Display"));
        assertTrue(home.getDisplay() instanceof javax.microedition.lcdui.Display);
        assertTrue(home.setAsMainDisplay("com.nokia.mid.ui.Display"));
        assertSame(own, home.getDisplay());
        assertEquals("javax.microedition.lcdui.Display true javax.microedition.lcdui.Display false ",
                changes.toString());

        // If the platform gives no foreground, the switch returns false and the home screen keeps
        // its own display; a name that matches neither display class is refused.
        HomeScreenPlatform.setForegroundAvailable(false);
        assertFalse(home.setAsMainDisplay("javax.microedition.lcdui.Display"));
        HomeScreenPlatform.setForegroundAvailable(true);
        assertSame(own, home.getDisplay());
        try {
            home.setAsMainDisplay("Display");
            fail("no such display");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void refusedRequestsAndFailures() throws Exception {
        try {
            // Only one HomeScreen may exist, and the shared one made in the static setup is it.
            new HomeScreen() {
                public boolean widgetAdded(int uid, int locFlag, int x, int y, int dpan) {
                    return false;
                }

                public void widgetRemoved(int uid, boolean status) {
                }
            };
            fail("one home screen");
        } catch (SecurityException expected) {
        }
        try {
            home.removeWidget(12345);
            fail("no such widget");
        } catch (IllegalArgumentException expected) {
        }
        // Holding windowLock keeps the first removal pending, so a second request for the same
        // widget throws IllegalRequestException. Once the lock is released, the removal of the
        // locked entry is reported as failed, and the widget remains with LOCKED_PROPERTY 1.
        synchronized (CanvasItem.windowLock) {
            home.removeWidget(ids[2]);
            try {
                home.removeWidget(ids[2]);
                fail("removal on its way");
            } catch (IllegalRequestException expected) {
            }
        }
        idle();
        assertTrue(heard.toString().indexOf("removed " + ids[2] + " false") >= 0);
        assertEquals(1, home.getWidget(ids[2]).getProperty(WidgetItem.LOCKED_PROPERTY));

        // ids[3] is the entry whose class does not exist; launching it without a parent is
        // refused, and once it is placed, the failed launch reports state 0 with reason 1.
        WidgetItem missing = home.getWidget(ids[3]);
        try {
            missing.launch();
            fail("no parent");
        } catch (IllegalStateException expected) {
        }
        placed(ids[3], 0, 0).launch();
        idle();
        assertTrue(heard.toString().indexOf("state " + ids[3] + " 0 1") >= 0);
        try {
            missing.getProperty(10);
            fail("no such property");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A Note built outside the runtime has no platform state, so even getLabel is refused.
            new Note().getLabel();
            fail("not made by the platform");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void repaintPaintsTheWidgetThatAsks() throws Exception {
        // b is launched second, so Note.last is b's Note; b's canvas is the one repainted, and its
        // area at 125,105 turns blue.
        WidgetItem a = launched(ids[0], 0, 100), b = launched(ids[4], 120, 100);
        Note.last.colour = 0x0000ff;
        Note.last.canvas.repaint();
        idle();
        assertEquals(0x0000ff, screen(125, 105));
        a.terminate();
        b.terminate();
        idle();
    }

    @Test
    public void repaintDuringPaintAndAPlainCanvasAfterAGameCanvasAreDrawn() throws Exception {
        WidgetItem item = launched(ids[4], 0, 100);
        Note note = Note.last;
        note.next = 0x0000ff;
        note.canvas.repaint();
        idle();
        // The blue comes from the second paint, which the first paint requested.
        assertEquals(0x0000ff, screen(5, 105));
        note.getWidgetDisplay().bindCanvas(new WidgetGameCanvas() {
            protected void showNotify() {
            }

            protected void hideNotify() {
            }

            protected void sizeChanged(int w, int h) {
            }
        });
        // After a WidgetGameCanvas was bound, binding a plain canvas again must still paint on
        // refresh.
        note.show();
        note.colour = 0xaa0000;
        item.refresh();
        idle();
        assertEquals(0xaa0000, screen(5, 105));
        item.terminate();
        idle();
    }

    @Test
    public void notifyHibernatedHibernatesTheWidgetThatAsks() throws Exception {
        WidgetItem a = launched(ids[0], 0, 100), b = launched(ids[4], 120, 100);
        // Only b, whose Note asked, hibernates; a stays active.
        Note.last.notifyHibernated();
        idle();
        assertEquals(WidgetItem.ACTIVE, a.getState());
        assertEquals("start hibernate ", Note.last.log.toString());
        a.terminate();
        b.terminate();
        idle();
    }

    @Test
    public void refusedViewModeChangeLeavesNothingPending() throws Exception {
        WidgetItem item = launched(ids[4], 0, 100);
        Note note = Note.last;
        // Without focus the request is refused, and the refusal must not block the later requests
        // once the widget has focus.
        assertFalse(note.changeViewMode(Widget.MAXIMISED));
        note.requestFocus();
        idle();
        assertTrue(note.changeViewMode(Widget.MAXIMISED));
        assertTrue(note.changeViewMode(Widget.NORMAL));
        item.terminate();
        idle();
    }

    @Test
    public void pushEventResumesTheRegisteredWidget() throws Exception {
        WidgetItem item = launched(ids[0], 0, 100);
        Note.last.registerPushEvent(Widget.SERVICE_AVAILABLE);
        item.cancelRefresh();
        idle();
        // An event the widget did not register for leaves it hibernated; only the registered
        // SERVICE_AVAILABLE resumes it.
        HomeScreenPlatform.pushEvent(Widget.SYSTEM_LANGUAGE_CHANGED);
        idle();
        assertEquals(WidgetItem.HIBERNATED, item.getState());
        HomeScreenPlatform.pushEvent(Widget.SERVICE_AVAILABLE);
        idle();
        assertEquals("resume 2 ", Note.last.log.toString());
        // After unregistering, the same event no longer resumes the hibernated widget.
        Note.last.unregisterPushEvent(Widget.SERVICE_AVAILABLE);
        item.cancelRefresh();
        idle();
        HomeScreenPlatform.pushEvent(Widget.SERVICE_AVAILABLE);
        idle();
        assertEquals(WidgetItem.HIBERNATED, item.getState());
        item.terminate();
        idle();
    }
}
