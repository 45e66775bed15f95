package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.gdi.Pixmap;

import javax.microedition.lcdui.Image;

/**
 * Direct access to images beyond MIDP.
 */
public class DirectUtils
{
	private DirectUtils()
	{
	}

	/**
	 * Creates a mutable image filled with the given colour, its alpha byte included
	 * (0 gives a fully transparent image).
	 */
	public static Image createImage(int width, int height, int argb)
	{
		if (width <= 0 || height <= 0)
		{
			throw new IllegalArgumentException();
		}
		return InitJALM.s_getMIDletAccessor().getDisplayAccessor().createImage(
				Pixmap.createPixmap(width, height, true, argb));
	}
}
