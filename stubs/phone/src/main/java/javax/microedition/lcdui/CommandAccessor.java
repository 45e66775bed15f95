// Stand-in for the phone's LCDUI engine side of CommandAccess (soft key updates).
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.CommandAccess;

public final class CommandAccessor implements CommandAccess {

    /** The stand-in paints no soft keys yet, so there is no label to change. */
    public void updateSoftKey(Command command, boolean bActive) {
    }
}
