package com.nokia.example.explonoid.effects;

import com.nokia.example.explonoid.game.Resources;

import javax.microedition.lcdui.game.LayerManager;

/**
 * Sparks drawn in the game's layer manager. This game emits none, so the manager holds nothing.
 */
public class SparkManager {

    public SparkManager(int maxSparks, Resources resources, LayerManager layerManager) {
    }
}
