package com.nokia.example;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class SignedMIDlet
		extends MIDlet
		implements Runnable, CommandListener
{
	/**
	 * The URL is limited to 256 characters.
	 */
	private final TextField text = new TextField("", "", 256, TextField.ANY);
	private final Form form = new Form("HTTP Result");
	private final Command exitCommand = new Command("Exit", Command.EXIT, 1);
	private final Command okCommand = new Command("Load", Command.OK, 1);

	/**
	 * Initializes the midlet, builds the UI, and show it.
	 */
	public void startApp()
	{
		// Build the UI only on the first start; the form keeps its items across resumes
		if (Display.getDisplay(this).getCurrent() == null) {
			form.setCommandListener(this);
			text.setString("http://www.w3.org");
			form.addCommand(exitCommand);
			form.addCommand(okCommand);
			form.append(text);
		}
		Display.getDisplay(this).setCurrent(form);
	}

	/**
	 * Do nothing for now.
	 */
	public void pauseApp()
	{
	}

	/**
	 * Do nothing, since there is nothing to clean-up
	 */
	public void destroyApp(boolean unconditional)
	{
	}

	/**
	 * Loads an HTTP page, counts the number of bytes retrieved,
	 * shows the value to the user.
	 */
	public void run()
	{
		try {
			HttpConnection connection = (HttpConnection)Connector.open(text.getString());
			int counter = 0;
			try {
				InputStream in = connection.openInputStream();
				try {
					int ch;

					while ((ch = in.read()) != -1) {
						counter++;
					}
				} finally {
					in.close();
				}
			} finally {
				connection.close();
			}
			// Results accumulate: each successful load appends one more line to the form.
			form.append("Bytes read: " + counter + "\n");
		} catch (IOException ex) {
			showAlert("Network error");
		} catch (SecurityException ex) {
			// Thrown when the user or device policy denies network access.
			showAlert("No permission to access the network");
		} catch (Exception ex) {
			// Catches other failures, such as a malformed URL or a non-HTTP scheme that cannot be
			// cast to HttpConnection.
			showAlert("An error occurred");
		}
	}

	/**
	 * Shows an alert to the user.
	 * @param text alert text
	 */
	private void showAlert(String text)
	{
		Alert alert = new Alert("Exception");

		alert.setString(text);
		// After the alert is dismissed, the form shown before it returns.
		Display.getDisplay(this).setCurrent(alert);
	}

	/**
	 * Processes user commands.
	 */
	public void commandAction(Command command, Displayable displayable)
	{
		if (command == exitCommand) {
			super.notifyDestroyed();
		} else if (command == okCommand) {
			// Network I/O runs on its own thread so the UI event thread never blocks on it. Each
			// Load press starts another thread, so loads can overlap.
			new Thread(this).start();
		}
	}
}
