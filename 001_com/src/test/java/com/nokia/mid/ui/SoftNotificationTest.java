/*
 * Drives a soft notification through posting, the user's choice and removal, using the
 * implementation's static list, select and dismiss hooks to act as the user. The listener records
 * each callback as text, so the order of selection and dismissal can be checked. The second test
 * checks that a removed notification can't be removed again or selected, and that bytes that
 * aren't an image are refused.
 */
package com.nokia.mid.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.nokia.mid.impl.isa.ui.SoftNotificationImpl;

public class SoftNotificationTest {

    @Test
    public void postedNotificationTellsTheUsersChoice() throws Exception {
        final Vector heard = new Vector();
        SoftNotification n = SoftNotification.newInstance(7);
        n.setListener(new SoftNotificationListener() {
            public void notificationSelected(SoftNotification notification) {
                heard.add("selected " + notification.getId());
            }

            public void notificationDismissed(SoftNotification notification) {
                heard.add("dismissed " + notification.getId());
            }
        });
        n.setText("Mail", "2 new messages");
        n.setSoftkeyLabels("Open", "Later");
        // A 4x3 PNG encoded with ImageIO, so the listed entry ends with that size.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        n.setImage(png.toByteArray());
        n.post();
        // Entry format is title: text [left|right] widthxheight.
        assertArrayEquals(new String[] {"Mail: 2 new messages [Open|Later] 4x3"},
                SoftNotificationImpl.list());
        assertTrue(SoftNotificationImpl.select(7));
        // Posted again after the selection so that the dismissal is tested on a posted
        // notification; the listener must hear the two in this order.
        n.post();
        assertTrue(SoftNotificationImpl.dismiss(7));
        assertEquals(Arrays.asList("selected 7", "dismissed 7"), heard);

        n.post();
        n.remove();
        assertEquals(0, SoftNotificationImpl.list().length);
    }

    @Test
    public void removedNotificationAndBadImageAreRejected() throws Exception {
        final SoftNotification n = SoftNotification.newInstance(8);
        n.post();
        n.remove();
        // n is final so the lambdas can use it.
        assertThrows(SoftNotificationException.class, () -> n.remove());
        assertFalse(SoftNotificationImpl.select(8));
        assertThrows(SoftNotificationException.class, () -> n.setImage(new byte[] {1, 2, 3}));
    }
}
