// Stand-in for the phone's LCDUI command list: a displayable's or item's commands, the options menu
// and the soft key slots (which may hold null).
package javax.microedition.lcdui;

import java.util.Vector;

class CommandVector extends Vector {

    int length() {
        return size();
    }

    Command getCommand(int i) {
        return (Command) elementAt(i);
    }

    void addCommand(Command c) {
        if (!contains(c)) {
            addElement(c);
        }
    }

    /** Puts the command in slot i, growing the list to it. */
    void setCommand(int i, Command c) {
        if (size() <= i) {
            setSize(i + 1);
        }
        setElementAt(c, i);
    }

    void removeCommand(Command c) {
        if (c != null) {
            removeElement(c);
        }
    }

    Command removeCommandAt(int i) {
        return (Command) remove(i);
    }

    void reset() {
        removeAllElements();
    }

    boolean isNotEmpty() {
        return !isEmpty();
    }

    boolean containsCommand(Command c) {
        return contains(c);
    }
}
