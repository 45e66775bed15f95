/*
 * Callback for a display becoming active or inactive, with its new state.
 */
package com.nokia.mid.ui;

public interface DisplayListener {
	void displayStateChanged(Object display, boolean active);
}
