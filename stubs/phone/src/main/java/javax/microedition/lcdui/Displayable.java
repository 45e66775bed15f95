// Stand-in for the phone's LCDUI Displayable: commands, listener, size and the display it is on.
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.impl.isa.ui.style.UIStyle;

public abstract class Displayable {

    Display myDisplay;
    CommandListener commandListener;
    final CommandVector displayableCommands = new CommandVector();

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

    // The engine's part: title, ticker, options menu, shown state and touch handler.

    static final UIStyle uistyle = UIStyle.getUIStyle();

    String title;
    Ticker ticker;
    /** The commands left for the options menu once the soft keys are placed. */
    CommandVector optionMenuCommands = new CommandVector();
    boolean displayed;
    TouchHandler touchHandler;
}
