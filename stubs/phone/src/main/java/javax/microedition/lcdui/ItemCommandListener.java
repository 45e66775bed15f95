// Stand-in for the phone's LCDUI item command listener.
package javax.microedition.lcdui;

public interface ItemCommandListener {

    void commandAction(Command c, Item item);
}
