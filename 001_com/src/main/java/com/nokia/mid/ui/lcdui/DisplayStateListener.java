package com.nokia.mid.ui.lcdui;

import javax.microedition.lcdui.Display;

/**
 * Hears an LCDUI display come to the foreground (active) or leave it (inactive).
 */
public interface DisplayStateListener
{
	void displayActive(Display display);

	void displayInactive(Display display);
}
