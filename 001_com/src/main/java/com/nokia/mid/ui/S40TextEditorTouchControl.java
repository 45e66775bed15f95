package com.nokia.mid.ui;

/**
 *  This interface defines an interface between the platform-specific controller for the TextEditor handling touch and the TextEditor item. 
 */
public interface S40TextEditorTouchControl extends TextEditorTouchControl {
}
