/*
 * Declares the extra calls that a TextEditor offers a manufacturer- or operator-signed MIDlet:
 * input mode, editor commands, scrolling, indicators, emoticons, popup placement, fixed text and
 * cursor wrap.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * The extra editor calls a manufacturer or operator signed MIDlet gets from a TextEditor.
 */
public interface S40TextEditor {

    void setInputMode(int mode);

    int getInputMode();

    Command[] getTextEditorCommands();

    boolean launchTextEditorCommand(Command command, int mode);

    boolean isMenuCommand(Command command);

    boolean isCommandKeyWanted(Command command);

    void setHorizontalScrollingWidth(int width);

    int getHorizontalScrollingWidth();

    int getWritingDirection();

    Image[] getIndicatorIcons();

    void setVisible(int bits);

    void enableEmoticons(boolean enabled);

    boolean isEnableEmoticons();

    /**
     * Takes the y coordinate before x.
     */
    void setPopupPosition(int popupPosY, int popupPosX);

    void setFixedText(String fixedPrefix, String fixedSuffix);

    void setCursorWrap(int cursorWrap);

    int getCursorWrap();
}
