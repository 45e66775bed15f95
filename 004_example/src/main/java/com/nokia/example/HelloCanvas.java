package com.nokia.example;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HelloCanvas extends Canvas {
	boolean messageVisible = true;

	public void newMessage() {
		messageVisible = !messageVisible;
		repaint();
	}

	public void paint(Graphics g) {
		// Get the dimensions of the Canvas
		int w = getWidth();
		int h = getHeight();

		// Fill in the entire background
		g.setColor(0, 51, 240);
		// Covers the whole canvas so a repaint with the message hidden erases the old text.
		g.fillRect(0, 0, w, h);

		if ( messageVisible ) {
			// Determine the height of the text
			Font font = g.getFont();
			int fontHeight = font.getHeight();

			// Display the greeting
			g.setColor(255, 255, 255);
			// With TOP anchor, y = (h - fontHeight)/2 centres the text vertically; h=200,
			// fontHeight=20 gives y=90.
			g.drawString("Hello, world!", 
				     w/2, (h - fontHeight)/2,
				     Graphics.TOP | Graphics.HCENTER);
		}
	}
}
