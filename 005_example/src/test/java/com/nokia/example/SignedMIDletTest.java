/*
 * Runs SignedMIDlet against a local HTTP server started once for the class; load types a URL and
 * presses Load, and each test then reads the form or the Alert that comes up.
 */
package com.nokia.example;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class SignedMIDletTest
{
	private static final byte[] PAGE = "<html><body>a local page</body></html>".getBytes();
	private static HttpServer server;
	private static Form form;

	@BeforeClass
	public static void start() throws Exception
	{
		server = Emu.serve(PAGE);
		Emu.start("com.nokia.example.SignedMIDlet");
		form = (Form) Emu.current();
	}

	@AfterClass
	public static void stop()
	{
		server.stop(0);
	}

	/** Types the URL into the form's text field and presses Load. */
	private static void load(String url)
	{
		((TextField) form.get(0)).setString(url);
		Emu.press("Load");
	}

	@Test
	public void eachLoadAppendsTheBytesRead()
	{
		// Counting items first keeps the check right whichever test ran before on the shared form.
		int items = form.size();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
		load(url);
		Emu.waitFor(() -> form.size() == items + 1);
		load(url);
		Emu.waitFor(() -> form.size() == items + 2);
		for (int i = items; i < items + 2; i++) {
			// Each load adds one item with the byte count, here "Bytes read: 38\n" for the 38 byte
			// page.
			assertEquals("Bytes read: " + PAGE.length + "\n", ((StringItem) form.get(i)).getText());
		}
	}

	private static void assertAlert(String url, String message)
	{
		load(url);
		Emu.waitFor(() -> Emu.current() instanceof Alert);
		assertEquals(message, ((Alert) Emu.current()).getString());
		Emu.press(Alert.DISMISS_COMMAND.getLabel());
		// Waiting for the form to return lets the next load type into its field.
		Emu.waitFor(() -> Emu.current() == form);
	}

	@Test
	public void failuresShowAlerts() throws Exception
	{
		// Nothing listens on the closed port, which gives "Network error"; an empty URL gives the
		// general message.
		assertAlert("http://127.0.0.1:" + Emu.closedPort() + "/", "Network error");
		assertAlert("", "An error occurred");
	}
}
