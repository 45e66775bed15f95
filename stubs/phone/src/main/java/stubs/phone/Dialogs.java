// Stand-in for the phone's native dialogs (the user's part): the item dialog that edits a gauge's
// value or a date, and the text editor dialog (dialogs.c).
package stubs.phone;

public final class Dialogs {

    static {
        Natives.load();
    }

    private Dialogs() {
    }

    /** The open item dialog: 0 none, 1 a gauge's value, 2 a date or time. */
    public static native int itemDialog();

    /** The item dialog's values: gauge value; or year or hour, month (1-12) or minute, day. */
    public static native int[] itemValues();

    /** The user sets the item dialog's values. */
    public static native void choose(int value1, int value2, int value3);

    /**
     * The user accepts the item dialog (the platform posts category 14 type 3) or the text dialog
     * (its OK, delegate event 11).
     */
    public static native void select();

    /** The user leaves the item dialog (category 14 type 4) or the text dialog (delegate event 12). */
    public static native void cancel();

    /** The text in the open text editor dialog; null when none is open. */
    public static native String text();

    /** The user replaces the text of the open text editor dialog; the cursor goes to its end. */
    public static native void type(String text);

    /** The label of the text editor dialog's soft key (0 left, 1 middle, 2 right). */
    public static native String softkey(int key);
}
