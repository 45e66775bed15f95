// Stand-in for the phone's UI style zone: one fixed rectangle of the screen layout.
package com.nokia.mid.impl.isa.ui.style;

public class Zone {
}
