// Stand-in for the phone firmware's MIDlet state: the JAD attributes come from system properties
// named "jad." + attribute name (e.g. -Djad.Nokia-MIDlet-App-Orientation=manual).
package com.nokia.mid.impl.isa.ui;

public class MIDletState {

    private MIDletState() {
    }

    public static String getStaticAppProperty(String key) {
        return System.getProperty("jad." + key);
    }
}
