/*
 * Starts RmsMidlet once for the whole class and drives it as a user would: press delivers a shown
 * command by its label, and waitFor polls the current form until its last line is the expected
 * one. Stores and the file outlive each test, so freshStores clears them through the MIDlet's
 * Delete command first. The tests also call RecordStore and the connection classes directly and
 * look for the file under fsRoot.
 */
package com.nokia.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * RmsMidlet inside MicroEmulator (headless, record stores in memory, file system root in a temp home).
 */
public class RmsMidletTest {
    private static final String DATA = "some dummy data for record";
    private static Path fsRoot;

    @BeforeClass
    public static void startEmulator() throws Exception {
        Path home = Files.createTempDirectory("rms-home");
        // user.home is set before the emulator starts, so the file system it serves lies under the
        // temporary directory that fsRoot points into.
        System.setProperty("user.home", home.toString());
        fsRoot = home.resolve(".microemulator/filesystem");
        // The file implementation lets FileRms open file URLs, and the system class loader gives
        // the MIDlet the test's own classes, so the RecordStore calls here see its stores.
        Headless.main(new String[] {"--impl", "org.microemu.cldc.file.FileSystem",
                "--appclassloader", "system", RmsMidlet.class.getName()});
        // The MIDlet may not have set a screen yet when Headless.main returns; this wait has no
        // time limit.
        while (MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() == null) {
            Thread.sleep(50);
        }
    }

    /** Each test leaves Delete shown or no store: after this, Run is shown and nothing is stored. */
    @Before
    public void freshStores() throws Exception {
        // Before the first test no store exists and press finds no Delete command, so nothing is
        // waited for.
        if (press("Delete")) {
            waitFor("Deleting recordstores done");
        }
        assertNull(RecordStore.listRecordStores());
        assertFalse(fileExists());
    }

    @Test
    public void runPopulatesFreshStoresAndTimesEach() throws Exception {
        press("Run");
        List<String> lines = waitFor("Test done");
        assertEquals("Populating recordstores...", lines.get(0));
        assertEquals("Populating recordstores done", lines.get(1));
        assertEquals("Starting test...", lines.get(2));
        String[] names = {"Basic", "Bad", "Cache", "File"};
        for (int i = 0; i < names.length; i++) {
            String[] result = lines.get(3 + i).split("\n");
            assertEquals(names[i] + " RecordStore:", result[0]);
            assertTrue(result[1], result[1].matches("\\d+ ms"));
        }
        // Eight lines: three headings, four results and the closing "Test done".
        assertEquals(8, lines.size());
    }

    @Test
    public void deleteRemovesStoresAndFileAndRunPopulatesAgain() throws Exception {
        press("Run");
        waitFor("Test done");
        // Three record stores remain after the run; the file connection's data lies in the file
        // checked next.
        assertEquals(3, RecordStore.listRecordStores().length);
        assertTrue(fileExists());
        press("Delete");
        assertEquals("Deleting recordstores...", waitFor("Deleting recordstores done").get(0));
        assertNull(RecordStore.listRecordStores());
        assertFalse(fileExists());
        press("Run");
        assertEquals("Populating recordstores...", waitFor("Test done").get(0));
    }

    @Test
    public void cacheRmsAnswersItsCopyAfterTheRecordChanged() throws Exception {
        RecordStore store = RecordStore.openRecordStore("CacheRms", true);
        store.addRecord("first".getBytes(), 0, 5);
        CacheRms cache = new CacheRms();
        cache.open();
        assertEquals("first", new String(cache.get()));
        // The record changes behind the cache, yet the second get still answers "first", because a
        // filled cache is not read again.
        store.setRecord(1, "later".getBytes(), 0, 5);
        store.closeRecordStore();
        assertEquals("first", new String(cache.get()));
        // Both handles are closed before deleteRecordStore, which MIDP refuses for a store still
        // open, so the next freshStores finds no store.
        cache.close();
        RecordStore.deleteRecordStore("CacheRms");
    }

    @Test
    public void fileRmsAfterDeleteGivesNullAndRunReportsError() throws Exception {
        RmsConnection[] all = {new BasicRms(), new BadRms(), new CacheRms(), new FileRms()};
        for (int i = 0; i < all.length; i++) {
            all[i].open();
            all[i].set(DATA.getBytes());
            all[i].close();
        }
        FileRms file = new FileRms();
        file.open();
        assertArrayEquals(DATA.getBytes(), file.get());
        file.close();
        file.delete();
        assertFalse(fileExists());
        file.open();
        // With the file gone, get skips reading and answers null.
        assertNull(file.get());
        file.close();
        press("Run");
        List<String> lines = waitFor("Test done");
        // The stores already exist, so no populating lines come first: index 1 holds the Basic
        // result and index 4 the File one, whose get found no file.
        assertTrue(lines.get(1).endsWith(" ms"));
        assertEquals("File RecordStore:\nError in running the test", lines.get(4));
    }

    /** Delivers the command labelled so as the emulator's soft key does; false when it is not shown. */
    private static boolean press(String label) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        Vector<?> commands = display.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.get(i)).getCommand();
            if (command.getLabel().equals(label)) {
                display.commandAction(command, display.getCurrent());
                return true;
            }
        }
        return false;
    }

    /** Waits until the form's last line is the given one; returns its lines. */
    private static List<String> waitFor(String last) throws Exception {
        Form form = (Form) MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
        // 200 polls 50 ms apart give the form about ten seconds before the AssertionError.
        for (int t = 0; t < 200; t++) {
            List<String> lines = new ArrayList<String>();
            for (int i = 0; i < form.size(); i++) {
                // Trimming drops line breaks around each item's text, while a break inside, as
                // between a name and its time, stays.
                lines.add(((StringItem) form.get(i)).getText().trim());
            }
            if (!lines.isEmpty() && lines.get(lines.size() - 1).equals(last)) {
                return lines;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no line " + last);
    }

    private static boolean fileExists() throws Exception {
        // The existence check comes first because Files.walk throws on a missing start; the whole
        // tree is searched because the root folder's name is left to the emulator.
        return Files.exists(fsRoot) && Files.walk(fsRoot).anyMatch(p -> p.getFileName().toString().equals("FileRms"));
    }
}
