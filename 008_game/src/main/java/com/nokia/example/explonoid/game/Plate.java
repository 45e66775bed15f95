package com.nokia.example.explonoid.game;

import javax.microedition.lcdui.game.Sprite;

/**
 * The plate falls under gravity and is pushed sideways by the acceleration it is given. Its Y is
 * kept in world space; the screen Y is world Y minus the camera.
 */
public class Plate extends Sprite {

    private final int gameWidth;
    private final int gameHeight;
    private float worldY;
    private float vX;
    private float vY;
    private float xFraction;
    private float acceleration;

    public Plate(int gameWidth, int gameHeight, Resources resources) {
        super(resources.plate);
        this.gameWidth = gameWidth;
        this.gameHeight = gameHeight;
    }

    /**
     * Places the plate in the middle of the game area, at rest, for a new game.
     */
    public void init() {
        vX = 0;
        vY = 0;
        xFraction = 0;
        acceleration = 0;
        worldY = gameHeight / 2;
        setPosition((gameWidth - getWidth()) / 2, (int) worldY);
    }

    /**
     * Sideways acceleration in m/s^2 (the accelerometer's unit); positive pushes right.
     */
    public void setAcceleration(float acceleration) {
        this.acceleration = acceleration;
    }

    /**
     * One frame: gravity up to a fall speed the camera cannot match, the sideways push with drag,
     * and the screen position at worldY minus yCam.
     */
    public void update(float yCam) {
        vY = Math.min(vY + gameHeight / 1000f, gameHeight / 40f);
        worldY += vY;
        vX = vX * 0.9f + acceleration * gameWidth / 4000f;
        float x = getX() + xFraction + vX;
        int screenX = (int) Math.floor(x);
        xFraction = x - screenX;
        setPosition(screenX, (int) (worldY - yCam));
    }

    /**
     * Lands the plate on a brick: the fall stops.
     */
    public void stomp() {
        vY = 0;
    }

    /**
     * True while the plate moves down, the only way it can land on a brick.
     */
    public boolean isReady4CollisionDetection() {
        return vY > 0;
    }

    public void setWorldY(float y) {
        worldY = y;
    }

    public float getWorldY() {
        return worldY;
    }
}
