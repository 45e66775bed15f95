// Stand-in for the phone firmware's debug trace: writes the line to standard error when the system
// property phone.debug is true.
package com.nokia.mid.impl;

public final class Debug {

    private Debug() {
    }

    public static void log(String message) {
        if (Boolean.getBoolean("phone.debug")) {
            System.err.println(message);
        }
    }
}
