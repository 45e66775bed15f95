// Stand-in for the phone's LCDUI command listener.
package javax.microedition.lcdui;

public interface CommandListener {

    void commandAction(Command c, Displayable d);
}
