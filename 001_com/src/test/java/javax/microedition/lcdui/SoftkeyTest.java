/*
 * Checks which commands the display puts on its three soft-key slots for a form, an implicit list
 * and two alerts, reading each slot through the display's softkeys. On the form, slot 0 gets an
 * options icon and the screen command without a key of its own goes into the option menu. The list
 * shows its select command in slot 1. An alert with a timeout shows no key at all, even for a
 * command another alert placed.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.nokia.mid.ui.IconCommand;

public class SoftkeyTest {

    /**
     * Gives null for a slot with nothing on it, which the asserts on the list and the alerts rely
     * on.
     */
    private static Command key(int slot) {
        return Phone.display.softkeys.getCommand(slot);
    }

    @Test
    public void softKeysArePlacedForAFormAListAndAnAlert() {
        Form f = new Form("Form");
        Command back = new Command("Back", Command.BACK, 1);
        Command save = new Command("Save", Command.SCREEN, 1);
        Command ok = new IconCommand("Ok", Command.OK, 1, IconCommand.ICON_OK);
        f.addCommand(save);
        f.addCommand(back);
        f.addCommand(ok);
        Phone.display.setCurrent(f);
        // Slot 0 is an icon command opening the options, because Save takes neither of the other
        // two slots.
        assertEquals(IconCommand.ICON_OPTIONS, ((IconCommand) key(0)).getIconId());
        assertSame(ok, key(1));
        assertSame(back, key(2));
        assertEquals(1, f.optionMenuCommands.length());
        assertSame(save, f.optionMenuCommands.getCommand(0));

        List l = new List("List", Choice.IMPLICIT);
        l.append("One", null);
        Command exit = new Command("Exit", Command.EXIT, 1);
        l.addCommand(exit);
        Phone.display.setCurrent(l);
        // The list has only its implicit select command and Exit, so nothing is left to open from
        // slot 0.
        assertNull(key(0));
        assertSame(List.SELECT_COMMAND, key(1));
        assertSame(exit, key(2));

        Alert a = new Alert("Alert");
        Command cancel = new Command("Cancel", Command.CANCEL, 1);
        Command yes = new Command("Yes", Command.OK, 1);
        a.addCommand(cancel);
        a.addCommand(yes);
        Phone.display.setCurrent(a);
        assertNull(key(0));
        assertSame(yes, key(1));
        assertSame(cancel, key(2));
        Alert brief = new Alert("Brief");
        // With a 2000 ms timeout the alert shows no keys, although Yes sat in slot 1 of the alert
        // above.
        brief.setTimeout(2000);
        brief.addCommand(yes);
        Phone.display.setCurrent(brief);
        assertNull(key(0));
        assertNull(key(1));
        assertNull(key(2));
    }
}
