// Stand-in for the phone's local protocol: the "localmsg" scheme plugged into MicroEmulator's
// Connector (ImplFactory). "localmsg://:<name>" opens the server of a name, "localmsg://<name>" a
// client of it; the two sides exchange whole messages inside this process.
package stubs.phone;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.ConnectionNotFoundException;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

import com.nokia.mid.s40.io.LocalProtocolConnection;
import com.nokia.mid.s40.io.LocalProtocolServerConnection;

public final class LocalProtocol extends ConnectorAdapter {

    private static final String PREFIX = "localmsg://";
    private static final Hashtable servers = new Hashtable();

    private LocalProtocol() {
    }

    /** Plugs the scheme into Connector.open. */
    public static void register() {
        ImplFactory.registerGCF("localmsg", new LocalProtocol());
    }

    public Connection open(String url, int mode, boolean timeouts) throws IOException {
        if (!url.startsWith(PREFIX) || url.length() == PREFIX.length()) {
            throw new IllegalArgumentException(url);
        }
        String name = url.substring(PREFIX.length());
        synchronized (servers) {
            if (name.startsWith(":")) {
                name = name.substring(1);
                if (servers.containsKey(name)) {
                    throw new IOException("Server " + name + " is already open");
                }
                Server s = new Server(name);
                servers.put(name, s);
                return s;
            }
            Server s = (Server) servers.get(name);
            if (s == null) {
                throw new ConnectionNotFoundException("No server " + name);
            }
            Client c = new Client(s);
            s.clients.addElement(c);
            return c;
        }
    }

    /** One side's inbox of messages. */
    private abstract static class End {
        private final Vector inbox = new Vector();
        boolean closed;

        synchronized void deliver(byte[] message) {
            inbox.addElement(message);
            notifyAll();
        }

        public synchronized int receive(byte[] buffer) throws IOException {
            while (inbox.isEmpty()) {
                if (closed) {
                    throw new IOException("Connection closed");
                }
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new java.io.InterruptedIOException();
                }
            }
            byte[] m = (byte[]) inbox.elementAt(0);
            inbox.removeElementAt(0);
            System.arraycopy(m, 0, buffer, 0, Math.min(m.length, buffer.length));
            return m.length;
        }

        byte[] copy(byte[] data, int offset, int length) throws IOException {
            if (closed) {
                throw new IOException("Connection closed");
            }
            byte[] m = new byte[length];
            System.arraycopy(data, offset, m, 0, length);
            return m;
        }

        synchronized void shut() {
            closed = true;
            notifyAll();
        }
    }

    private static final class Server extends End implements LocalProtocolServerConnection {
        private final String name;
        final Vector clients = new Vector();

        Server(String name) {
            this.name = name;
        }

        public void send(byte[] data, int offset, int length) throws IOException {
            byte[] m = copy(data, offset, length);
            Object[] to = clients.toArray();
            for (int i = 0; i < to.length; i++) {
                ((Client) to[i]).deliver(m);
            }
        }

        public void close() {
            synchronized (servers) {
                servers.remove(name);
            }
            shut();
        }
    }

    private static final class Client extends End implements LocalProtocolConnection {
        private final Server server;

        Client(Server server) {
            this.server = server;
        }

        public void send(byte[] data, int offset, int length) throws IOException {
            server.deliver(copy(data, offset, length));
        }

        public void close() {
            server.clients.removeElement(this);
            shut();
        }
    }
}
