/*
 * Adapts a TextEditorTouchHandler to the S40TextEditorTouchControl interface: every method
 * forwards its arguments unchanged to the handler and returns its result, keeping no state of its
 * own.
 */
package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.TextEditorTouchHandler;

class S40TextEditorTouchControlImpl implements S40TextEditorTouchControl {
    
    /**
     * Supplied by the constructor as given; each interface method dereferences it.
     */
    TextEditorTouchHandler handler;   
    
    S40TextEditorTouchControlImpl(TextEditorTouchHandler handler) {
        this.handler = handler;
    }
    
    public int getPanelHeight() {
        return handler.getPanelHeight();
    }
    public int getPanelMode() {
        return handler.getPanelMode();
    }
    public int getPanelWidth() {
        return handler.getPanelWidth();
    }
    public int getPanelX() {
        return handler.getPanelX();
    }
    public int getPanelY() {
        return handler.getPanelY();
    }
    public boolean isTouchEnabled() {
        return handler.isTouchEnabled();
    }
    /**
     * Coordinates pass through unchanged, and their interpretation is left to the handler.
     */
    public void setCaret(int x, int y) {
        handler.setCaret(x, y);
    }
    public void setPanelMode(int mode) {
        handler.setPanelMode(mode);
    }
    public void setPanelPosition(int x, int y) {
        handler.setPanelPosition(x, y);
    }
    public void setTouchEnabled(boolean enable) {
        handler.setTouchEnabled(enable);
    }

}
