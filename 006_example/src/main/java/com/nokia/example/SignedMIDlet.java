package com.nokia.example;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * A simple MIDlet using signed network access for network I/O to access a
 * webpage.
 */
public class SignedMIDlet extends MIDlet implements Runnable, CommandListener
{
	private final TextField text = new TextField("", "", 256, TextField.ANY);
	private final Form form = new Form("HTTP Result");
	private final Command exitCommand = new Command("Exit", Command.EXIT, 1);
	private final Command okCommand = new Command("Load", Command.OK, 1);
	
	/**
	 * Standard constructor for the application.
	 */
	public SignedMIDlet()
	{
	}
	
	/**
	 * Start the demo.
	 */
	public void startApp()
	{
		if (null == Display.getDisplay(this).getCurrent())
		{
			// build the form only on the first start, not when resuming
			form.setCommandListener(this);
			form.addCommand(exitCommand);
			form.addCommand(okCommand);
			form.append(text);
		} // if
		Display.getDisplay(this).setCurrent(form);
	} // startApp()

	/**
	 * Pause the application.
	 */
	public void pauseApp()
	{
		// do nothing
	} // pauseApp()

	/**
	 * Destroys the application.
	 */
	public void destroyApp(boolean unconditional)
	{
		// do nothing
	} // destroyApp()

	/**
	 * Reads all bytes from the specified location and shows how many were read.
	 */
	public void run()
	{
		try
		{
			final String url = "http://www.w3.org";
			// The cast holds because the URL uses the http scheme.
			final HttpConnection connection = (HttpConnection) Connector.open(url);
			int counter = 0;
			try
			{
				final InputStream in = connection.openInputStream();
				try
				{
					// The empty-bodied loop only counts: every byte read adds one until read()
					// returns -1 at end of stream.
					for (int ch; -1 != (ch = in.read()); counter++);
				} // try
				finally
				{
					in.close();
				} // finally
			} // try
			finally
			{
				connection.close();
			} // finally
			text.setString("Bytes read: " + counter);
		} // try
		catch (IOException e)
		{
			text.setString("IOException: " + e.getMessage());
		} // catch
		catch (SecurityException e)
		{
			// A SecurityException is reported like an I/O error when network access is not
			// permitted, so the user sees why nothing loaded.
			text.setString("SecurityException: " + e.getMessage());
		} // catch
	} // run()
	
	/**
	 * Application specific implementation of the CommandListener-interface;
	 * used for button functionality.
	 * 
	 * @param command the command
	 * @param displayable the displayable
	 */
	public void commandAction(Command command, Displayable displayable)
	{
		if (command == exitCommand)
		{
			notifyDestroyed();
		} // if
		else if (command == okCommand)
		{
			// Runs the blocking network read on its own thread so the command callback returns at
			// once and the UI keeps responding; each Load press starts another thread.
			new Thread(this).start();
		} // else if
	} // commandAction()
}
