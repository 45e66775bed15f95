/*
 * Starts the game MIDlet once for the whole class and keeps that one instance running across
 * tests, so state such as the high score carries from test to test unless a test resets it. Before
 * each test, running() looks up whichever instance is current, waits for its PlayCanvas and pauses
 * it. Tests then send key, pointer or accelerometer input, call tick() for frames, and check
 * results against the game's own snapshot bytes. The restart test replaces the MIDlet, so later
 * tests and stopEmulator work with the new instance.
 */
package com.juraflorin.fallball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.example.explonoid.game.Game;
import com.nokia.example.explonoid.game.Resources;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;

import local.javame.sensor.Accelerometer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Drives Main and its canvas inside MicroEmulator headless. The timer is paused, so each test
 * runs the frames itself.
 */
public class MainTest {

    /**
     * The plate stops this many pixels from either wall: the tilt test expects the left edge at x
     * = 4 and the right edge at width - 4 - plateWidth.
     */
    private static final int WALL_PADDING = 4;
    /**
     * Replaced before each test and again after a restart, so it always belongs to the current
     * Main.
     */
    private PlayCanvas canvas;

    @BeforeClass
    public static void startEmulator() throws Exception {
        // Loading the MIDlet through the system class loader makes Main here the same class the
        // emulator runs, so Main.getInstance() sees the running instance.
        Headless.main(new String[] { "--appclassloader", "system", Main.class.getName() });
    }

    @AfterClass
    public static void stopEmulator() throws Exception {
        // Reads the instance at the end, so after the restart test this destroys the new MIDlet.
        MIDletBridge.getMIDletAccess(Main.getInstance()).destroyApp(true);
    }

    @Before
    public void pause() throws Exception {
        // Passing null accepts any instance; this call only waits for the canvas and pauses it.
        canvas = running(null);
    }

    /** Waits for a Main other than the old one to show its canvas, then pauses it. */
    private static PlayCanvas running(Main old) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 seconds, then carries on without checking, so a
        // slow start shows up as a failure in the calls below.
        for (int i = 0; i < 100 && (Main.getInstance() == old || Main.getInstance() == null
                || !(Display.getDisplay(Main.getInstance()).getCurrent() instanceof PlayCanvas)); i++) {
            Thread.sleep(50);
        }
        MIDletBridge.getMIDletAccess(Main.getInstance()).pauseApp();
        return (PlayCanvas) Display.getDisplay(Main.getInstance()).getCurrent();
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) {
            canvas.tick();
        }
    }

    /** The left soft key starts a new game; it slides in and plays. */
    private void newGame() {
        canvas.keyPressed(-6);
        // Later checks take these 40 frames to be enough for the slide-in to finish, so the plate
        // is under control and the score is counting.
        ticks(40);
    }

    /** Plate x, plate y, score and the game-over flag from the game's own snapshot. */
    private int[] snapshot() throws IOException {
        byte[] data = canvas.game.getSnapshot();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        int x = in.readInt();
        int y = in.readInt();
        in.readFloat();
        in.readFloat();
        // Reads two ints, skips two floats, then reads the score. The flag is taken from the
        // array's last byte, not from the stream, so any bytes after the score are passed over.
        return new int[] { x, y, in.readInt(), data[data.length - 1] };
    }

    private void playUntilOver() throws IOException {
        // Runs at most 5000 frames and stops as soon as the flag is set; the assertion fails if
        // the game is still going after that.
        for (int i = 0; i < 5000 && snapshot()[3] == 0; i++) {
            canvas.tick();
        }
        assertEquals("game over", 1, snapshot()[3]);
        // The update after the plate has left the top ends the game.
        canvas.tick();
    }

    @Test
    public void scoreGrowsUntilPlateLeavesTopWithNewHighScore() throws IOException {
        // Resetting to 0 makes any score reached a new high score, whatever earlier tests left
        // behind.
        canvas.game.highScore = 0;
        newGame();
        int score = snapshot()[2];
        ticks(10);
        // One point per frame: a score of 37 becomes 47 after 10 ticks.
        assertEquals(score + 10, snapshot()[2]);
        playUntilOver();
        assertEquals(snapshot()[2], canvas.game.highScore);
    }

    @Test
    public void tiltAndDragMovePlateUntilWalls() throws Exception {
        newGame();
        // A press and drag at x = 0 pull the plate left, and one tick applies the move; it stops
        // at WALL_PADDING, not at 0.
        canvas.pointerPressed(0, 0);
        canvas.pointerDragged(0, 0);
        ticks(1);
        assertEquals(WALL_PADDING, snapshot()[0]);
        // The 200 ms wait gives the new reading time to be picked up before frames run; finally
        // clears the tilt so later tests start level.
        Accelerometer.setAcceleration(-9.8, 0, 0);
        try {
            Thread.sleep(200);
            ticks(60);
        } finally {
            Accelerometer.setAcceleration(0, 0, 0);
        }
        // A fresh Resources built for the same width gives the same plate width the game uses.
        int plateWidth = new Resources(canvas.getWidth()).plate.getWidth();
        assertEquals(canvas.getWidth() - WALL_PADDING - plateWidth, snapshot()[0]);
    }

    @Test
    public void menuButtonPausesAndNewGameButtonRestarts() throws IOException {
        newGame();
        // Near the bottom-right corner, where the menu button sits; the press and the release both
        // land on it.
        canvas.pointerPressed(canvas.getWidth() - 10, canvas.getHeight() - 1);
        canvas.pointerReleased(canvas.getWidth() - 10, canvas.getHeight() - 1);
        assertEquals(Game.STATE_MENU, canvas.state);
        int score = snapshot()[2];
        ticks(40);
        assertEquals("paused", score, snapshot()[2]);
        // A release anywhere while the menu is shown resumes the level.
        canvas.pointerReleased(0, 0);
        assertEquals(Game.STATE_LEVEL, canvas.state);
        // The press starts off the button and the release lands on it, which must not open the
        // menu.
        canvas.pointerPressed(0, 0);
        canvas.pointerReleased(canvas.getWidth() - 10, canvas.getHeight() - 1);
        assertEquals("press began off the button", Game.STATE_LEVEL, canvas.state);
        playUntilOver();
        Resources resources = new Resources(canvas.getWidth());
        // Half the height plus the game-over and button image heights: with height 320, gameOver
        // 40 and button 30 this gives 230, a point the test takes to lie on the new game button.
        int buttonY = canvas.getHeight() / 2 + resources.gameOver.getHeight() + resources.newGameButton.getHeight();
        canvas.pointerPressed(canvas.getWidth() / 2, buttonY);
        canvas.pointerReleased(canvas.getWidth() / 2, buttonY);
        assertEquals(0, snapshot()[2]);
        assertEquals(0, snapshot()[3]);
    }

    @Test
    public void finishedOrShortSnapshotDoesNotLoad() throws IOException {
        newGame();
        byte[] inPlay = canvas.game.getSnapshot();
        playUntilOver();
        assertFalse(canvas.game.load(canvas.game.getSnapshot()));
        // An all-zero array one byte shorter than a valid snapshot is rejected, as is the finished
        // game's snapshot above; the earlier in-play snapshot still loads after game over.
        assertFalse(canvas.game.load(new byte[inPlay.length - 1]));
        assertTrue(canvas.game.load(inPlay));
    }

    @Test
    public void restartResumesGameAndKeepsHighScore() throws Exception {
        newGame();
        // A value no game would produce here, to show that the high score survives the restart.
        canvas.game.highScore = 4321;
        ticks(5);
        int[] before = snapshot();
        Main old = Main.getInstance();
        MIDletBridge.getMIDletAccess(old).destroyApp(true);
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        // Passing the old instance makes the wait last until the relaunched Main shows its canvas.
        canvas = running(old);
        assertEquals(4321, canvas.game.highScore);
        // Matching score and plate x show that the game resumed from its saved state rather than
        // starting fresh.
        assertEquals(before[2], snapshot()[2]);
        assertEquals(before[0], snapshot()[0]);
    }
}
