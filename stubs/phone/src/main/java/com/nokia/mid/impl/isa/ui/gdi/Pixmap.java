// Stand-in for the phone's native pixmap (graphics surface), held as a BufferedImage.
package com.nokia.mid.impl.isa.ui.gdi;

public class Pixmap {
}
