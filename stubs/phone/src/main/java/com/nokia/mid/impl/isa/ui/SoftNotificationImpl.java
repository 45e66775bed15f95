// Stand-in for the phone's soft notification: keeps what the MIDlet sets, lists the notification in
// the phone's notification list when posted and takes it off when removed. The phone's user acts on
// a listed notification (host side: select, dismiss), which takes it off the list and tells the
// notification's listener.
package com.nokia.mid.impl.isa.ui;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

import com.nokia.mid.ui.SoftNotification;
import com.nokia.mid.ui.SoftNotificationException;
import com.nokia.mid.ui.SoftNotificationListener;

public class SoftNotificationImpl extends SoftNotification {

    /** The phone's notification list, in posting order. */
    private static final Vector posted = new Vector();

    private final int id;
    private String title;
    private String text;
    private String leftKey;
    private String rightKey;
    private BufferedImage image;
    private SoftNotificationListener listener;

    private SoftNotificationImpl(int id) {
        this.id = id;
    }

    public static SoftNotificationImpl newInstance(int id) {
        return new SoftNotificationImpl(id);
    }

    public int getId() {
        return id;
    }

    public synchronized void setText(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public synchronized void setSoftkeyLabels(String leftKey, String rightKey) {
        this.leftKey = leftKey;
        this.rightKey = rightKey;
    }

    /** The bytes must hold an image the phone can decode (PNG, JPEG, GIF). */
    public synchronized void setImage(byte[] image) throws SoftNotificationException {
        BufferedImage decoded = null;
        try {
            decoded = ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException e) {
            // not an image: rejected below
        }
        if (decoded == null) {
            throw new SoftNotificationException("The image cannot be decoded");
        }
        this.image = decoded;
    }

    public synchronized void setListener(SoftNotificationListener listener) {
        this.listener = listener;
    }

    /** Lists the notification; posting a listed one again shows what is set now. */
    public void post() {
        synchronized (posted) {
            if (!posted.contains(this)) {
                posted.addElement(this);
            }
        }
    }

    /** A notification that is not listed (never posted, removed, or acted on) is rejected. */
    public void remove() throws SoftNotificationException {
        if (!posted.removeElement(this)) {
            throw new SoftNotificationException("The notification is not posted");
        }
    }

    /** Host side: the listed notifications, "title: text [left|right] WxH" each (WxH: the image), in posting order. */
    public static String[] list() {
        synchronized (posted) {
            String[] shown = new String[posted.size()];
            for (int i = 0; i < shown.length; i++) {
                SoftNotificationImpl n = (SoftNotificationImpl) posted.elementAt(i);
                synchronized (n) {
                    shown[i] = n.title + ": " + n.text + " [" + n.leftKey + "|" + n.rightKey + "]"
                            + (n.image == null ? "" : " " + n.image.getWidth() + "x"
                            + n.image.getHeight());
                }
            }
            return shown;
        }
    }

    /** Host side: the user selects the listed notification with this id; false if none is. */
    public static boolean select(int id) {
        return act(id, true);
    }

    /** Host side: the user dismisses the listed notification with this id; false if none is. */
    public static boolean dismiss(int id) {
        return act(id, false);
    }

    private static boolean act(int id, boolean selected) {
        SoftNotificationImpl n = null;
        synchronized (posted) {
            for (int i = 0; i < posted.size() && n == null; i++) {
                if (((SoftNotificationImpl) posted.elementAt(i)).id == id) {
                    n = (SoftNotificationImpl) posted.elementAt(i);
                    posted.removeElementAt(i);
                }
            }
        }
        if (n == null) {
            return false;
        }
        SoftNotificationListener l;
        synchronized (n) {
            l = n.listener;
        }
        if (l != null) {
            if (selected) {
                l.notificationSelected(n);
            } else {
                l.notificationDismissed(n);
            }
        }
        return true;
    }
}
