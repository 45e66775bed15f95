// Stand-in for the phone's local protocol server connection ("localmsg://:<name>"): whole messages
// to its clients and from them.
package com.nokia.mid.s40.io;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface LocalProtocolServerConnection extends Connection {

    /** Sends the message to every client connected to this server. */
    void send(byte[] data, int offset, int length) throws IOException;

    /** Waits for the next message from any client; returns its whole length. */
    int receive(byte[] buffer) throws IOException;
}
