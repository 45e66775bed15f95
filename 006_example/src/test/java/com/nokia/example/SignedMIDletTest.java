package com.nokia.example;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class SignedMIDletTest
{
	/** Points the JVM's proxy settings at the port, presses Load and waits for the field to change. */
	private static String loadThrough(int proxyPort)
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxyPort));
		TextField text = (TextField) ((Form) Emu.current()).get(0);
		text.setString("");
		Emu.press("Load");
		Emu.waitFor(() -> text.getString().length() > 0);
		return text.getString();
	}

	@Test
	public void loadShowsBytesReadOrTheIOException() throws Exception
	{
		String page = "<html><body>any URL, one page</body></html>";
		// A proxy on 127.0.0.1 that answers every request with the page (the JDK's HttpServer finds
		// no context for the proxy request's empty path).
		ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (Socket s = proxy.accept())
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// Skips the request line and headers, whatever URL they name.
				while (!in.readLine().isEmpty());
				s.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + page.length() + "\r\n\r\n" + page).getBytes());
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}).start();
		Emu.start("com.nokia.example.SignedMIDlet");
		try
		{
			assertEquals("Bytes read: " + page.length(), loadThrough(proxy.getLocalPort()));
			assertEquals("IOException: Connection refused", loadThrough(Emu.closedPort()));
		}
		finally
		{
			proxy.close();
		}
	}
}
