// Stand-in for the phone's text editor owner interface: what an editor asks of the item, canvas or
// dialog it belongs to.
package com.nokia.mid.impl.isa.ui;

import javax.microedition.lcdui.Displayable;

public interface TextEditorOwner {

    void processTextEditorEvent(int eventType, int param);

    void changedItemState();

    int getCursorWrap();

    Displayable getDisplayable();

    boolean hasFocus();

    boolean renderAsOverlay();

    boolean processesIndicatorEvents();
}
