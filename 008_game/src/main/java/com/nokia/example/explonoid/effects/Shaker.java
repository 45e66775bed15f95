package com.nokia.example.explonoid.effects;

/**
 * Offset in pixels that shakes the painted game.
 */
public class Shaker {

    public int magnitudeX = 0;
    public int magnitudeY = 0;
}
