package javax.microedition.lcdui;

/**
 * Java implementation of the Text Editor Form Dialog
 */
class EditDialogTextHandler extends InlineTextHandler
{
    /**
     * Bit masks over the value returned by nativeGetSoftkeyUsage.
     */
    private static final int SOFTKEY_RSK = 4;
    private static final int SOFTKEY_MSK = 2;
    private static final int SOFTKEY_LSK = 1;
    /**
     * Indices into softkeyReserved, softkeyCommands and dummyCommands. They must stay paired with
     * the bit masks above, so a usage value of 5 reserves LSK and RSK.
     */
    private static final int LSK = 0;
    private static final int MSK = 1;
    private static final int RSK = 2;

    /** Reference to the owner object */
    private TextEditor owner;

    /** Indicates if a softkey is occupied by an other UI component */
    private boolean[] softkeyReserved = new boolean[SoftLabel.NUM_SOFTKEYS];

    /** List of current specialkey commands */
    private Command[] softkeyCommands = new Command[SoftLabel.NUM_SOFTKEYS];

    /** Static reference to the active native EditDialogTextHandler object */
    private static EditDialogTextHandler nativeInstance;

    /**
     * Dummy commands to signal that a softkey is already reserved
     */
    private static final Command[] dummyCommands =
    {
    	new Command(13, 2),
    	new Command(9, ""),
    	new Command(10, "")
    };

    /**
     * OK command of the dialog.
     */
    static final Command okCommand = new Command(9, 6);

    /**
     * Constructor
     */
    public EditDialogTextHandler()
    {
    }

    /**
     * Initializes the textbox
     *
     * @param textEditor Reference to the owner object
     */
    public void initialize(TextEditor textEditor)
    {
    	// Uses the displayable title as label and the editor's cursor, with no exit command, full
    	// screen.
    	initialize(textEditor, textEditor.owner.getDisplayable().title, textEditor.getCursorPosition(), false, true);
    }

	public void initialize(TextEditor textEditor, String label, int cursorPosition, boolean showExitCmd, boolean fullscreen )
	{
		owner = textEditor;

		nativeCreateDialog(owner.getConstraints(), owner.getMaxSize(),
		                   label, owner.getString(), showExitCmd, fullscreen,
		                   owner.getInitialInputMode());

		nativeSetCursorPos(cursorPosition);
		nativeSetTicker(owner.owner.getDisplayable().ticker != null);
		updateSoftkeyState();
		// Set last, so the getters and destroy use the native dialog only while this is the most
		// recently initialized handler. An older instance falls back to the owner's stored fields.
		nativeInstance = this;
	}


    public void destroy()
    {
        // Only the active instance tears down the native dialog, so a second destroy, or one on a
        // superseded handler, does nothing.
        if (nativeInstance == this)
        {
            nativeDestroy();
            nativeInstance = null;
        }
    }

    public int getCursorPosition()
    {
        if (nativeInstance == this)
        {
            return nativeGetCursorPos();
        }
        else
        {
            return owner.cursorPos;
        }
    }

    public String getString()
    {
        if (nativeInstance == this)
        {
            return nativeGetString();
        }
        else
        {
            return owner.content;
        }
    }

    public void setString(String text, int cursorPosition)
    {
        nativeSetString(text, cursorPosition);
    }


    public void setConstraints(int c)
    {
        nativeSetConstraints(c);
    }

    public void setMaxSize(int size)
    {
        nativeSetMaxSize(size);
    }

    public int size()
    {
    	return(nativeGetCharCount());
    }

    /**
     * Callback function called from native code to propagate a delegate event
     *
     * @param event Event code
     * @param param Event parameter
     */
    public void callDelegateEvent(int event, int param)
    {
        // Stays null for events 14, 16 and 17 and for unknown codes, so only softkey and menu
        // events reach the dispatch below.
        Command cmd = null;

        switch (event)
        {
            case 11: // middle softkey command
                cmd = softkeyCommands[MSK];
                break;

            case 12: // right softkey command
                cmd = softkeyCommands[RSK];
                break;

            case 13: // left softkey / options
                cmd = softkeyCommands[LSK];
                // A left softkey holding the reserved marker or the options command opens the
                // native options menu instead of dispatching. The labels are pushed first so the
                // menu shows the current command list.
                if ((cmd == dummyCommands[LSK]) ||
                    (cmd == OptionsMenu.optionsCommand) )
                {
                    cmd = null;
                    updateMenuCommands();
                    nativeLaunchOptions();
                }
                break;

            case 14: // softkey usage changed
                // Reservation flags are refreshed before the owner is told, so getExtraCommands
                // reflects the new usage.
                updateSoftkeyState();
                owner.processTextEditorEvent(16);
                break;

            case 15: // options menu command selected
            {
                synchronized (Display.LCDUILock)
                {
                    Displayable displayable = owner.owner.getDisplayable();
                    // param is an index into the same optionMenuCommands list whose labels
                    // updateMenuCommands sent to native.
                    cmd = displayable.optionMenuCommands.getCommand(param);
                }
                break;
            }

            case 16:
                owner.owner.processTextEditorEvent(256, param);
                break;

            case 17:
                owner.processTextEditorEvent(1);
                break;
        }

        if (cmd != null)
        {
            CommandListener commandListener;
            Displayable displayable;
            boolean useCommandListener;
            // The listener and membership are read under LCDUILock, but commandAction runs outside
            // it, under calloutLock only.
            synchronized (Display.LCDUILock) {
                displayable = owner.owner.getDisplayable();
                commandListener = displayable.commandListener;
                useCommandListener = displayable.displayableCommands.containsCommand(cmd);
            }
            if (useCommandListener && commandListener != null) {
                synchronized (Display.calloutLock) {
                    commandListener.commandAction(cmd, displayable);
                }
            } else {
                // Commands that are not among the displayable's own commands, or that have no
                // listener, go to the editor instead.
                owner.launchExtraCommand(cmd);
            }
        }
    }

    /**
     * Updates the command list for the options menu
     */
    void updateMenuCommands()
    {
        Displayable holder = owner.owner.getDisplayable();
        int length = (holder.optionMenuCommands).length();

        // Labels keep the list's index order, which event 15 relies on; an empty list sends an
        // empty array.
        String[] labels = new String[length];

        for (int i = 0; i < length; i++)
        {
            Command cmd = holder.optionMenuCommands.getCommand(i);
            labels[i] = cmd.getLabel();
        }

        nativeSetOptionsCommands(labels);
    }


    /**
     * Returns with list of excluded dialog commands
     *
     * @return List of dialog commands that wont be displayed in the UI
     */
    public Command[] getExtraCommands()
    {
        // Compacts the reserved slots in LSK, MSK, RSK order. Reserved LSK and RSK give
        // {dummyCommands[0], dummyCommands[2]}; none reserved gives an empty array.
        Command[] currentDummyCommands  = new Command[3];
        int nDummyCommands                = 0;

        for (int i = 0; i < 3; i++)
        {
            if (softkeyReserved[i] == true)
            {
                currentDummyCommands[nDummyCommands++] = dummyCommands[i];
            }
        }

        Command[] extraCommands = new Command[nDummyCommands];
        System.arraycopy(currentDummyCommands, 0, extraCommands, 0, nDummyCommands);

        return(extraCommands);
    }

    /**
     * Sets the softkey command on a custom EDIT command
     *
     * @param key Id of the softkey
     * @param cmd Reference to the command
     * @param label The softkey label
     */
    void updateSoftkeyCommand(int key, Command cmd, String label)
    {
        // key is an LSK, MSK or RSK index; the same value is passed to native as the slot.
        softkeyCommands[key] = cmd;
        nativeSetSoftkey(label, key);
    }

    public void invalidate()
    {
    	Displayable d = owner.owner.getDisplayable();

    	nativeSetTicker(d.ticker != null);
    	// Re-pushes ticker, constraints and max size only; text and cursor are left as they are.
    	nativeSetConstraints(owner.getConstraints());
        nativeSetMaxSize(owner.getMaxSize());
    }

    private void updateSoftkeyState()
    {
        int softkeyState = nativeGetSoftkeyUsage();
        softkeyReserved[LSK] = (softkeyState & SOFTKEY_LSK) != 0;
        softkeyReserved[MSK] = (softkeyState & SOFTKEY_MSK) != 0;
        softkeyReserved[RSK] = (softkeyState & SOFTKEY_RSK) != 0;
    }

    private native void   nativeCreateDialog(int constraints, int maxSize,
            String title, String text, boolean showExitCmd, boolean full_screen,
            String initialInputMode);
    private native void   nativeDestroy();
    private native String nativeGetString();
    private native void   nativeSetOptionsCommands(String[] contents);
    private native void   nativeLaunchOptions();
    private native int    nativeGetSoftkeyUsage();
    private native void   nativeSetSoftkey(String label, int key);
    private native void   nativeSetTicker(boolean showTicker);
    private native int 	nativeGetCharCount();
    private native void	nativeSetConstraints(int constraints);
    private native void	nativeSetMaxSize(int size);
    private native void	nativeSetString(String text, int cursorPosition);

    private native int nativeSetCursorPos(int pos);
    private native int nativeGetCursorPos();

}
