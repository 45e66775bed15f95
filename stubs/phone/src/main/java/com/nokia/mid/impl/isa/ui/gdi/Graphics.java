// Stand-in for the phone's native graphics context behind javax.microedition.lcdui.Graphics.
package com.nokia.mid.impl.isa.ui.gdi;

public class Graphics {
}
