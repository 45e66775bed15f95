/*
 * Adds the S40-specific editor operations on top of TextEditorImpl. Most methods take this
 * object's monitor and forward to the inherited editor, so calls from different threads reach it
 * one at a time. Some setters check their arguments first and throw IllegalArgumentException
 * before locking. processEvent post-processes the superclass result by ORing in extra flag bits
 * derived from the event type.
 */
package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.style.UIStyle;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * TextEditor.createTextEditor builds this class only when nativeIsManufacturerOrOperatorSigned
 * returns true; otherwise it builds a plain TextEditorImpl.
 */
class S40TextEditorImpl extends TextEditorImpl implements S40TextEditor {

    S40TextEditorImpl(String content, int width, int height, int constraints, int maxSize) {
        super(content, width, height, constraints, maxSize);
    }

    public void setInputMode(int mode) {
        synchronized (this) {
            editor.setInputMode(mode);
        }
    }

    public int getInputMode() {
        synchronized (this) {
            return editor.getInputMode();
        }
    }

    public Command[] getTextEditorCommands() {
        synchronized (this) {
            return editor.getInlineEditorCommands();
        }
    }

    public boolean launchTextEditorCommand(Command command, int mode) {
        synchronized (this) {
            // Only modes 0, 1 and 2 are accepted; any other value throws before the editor is
            // used.
            if (mode!=1 && mode!=2 && mode!=0) {
                throw new IllegalArgumentException();
            }
            // mode 2 needs content to act on
            if (mode==2 && size()<=0) {
                return false;
            }
            return editor.launchExtraCommand(command, mode);
        }
    }

    public boolean isMenuCommand(Command command) {
        synchronized (this) {
            return editor.isMenuCommand(command);
        }
    }

    public boolean isCommandKeyWanted(Command command) {
        synchronized (this) {
            return editor.isCommandKeyWanted(command);
        }
    }

    public void setHorizontalScrollingWidth(int width) {
        synchronized (this) {
            // Zero is allowed; only negative widths are rejected.
            if (width<0) {
                throw new IllegalArgumentException();
            }    
            editor.setHorizontalScrollingWidth(width);
        }
    }

    public int getHorizontalScrollingWidth() {
        synchronized (this) {
            return editor.getHorizontalScrollingWidth();
        }
    }

    public int getWritingDirection() {
        // Reads a static UI style flag, so no lock is taken: 0 for left-to-right, 1 otherwise.
        return (UIStyle.isAlignedLeftToRight) ? 0 : 1;
    }

    public Image[] getIndicatorIcons() {
        synchronized (this) {
            return editor.getIndicators();
        }
    }

    public void setVisible(int bits) {
        // Forwards directly to the superclass without taking this object's lock.
        super.setVisible(bits);
    }

    public void enableEmoticons(boolean enabled) {
        synchronized (this) {
            editor.enableEmoticons(enabled);
        }
    }

    public boolean isEnableEmoticons () {
        synchronized (this) {
            return editor.isEmoticonsEnabled();
        }
    }
    
    public void setPopupPosition (int popupPosY, int popupPosX) {
        // Both coordinates are validated outside the lock, so a negative popupPosY throws even
        // though only popupPosX is passed on.
        if(popupPosY < 0 || popupPosX < 0) {
            throw new IllegalArgumentException();
        }
        synchronized (this) {
            editor.setPopupPosition(popupPosX); // X = y direction in LCDUI
        }
    }

    public void setFixedText(String fixedPrefix, String fixedSuffix) {
        synchronized (this) {
            editor.setFixedText(fixedPrefix, fixedSuffix);
        }
    }

   public void setCursorWrap(int cursorWrap) {
        // Accepts only 0, 1 or 2, and the check runs before locking.
        if (cursorWrap != 0 && 
            cursorWrap != 2 &&
            cursorWrap != 1) {
            throw new IllegalArgumentException();
        }
        synchronized (this) {
            editor.setCursorWrap(cursorWrap);
        }
    }

    public int getCursorWrap() {
        synchronized (this) {
            return editor.getCursorWrap();
        }
    }

    /**
     * Adds flags on top of the base result. Event bit 0x1000 or 0x400 sets 0x10000, 0x10000 sets
     * 0x20000, and 0x20000 sets 0x40000. Flags are ORed in, so several can be set together and the
     * base bits are kept.
     */
    int processEvent(int eventType, int param) { 
        // For example, with a base result of 0x3 and eventType 0x10400, bit 0x400 adds 0x10000 and
        // bit 0x10000 adds 0x20000, giving 0x30003.
        int ret = super.processEvent(eventType, param);
        if ((eventType & 0x1000) != 0) { 
            ret |= 0x10000;
        }
        if ((eventType & 0x10000) != 0) { 
            ret |= 0x20000;
        }
        if ((eventType & 0x20000) != 0) { 
            ret |= 0x40000;
        }
        if ((eventType & 0x400) != 0) {
            ret |= 0x10000;
        }
        return ret;
    }


}
