/*
 * Holds a Game in full screen and drives it from a 30 ms Timer: each tick slides the view or
 * updates the game, then repaints. tick, paint and the input handlers are synchronized on the
 * canvas, so none runs while another does. The "game" store keeps the snapshot as record 1 and the
 * high score as record 2; read fills the game when built, and stop saves, so Main's pause and
 * destroy keep the progress.
 */
package com.juraflorin.fallball;

import com.nokia.example.explonoid.game.Game;
import com.nokia.example.explonoid.game.Resources;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Runs the game full screen: a timer updates and repaints it, pointer and keys drive it, and its
 * snapshot and high score are kept in a record store.
 */
class PlayCanvas extends Canvas implements Game.Listener {

    static final String STORE = "game";
    private static final int LEFT_SOFT_KEY = -6;
    private static final int RIGHT_SOFT_KEY = -7;
    private static final long FRAME_MILLIS = 30;
    private static final int VIBRATE_MILLIS = 200;

    final Game game;
    int state;
    private boolean sliding;
    private boolean gameOver;
    private Timer timer;

    PlayCanvas() throws IOException {
        setFullScreenMode(true);
        // Full screen mode is set first so getWidth and getHeight give the whole screen to the
        // game and to the image scaling.
        game = new Game(0, 0, getWidth(), getHeight(), new Resources(getWidth()), this);
        byte[][] saved = read();
        game.loadHighScore(saved[1]);
        // A saved game still in play resumes; otherwise a new game starts.
        if (!game.load(saved[0])) {
            game.newGame();
        }
        changeState(Game.STATE_LEVEL);
    }

    synchronized void start() {
        // A second start while running keeps the one timer; the first tick runs at once.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    tick();
                }
            }, 0, FRAME_MILLIS);
        }
    }

    /**
     * Stops the timer and saves the game.
     */
    synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Saving happens even when the timer was already stopped, so a destroy after a pause saves
        // again.
        save();
    }

    /**
     * One frame: in STATE_LEVEL the game slides in, then plays; in STATE_MENU it slides out, then
     * waits.
     */
    synchronized void tick() {
        if (state == Game.STATE_LEVEL) {
            if (sliding) {
                sliding = game.slideIn();
            } else {
                game.update();
            }
        } else if (sliding) {
            sliding = game.slideOut();
        }
        // Repainting every frame keeps the menu drawn while it waits.
        repaint();
    }

    protected synchronized void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        game.paint(g);
    }

    public void changeState(int state) {
        this.state = state;
        sliding = true;
        // Clearing gameOver lets the next game over vibrate again.
        gameOver = false;
    }

    public void handleEvent(int event) {
        // Game over is told on every update while it lasts: vibrate once.
        if (event == Game.EVENT_GAME_OVER && !gameOver) {
            gameOver = true;
            game.vibrate(VIBRATE_MILLIS);
        }
    }

    protected synchronized void pointerPressed(int x, int y) {
        if (state == Game.STATE_LEVEL) {
            game.pointerPressed(x, y);
        }
    }

    protected synchronized void pointerDragged(int x, int y) {
        if (state == Game.STATE_LEVEL) {
            game.pointerDragged(x, y);
        }
    }

    protected synchronized void pointerReleased(int x, int y) {
        if (state == Game.STATE_LEVEL) {
            game.pointerReleased(x, y);
        } else {
            // Outside play, releasing the pointer returns to the level.
            changeState(Game.STATE_LEVEL);
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        // The left soft key reaches the game in any state; the right one and fire resume play from
        // the menu, and in play act as their own buttons.
        if (keyCode == LEFT_SOFT_KEY) {
            game.leftButtonPressed();
        } else if (state != Game.STATE_LEVEL) {
            if (keyCode == RIGHT_SOFT_KEY || getGameAction(keyCode) == FIRE) {
                changeState(Game.STATE_LEVEL);
            }
        } else if (keyCode == RIGHT_SOFT_KEY) {
            game.rightButtonPressed();
        } else if (getGameAction(keyCode) == FIRE) {
            game.fire();
        }
    }

    /**
     * The saved snapshot and high score, each null when not saved.
     */
    private static byte[][] read() {
        byte[][] ret = new byte[2][];
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                // Record ids start at 1; the loop stops after two records or at the end of the
                // store, so an empty store leaves both null.
                for (int i = 0; i < ret.length && i < store.getNumRecords(); i++) {
                    ret[i] = store.getRecord(i + 1);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
        }
        // A record store error leaves what was read so far and null for the rest.
        return ret;
    }

    private void save() {
        byte[][] data = { game.getSnapshot(), game.createHighScoreSnapshot() };
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                for (int i = 0; i < data.length; i++) {
                    // Existing ids are overwritten and missing ones added: on an empty store the
                    // two addRecord calls give ids 1 and 2, the ones read looks up.
                    if (i < store.getNumRecords()) {
                        store.setRecord(i + 1, data[i], 0, data[i].length);
                    } else {
                        store.addRecord(data[i], 0, data[i].length);
                    }
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
        }
    }
}
