// Stand-in for the phone's local protocol client connection ("localmsg://<name>"): whole messages
// to and from the server of that name.
package com.nokia.mid.s40.io;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface LocalProtocolConnection extends Connection {

    void send(byte[] data, int offset, int length) throws IOException;

    /** Waits for the next message; copies what fits into buffer and returns its whole length. */
    int receive(byte[] buffer) throws IOException;
}
