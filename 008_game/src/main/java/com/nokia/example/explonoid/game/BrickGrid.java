/*
 * Keeps eight rows of two bricks in a layer manager, each row a pair with a random opening between
 * them. load must fill every slot, either from saved positions or from a fixed grid, before init
 * or updateBricks index the slots. init lays a fresh opening in each row. updateBricks moves the
 * rows with the camera and moves any row that has left the top one screen height lower, with a new
 * opening. writeTo and readFrom keep each brick's x, y and world Y in row-major order, and
 * readFrom's result is what load takes.
 */
package com.nokia.example.explonoid.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.game.LayerManager;

public class BrickGrid {

    private static final int ROWS = 8;
    private static final int COLUMNS = 2;
    private static int TILE_WIDTH  = 150;
    /**
     * This is static, so each new grid overwrites it with (screen height + brick image height) /
     * 8, e.g. (640 + 40) / 8 = 85.
     */
    private static int TILE_HEIGHT;
    private final int LEFT_X, TOP_Y;
    private int count = 0;
    
    private float worldY; // atual posicao em Y do conjunto de bricks
    int displayWidth; // variavel para guardar o width do display
    int displayHeight; // variavel para guardar o height do display
    private Brick[][] bricks;
    private Resources resources;
    private Random rand;
    
    // criar este objeto com o tamanho do Layer manager/canvas
    public BrickGrid(LayerManager lm, int width, int height, Resources resources) {
        this.resources = resources;
        TILE_HEIGHT = (height+this.resources.bricks.getHeight())/ROWS;
        bricks = new Brick[ROWS][COLUMNS];
        displayWidth = width;      
        displayHeight = height;      
        LEFT_X = resources.scale(18.0);
        TOP_Y = resources.scale(24.0);
        rand = new Random(System.currentTimeMillis()); 
    }
    
    /**
     * Returns the brick the plate lands on, or null if there is none.
     */
    public Brick collidesWith(Plate plate) {
        for (int row = 0; row < ROWS; row ++) {
            for (int column = 0; column < COLUMNS; column ++) {
                Brick brick = bricks[row][column];
                if (brick == null) {
                    continue;
                }
                // The rectangle test comes first. The plate's bottom-centre point must then lie
                // within the brick's horizontal span and above the brick's bottom plus half the
                // plate height. For example, brick x 100 width 60 and plate x 120 width 30 give X
                // = 135, inside 100..160.
                if (bricks[row][column].collidesWith(plate, false)) {
                    int X = plate.getX()+(plate.getWidth()/2);
                    int Y = plate.getY()+plate.getHeight();
                    if (X <= brick.getX()+brick.getWidth() && X >= brick.getX() 
                            && Y < brick.getY()+brick.getHeight()+(plate.getHeight()/2)) {
                        return brick;
                    }
                }
            }
        }
        return null;
    }    
    
    public void load(LayerManager lm, float[][][] positions) {
        count = 0;
        for (int row = 0; row < ROWS; row ++) {
            for (int column = 0; column < COLUMNS; column ++) {
                Brick brick = bricks[row][column];
                if (brick != null) {
                    lm.remove(brick);
                    bricks[row][column] = null;
                }
                brick = new Brick(1, resources);
                if (positions != null) {
                    brick.setPosition((int)positions[row][column][0], (int)positions[row][column][1]);
                    brick.setWorldY(positions[row][column][2]);
                } else {
                    brick.setPosition(LEFT_X + resources.scale(column * TILE_WIDTH), TOP_Y+resources.scale(row * TILE_HEIGHT));
                    brick.setWorldY(TOP_Y+resources.scale(row * TILE_HEIGHT));
                }
                bricks[row][column] = brick;
                lm.append(brick);
                count ++;
            }
        }
    }    
    
    /* atualiza todos os bricks e reposiciona as linhas que sairam da tela
     */
    public void updateBricks(float height, float yCam) {
        Brick oneBrick = null;
        for (int row=0; row<ROWS; row++){
            for (int column =0; column<COLUMNS; column ++){
                bricks[row][column].updateBrick(height, yCam); /* esse height seria a velocidade no Y com que cada brick vai subir */
                oneBrick = bricks[row][column];
            }
            
            // oneBrick is the row's column 1 brick. Once its world Y is more than a brick height
            // above the camera, the row is off the top and is placed one screen height plus a
            // brick height below column 0's world Y.
            if (oneBrick!=null && oneBrick.getWorldY() < yCam - oneBrick.getHeight()) {
                // The opening is 1.5 to 2.5 plate widths wide; plate width 40 gives 60 to 99.
                // Random.nextInt throws unless displayWidth exceeds the gap.
                int gap = (int) (1.5f * resources.plate.getWidth() + rand.nextInt(resources.plate.getWidth()));
                int start = rand.nextInt(displayWidth - gap);
                int left = 0, right = 0;

                // One row in five opens at a screen edge instead: start stays in the outer third
                // and the brick on that side goes just off screen. This needs displayWidth / 3 to
                // exceed the gap.
                if (rand.nextInt(5) == 0) {
                    if (rand.nextInt(2) == 1) {
                        left = 1;
                        start = rand.nextInt(displayWidth / 3 - gap);
                    } else {
                        right = 1;
                        start = rand.nextInt(displayWidth / 3 - gap) + (displayWidth * 2 / 3);
                    }
                }

                float y = bricks[row][0].getWorldY() + displayHeight + oneBrick.getHeight() ;
                bricks[row][0].setWorldY(y);
                bricks[row][1].setWorldY(y);
                // Multiplying by 1 - left and by left picks the normal or the off-screen x without
                // branching. Normally column 0's right edge sits at start and column 1 begins gap
                // pixels later: start 100, gap 75 and brick width 150 give x -50 and 175.
                bricks[row][0].setPosition((start - resources.bricks.getWidth()) * (1 - left) + left * -resources.bricks.getWidth(), (int) (y - yCam));
                bricks[row][1].setPosition((start + gap) * (1 - right) + right * displayWidth, (int) (y - yCam));         
                
            }
        }
    }    
    
    public void writeTo(DataOutputStream dout) throws IOException {
        for (int row = 0; row < ROWS; row ++) {
            for (int column = 0; column < COLUMNS; column ++) {
                Brick brick = bricks[row][column];
                    // Twelve bytes per brick, sixteen bricks, in the order readFrom reads them.
                    dout.writeInt(brick.getX());
                    dout.writeInt(brick.getY());
                    dout.writeFloat(brick.getWorldY());
            }
        }
    }
    
    public float[][][] readFrom(DataInputStream din) throws IOException {
        float[][][] ret = new float[ROWS][COLUMNS][3];
        count = 0;
        for (int row = 0; row < ROWS; row ++) {
            for (int column = 0; column < COLUMNS; column ++) {
                ret[row][column][0] = din.readInt();
                ret[row][column][1] = din.readInt();
                ret[row][column][2] = din.readFloat();
            }
        }        
        return ret;
    }
    
    /**
     * Check if the grid holds no bricks.
     */
    public boolean isEmpty() {
        if (count == 0) {
            return true;
        }
        return false;
    }
    
    public void init() {
        for (int row = 0; row < ROWS; row ++) {
                int gap = (int) (1.5f * resources.plate.getWidth() + rand.nextInt(resources.plate.getWidth()));
                int start = rand.nextInt(displayWidth - gap);
                // Takes the current screen y as world Y, so it relies on load having laid out the
                // grid and on the camera being at 0, as newGame arranges.
                float y = bricks[row][0].getY(); 
                int left = 0, right = 0;

                if (rand.nextInt(5) == 0) {
                    if (rand.nextInt(2) == 1) {
                        left = 1;
                        start = rand.nextInt(displayWidth / 3 - gap);
                    } else {
                        right = 1;
                        start = rand.nextInt(displayWidth / 3 - gap) + (displayWidth * 2 / 3);
                    }
                }                                

                bricks[row][0].setWorldY(y);
                bricks[row][1].setWorldY(y);      
                bricks[row][0].setPosition((start - resources.bricks.getWidth()) * (1 - left) + left * -resources.bricks.getWidth(), (int)y);
                bricks[row][1].setPosition((start + gap) * (1 - right) + right * displayWidth, (int)y);
        }
    }
    
}
