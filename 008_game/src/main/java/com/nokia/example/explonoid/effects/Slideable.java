package com.nokia.example.explonoid.effects;

/**
 * A view that slides into and out of the screen one step per call.
 */
public interface Slideable {

    /**
     * Moves one step in; returns true while still sliding.
     */
    public boolean slideIn();

    /**
     * Moves one step out; returns true while still sliding.
     */
    public boolean slideOut();
}
