// Stand-in for the phone firmware's runtime entry point: hands out the accessors, the event producer
// and the current MIDlet.
package com.nokia.mid.impl.isa.ui;

import javax.microedition.lcdui.CommandAccessor;
import javax.microedition.midlet.MIDlet;

public class InitJALM {

    static {
        stubs.phone.Natives.load();
    }

    private static final MIDletAccess midletAccess = new MIDletAccess();
    private static final EventProducer eventProducer = new EventProducer();
    private static final CommandAccess commandAccess = new CommandAccessor();
    private static MIDlet currentMIDlet;

    private InitJALM() {
    }

    public static MIDletAccess s_getMIDletAccessor() {
        return midletAccess;
    }

    public static EventProducer s_getEventProducer() {
        return eventProducer;
    }

    public static CommandAccess getCommandAccessor() {
        return commandAccess;
    }

    public static MIDlet getCurrentMIDlet() {
        return currentMIDlet;
    }

    /** Host side: the launcher makes a MIDlet current. */
    public static void setCurrentMIDlet(MIDlet midlet) {
        currentMIDlet = midlet;
    }

    // The phone's local protocol ("localmsg") is reachable through Connector.open.
    static {
        stubs.phone.LocalProtocol.register();
    }
}
