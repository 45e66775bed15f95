package com.nokia.mid.ui;

import javax.microedition.lcdui.Font;

/**
 * This class implements the text editor LCDUI component that provides a basic scrollable text editing functionality for constructing scrollable text editor views. This component can be used as an Item of a Form. In case of displaying the TextEditor item alone in a dynamic full screen access mode, it inherits the canvas coordinate system, whereas when displayed inside the Form, the component uses the Item coordinate system.
 */
public class TextEditor extends CanvasItem {
    
    /* package */ TextEditor() {
        // Package-private, so only classes in this package can create or extend a TextEditor.
        // Applications use the createTextEditor factories.
        super();
    }
    
    private static native boolean nativeIsManufacturerOrOperatorSigned();

    /**
     * Creates a TextEditor component with the given initial contents, maximum size (number of characters that can be entered into the TextEditor), constraints, width and height.
     * @param text the initial contents of the text editor
     * @param maxSize the maximum size in characters that the TextEditor can accept
     * @param constraints see constraints in TextField
     * @param width the width to be used with the text editor
     * @param height the height to be used with the text editor
     * @return a new TextEditor
     */
    public static TextEditor createTextEditor(String text, int maxSize, int constraints, int width, int height) {
        // Signed MIDlets get S40TextEditorImpl, which adds the S40TextEditor methods; others get a
        // plain TextEditorImpl. Both constructors take width and height before constraints and
        // maxSize, an order that differs from this method's own parameters.
        if (nativeIsManufacturerOrOperatorSigned()) {
            return new S40TextEditorImpl(text, width, height, constraints, maxSize);
        } else
            return new TextEditorImpl(text, width, height, constraints, maxSize);
    }

    /**
     * Creates a multi-row TextEditor component with the given maximum size (number of characters that can be entered into the TextEditor), constraints, width and height.
     * @param maxSize the maximum size in characters that the TextEditor can accept
     * @param constraints see constraints in TextField
     * @param rows the number of lines to be used with the TextEditor.
     * @param width the width to be used with the text editor
     * @return an empty multi-row TextEditor
     */
    public static TextEditor createTextEditor(int maxSize, int constraints, int width, int rows) {
        // Zero rows is accepted and behaves like one row. The loop adds rows - 1 newlines, so 3
        // rows give "\n\n", which is three lines.
        if (rows < 0) {
            throw new IllegalArgumentException();
        }
        String str = "";
        for (int i=1; i<rows; i++) {
            str += "\n";
        }
        // Created one unit high; the real height is set below from the measured content.
        TextEditor textEditor =
         createTextEditor(str, maxSize, constraints, width, 1);
        // Order matters. The placeholder newlines size the editor first and are then cleared, so
        // the editor keeps the height of the requested rows while starting empty. These calls
        // dispatch to the subclass created above.
        textEditor.setMultiline(true);
        textEditor.setSize(width, textEditor.getContentHeight() );
        textEditor.setContent("");
        return textEditor;
    }

    /**
     * Methods marked as not supported below do nothing here and return fixed values. Instances
     * from createTextEditor are always subclasses, so their overrides take effect.
     */
    public void setFocus(boolean focused) {
        // not supported for NokiaUI
    }
    
    public boolean hasFocus() {
        // not supported for NokiaUI
        return false;
    }
    
    public void setParent(Object parent) {
        // not supported for NokiaUI
    }
    
    public void setSize(int width, int height) {
        super.setSize(width, height);
    }
    
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
    }

    /*
     * Specifies whether the component is drawn on screen. If a component is not 
     * visible, the component is neither drawn nor allows interaction with the
     * user. A component is visible by default.
     * 
     * @param visible The TextEditor is visible when this is true and is otherwise 
     * not visible.
     */
    public void setVisible(boolean visible) {
        // Only stores the flag; no repaint is requested here.
        this.visible = visible;
    }
 
    public void setZPosition(int zPos) {
        // not supported in LCDUI
    }
    
    public void setTouchEnabled(boolean b) {
        // not in LCDUI
    }
    
    public boolean isTouchEnabled() {
        // not in LCDUI
        return false;
    }
    
    public int getZPosition() {
        return z;
    }
    
    /**
     * Always 1 in this class.
     */
    public int getLineMarginHeight() {
        // not in LCDUI
        return 1;
    }
    
    /**
     * Returns 0 here, so measuring only works through the subclass created by createTextEditor.
     */
    public int getContentHeight() {
        // not supported for NokiaUI
        return 0;
    }
 
    public void setCaret(int caret) {      
        // not supported for NokiaUI
    }
        
    public int getCaretPosition() {
        // not supported for NokiaUI
        return 0;
    }
    
    public int getVisibleContentPosition() {
        // not in LCDUI
        return 0;
    }
            
    public Font getFont() {
        // not in LCDUI
        return null;
    }

    public void setFont(Font font) {
        // not in LCDUI
    }
        
    public int getBackgroundColor() {
        // not in LCDUI
        return 0;
    }

    public int getForegroundColor() {
        // not in LCDUI
        return 0;
    }

    public void setBackgroundColor(int color) {
        // not in LCDUI
    }

    public void setForegroundColor(int color) {
        // not in LCDUI
    }

    public void setHighlightBackgroundColor(int color) {
        // not in LCDUI
    }
    
    public void setHighlightForegroundColor(int color) {
        // not in LCDUI
    }
    
    public void setContent(String content) {
        // not supported for NokiaUI
    }
    
    public String getContent() {
        // not supported for NokiaUI
        return null;
    }
    
    public void insert(String subset, int position) {
        // not supported for NokiaUI
    }

    public void delete(int offset, int length) {
        // not supported for NokiaUI
    }
 
    public int getMaxSize() {
        // not supported for NokiaUI
        return 0;
    }
    
    public int setMaxSize(int maxSize) {
        // not supported for NokiaUI
        return 0;
    }
    
    public int size() {
        // not supported for NokiaUI
        return 0;    
    }
    
    public void setConstraints(int constraints) {
        // not supported for NokiaUI
    }
    
    public int getConstraints() {
        // not supported for NokiaUI
        return 0;    
    }
        
    public void setInitialInputMode(String characterSubset) {
        // not supported for NokiaUI
    }
    
    public String getInitialInputMode() {
        // not supported for NokiaUI
        return null;
    }
    
    public void setSelection(int offset, int length) {
        // not supported for NokiaUI
    }
    
    public String getSelection() {
        // not supported for NokiaUI
        return null;
    }
          
    public void setTextEditorListener(TextEditorListener listener) {
        // not supported for NokiaUI
    }
    
    public boolean isMultiline() {
        // not supported for NokiaUI
        return false;
    }
    
    public void setMultiline(boolean aMultiline) {
        // not supported for NokiaUI
    }
    
    public void setIndicatorLocation(int rX, int rY) {
        // not supported for NokiaUI
    }
    
    public void setDefaultIndicators() {
        // not supported for NokiaUI
    }
    
    public void setIndicatorVisibility(boolean visibility) {
        // not supported by NokiaUI
    }
    
    public int[] getIndicatorSize() {
        // not supported by NokiaUI
        return null;
    }

    public void setDisabledTouchInputModes(int inputModes) {
        // not supported by NokiaUI
    }
    
    /**
     * The touch-mode getters return -1 rather than 0 when unsupported.
     */
    public int getDisabledTouchInputModes() {
        // not supported by NokiaUI
        return -1;
    }
    
    public void setPreferredTouchMode(int touchInputModes) {
        // not supported by NokiaUI
    }
    
    public int getPreferredTouchMode() {
        // not supported by NokiaUI
        return -1;
    }
    
    public void setCaretXY(int x, int y) {
        // not supported by NokiaUI
    }
        
}
