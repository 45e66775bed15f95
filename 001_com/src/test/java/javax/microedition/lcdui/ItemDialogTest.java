/*
 * Checks the native item dialogs reached through Dialogs. A tap on a Gauge's value or on a
 * DateField opens a dialog; select hands the chosen value back to the item and cancel leaves the
 * item alone. Text fields are edited through JavaTextHandler, EditDialogTextHandler and
 * SubstateItemDialog. show appends the items, records in changed each item the listener reports,
 * makes the form current and paints it so that item positions are laid out before any tap.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Vector;

import org.junit.Test;

import stubs.phone.Dialogs;
import stubs.phone.Touch;

import com.nokia.mid.ui.LCDUIUtil;

public class ItemDialogTest {

    private final Vector changed = new Vector();

    private Form show(Item... items) {
        Form f = new Form("Dialogs");
        for (int i = 0; i < items.length; i++) {
            f.append(items[i]);
        }
        f.setItemStateListener(new ItemStateListener() {
            public void itemStateChanged(Item i) {
                changed.addElement(i);
            }
        });
        Phone.display.setCurrent(f);
        Phone.display.paintScreen();
        return f;
    }

    @Test
    public void aTapOnTheGaugesValueOpensADialogThatSetsIt() throws InterruptedException {
        Gauge g = new Gauge("Level", true, 100, 45);
        show(g);
        // The value bubble is centred over the value: 45 of 100 on a 200 pixel slider.
        int x = 12 + 90;
        Phone.tap(g, x, Item.ITEM_VALUE_PADDING_TOP + 8);
        assertEquals(1, Dialogs.itemDialog());
        // The dialog opens holding the gauge's value and maximum, 45 and 100.
        assertArrayEquals(new int[] {45, 100, 0}, Dialogs.itemValues());
        Dialogs.choose(77, 0, 0);
        Dialogs.select();
        // Waits for pending events so the dialog's result is applied before the checks, and the
        // listener hears the change exactly once.
        Phone.waitIdle();
        assertEquals(77, g.getValue());
        assertEquals(0, Dialogs.itemDialog());
        assertEquals(1, changed.size());
    }

    @Test
    public void aDateFieldsDialogReturnsTheChosenDateOrNothing() throws InterruptedException {
        DateField d = new DateField("Day", DateField.DATE);
        Calendar c = d.calendar;
        // A tap on the date field while another item is current opens its dialog.
        show(new TextField("Note", "", 10, 0), d);
        Phone.tap(d, 120, 30);
        // The dialog takes year, month counted from 1, and day, while Calendar counts months from
        // 0, so December 2010 reads back as month 11.
        assertArrayEquals(new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
            c.get(Calendar.DAY_OF_MONTH)}, Dialogs.itemValues());
        Dialogs.choose(2010, 12, 31);
        Dialogs.select();
        Phone.waitIdle();
        c.setTime(d.getDate());
        assertArrayEquals(new int[] {2010, 11, 31}, new int[] {c.get(Calendar.YEAR),
            c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)});
        // A second tap opens the dialog again, now reported as 2. Cancel closes it and the chosen
        // 2011 is not kept.
        Phone.tap(d, 120, 30);
        assertEquals(2, Dialogs.itemDialog());
        Dialogs.choose(2011, 1, 1);
        Dialogs.cancel();
        Phone.waitIdle();
        assertEquals(0, Dialogs.itemDialog());
        c.setTime(d.getDate());
        assertEquals(2010, c.get(Calendar.YEAR));
    }

    @Test
    public void aTimeFieldsDialogShowsAndKeepsItsMinute() throws InterruptedException {
        DateField t = new DateField("Wake", DateField.TIME);
        Calendar c = t.calendar;
        int minute = c.get(Calendar.MINUTE);
        show(new TextField("Note", "", 10, 0), t);
        Phone.tap(t, 120, 30);
        // A time dialog takes hour of day and minute, and OK without a choice keeps the minute.
        assertArrayEquals(new int[] {c.get(Calendar.HOUR_OF_DAY), minute, 0}, Dialogs.itemValues());
        Dialogs.select();
        Phone.waitIdle();
        assertEquals(minute, c.get(Calendar.MINUTE));
    }

    @Test
    public void textHandlersHoldAnEditorsText() {
        TextField tf = new TextField("Note", "abc", 10, 0);
        show(tf);
        TextEditor editor = tf.textEditor;
        // JavaTextHandler starts with the editor's text. Its copy constructor carries the text and
        // cursor over, and its height for 200 by 100 is one font line.
        JavaTextHandler java = new JavaTextHandler(editor);
        java.initialize(editor);
        assertEquals("abc", java.getString());
        java.setString("xy", 1);
        JavaTextHandler copy = new JavaTextHandler(java);
        assertEquals("xy", copy.getString());
        assertEquals(1, copy.getCursorPosition());
        assertEquals(editor.font.getHeight(), copy.getHeight(200, 100));

        EditDialogTextHandler dialog = new EditDialogTextHandler();
        // The dialog opens with the editor's text and cursor 1, and typed text is cut to the
        // field's maximum of 10 characters.
        dialog.initialize(editor, "Note", 1, true, false);
        assertEquals("abc", Dialogs.text());
        assertEquals(1, dialog.getCursorPosition());
        Dialogs.type("a much longer text");
        assertEquals("a much lon", dialog.getString());
        assertEquals(10, dialog.size());
        // Destroying the handler closes the dialog, and the handler then gives the editor's text
        // again.
        dialog.destroy();
        assertNull(Dialogs.text());
        assertEquals("abc", dialog.getString());

        // The item dialog of a text field copies the dialog's text back on its OK (event 11).
        SubstateItemDialog item = new SubstateItemDialog(tf);
        assertEquals("OK", Dialogs.softkey(1));
        Dialogs.type("new");
        item.callDelegateEvent(11, 0);
        assertEquals("new", tf.getString());
        assertNull(Dialogs.text());
        assertEquals(1, changed.size());
    }

    @Test
    public void aTextFieldLockedToItsSubstateIsEditedInItsTextDialog() throws InterruptedException {
        TextField tf = new TextField("Note", "abc", 10, 0);
        // With the substate trait set, a release on the text opens the text dialog instead of
        // editing in place.
        LCDUIUtil.setObjectTrait(tf, "nokia.ui.s40.item.substate", Boolean.TRUE);
        show(tf);
        // A pointer released on the text opens the dialog; cancel leaves the field as it was.
        TextEditor editor = tf.textEditor;
        Touch.press(20, Phone.screenY(tf, 30));
        Phone.display.pointerEvent(0, editor.lastPaintX + 2, editor.lastPaintY + 4);
        Phone.display.pointerEvent(2, editor.lastPaintX + 2, editor.lastPaintY + 4);
        Touch.release(20, Phone.screenY(tf, 30));
        assertEquals("abc", Dialogs.text());
        Dialogs.type("xyz");
        Dialogs.cancel();
        Phone.waitIdle();
        assertNull(Dialogs.text());
        assertEquals("abc", tf.getString());
        // The cursor stays at the end of "abc", position 3.
        assertEquals(3, editor.getCursorPosition());
        // Fire opens it again; its OK gives the field the text and cursor, and the listener hears it.
        Phone.display.keyEvent(0, -5);
        Dialogs.type("hello");
        Dialogs.select();
        Phone.waitIdle();
        assertNull(Dialogs.text());
        assertEquals("hello", tf.getString());
        // The field takes the dialog's text with the cursor at its end, 5, and only the OK
        // notified the listener.
        assertEquals(5, editor.getCursorPosition());
        assertEquals(1, changed.size());
    }
}
