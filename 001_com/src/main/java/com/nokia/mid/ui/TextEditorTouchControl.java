package com.nokia.mid.ui;

/**
 * The touch controls of a TextEditor: its touch input panel and caret placement by touch.
 */
public interface TextEditorTouchControl {

    int getPanelHeight();

    int getPanelMode();

    int getPanelWidth();

    int getPanelX();

    int getPanelY();

    boolean isTouchEnabled();

    void setCaret(int x, int y);

    void setPanelMode(int mode);

    void setPanelPosition(int x, int y);

    void setTouchEnabled(boolean enable);
}
