package com.nokia.mid.ui.windows;

/**
 * Listener type for pointer events of a window.
 */
public interface PointerEventListener {
}
