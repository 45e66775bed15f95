package com.nokia.mid.ui;

/**
 * The Nokia UI package allows accessing functionality the other Nokia UI
 * packages do not cover.
 * 
 */
public abstract class Clipboard {

	/**
	 * Private, so the class only offers static calls.
	 */
	private Clipboard() {
	}

	/**
	 * @param text
	 *            The text to copy to the clipboard.
	 * 
	 * @exception NullPointerException
	 *                Is thrown if the source string object is null
	 * 
	 */
	public static void copyToClipboard(String text) {
		if(text == null) {
			throw new NullPointerException();
		}
		
		// null is rejected above so that it never reaches the native side.
		nativeCopyToClipboard(text);
	}

	/**
	 * Implementation copies the given string to the clipboard.
	 * 
	 * @param str
	 *            The string to copy.
	 */
	private static native void nativeCopyToClipboard(String str);
}
