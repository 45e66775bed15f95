package com.nokia.example.explonoid.effects;

import javax.microedition.lcdui.Graphics;

/**
 * Paints the shock waves under the game. This game starts none, so there is nothing to paint.
 */
public class ShockWaveManager {

    public void paint(Graphics g) {
    }
}
