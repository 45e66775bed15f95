// Stand-in for the phone firmware's text editor owner interface: what the platform's editor asks of
// the component it serves, and where it reports its events.
package com.nokia.mid.impl.isa.ui;

import javax.microedition.lcdui.Displayable;

public interface TextEditorOwner {

    /** eventType: the editor's event bits (TextEditorAccess.EVENT_*). */
    void processTextEditorEvent(int eventType, int param);

    void changedItemState();

    int getCursorWrap();

    Displayable getDisplayable();

    boolean hasFocus();

    boolean renderAsOverlay();

    boolean processesIndicatorEvents();
}
