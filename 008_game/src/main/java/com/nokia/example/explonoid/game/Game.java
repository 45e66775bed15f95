/*
 * Runs an endless vertical scroller as a layer manager. A camera Y advances every frame at a
 * slowly rising speed, the bricks stay fixed in the world, and the plate must keep landing on
 * bricks; the game is over once the plate's screen y reaches minus its height. update drives each
 * frame through plate movement, plate and brick updates, then wall and brick collisions. paint
 * draws the layers at an animated corner offset plus shake. slideIn and slideOut move that corner
 * on and off screen and open or close the accelerometer that feeds the plate, while snapshots save
 * and restore the game and the high score as bytes.
 */
package com.nokia.example.explonoid.game;

import com.juraflorin.fallball.Main;
import com.nokia.example.explonoid.effects.Shaker;
import com.nokia.example.explonoid.effects.ShockWaveManager;
import com.nokia.example.explonoid.effects.Slideable;
import com.nokia.example.explonoid.effects.SparkManager;
import com.nokia.example.explonoid.sensors.AccelerationProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class Game extends LayerManager implements Slideable {
    
    
    public static final int STATE_MENU         = 0;
    public static final int STATE_ABOUT        = 1;
    public static final int STATE_TRANSITION   = 2;
    public static final int STATE_LEVEL        = 3;
    public static final int STATE_GAME_OVER    = 4;
    public static final int STATE_HIGH_SCORES  = 5;    
    public static final int STATE_HELP         = 6;
    
    public static final int EVENT_BRICK_COLLISION  = 0;
    public static final int EVENT_BRICK_EXPLOSION  = 1;
    public static final int EVENT_PLATE_COLLISION  = 2;
    public static final int EVENT_WALL_COLLISION   = 3;
    public static final int EVENT_LEVEL_CHANGE     = 4;
    public static final int EVENT_BUTTON_PRESSED   = 5;
    public static final int EVENT_BALL_OUT         = 6;
    public static final int EVENT_BONUS            = 7;
    public static final int EVENT_LEVEL_STARTED    = 8;
    public static final int EVENT_GAME_OVER        = 9;
    
    private static final int LIVES = 5;
    private static final int WALL_PADDING = 4;
    
    /**
     * These are the corner x when the view is fully on screen and when it is fully off to the
     * right; cornerX eases between them.
     */
    private final int IN_X, OUT_X;
    private int levelNumber;
    private int plateY;
    private int cornerX, cornerY; // Top left corner of the game area
    private int gameWidth, gameHeight; // Size of the game area
    private int pointerX;
    private double aX = 0; // Accelerometer data.
    private double vX = 0;
    private boolean pointerPressed;
    private boolean menuPressed = false;
    private boolean changeLevel;
    private boolean aiming = true; // True if still aiming the ball
    private boolean sensorsEnabled = true;
    
    
    
    private final Listener listener; 
    private AccelerationProvider accelerationProvider;
    private Resources resources;
    private Plate plate;
    private BrickGrid bricks;
    private Sprite menuButton;
    private Sprite newGameButton;
    
    private Shaker shaker;
    private ShockWaveManager shockWaveManager;
    private SparkManager sparkManager;
    
    private Vector lives;       // List of remaining lives
    private Random rnd = new Random();
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private Font fontBig = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    
    private int score; // player's current score

    /**
     * Bricks are drawn at their world Y minus this value.
     */
    private float yCam; //pos Y da camera no mundo 
   
    /**
     * World units the camera advances per frame; it starts at 1 in newGame and is capped at 3.5.
     */
    private float speed; //velocidade do mundo
    
    public int highScore;
    private boolean newHighScore;     
    
    public Game(int cornerX, int cornerY, int gameWidth, int gameHeight, Resources resources, Listener listener) {
        this.listener = listener;
        
        // Set game area variables.
        this.cornerX = this.gameWidth = gameWidth; //width inicial ; depois comeca do innerX
        this.cornerY = this.gameHeight = gameHeight;
        this.resources = resources;
        IN_X = cornerX;
        OUT_X = cornerX + gameWidth;
        // The view starts off screen to the right. Corner 0 and width 360 give IN_X 0 and OUT_X
        // 360, so slideIn travels the full width.
        this.cornerX = OUT_X;
        this.cornerY = cornerY;
        createGame();
        setViewWindow(0,0, gameWidth, gameHeight);
    }
    
    private void createGame() {
        lives = new Vector();
        
        // create bricks
        bricks = new BrickGrid(this, gameWidth, gameHeight, resources);
        
        // Create the plate
        plate = new Plate(gameWidth, gameHeight, resources);
        plateY = gameHeight / 2;
        plate.setPosition((gameWidth - plate.getWidth()) / 2, plateY);
        plate.setWorldY(plateY);
        yCam = 0;
        // Create the dashboard
        menuButton = new Sprite(resources.menuButton);
        menuButton.setPosition(resources.scale(180.0), gameHeight-menuButton.getHeight());
        
        newGameButton = new Sprite(resources.newGameButton);
        newGameButton.setPosition(gameWidth/2 - newGameButton.getWidth()/2, gameHeight/2 + resources.gameOver.getHeight() + newGameButton.getHeight()/2);
        
        // Insert plate to the layer manager.
        append(plate);
        
        pointerPressed = false;
        
        shockWaveManager = new ShockWaveManager();
        sparkManager = new SparkManager(24, resources, this);
        shaker = new Shaker();
    }
    
    
    public void paint(Graphics g) {
        
        // Shock waves are painted first so the layers are drawn over them.
        shockWaveManager.paint(g);
        
        // Paint the entities and particles
        paint(g, cornerX+shaker.magnitudeX, cornerY+shaker.magnitudeY);
        
        // paint the dashboard
        g.setColor(0xFFFFFF);
        g.setFont(font);
        
        // A plate fully above the top edge means game over; update uses the complementary test.
        if (plate.getY() <= -plate.getHeight()) {
            // game over
            g.drawImage(resources.gameOver, cornerX + gameWidth/2, cornerY + gameHeight/2, Graphics.HCENTER | Graphics.VCENTER);
            if (newHighScore) {
                g.setColor(0xffffff);
                g.setFont(fontBig);
                g.drawString("NEW HIGHSCORE : " + score, cornerX + gameWidth/2, (int)(cornerY + gameHeight/2 - 1.5f * resources.gameOver.getHeight()), Graphics.HCENTER | Graphics.BOTTOM);
            }            
        }
        
            g.setColor(0xFFFFFF);
            g.setFont(font);
            g.drawString("Score : " + score, cornerX + gameWidth, 0, Graphics.RIGHT | Graphics.TOP);
        
    } 
    
    
    public void update() {
        
        // Each frame while the plate is on screen, speed grows by 0.0005 up to 3.5, so starting
        // from 1 it reaches the cap after 5000 frames. The score rises by one per frame.
        if (plate.getY() > -plate.getHeight()) {
        // atualiza a camera, a velocidade e os objetos do mundo
        yCam += speed;
        speed += 0.0005;
        speed = Math.min(speed, 3.5f);
        score ++;
        movePlate();
        plate.update(yCam);
        // Height 0 leaves the bricks' world positions fixed; only their screen y follows the
        // camera.
        bricks.updateBricks(0,yCam);
        checkCollisions();
        } else {
            newGameButton.setVisible(true);
            if (score > highScore) {
                highScore = score;
                newHighScore = true;
            }
            listener.handleEvent(EVENT_GAME_OVER);
        }
    }
        
    private void aim() {
    }

    public void placeBall() {
        // Start aiming the ball
        aiming = true;
        aim();
    }
    
    
    public void checkCollisions() {
        
        checkPlateCollision();
        checkWallCollisions();
        // The wall clamp runs before the brick test, so the brick test sees the clamped plate
        // position.
        if (plate.isReady4CollisionDetection()) {
            checkBrickCollisions();
        }
    }

    public void checkPlateCollision() {
    }

    public void checkWallCollisions() {
        // Side walls and the bottom hold the plate; only the top is open.
        int x = Math.max(WALL_PADDING, Math.min(plate.getX(), gameWidth - WALL_PADDING - plate.getWidth()));
        int y = Math.min(plate.getY(), gameHeight - WALL_PADDING - plate.getHeight());
        if (y < plate.getY()) {
            plate.setWorldY(yCam + y);
        }
        plate.setPosition(x, y);
    }

    public void checkBrickCollisions() {
        Brick brick = bricks.collidesWith(plate);
        if (brick != null) {
            plate.stomp();
            // Rests the plate so its bottom overlaps the brick's top by one pixel.
            plate.setWorldY(brick.getWorldY() - plate.getHeight() + 1);
        }        
    }

    public void pointerPressed(int x, int y) {
        setPlateDestination(x);
        // Remembers the press; the menu action fires only if the release also lands on the button.
        if (menuButtonHit(x, y)) {
            menuPressed = true;
        }
    }

    /**
     * Apply the accelerometer data to the plate.
     */
    public void movePlate() {
        
        // aX is negated and passed only while the accelerometer is open, which is between the end
        // of slideIn and the start of slideOut.
        if (accelerationProvider != null) {
            plate.setAcceleration((float)-aX);
        }
    }    
    
    public void pointerReleased(int x, int y) {
        if (menuPressed && menuButtonHit(x, y)) {
            menuPressed = false;
            rightButtonPressed();
        } else {
            menuPressed = false;
        
            if (aiming) {
            aiming = false;
            }
        }
        if (newGameButton.isVisible() && newGameButtonHit(x, y)) {
            leftButtonPressed();
        }
    }

    
    public void pointerDragged(int x, int y) {
        setPlateDestination(x);
    }
    

    public void fire() {
        if (aiming) {
            aiming = false;
        }
    }
    
    public void leftButtonPressed() {
        if (lives.isEmpty()) {
            listener.changeState(STATE_LEVEL);
            newGame();
        }
    }
    
    public void rightButtonPressed() {
        listener.changeState(STATE_MENU);
        listener.handleEvent(EVENT_BUTTON_PRESSED);
    }

    public void setPlateDestination(int x) {
        // Centres the plate on the pointer: x 200 with width 40 gives 180. The wall clamp in
        // update corrects values that go past the sides.
        plate.setPosition(x - plate.getWidth() / 2, plate.getY());
    }
    
    
    /**
     * Activate the vibra if available.
     */
    public void vibrate(int millis) {
        Display.getDisplay(Main.getInstance()).vibrate(millis);
    }
    
    private boolean menuButtonHit(int x, int y) {
        return containsPoint(x, y, menuButton);
    }

    private boolean newGameButtonHit(int x, int y) {
        return containsPoint(x, y, newGameButton);
    }

    
    private boolean containsPoint(int x, int y, Sprite sprite) {
        // Edges count as inside.
        if (x>=sprite.getX() && x<=sprite.getX()+sprite.getWidth() && y >= sprite.getY() && y<=sprite.getY()+sprite.getHeight()) {
            return true;
        }
        return false;
    }
    
    public void newGame() {
        levelNumber = 0;
        initDashboard();
        // nextLevel reloads the bricks at grid positions before yCam is reset and init runs,
        // because init reads those screen positions as world Y.
        nextLevel();
        score  = 0;
        speed = 1;
        yCam = 0;
        bricks.init();
        plate.init();
        System.out.println("New Game Initiated");
        newHighScore = false;
    }
    
    public void nextLevel() {
        placeBall();
        levelNumber++;
        loadLevel(levelNumber);
    }
    
    public void loadLevel(int number) {
        bricks.load(this, null);
    }
    
    public void initDashboard() {
        // Build the dashboard with the menu and new game buttons.
        newGameButton.setVisible(false);
        // LayerManager.insert removes a layer that is already present before adding it, so load
        // and newGame can call this repeatedly. Index 0 puts the buttons in front, with
        // newGameButton frontmost.
        insert(menuButton, 0);
        insert(newGameButton, 0);
    }

    
    public byte[] getSnapshot() {
        ByteArrayOutputStream bout = null;
        try {
            bout = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(bout);
            // The layout is plate x, plate y, plate world Y, speed, score, camera Y, sixteen
            // bricks of x, y and world Y, then a game-over flag: 24 + 192 + 1 = 217 bytes.
            dout.writeInt(plate.getX());
            dout.writeInt(plate.getY());
            dout.writeFloat(plate.getWorldY());
            dout.writeFloat(speed);
            dout.writeInt(score);
            dout.writeFloat(yCam);
            bricks.writeTo(dout);
            dout.writeBoolean(plate.getY()<=-plate.getHeight());
            return bout.toByteArray();
        } catch (IOException e) {
        
        } finally {
            try {
                if (bout != null) {
                    bout.close();
                }
            } catch (IOException e) {}
        }
        // Reached only when writing failed; callers get an empty array.
        return new byte[0];
    }
    
    public boolean load(byte[] data) {
        if (data==null) {
            return false;
        }
        try {
            DataInputStream din = new DataInputStream(new ByteArrayInputStream(data));
            initDashboard();
            // Java evaluates arguments left to right, so x is read before y, matching the write
            // order.
            plate.setPosition(din.readInt(), din.readInt());
            plate.setWorldY(din.readFloat());
            speed = din.readFloat();
            score = din.readInt();
            yCam = din.readFloat();
            bricks.load(this, bricks.readFrom(din));
            // Returns true only when the saved game was still running. A short array makes a read
            // throw, which returns false.
            return !din.readBoolean();
        } catch (IOException e) {
            return false;
        }
    }
    
    public byte[] createHighScoreSnapshot() {
        ByteArrayOutputStream bout = null;
        try {
            bout = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(bout);
            dout.writeInt(highScore);
            return bout.toByteArray();
        } catch (IOException e) {
        
        } finally {
            try {
                if (bout != null) {
                    bout.close();
                }
            } catch (IOException e) {}
        }
        return new byte[0];
    }
    
    public int loadHighScore(byte[] data) {
        if (data==null) {
            return 0;
        }
        try {
            DataInputStream din = new DataInputStream(new ByteArrayInputStream(data));
            // Null or unreadable data returns 0 and leaves highScore as it was.
            highScore = din.readInt();
            return highScore;
        } catch (IOException e) {
            return 0;
        }
    }
    
    /**
     * Called to slide the game view into the screen.
     */
    public boolean slideIn() {
        int distance = cornerX - IN_X;
        // The compound assignment truncates toward zero, so the gap shrinks 360, 288, 230, 184 ...
        // 2, 1, 0 and ends exactly on IN_X.
        distance *= 0.8;
        cornerX = IN_X + distance;
        boolean sliding = distance != 0;
        // Once the view has arrived, the accelerometer listener stores each x reading for
        // movePlate, and the level-started event is sent.
        if (!sliding && sensorsEnabled) {
            accelerationProvider = AccelerationProvider.getProvider(new AccelerationProvider.Listener() {

                public void dataReceived(double aX, double aY, double aZ) {
                    Game.this.aX = aX;
                }
            
            });
            listener.handleEvent(EVENT_LEVEL_STARTED);
        }
        return sliding;
    }
    
    /**
     * Called to slide the game view out of the screen.
     */
    public boolean slideOut() {
        // The sensor is closed on the first call, before the slide completes.
        if (accelerationProvider != null) {
            accelerationProvider.close();
            accelerationProvider = null;
        }
        // Here distance is negative; truncation toward zero still brings it to exactly 0.
        int distance = cornerX - OUT_X;
        distance *= 0.8;
        cornerX = OUT_X + distance;
        if (distance == 0 && changeLevel) {
            changeLevel = false;
            nextLevel();
        }
        if (distance != 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public void enableSensors(boolean sensorsEnabled) {
        this.sensorsEnabled = sensorsEnabled;
    }
    
    /**
     * changeState receives the STATE_ constants above, and handleEvent receives the EVENT_
     * constants.
     */
    public static interface Listener {
     
        public void changeState(int state);
        
        public void handleEvent(int event);
        
    }
}
