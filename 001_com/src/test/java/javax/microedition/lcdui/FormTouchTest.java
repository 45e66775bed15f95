package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.phone.Touch;

import com.nokia.mid.ui.LCDUIUtil;
import com.nokia.mid.ui.LCDUIUtilTest;

public class FormTouchTest {

    @Test
    public void dragAndFlickScrollTheFormAndItBouncesBack() throws InterruptedException {
        Form f = new Form("Long");
        for (int i = 0; i < 8; i++) {
            f.append(new Gauge("Gauge " + i, false, 10, i));
        }
        Phone.display.setCurrent(f);
        int bottom = f.formHeight - f.viewport[3];
        assertEquals(8 * 48 - 270, bottom);
        Touch.press(120, 100);
        Touch.drag(120, 40);
        Phone.scrolledTo(f, 60);
        Touch.release(120, 40);
        Phone.settle(f);
        assertEquals(60, f.usedView[1]);
        Touch.press(120, 200);
        Touch.drag(120, 0);
        // Past the bottom the form follows the pen up to 80 pixels; released, it goes back.
        Phone.scrolledTo(f, bottom + 80);
        assertEquals(bottom + 80, f.usedView[1]);
        Touch.release(120, 0);
        Phone.settle(f);
        assertEquals(bottom, f.usedView[1]);
        // A finger leaving downwards at 3000 pixels a second flicks the form back to the top.
        Touch.press(120, 100);
        Touch.drag(120, 130);
        Touch.release(120, 160);
        Phone.settle(f);
        assertEquals(0, f.usedView[1]);
    }

    @Test
    public void aTapMakesAnItemCurrentAndALongPressOpensItsMenu() {
        Form f = new Form("Items");
        TextField name = new TextField("Name", "Hello", 20, 0);
        Command clear = new Command("Clear", Command.ITEM, 1);
        name.addCommand(clear);
        DateField when = new DateField("When", DateField.DATE_TIME);
        f.append(name);
        f.append(when);
        Phone.display.setCurrent(f);
        assertSame(name, f.getCurrentItem());
        Phone.tap(when, 120, 30);
        assertSame(when, f.getCurrentItem());
        assertTrue(((TouchHandlerImpl) f.touchHandler).childHandler.active);
        Touch.press(120, Phone.screenY(name, 30));
        Touch.hold(3000);
        NativeOptionsMenu menu = (NativeOptionsMenu) Phone.display.getCurrent();
        assertSame(f, menu.parent);
        assertEquals(1, menu.menuCommands().length());
        assertSame(clear, menu.menuCommands().getCommand(0));
    }

    @Test
    public void aTapAfterADirectTouchItemsTapChoosesAnotherItem() {
        Form f = new Form("Items");
        TextField name = new TextField("Name", "Hello", 20, 0);
        CustomItem box = new LCDUIUtilTest.Box();
        LCDUIUtil.setObjectTrait(box, "nokia.ui.s40.item.direct_touch", Boolean.TRUE);
        f.append(name);
        f.append(box);
        Phone.display.setCurrent(f);
        Phone.tap(box, 50, 20);
        assertSame(box, f.getCurrentItem());
        // The release of that tap ended it, so the next tap is the form's to hand on.
        Phone.tap(name, 120, 5);
        assertSame(name, f.getCurrentItem());
    }

    @Test
    public void textFieldDateFieldAndGaugeTakeTheirOwnTouchInput() {
        Form f = new Form("Input");
        TextField name = new TextField("Name", "Hello", 20, 0);
        DateField when = new DateField("When", DateField.DATE_TIME);
        Gauge level = new Gauge("Level", true, 100, 0);
        f.append(name);
        f.append(when);
        f.append(level);
        Phone.display.setCurrent(f);
        Phone.display.paintScreen();
        // A press in the text field's value area, then the pointer on its text moves the caret.
        Touch.press(20, Phone.screenY(name, 30));
        TextEditor editor = name.textEditor;
        int x = editor.lastPaintX + editor.font.stringWidth("He") + 1;
        Phone.display.pointerEvent(0, x, editor.lastPaintY + 4);
        Phone.display.pointerEvent(2, x, editor.lastPaintY + 4);
        assertEquals(2, editor.getCursorPosition());
        // Taps on the year move the date field's focus towards it, one field a tap.
        Phone.tap(when, 120, 5);
        int year = Item.ITEM_VALUE_PADDING_LEFT + 224 * 2 / 5 + 10;
        for (int i = 0; i < 3; i++) {
            Phone.tap(when, year, 30);
        }
        assertEquals(2, when.focusedField);
        // A sideways drag on the slider moves the gauge's value with the pen.
        Phone.tap(level, 120, 5);
        assertSame(level, f.getCurrentItem());
        int sliderY = Phone.screenY(level, Item.ITEM_VALUE_PADDING_TOP + 24 + 8);
        Touch.press(70, sliderY);
        Touch.drag(110, sliderY);
        assertEquals(45, level.getValue());
    }
}
