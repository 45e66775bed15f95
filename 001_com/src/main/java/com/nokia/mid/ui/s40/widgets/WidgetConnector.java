package com.nokia.mid.ui.s40.widgets;

import com.sun.midp.io.InternalConnector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

/**
 * WidgetConnector class is a subset class from
 * {@link javax.microedition.io.Connector} class that provides some
 * of its methods.
 */

public final class WidgetConnector {

     /**
      * Package-private constructor: only classes in this package can create a connector.
      */
     WidgetConnector()      {
     }

    /**
     * Opens a connection without timeout notifications.
     *
     * @param name {@link javax.microedition.io.Connector Connector}
     * @param mode access mode
     * @return a new Connection object
     * @throws java.io.IOException
     *
     * @see javax.microedition.io.Connector
     */
    public Connection open(String name,
            int mode)
            throws IOException {
        // Defaults to no timeout exceptions.
        return open(name, mode, false);
    }

    /**
     * Opens a connection.
     *
     * @param name see {@link javax.microedition.io.Connector Connector}
     * @param mode access mode
     * @param timeouts whether the caller wants timeout exceptions
     * @return a new Connection object
     * @throws java.io.IOException
     *
     * @see javax.microedition.io.Connector
     */
    public Connection open(String name,
            int mode,
            boolean timeouts)
            throws IOException {
        // Goes through InternalConnector, while the stream helpers below use Connector.open.
        return (InternalConnector.open(name, mode, timeouts));
    }

    /**
     * Opens a connection for reading and returns its data input stream.
     *
     * @param name connection URL
     * @return a DataInputStream
     * @throws java.io.IOException
     */
    public DataInputStream openDataInputStream(String name)
            throws IOException {
        // Opened read-only, so the connection must support input.
        Connection con = Connector.open(name, Connector.READ);
        DataInputStream is = null;

        try {
            is = ((InputConnection) con).openDataInputStream();
        } catch (ClassCastException cce) {
            // A connection that is not an InputConnection gives IllegalArgumentException. The
            // finally block still closes it.
            throw new IllegalArgumentException("Invalid class");
        } finally {
            // Closing the connection does not close a stream already opened from it, so the
            // returned stream stays usable.
            con.close();
        }
        return is;
    }

    /**
     * Opens a connection for writing and returns its data output stream.
     *
     * @param name connection URL
     * @return a DataOutputStream
     * @throws java.io.IOException
     */
    public DataOutputStream openDataOutputStream(String name)
            throws IOException {
        Connection con = Connector.open(name, Connector.WRITE);
        DataOutputStream os = null;

        try {
            os = ((OutputConnection) con).openDataOutputStream();
        } catch (ClassCastException cce) {
            // Same rule as for input: a connection without output support gives
            // IllegalArgumentException and is still closed.
            throw new IllegalArgumentException("Invalid class");
        } finally {
            con.close();
        }
        return os;
    }

    /**
     * Opens a connection for reading and returns its input stream.
     *
     * @param name connection URL
     * @return an InputStream
     * @throws java.io.IOException
     */
    public InputStream openInputStream(String name)
            throws IOException {
        // The DataInputStream is returned as a plain InputStream.
        return (openDataInputStream(name));
    }

    /**
     * Opens a connection for writing and returns its output stream.
     *
     * @param name connection URL
     * @return an OutputStream
     * @throws java.io.IOException
     */
    public OutputStream openOutputStream(String name)
            throws IOException {
        return (openDataOutputStream(name));
    }
}
