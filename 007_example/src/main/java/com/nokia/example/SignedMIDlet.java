package com.nokia.example;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * A simple example showing how a MIDlet accesses the network.
 *
 * The MIDlet connects to a server and reads the received data
 */
public class SignedMIDlet extends MIDlet implements Runnable, CommandListener {

    // Allows the user to enter the URL
    private final TextField text = new TextField("", "", 256, TextField.ANY);

    // Form for showing the result
    private final Form form = new Form("HTTP Result");

    // Exit button
    private final Command exitCommand = new Command("Exit", Command.EXIT, 1);

    // Load button
    private final Command okCommand = new Command("Load", Command.OK, 1);

    /*
     * Creates initial UI components
     */
    public void startApp() {
        // getCurrent is null only on the first start, so components are added once and a resume
        // after pauseApp does not duplicate the commands or the text field.
        if(Display.getDisplay(this).getCurrent() == null) {
            form.setCommandListener(this);

            text.setString("http://www.w3.org");
            form.addCommand(exitCommand);
            form.addCommand(okCommand);
            form.append(text);
        }

        Display.getDisplay(this).setCurrent(form);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /*
     * Connects to server and reads the received data
     */
    public void run() {
        try {
            /*
             * Open an HTTP connection to the URL from the Text field
             */
            HttpConnection connection =
                    (HttpConnection) Connector.open(text.getString());

            int counter = 0;
            try {
                // Open an input stream and read all the available data
                InputStream in = connection.openInputStream();
                try {
                    int ch;
                    // Reads one byte at a time until end of stream (-1); the data is only counted,
                    // never kept.
                    while ((ch = in.read()) != -1) {
                        // Count the bytes read
                        counter++;
                    }
                } finally {
                    in.close();
                }
            } finally {
                connection.close();
            }

            // Show the number of bytes got from the server in the form
            form.append("Bytes read: " + counter + "\n");

        } catch (IOException e) {
            showAlert("Network error");
        } catch (SecurityException e) {
            showAlert("No permission to access the network");
        } catch (Exception e) {
            // Catches failures that are neither I/O nor permission errors, such as a URL whose
            // connection is not an HttpConnection, which fails the cast.
            showAlert("An error occurred");
        }
    }

    /*
     * Displays an alert message showing the error
     */
    private void showAlert(String text) {
        Alert alert = new Alert("Exception");
        alert.setString(text);
        Display.getDisplay(this).setCurrent(alert);
    }

    /*
     * Handles the button presses
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            notifyDestroyed();
        } else if (command == okCommand) {
            // Runs the blocking connection off the thread that delivers commands, so the UI and
            // any network permission prompt stay responsive. Each press starts another thread, so
            // loads can overlap and each appends its own line.
            new Thread(this).start();
        }
    }
}
