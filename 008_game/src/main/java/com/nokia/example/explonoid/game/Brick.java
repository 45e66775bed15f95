/*
 * A sprite from the shared brick image, with a centred reference pixel, holding a float world Y;
 * updateBrick shifts that world Y and redraws the sprite at world Y minus the camera Y.
 */
package com.nokia.example.explonoid.game;

import javax.microedition.lcdui.game.Sprite;

public class Brick extends Sprite {

    public static final int PADDING_H = 0;
    public float worldY;
    
    public Brick(int type, Resources resources) {
        super(resources.bricks);
        // collision rectangle and reference pixel
        defineCollisionRectangle(0, 0, getWidth(), getHeight());
        defineReferencePixel((int)(getWidth()*0.5 + 0.5), (int)(getHeight()*0.5 + 0.5));
    }

    
    public void updateBrick(float height, float yCam ){ // atualiza a posicao em Y do brick
        worldY += height;
        // World Y 300 with camera Y 120 puts the brick at screen y 180.
        setPosition(getX(), (int)(worldY - yCam));
    }
    
    public void setWorldY(float y) {
        worldY = y;
    }
    
    public float getWorldY() {
        return worldY;
    }
    
}
