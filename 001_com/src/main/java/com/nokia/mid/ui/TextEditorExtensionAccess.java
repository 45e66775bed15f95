package com.nokia.mid.ui;

/**
 * What a TextEditor from createTextEditor offers beside the TextEditor methods.
 */
public interface TextEditorExtensionAccess {

    String getText();

    TextEditorTouchControl getTouchControl();
}
