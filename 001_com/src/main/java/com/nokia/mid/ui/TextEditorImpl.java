/*
 * Implements the TextEditor API on top of a platform editor object. Each public setter or getter
 * takes LCDUILock and forwards to editor, and position and size are also copied into the
 * superclass fields. The platform editor reports events to TextEditorOwnerImpl, which turns their
 * bits into listener action flags through processEvent and asks the display to queue a canvas item
 * event. The display later hands that event to CanvasItemAccessImpl.consumeCanvasItemEvent, which
 * calls the listener under calloutLock. CanvasItemAccessImpl is the object the display's canvas
 * item stack holds for this editor: it passes on key and pointer input and relays show, hide and
 * destroy notices to editor. Focus, z-order and visibility changes reach that stack only after
 * setParent has attached the editor to a Canvas.
 */
package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.CanvasItemAccess;
import com.nokia.mid.impl.isa.ui.DisplayAccess;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.TextEditorAccess;
import com.nokia.mid.impl.isa.ui.TextEditorOwner;
import com.nokia.mid.impl.isa.ui.TextEditorTouchHandler;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

/**
 * Text editor drawn over a Canvas and backed by a platform editor held in editor. Calls from the
 * application take LCDUILock. Listener callbacks run under calloutLock.
 */
class TextEditorImpl extends TextEditor implements TextEditorExtensionAccess {

    /**
     * Assigned once in the constructor and dereferenced by nearly every method, so it must be
     * non-null before any other call.
     */
    TextEditorAccess editor;
    /**
     * Read without LCDUILock by the inner classes' key, pointer and hasFocus handlers.
     */
    boolean focus;
    TextEditorListener listener;
    /**
     * Holds the state codes 1, 2 or 3 described in setVisible. It starts at the field default 0,
     * so the first setVisible call always differs from it and pushes the state to editor.
     */
    int visibility;
    CanvasItemAccessImpl canvasItemAccessor;
    TextEditorOwnerImpl textEditorOwner;
    /**
     * Field initializers run before the constructor body, so the constructor can already fetch the
     * locks and create the editor through this.
     */
    private DisplayAccess displayAccess = InitJALM.s_getMIDletAccessor().getDisplayAccessor();
    private Object calloutLock;
    private Object LCDUILock;
    private TextEditorTouchHandler touchHandler;
    /**
     * Created lazily by getTouchControl and reused afterwards.
     */
    private S40TextEditorTouchControl touchControl;
    private static final int DEFAULT_BG_COLOR = 0;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF; //white

    /**
     * Package-level entry taking a raw state code; the public boolean overload maps onto it.
     */
    void setVisible(int visibility) {
        synchronized (LCDUILock) {

            // 1 = invisible, 2 = visible without content, 3 = visible with content
            if (visibility != 1
                    && visibility != 2
                    && visibility != 3) {
                throw new IllegalArgumentException();
            }

            // A repeated call with the current state returns without touching editor or the
            // display.
            if (visibility != this.visibility) {
                // The superclass keeps only a boolean, so states 2 and 3 both count as visible
                // there.
                super.setVisible(visibility != 1);
                this.visibility = visibility;
                editor.setVisibility(visibility);

                // Visibility is set both before and after reInitialize and the stack update, so
                // the editor ends in the new state whatever those calls did in between.
                if (parent != null && parent instanceof Canvas
                        && ((Canvas) parent).isShown()) {
                    editor.reInitialize(false);
                    displayAccess.updateCanvasItemStack((Canvas) parent);
                    editor.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * getContent takes LCDUILock itself, so size() also works while setCaret holds the lock, because
     * Java monitors are reentrant.
     */
    public int size() {
        return getContent().length();
    }

    public void delete(int offset, int length) {
        synchronized (LCDUILock) {
            editor.delete(offset, length);
        }
    }

    /**
     * The superclass x and y are kept in step with editor because getBounds and pointerEvent read
     * them.
     */
    public void setPosition(int x, int y) {
        synchronized (LCDUILock) {
            super.setPosition(x, y);
            editor.setPosition(x, y);
        }
    }

    /**
     * The stored width is what getContentHeight later measures against.
     */
    public void setSize(int width, int height) {
        synchronized (LCDUILock) {
            super.setSize(width, height);
            editor.setSize(width, height);
        }
    }

    public void setMultiline(boolean b) {
        synchronized (LCDUILock) {
            editor.setMultiline(b);
        }
    }

    public boolean isMultiline() {
        synchronized (LCDUILock) {
            return editor.isMultiline();
        }
    }

    /**
     * z is not stored here. The display reports the resulting index back through setStackPosition.
     * Without a Canvas parent a valid z is accepted and ignored, while a negative z still throws.
     */
    public void setZPosition(int z) {
        synchronized (LCDUILock) {
            if (z < 0) {
                throw new IllegalArgumentException();
            }

            if (parent != null && parent instanceof Canvas) {
                displayAccess.updateCanvasItemStackPosition((Canvas) parent, canvasItemAccessor, z);
            }
        }
    }

    /**
     * Order matters. Both locks must be fetched before the setters below run, since each setter
     * synchronizes on LCDUILock. The owner must exist before newTextEditor receives it. touchHandler
     * may be null when touch is not available.
     */
    TextEditorImpl(String content, int width, int height, int constraint, int maxSize) {
        calloutLock = displayAccess.getCalloutLock();
        LCDUILock = displayAccess.getLCDUILock();
        textEditorOwner = new TextEditorOwnerImpl();
        canvasItemAccessor = new TextEditorImpl.CanvasItemAccessImpl();
        editor = displayAccess.newTextEditor(content, maxSize, constraint, textEditorOwner);
        touchHandler = editor.getTextEditorTouchHandler();
        // Uses the same wrap value 2 that TextEditorOwnerImpl.getCursorWrap reports.
        editor.setCursorWrap(2);
        setSize(width, height);
        setFont(Font.getDefaultFont());
        setBackgroundColor(DEFAULT_BG_COLOR);
        setForegroundColor(DEFAULT_TEXT_COLOR);
    }

    /**
     * Sets user focus on the object instance. Focused item should handle the
     * key events and notification about item state change should be sent in
     * case of user input.
     *
     * @param b
     */
    public void setFocus(boolean b) {
        // The local flag is set first because the display and the inner handlers read focus while
        // reacting to this change.
        synchronized (LCDUILock) {
            focus = b;

            // Without a Canvas parent only the local flag and editor change, and the display keeps
            // no focus record.
            if (parent != null && parent instanceof Canvas) {
                displayAccess.updateFocus((Canvas) parent, canvasItemAccessor, b);
            }

            editor.setFocus(b);
        }
    }

    public void setForegroundColor(int color) {
        synchronized (LCDUILock) {
            editor.setForegroundColor(color);
        }
    }

    public void setBackgroundColor(int color) {
        synchronized (LCDUILock) {
            editor.setBackgroundColor(color);
        }
    }

    public void setFont(Font font) {
        synchronized (LCDUILock) {
            if (font == null) {
                throw new NullPointerException();
            }

            editor.setFont(font);
        }
    }

    public Font getFont() {
        synchronized (LCDUILock) {
            return editor.getFont();
        }
    }

    /**
     *
     * @return Integer representation of the foreground color.
     */
    public int getForegroundColor() {
        synchronized (LCDUILock) {
            return editor.getForegroundColor();
        }
    }

    public int getBackgroundColor() {
        synchronized (LCDUILock) {
            return editor.getBackgroundColor();
        }
    }

    public boolean hasFocus() {
        synchronized (LCDUILock) {
            return focus;
        }
    }

    /**
     * true maps to 3 (visible with content) and false to 1. State 2 can only be reached through
     * the package-level setVisible.
     */
    public void setVisible(boolean visible) {
        setVisible(visible ? 3 : 1);
    }

    public boolean isVisible() {
        synchronized (LCDUILock) {
            return super.isVisible();
        }
    }

    /**
     * Sets TextEditorListener. It will be used to notify listener about changes
     * in the TextEditor instance if any occurs. Listener is removed by setting
     * null to the listener parameter.
     *
     * @param listener
     */
    public void setTextEditorListener(TextEditorListener listener) {
        synchronized (LCDUILock) {
            this.listener = listener;
        }
    }

    /**
     * Gets the content of the text editor.
     *
     * @return Content of the text editor.
     */
    public String getText() {
        synchronized (LCDUILock) {
            return editor.getString();
        }
    }

    /**
     * Inserts text at the given position of the text editor content.
     *
     * @param text Text to be inserted.
     * @param position
     */
    public void insert(String text, int position) {
        synchronized (LCDUILock) {
            editor.insert(text, position);
        }
    }

    public String getInitialInputMode() {
        synchronized (LCDUILock) {
            return editor.getInitialInputMode();
        }
    }

    /**
     * Sets the caret position in the content. Caret position determines where
     * text operations like inserting or deleting content will operate.
     *
     * @param position Caret position.
     * @throws StringIndexOutOfBoundsException If position is negative or
     * greater than size().
     */
    public void setCaret(int position) {
        synchronized (LCDUILock) {

            // Bounds are inclusive. For content "abc" (size 3), positions 0 to 3 are accepted.
            if (position < 0 || position > size()) {
                throw new StringIndexOutOfBoundsException();
            }

            editor.setCursorPosition(position);
        }
    }

    public int getCaretPosition() {
        synchronized (LCDUILock) {
            return editor.getCursorPosition();
        }
    }

    /**
     * Returns the contents of the TextEditor item
     *
     * @return String of the current contents
     */
    public String getContent() {
        synchronized (LCDUILock) {
            return editor.getString();
        }
    }

    /**
     * Set contents of TextEditor item. A null text clears the content.
     *
     * @param text The String to be used
     */
    public void setContent(String text) {
        synchronized (LCDUILock) {
            if (text == null) {
                editor.setString("");
            } else {
                editor.setString(text);
            }
        }
    }

    /**
     * Set the TextEditor constraints.
     *
     * @param constraint which has to be set to be used
     */
    public void setConstraints(int constraint) {
        synchronized (LCDUILock) {
            editor.setConstraints(constraint);
        }
    }

    /**
     * Handles four cases. null detaches from any previous canvas. A non-Canvas throws. The same
     * canvas again does nothing. A new canvas first removes the item from the old one and then
     * adds it to the new one, so the item is never registered with two canvases.
     */
    public void setParent(Object parent) {
        synchronized (LCDUILock) {
            if (parent == null) {
                if (this.parent != null) {
                    displayAccess.removeCanvasItem(
                            this.parent, canvasItemAccessor);
                }
                this.parent = null;
            } else if (parent instanceof Canvas == false) {
                throw new IllegalArgumentException();
            } else if (parent != this.parent) {
                if (this.parent != null) {
                    displayAccess.removeCanvasItem(
                            this.parent, canvasItemAccessor);
                }
                this.parent = parent;

                displayAccess.addCanvasItem((Canvas) parent, canvasItemAccessor);
            }
        }
    }

    public int getMaxSize() {
        synchronized (LCDUILock) {
            return editor.getMaxSize();
        }
    }

    public int setMaxSize(int max) {
        synchronized (LCDUILock) {
            return editor.setMaxSize(max);
        }
    }

    public int getConstraints() {
        synchronized (LCDUILock) {
            return editor.getConstraints();
        }
    }

    public void setInitialInputMode(String characterSubset) {
        synchronized (LCDUILock) {
            editor.setInitialInputMode(characterSubset);
        }
    }

    public int getContentHeight() {
        synchronized (LCDUILock) {
            // Passing Integer.MAX_VALUE as the height limit makes editor measure the whole content
            // at the current width, not just the visible area.
            return editor.getHeight(width, Integer.MAX_VALUE);
        }
    }

    public int getVisibleContentPosition() {
        synchronized (LCDUILock) {
            // Row 1 gives offset 0. Each row is counted as the font height plus one pixel, so with
            // first displayed row 3 and font height 20 the result is (3 - 1) * (1 + 20) = 42.
            int offset = editor.getFirstDisplayedRow() - 1;
            return offset * (1 + editor.getFont().getHeight());
        }
    }

    class TextEditorOwnerImpl implements TextEditorOwner {

        /**
         * Called by the platform editor. The listener is not called here. An event of type 2 is
         * queued only when some action bit is set and a listener is registered, and
         * consumeCanvasItemEvent later receives the mask as its argument.
         */
        public void processTextEditorEvent(int eventType, int param) {
            int eventMask = processEvent(eventType, param);

            if (eventMask != 0 && listener != null) {
                displayAccess.requestCanvasItemEvent(
                        canvasItemAccessor, 2,
                        eventMask);
            }
        }

        public void changedItemState() {
        }

        public int getCursorWrap() {
            return 2;
        }

        /**
         * setParent accepts only Canvas, which is a Displayable, so the cast holds. With no parent
         * this returns null.
         */
        public Displayable getDisplayable() {
            return (Displayable) parent;
        }

        public boolean hasFocus() {
            return focus;
        }

        public boolean renderAsOverlay() {
            return true;
        }

        public boolean processesIndicatorEvents() {
            return true;
        }
    }

    class CanvasItemAccessImpl implements CanvasItemAccess {

        CanvasItemAccessImpl() {
        }

        public Object getCanvasItem() {
            return TextEditorImpl.this;
        }

        /**
         * The editor drops to state 2 while the visibility field keeps its value, so showNotify
         * can restore the full state afterwards.
         */
        public void hideNotify() {
            if (visibility != 1) {
                editor.setVisibility(2);
            }
        }

        public void showNotify() {
            // Only a non-native editor is reinitialized on show. A native one is reinitialized
            // with true in destroyNotify.
            if (!editor.isNativeEditor()) {
                editor.reInitialize(false);
                if (touchHandler != null) {
                    touchHandler.showNotify();
                }
            }
            // itemBelow and visibility are reapplied on every show so that the editor matches the
            // state recorded while it was hidden.
            editor.setItemBelow(itemBelow);
            editor.setVisibility(visibility);
        }

        public void destroyNotify() {
            if (editor.isNativeEditor()) {
                editor.reInitialize(true);
            }
        }

        public void invalidate() {
            editor.invalidate();
        }

        public void setItemBelow(CanvasItemAccess itemBelow) {
            TextEditorImpl.this.itemBelow = itemBelow;
            editor.setItemBelow(TextEditorImpl.this.itemBelow);
        }

        public int getAcmeWindowID() {
            return editor.getAcmeWindowID();
        }

        /**
         * Keys are consumed only when the state is 3 and the editor has focus. Otherwise false is
         * returned, so the caller knows the event was not taken. The two methods below follow the
         * same rule.
         */
        public boolean keyPressed(int keyCode, int keyCharEvent) {
            if (visibility == 3 && focus) {
                editor.keyPressed(keyCode, keyCharEvent);
                return true;
            } else {
                return false;
            }
        }

        public boolean keyReleased(int keyCode, int keyCharEvent) {
            if (visibility == 3 && focus) {
                editor.keyReleased(keyCode, keyCharEvent);
                return true;
            } else {
                return false;
            }
        }

        public boolean keyRepeated(int keyCode, int keyCharEvent) {
            if (visibility == 3 && focus) {
                editor.keyRepeated(keyCode, keyCharEvent);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Besides state 3 and focus, this needs a touch handler with touch enabled. The handler
         * receives the pointer index and the editor's stored origin.
         */
        public boolean pointerEvent(int eventType, int x, int y, int index) {
            if (visibility == 3 && focus && touchHandler != null && touchHandler.isTouchEnabled()) {
                touchHandler.pointerEvent(index, TextEditorImpl.this.x, TextEditorImpl.this.y);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Goes through setFocus, so it takes LCDUILock and also updates the display's focus
         * record.
         */
        public void unfocus() {
            setFocus(false);
        }

        public boolean isFocus() {
            return focus;
        }

        public boolean isVisible() {
            return TextEditorImpl.super.isVisible();
        }

        public void setStackPosition(int index) {
            TextEditorImpl.this.z = index;
        }

        /**
         * The caller must pass an array of at least four elements, filled as x, y, width, height.
         */
        public void getBounds(int[] xywh) {
            xywh[0] = TextEditorImpl.this.x;
            xywh[1] = TextEditorImpl.this.y;
            xywh[2] = TextEditorImpl.this.width;
            xywh[3] = TextEditorImpl.this.height;
        }

        /**
         * Only type 2, the type queued by processTextEditorEvent, is handled, and argument carries
         * the action mask. The listener is re-checked under calloutLock because it may have been
         * removed after the event was queued.
         */
        public void consumeCanvasItemEvent(int eventType, int argument) {
            if (eventType == 2) {
                synchronized (calloutLock) {

                    if (listener != null) {
                        listener.inputAction(TextEditorImpl.this, argument);
                    }
                }
            }
        }
    }

    // Translates native editor event bits into listener action flags
    int processEvent(int eventType, int param) {
        int result = 0;

        if ((eventType & 0x10) != 0) {
            // The extra commands are rebuilt before the listener is told that the options changed.
            editor.reconstructExtraCommands();
            result |= TextEditorListener.ACTION_OPTIONS_CHANGE;
        }

        // This bit adds no action flag and only triggers the long left soft key handling, and only
        // when T9 mode is allowed.
        if ((eventType & 0x1000) != 0) {

            if (editor.isT9modeAllowed()) {
                editor.longLeftSoftKeyPressed();
            }
        }

        if ((eventType & 1) != 0) {
            result |= TextEditorListener.ACTION_CONTENT_CHANGE;
        }

        if ((eventType & 0x40) != 0) {
            result |= TextEditorListener.ACTION_PAINT_REQUEST;
        }

        if ((eventType & 2) != 0) {
            result |= TextEditorListener.ACTION_CARET_MOVE;
        }

        if ((eventType & 0x2000) != 0) {
            result |= TextEditorListener.ACTION_INPUT_MODE_CHANGE;
        }

        if ((eventType & 8) != 0) {
            result |= TextEditorListener.ACTION_TRAVERSE_NEXT;
        }

        if ((eventType & 4) != 0) {
            result |= TextEditorListener.ACTION_TRAVERSE_PREVIOUS;
        }

        if ((eventType & 0x80000) != 0) {
            result |= TextEditorListener.ACTION_TRAVERSE_OUT_SCROLL_DOWN;
        }

        if ((eventType & 0x40000) != 0) {
            result |= TextEditorListener.ACTION_TRAVERSE_OUT_SCROLL_UP;
        }

        if ((eventType & 0x8000) != 0) {
            result |= TextEditorListener.ACTION_SCROLLBAR_CHANGED;
        }

        if ((eventType & 0x100000) != 0) {
            result |= TextEditorListener.ACTION_VIRTUAL_KEYBOARD_VISIBILITY_CHANGED;

            // A keyboard panel change is also passed to the touch handler when touch exists.
            if (touchHandler != null) {
                touchHandler.notifyPanelChanged();
            }
        }

        return result;
    }

    /**
     * Returns null when editor offers no touch handler. Otherwise the first call builds the
     * control and later calls return the same instance.
     */
    public TextEditorTouchControl getTouchControl() {
        if (touchHandler != null && touchControl == null) {
            touchControl = new S40TextEditorTouchControlImpl(touchHandler);
        }
        return touchControl;
    }
}
