// Stand-in for the phone's LCDUI Displayable: commands, listener, size and the display it is on.
package javax.microedition.lcdui;

import java.util.Vector;

public abstract class Displayable {

    Display myDisplay;
    CommandListener commandListener;
    final Vector displayableCommands = new Vector();

    Displayable() {
    }

    public void addCommand(Command cmd) {
        if (cmd == null) {
            throw new NullPointerException();
        }
        if (!displayableCommands.contains(cmd)) {
            displayableCommands.addElement(cmd);
        }
    }

    public void removeCommand(Command cmd) {
        displayableCommands.removeElement(cmd);
    }

    public void setCommandListener(CommandListener l) {
        commandListener = l;
    }

    public int getWidth() {
        return Display.WIDTH;
    }

    public int getHeight() {
        return Display.HEIGHT;
    }

    public boolean isShown() {
        Display d = myDisplay;
        return d != null && d.current == this;
    }

    /** Paints this displayable's content; called under the callout lock. */
    abstract void paintTo(Graphics g);
}
