// Stand-in for the phone's device information: screen size and colour capabilities.
package com.nokia.mid.impl.isa.ui;

public class DeviceInfo {
}
