/*
 * Tests the text editor that sits on a canvas: content edits, key and pointer input reported to a
 * listener as OR'd action flags, size and constraint changes, reparenting, and the height of a
 * multi-row editor. The phone.domain system property picks the kind of editor. Unset gives a plain
 * editor, while operator or manufacturer gives one that also implements S40TextEditor, with wrap,
 * input mode, command and touch control extras. The After method clears the property so one test's
 * domain can't leak into the next.
 */
package com.nokia.mid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;

import org.junit.After;
import org.junit.Test;

import com.nokia.mid.impl.isa.ui.InitJALM;

import stubs.phone.Input;

public class TextEditorTest {

    /**
     * Bits of every listener action since the last reset; the listener sets them and typed zeroes
     * them.
     */
    private int actions;

    private final TextEditorListener listener = new TextEditorListener() {
        public void inputAction(TextEditor editor, int a) {
            actions |= a;
        }
    };

    @After
    public void unsigned() {
        System.clearProperty("phone.domain");
    }

    /**
     * Builds a 120x40 editor with a max size of 20 at (10, 50) on a newly shown canvas, with a
     * yellow background, focused and listened to.
     */
    private TextEditor focusedEditor(String text) {
        OnCanvas canvas = OnCanvas.show();
        TextEditor e = TextEditor.createTextEditor(text, 20, 0, 120, 40);
        e.setParent(canvas);
        e.setPosition(10, 50);
        e.setForegroundColor(0xff000000);
        e.setBackgroundColor(0xffffff00);
        e.setVisible(true);
        e.setFocus(true);
        e.setTextEditorListener(listener);
        return e;
    }

    /**
     * Types one key and waits until the event producer is idle, so the returned flags hold
     * everything the key caused.
     */
    private int typed(int keyCode) throws InterruptedException {
        actions = 0;
        Input.type(keyCode);
        InitJALM.s_getEventProducer().waitIdle();
        return actions;
    }

    @Test
    public void editorOnCanvasKeepsTextTakesKeysAndTellsItsListener() throws Exception {
        TextEditor e = focusedEditor("abc");
        assertFalse(e instanceof S40TextEditor);
        // (12, 52) is inside the editor, so it shows the yellow background; pixel masks off the
        // alpha.
        assertEquals(0xffff00, OnCanvas.pixel(12, 52));
        e.insert("XY", 1);
        // Inserting XY at 1 gives aXYbc, and deleting one char at 0 leaves XYbc.
        e.delete(0, 1);
        assertEquals("XYbc", e.getContent());
        // Caret 2 puts the typed 7 between Y and b, giving XY7bc with the caret after it at 3.
        e.setCaret(2);
        assertEquals(TextEditorListener.ACTION_CONTENT_CHANGE | TextEditorListener.ACTION_CARET_MOVE,
                typed('7'));
        assertEquals("XY7bc", ((TextEditorExtensionAccess) e).getText());
        assertEquals(3, e.getCaretPosition());
        assertEquals(5, e.size());
        // After a press near the editor's left edge and key -4, only a caret move is expected, and
        // the caret lands at 1.
        Input.pointer(Input.PRESSED, 11, 55);
        assertEquals(TextEditorListener.ACTION_CARET_MOVE, typed(-4));
        assertEquals(1, e.getCaretPosition());
        e.setFocus(false);
        // Without focus the key changes nothing: no action and the same content.
        assertEquals(0, typed('8'));
        assertEquals("XY7bc", e.getContent());
        // Shrinking the max size to 3 cuts XY7bc to XY7 and returns the size applied.
        assertEquals(3, e.setMaxSize(3));
        assertEquals("XY7", e.getContent());
        e.setConstraints(2);
        assertEquals("", e.getContent());
        e.setPosition(30, 60);
        e.setSize(50, 20);
        assertEquals(30, e.getPositionX());
        assertEquals(20, e.getHeight());
        e.setVisible(false);
        assertFalse(e.isVisible());
        // Once hidden, the editor's old area shows the canvas white again.
        assertEquals(0xffffff, OnCanvas.pixel(32, 62));
    }

    @Test
    public void editorGivenAnotherCanvasLeavesTheFirst() throws Exception {
        TextEditor e = focusedEditor("abc");
        // The editor moves to a second canvas; making the first one current again must show white
        // where the editor was.
        Canvas first = (Canvas) e.getParent();
        e.setParent(OnCanvas.show());
        Display.getDisplay(OnCanvas.MIDLET).setCurrent(first);
        assertEquals(0xffffff, OnCanvas.pixel(12, 52));
    }

    @Test
    public void multiRowEditorIsAsHighAsItsRows() {
        OnCanvas.show();
        TextEditor e = TextEditor.createTextEditor(50, 0, 100, 3);
        // Height is rows times the font height plus one; for example, a 16 pixel font gives 3 * 17
        // = 51.
        assertEquals(3 * (Font.getDefaultFont().getHeight() + 1), e.getHeight());
        assertEquals("", e.getContent());
        assertTrue(e.isMultiline());
    }

    @Test
    public void signedMidletGetsS40ExtrasAndTouchControl() throws Exception {
        // A signed domain makes the factory return an S40TextEditor.
        System.setProperty("phone.domain", "operator");
        TextEditor e = focusedEditor("ab");
        S40TextEditor s40 = (S40TextEditor) e;
        // With wrap mode 2, key -4 is reported as a traverse to the next item instead of a caret
        // move.
        s40.setCursorWrap(2);
        assertEquals(TextEditorListener.ACTION_TRAVERSE_NEXT, typed(-4));
        // Input mode 2 makes the typed c arrive upper case, giving abC.
        s40.setInputMode(2);
        typed('c');
        assertEquals("abC", e.getContent());
        typed(-8);
        Command[] commands = s40.getTextEditorCommands();
        assertTrue(s40.isCommandKeyWanted(commands[0]));
        // Launching the second command with 0 clears the content; the first command launched with
        // 2 returns false.
        assertTrue(s40.launchTextEditorCommand(commands[1], 0));
        assertEquals("", e.getContent());
        assertFalse(s40.launchTextEditorCommand(commands[0], 2));
        TextEditorTouchControl touch = ((TextEditorExtensionAccess) e).getTouchControl();
        e.setContent("hello");
        touch.setCaret(0, 0);
        assertEquals(0, e.getCaretPosition());
        // Waits out pending events and zeroes the flags so only the panel mode change is counted.
        InitJALM.s_getEventProducer().waitIdle();
        actions = 0;
        touch.setPanelMode(1);
        InitJALM.s_getEventProducer().waitIdle();
        assertEquals(TextEditorListener.ACTION_VIRTUAL_KEYBOARD_VISIBILITY_CHANGED, actions);
        assertEquals(120, touch.getPanelHeight());
    }

    @Test
    public void editorRejectsBadValues() {
        // The manufacturer domain also gives the S40 extras that the casts below need.
        System.setProperty("phone.domain", "manufacturer");
        TextEditor e = focusedEditor("abc");
        S40TextEditor s40 = (S40TextEditor) e;
        // Each entry must throw IllegalArgumentException or StringIndexOutOfBoundsException: a
        // caret past length 3, visibility 4, a negative z, a non-canvas parent, wrap 3, a negative
        // width or position, a null command, negative rows, and content over the 20 character max.
        Runnable[] bad = {
            () -> e.setCaret(5),
            () -> s40.setVisible(4),
            () -> e.setZPosition(-1),
            () -> e.setParent("not a canvas"),
            () -> s40.setCursorWrap(3),
            () -> s40.setHorizontalScrollingWidth(-1),
            () -> s40.setPopupPosition(-1, 0),
            () -> s40.launchTextEditorCommand(null, 3),
            () -> TextEditor.createTextEditor(10, 0, 50, -1),
            () -> e.setContent("this text is longer than twenty"),
        };
        for (int i = 0; i < bad.length; i++) {
            try {
                bad[i].run();
                fail("accepted: case " + i);
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException expected) {
            }
        }
    }
}
