package com.nokia.mid.ui.lcdui;

/**
 * Thrown when a display asks for the foreground and the platform cannot give it.
 */
public class ForegroundUnavailableException extends Exception
{
	public ForegroundUnavailableException()
	{
		super();
	}

	public ForegroundUnavailableException(String s)
	{
		super(s);
	}
}
