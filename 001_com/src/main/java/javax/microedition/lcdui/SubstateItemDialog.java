/*
 * Opens an editing dialog for a Gauge, TextField or DateField and writes the user's result back
 * into that item. For Gauge and DateField a native dialog is launched after this object attaches
 * as event consumer on category 14, and results arrive in consumeEvent. For a TextField an
 * EditDialogTextHandler is used instead, and its actions come through callDelegateEvent. Every
 * path ends in dismiss, which takes down whichever dialog was used and tells the owner's touch
 * handler; item updates run under Display.LCDUILock.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.InitJALM;

import java.util.Calendar;

class SubstateItemDialog implements EventConsumer {

    Item owner;
    /**
     * Set only on the TextField path; dismiss uses it to choose which teardown to run.
     */
    EditDialogTextHandler editDialogTextHandler;
    private static final boolean DEBUG = true;

    static{
        nStaticInitializer();
    }

    public SubstateItemDialog(Item owner) {
        this.owner = owner;

        if(owner instanceof Gauge){
            // Attached before launch so select and back events from the dialog reach consumeEvent.
            InitJALM.s_getEventProducer().attachEventConsumer(
             14, this);

            nLaunchGaugeDialog(owner.label, ((Gauge) owner).value, ((Gauge) owner).maxValue);
        }
        else if(owner instanceof TextField){

            TextField textField = (TextField)owner;
            editDialogTextHandler = new EditDialogTextHandler();
            editDialogTextHandler.initialize(textField.textEditor,
                    textField.label,
                    textField.textEditor.getCursorPosition(),
                    true,
                    false);

            // Puts the OK command and its label on softkey 1.
            editDialogTextHandler.updateSoftkeyCommand(1,
                    EditDialogTextHandler.okCommand,
                    EditDialogTextHandler.okCommand.getLabelImpl());
        } else if(owner instanceof DateField){
            InitJALM.s_getEventProducer().attachEventConsumer(
             14, this);
            DateField dateField = (DateField)this.owner;
            int dayField = -1;
            Calendar cal = dateField.calendar;
            int firstField;
            int secondField;

            // TIME mode edits hour and minute; any other mode edits year, month and day.
            if(dateField.inputMode == DateField.TIME){
                firstField = Calendar.HOUR_OF_DAY;
                secondField = Calendar.MINUTE;
            } else {
                firstField = Calendar.YEAR;
                secondField = Calendar.MONTH;
                dayField = Calendar.DAY_OF_MONTH;
            }

            // Calendar.MONTH is zero-based, so 1 is added for the dialog, and consumeEvent
            // subtracts it again. In TIME mode the minute is sent as it is and the day as 0.
            nLaunchDateFieldDialog(owner.label, dateField.inputMode,
                cal.get(firstField),
                cal.get(secondField)+(dayField==-1? 0:1),
                dayField==-1? 0:cal.get(dayField) //day
                );
        }
    }

    /**
     * Dismiss the sub-state dialog instance
     */
    public void dismiss() {
        if(DEBUG) System.out.println("> SubstateItemDialog#dismiss()");

        // The text path destroys and forgets the handler; the native path detaches from category
        // 14 and closes the native dialog.
        if(editDialogTextHandler != null){

            editDialogTextHandler.destroy();
            editDialogTextHandler = null;

        } else {
            InitJALM.s_getEventProducer().detachEventConsumer(
             14, this);

            nDismissDialog();
        }

        ((ItemTouchHandler)owner.touchHandler).notifySubstateDialogRemoved();
        if(DEBUG) System.out.println("< SubstateItemDialog#dismiss()");
    }


    /**
     * {@inheritDoc}
     */
    public void consumeEvent(int category, int type, int param) {

        if(DEBUG) System.out.println("> SubstateItemDialog#consumeEvent()");

        // Type 3 is select and type 4 is back; other types do nothing.
        switch(type){
        case 3: //delayed select action
            if(DEBUG) System.out.println("\tSELECT");
            synchronized (Display.LCDUILock) {

                // A select with param 0 reads nothing but still dismisses.
                if(param != 0) {
                    int retVal = nReadData(owner);

                    if(owner instanceof Gauge){
                        ((Gauge) owner).setValueImpl(retVal, true);
                    } else if(owner instanceof DateField){
                        DateField dateField = (DateField)owner;

                        // The result packs a 16-bit first value in the high half and two 8-bit
                        // values below it; e.g. hour 13, minute 45 sent as (13<<16)|(45<<8) gives
                        // value1 13, value2 45, value3 0.
                        int value1 = 0xFFFF & retVal>> 16, value2 = 0xFF & retVal>> 8, value3 = 0xFF & retVal;
                        int dayField = -1;
                        int diff = 0;
                        Calendar cal = dateField.calendar;
                        int firstField;
                        int secondField;
                        if(dateField.inputMode == DateField.TIME){
                            firstField = Calendar.HOUR_OF_DAY;
                            secondField = Calendar.MINUTE;
                        } else {
                            firstField = Calendar.YEAR;
                            secondField = Calendar.MONTH;
                            dayField = Calendar.DAY_OF_MONTH;
                            diff = 1; // Calendar.MONTH is zero based
                        }

                        cal.set(firstField, value1);
                        // diff undoes the one-based month; e.g. value2 3 sets MONTH 2.
                        cal.set(secondField, value2-diff);
                        if(dayField != -1)
                            cal.set(dayField, value3);
                        dateField.setDateImpl(cal.getTime());
                    }
                }
                dismiss();
            }
            break;
        case 4: //cancel/back action
            if(DEBUG) System.out.println("\tBACK");
            synchronized (Display.LCDUILock) {
                dismiss();
            }
            break;
        }

        if(DEBUG) System.out.println("< SubstateItemDialog#consumeEvent()");
    }

    public void callDelegateEvent(int id, int param) {
        switch(id){
        // Event 11 accepts: the handler's text and cursor are copied into the editor, then the
        // dialog is dismissed.
        case 11:
            synchronized (Display.LCDUILock) {
                if(owner instanceof TextField) {
                    TextField textField = (TextField) owner;
                    textField.textEditor.setStringImpl(editDialogTextHandler.getString(), editDialogTextHandler.getCursorPosition());
                }
                this.dismiss();
            }

            // The state-change notice is sent after the lock is released, and it expects the
            // owner's owner to be a Form.
            Form form = (Form) owner.owner;
            form.callItemStateChanged(owner);

            break;
        // Events 12 and 18 close the dialog without copying any text.
        case 12:
        case 18:
            synchronized (Display.LCDUILock) {
                this.dismiss();
            }
            break;
        }
    }
    private static native void nStaticInitializer();
    private native void nLaunchGaugeDialog( String label, int value, int maxValue);
    private native void nLaunchDateFieldDialog( String label, int inputMode, int firstValue, int secondValue, int day);

    /**
     * Returns the dialog's result as one int, packed as consumeEvent unpacks it.
     */
    private native int nReadData(Item item);
    private native void nDismissDialog();
}
