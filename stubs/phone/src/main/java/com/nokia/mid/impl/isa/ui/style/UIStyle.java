// Stand-in for the phone's UI style: the zones (fixed rectangles) and colours of the device's look.
package com.nokia.mid.impl.isa.ui.style;

public class UIStyle {
}
