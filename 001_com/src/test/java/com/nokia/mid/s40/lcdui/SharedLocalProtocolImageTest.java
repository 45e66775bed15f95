/*
 * Tests SharedLocalProtocolImage over a pair of local protocol connections. The creating side
 * sends the image URI through its server connection, and the client side attaches with that URI.
 * The tests check the update lock between the two sides, that both sides draw one surface,
 * clearing, disposal, and the rejection of wrong connections or unknown URIs.
 */
package com.nokia.mid.s40.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.nokia.mid.s40.io.LocalProtocolConnection;
import com.nokia.mid.s40.io.LocalProtocolServerConnection;

import testing.TestMIDlet;

public class SharedLocalProtocolImageTest {

    /**
     * The anchor used for every draw in these tests.
     */
    private static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;

    static {
        // Starts the test MIDlet before any test, so Display.getDisplay has a MIDlet to work with.
        TestMIDlet.start();
    }

    /** The screen after a canvas drew the image at 0,0; returns the pixel at x,y. */
    private static int drawn(final Image image, int x, int y) {
        Display display = Display.getDisplay(TestMIDlet.start());
        display.setCurrent(new Canvas() {
            protected void paint(Graphics g) {
                g.drawImage(image, 0, 0, TOP_LEFT);
            }
        });
        return display.paintScreen().getRGB(x, y) & 0xffffff;
    }

    @Test
    public void sharedAndAttachedSidesDrawOneSurface() throws Exception {
        LocalProtocolServerConnection server =
                (LocalProtocolServerConnection) Connector.open("localmsg://:test.images");
        LocalProtocolConnection client =
                (LocalProtocolConnection) Connector.open("localmsg://test.images");
        // The image is 20 by 10 and filled with green; creating it also sends its URI over the
        // server connection, and the client reads that URI into a 64-byte buffer.
        SharedLocalProtocolImage shared = SharedLocalProtocolImage.create(server, 20, 10, 0x00ff00);
        byte[] message = new byte[64];
        String uri = new String(message, 0, client.receive(message));
        SharedLocalProtocolImage attached = SharedLocalProtocolImage.createFromURI(client, uri);
        // Only the attaching side knows a URI; the creating side returns null.
        assertNull(shared.getURI());
        assertEquals(uri, attached.getURI());
        assertEquals(20, attached.getWidth());

        Graphics g = shared.beginUpdate();
        g.setColor(0xff0000);
        g.fillRect(0, 0, 5, 5);
        // While it holds the lock, the owner may still draw and copy the image.
        shared.drawImage(Image.createImage(20, 10).getGraphics(), 0, 0, TOP_LEFT);
        shared.getAsImage();
        try {
            // While one side is between beginUpdate and endUpdate, the other side's beginUpdate
            // throws IllegalStateException.
            attached.beginUpdate();
            fail("the other side holds the lock");
        } catch (IllegalStateException expected) {
        }
        shared.endUpdate();
        // This fill comes after endUpdate, so the copy taken next must still show green at 6,1,
        // while the red square drawn inside the update shows at 1,1.
        g.fillRect(5, 0, 5, 5);
        Image copy = attached.getAsImage();
        assertEquals(0xff0000, drawn(copy, 1, 1));
        assertEquals(0x00ff00, drawn(copy, 6, 1));

        // Clearing resets the whole surface to the green it was created with: 1,1 turns green
        // again, and only the new red square at 10 to 14 shows, checked at 11,1.
        Graphics other = attached.beginUpdateAndClear();
        other.setColor(0xff0000);
        other.fillRect(10, 0, 5, 5);
        attached.endUpdate();
        final SharedLocalProtocolImage image = shared;
        Display display = Display.getDisplay(TestMIDlet.start());
        display.setCurrent(new Canvas() {
            protected void paint(Graphics gc) {
                // The shared side draws what the attached side painted, so both sides hold one
                // surface.
                image.drawImage(gc, 0, 0, TOP_LEFT);
            }
        });
        BufferedImage screen = display.paintScreen();
        assertEquals(0x00ff00, screen.getRGB(1, 1) & 0xffffff);
        assertEquals(0xff0000, screen.getRGB(11, 1) & 0xffffff);

        attached.dispose();
        shared.dispose();
        // After dispose, even a size query throws IllegalStateException.
        try {
            shared.getWidth();
            fail("disposed");
        } catch (IllegalStateException expected) {
        }
        server.close();
        client.close();
    }

    @Test
    public void rejectsOtherConnectionsAndUnknownUris() throws Exception {
        Connection other = new Connection() {
            public void close() {
            }
        };
        try {
            // Any connection that is not a local protocol connection is refused with
            // IllegalArgumentException, and so is a null connection.
            SharedLocalProtocolImage.create(other, 10, 10);
            fail("not a local protocol connection");
        } catch (IllegalArgumentException expected) {
        }
        try {
            SharedLocalProtocolImage.createFromURI(null, "sharedimage://1");
            fail("no connection");
        } catch (IllegalArgumentException expected) {
        }
        Connection server = Connector.open("localmsg://:test.unknown");
        try {
            // A well-formed URI that names no shared image gives IllegalStateException instead.
            SharedLocalProtocolImage.createFromURI(server, "sharedimage://999");
            fail("nothing shared there");
        } catch (IllegalStateException expected) {
        }
        server.close();
    }
}
