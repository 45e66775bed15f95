package com.nokia.mid.ui;

/**
 * Receives the actions of a TextEditor. The action flags are the ones TextEditorImpl.processEvent
 * reports; several may be set in one call.
 */
public interface TextEditorListener {

    public static final int ACTION_CONTENT_CHANGE = 0x1;
    public static final int ACTION_OPTIONS_CHANGE = 0x2;
    public static final int ACTION_CARET_MOVE = 0x4;
    public static final int ACTION_TRAVERSE_PREVIOUS = 0x8;
    public static final int ACTION_TRAVERSE_NEXT = 0x10;
    public static final int ACTION_PAINT_REQUEST = 0x20;
    public static final int ACTION_INPUT_MODE_CHANGE = 0x80;
    public static final int ACTION_TRAVERSE_OUT_SCROLL_UP = 0x200;
    public static final int ACTION_TRAVERSE_OUT_SCROLL_DOWN = 0x400;
    public static final int ACTION_SCROLLBAR_CHANGED = 0x800;
    public static final int ACTION_VIRTUAL_KEYBOARD_VISIBILITY_CHANGED = 0x10000000;

    void inputAction(TextEditor textEditor, int actions);
}
