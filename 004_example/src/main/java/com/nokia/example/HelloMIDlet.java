/*
 * Shows a HelloCanvas with Toggle and Exit commands and handles both itself.
 */
package com.nokia.example;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Shows a HelloCanvas; the Toggle command calls its newMessage().
 */
public class HelloMIDlet extends MIDlet implements CommandListener {
	private final HelloCanvas canvas = new HelloCanvas();
	private final Command toggleCommand = new Command("Toggle", Command.SCREEN, 1);
	private final Command exitCommand = new Command("Exit", Command.EXIT, 1);

	public void startApp() {
		canvas.addCommand(toggleCommand);
		canvas.addCommand(exitCommand);
		canvas.setCommandListener(this);
		Display.getDisplay(this).setCurrent(canvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void commandAction(Command command, Displayable displayable) {
		// Commands are matched by identity with these fields, so another Command with the same
		// label would do nothing.
		if (command == toggleCommand) {
			canvas.newMessage();
		} else if (command == exitCommand) {
			// Exit ends the MIDlet through notifyDestroyed without calling destroyApp first.
			notifyDestroyed();
		}
	}
}
