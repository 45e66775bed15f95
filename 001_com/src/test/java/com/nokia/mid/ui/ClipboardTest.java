/*
 * Checks that Clipboard.copyToClipboard puts text on the phone clipboard, and that null is refused
 * with NullPointerException, which leaves the earlier text in place.
 */
package com.nokia.mid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import stubs.phone.Natives;
import testing.TestMIDlet;

public class ClipboardTest {

    static {
        TestMIDlet.start();
    }

    @Test
    public void copiesTextToThePhoneClipboardAndRejectsNull() {
        Clipboard.copyToClipboard("copied text");
        assertEquals("copied text", Natives.clipboardText());
        try {
            Clipboard.copyToClipboard(null);
            fail("null accepted");
        } catch (NullPointerException expected) {
        }
        assertEquals("copied text", Natives.clipboardText());
    }
}
