/*
 * Times four RmsConnection implementations against each other and reports the results on a single
 * form. Run starts a background thread. If no record stores exist yet, that thread first writes
 * the same record through each connection. It then opens each connection, reads the record 100
 * times, checks every read against the stored string and logs the elapsed milliseconds. Delete
 * starts a thread that removes every listed record store and the FileRms store. The two commands
 * swap on the form, so only one of them is offered at a time.
 */
package com.nokia.example;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Compares RMS access speed within different types of RecordStores.
 *
 */
public class RmsMidlet extends MIDlet implements CommandListener {

    private Command exit;
    private Command run;
    private Command delete;

    private Form form;

    private long startTime;
    private long stopTime;

    /**
     * Every populate and test pass reuses these same four instances, calling open() and later
     * close() on each.
     */
    private RmsConnection basicRms = new BasicRms();
    private RmsConnection badRms = new BadRms();
    private RmsConnection cacheRms = new CacheRms();
    private RmsConnection fileRms = new FileRms();

    /**
     * This string is both the populated record and the expected value of every read. If it changes
     * while old stores remain, the tests report a mismatch, because init() does not repopulate
     * existing stores.
     */
    private final String recordData = "some dummy data for record";

    public RmsMidlet() {
        form = new Form("RMS");
        exit = new Command("Exit", Command.EXIT, 1);
        run = new Command("Run", Command.SCREEN, 1);
        delete = new Command("Delete", Command.SCREEN, 10);
        form.addCommand(exit);
        form.addCommand(run);
        form.setCommandListener(this);
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(form);
    }

    public void pauseApp() {
        // do nothing
    }

    public void destroyApp(boolean unconditional) {
        // do nothing
    }


    /**
     * Run and Delete do their work on new threads so that record store access and form updates
     * stay off the thread delivering commands.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == exit) {
            destroyApp(true);
            notifyDestroyed();
        } else if (command == run) {
            form.removeCommand(run);
            form.addCommand(delete);
            new Thread(new Runnable() {
                public void run() {
                    execute();
                }
            }).start();
        } else if (command == delete) {
            form.removeCommand(delete);
            form.addCommand(run);
            new Thread(new Runnable() {
                public void run() {
                    reset();
                }
            }).start();
        }
    }

    private void log(String msg) {
        form.append(msg + "\n");
    }

    private void clear() {
        form.deleteAll();
    }

    private void execute() {
        init();
        log("Starting test...");

        String simpleResult = test(basicRms);
        log("Basic RecordStore:\n" + simpleResult);

        String badResult = test(badRms);
        log("Bad RecordStore:\n" + badResult);

        String cacheResult = test(cacheRms);
        log("Cache RecordStore:\n" + cacheResult);

        String fileResult = test(fileRms);
        log("File RecordStore:\n" + fileResult);

        log("Test done");
    }

    /**
     * Stores are populated only when listRecordStores() returns null, meaning this MIDlet has no
     * record stores. Later runs read whatever records already exist.
     */
    private void init() {
        clear();
        String[] stores = RecordStore.listRecordStores();
        if (stores == null) {
            log("Populating recordstores...");
            populateStore(basicRms);
            populateStore(badRms);
            populateStore(cacheRms);
            populateStore(fileRms);
            log("Populating recordstores done");
        }
    }

    /**
     * The finally block closes the connection even when open() or set() throws. A failure is
     * logged with the connection's class.
     */
    private void populateStore(RmsConnection rms) {
        try {
            rms.open();
            rms.set(recordData.getBytes());
        } catch (Exception e) {
            log("Can not populate recordstores with the " + rms.getClass() + "!");
        } finally {
            rms.close();
        }
    }

    private void reset() {
        clear();
        log("Deleting recordstores...");
        String[] stores = RecordStore.listRecordStores();
        // Checking for null in the loop condition makes the loop run zero times when no stores
        // exist.
        for (int i = 0; (stores != null && i < stores.length); i++) {
            try {
                RecordStore.deleteRecordStore(stores[i]);
            } catch (Exception e) {
                log("Deleting of the recordstore " + stores[i] + " failed!");
            }
        }
        // FileRms is removed through its own delete() call. The cast holds because the fileRms
        // field is created as a FileRms.
        try {
            ((FileRms) fileRms).delete();
        } catch (Exception e) {
            log("Deleting of the recordstore FileRms failed!");
        }
        log("Deleting recordstores done");
    }

    /**
     * The timing covers open, 100 reads and close. The close after the try blocks runs on every
     * path, including when a read threw before the first close. If something other than an
     * Exception is thrown, rtn stays empty.
     */
    private String test(RmsConnection rms) {
        String rtn = "";
        try {
            try {
                startTiming();
                rms.open();
                for (int i = 0; i < 100; i++) {
                    byte[] data = rms.get();
                    // If get() returns null, this constructor throws NullPointerException, which
                    // is reported as "Error in running the test".
                    String out = new String(data);
                    checkEquals(recordData, out);
                }
                rms.close();
                stopTiming();
                rtn = getTime();
            } catch (SecurityException e) {
                rtn = "Not allowed to test";
            } catch (DataMatchException e) {
                rtn = "Tested data does not match";
            } catch (Exception e) {
                rtn = "Error in running the test";
            }
        } catch (Throwable e) {
            // ignored
        }
        rms.close();
        return rtn;
    }

    private static class DataMatchException extends RuntimeException {
    }

    private void checkEquals(String expected, String actual) {
        if (expected.compareTo(actual) != 0) {
            throw new DataMatchException();
        }
    }

    private void startTiming() {
        startTime = System.currentTimeMillis();
    }

    private void stopTiming() {
        stopTime = System.currentTimeMillis();
    }

    /**
     * For example, a start of 1200 and a stop of 1450 give "250 ms".
     */
    private String getTime() {
        return (new Long(stopTime - startTime)).toString() + " ms";
    }

}
