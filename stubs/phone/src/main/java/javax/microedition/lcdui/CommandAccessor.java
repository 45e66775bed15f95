// Stand-in for the phone's LCDUI engine side of CommandAccess (soft key updates): a changed command
// on the current screen places its soft keys again where asked and repaints it, and the host can
// read the last change it was told of.
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.CommandAccess;
import com.nokia.mid.impl.isa.ui.InitJALM;

public final class CommandAccessor implements CommandAccess {

    private static Command lastCommand;
    private static boolean lastReshuffle;

    /** bActive: the soft keys must be placed again (the command gained or lost its icon). */
    public void updateSoftKey(Command command, boolean bActive) {
        synchronized (Display.LCDUILock) {
            lastCommand = command;
            lastReshuffle = bActive;
        }
        if (InitJALM.getCurrentMIDlet() != null) {
            Display d = Display.getDisplay(InitJALM.getCurrentMIDlet());
            Displayable current = d.current;
            if (current != null && current.displayableCommands.contains(command)) {
                if (bActive) {
                    d.updateSoftkeys(current);
                }
                d.paintScreen();
            }
        }
    }

    /** Host side: the command of the last soft key update, null before the first. */
    public static Command lastUpdated() {
        synchronized (Display.LCDUILock) {
            return lastCommand;
        }
    }

    /** Host side: whether the last update asked for the soft keys to be placed again. */
    public static boolean lastReshuffled() {
        synchronized (Display.LCDUILock) {
            return lastReshuffle;
        }
    }
}
