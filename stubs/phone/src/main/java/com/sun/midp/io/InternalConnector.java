// Stand-in for the phone firmware's internal connector: opens a connection as Connector.open does.
package com.sun.midp.io;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

public class InternalConnector {

    private InternalConnector() {
    }

    public static Connection open(String name, int mode, boolean timeouts) throws IOException {
        return Connector.open(name, mode, timeouts);
    }
}
