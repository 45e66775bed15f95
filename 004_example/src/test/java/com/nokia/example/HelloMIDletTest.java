/*
 * Checks through the emulator's screen image that each Toggle press hides or shows the white
 * message drawn on the canvas's blue area.
 */
package com.nokia.example;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.device.DeviceFactory;

public class HelloMIDletTest {
	/** Counts the white pixels inside the blue area the canvas paints; -1 if nothing is blue. */
	private static int whiteOnBlue() {
		Image screen = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		int w = screen.getWidth(), h = screen.getHeight(), first = -1, last = -1, white = 0;
		int[] px = new int[w * h];
		screen.getRGB(px, 0, w, 0, 0, w, h);
		for (int i = 0; i < px.length; i++) {
			if (px[i] == 0xff0033f0) {
				first = first < 0 ? i : first;
				last = i;
			}
		}
		// The span runs from the first to the last blue pixel in row order, so it can also take in
		// pixels at the row edges beside the blue area.
		for (int i = first; first >= 0 && i <= last; i++) {
			white += px[i] == 0xffffffff ? 1 : 0;
		}
		return first < 0 ? -1 : white;
	}

	@Test
	public void toggleHidesAndShowsTheMessage() {
		Emu.start("com.nokia.example.HelloMIDlet");
		// More than 20 white pixels count as the message being shown; none count as hidden.
		Emu.waitFor(() -> whiteOnBlue() > 20);
		Emu.press("Toggle");
		Emu.waitFor(() -> whiteOnBlue() == 0);
		Emu.press("Toggle");
		Emu.waitFor(() -> whiteOnBlue() > 20);
	}
}
