package com.nokia.mid.impl.isa.ui;

/**
 * Accessor for ExtCanvasItem which allows to call ExtCanvasItem methods
 *
 */
public abstract class CanvasItemAccessor
{
    /**
     * This is a single shared accessor. It stays null until some implementation assigns it, so
     * callers must not use it before then.
     */
    static public CanvasItemAccessor cia;
    
    /**
     * Get touch handler from ExtCanvasItem
     * 
     * @param item ExtCanvasItem
     * @return TouchHandler instance
     */
    public abstract TouchHandler getTouchHandler(Object item);
    
    /**
     * Query if ExtCanvasItem is gesture interactive
     * 
     * @param item ExtCanvasItem
     * @return true if item is gesture interactive, false otherwise
     */
    public abstract boolean isGetsureInteractive(Object item);
}
