package com.nokia.example;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

import com.sun.net.httpserver.HttpServer;

/** Runs a MIDlet in MicroEmulator's headless launcher and presses its soft keys; local servers for it. */
class Emu {
	static void start(String midlet) {
		Headless.main(new String[] { "--appclassloader", "system", midlet });
		waitFor(() -> current() != null);
	}

	static Displayable current() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
	}

	/** Waits for a soft key to show the command with this label and presses it, as the user does. */
	static void press(String label) {
		Device device = DeviceFactory.getDevice();
		J2SEButton[] key = new J2SEButton[1];
		waitFor(() -> {
			for (Object b : device.getSoftButtons()) {
				Command c = ((SoftButton) b).getCommand();
				key[0] = c != null && c.getLabel().equals(label) ? (J2SEButton) b : key[0];
			}
			return key[0] != null;
		});
		J2SEInputMethod input = (J2SEInputMethod) device.getInputMethod();
		input.buttonPressed(key[0], '\0');
		input.buttonReleased(key[0], '\0');
	}

	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Serves the page for every path on 127.0.0.1. */
	static HttpServer serve(byte[] page) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", x -> {
			x.sendResponseHeaders(200, page.length);
			x.getResponseBody().write(page);
			x.close();
		});
		server.start();
		return server;
	}

	/** A local port nothing listens on. */
	static int closedPort() throws IOException {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}
}
