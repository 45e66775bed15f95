/*
 * Declares the calls a component uses to drive a canvas item: show, hide and destroy notices,
 * invalidation, key and pointer input, focus, stacking position and window identity, and bounds
 * queries.
 */
package com.nokia.mid.impl.isa.ui;

/**
 * Interface for communication between components and canvas items
 *
 */
public interface CanvasItemAccess
{
    public void showNotify();
    
    public void hideNotify();
    
    public void destroyNotify();
    
    public void invalidate();
    
    public void setItemBelow(CanvasItemAccess below);
    
    public int getAcmeWindowID();
    
    public boolean keyPressed(int nKeyCode, int nKeyState);
    
    public boolean keyReleased(int nKeyCode, int nKeyState);
    
    public boolean keyRepeated(int nKeyCode, int nKeyState);
    
    public boolean pointerEvent(int nType, int nX, int nY, int nTimestamp);
    
    public void unfocus();
    
    public boolean isFocus();
    
    public boolean isVisible();
    
    public void setStackPosition(int pos);
    
    public void consumeCanvasItemEvent(int nType, int nParam);
    
    /**
     * Returns nothing; the bounds are written into the array the caller passes in, so the caller
     * owns and sizes that array.
     */
    public void getBounds(int[] bounds);
}
