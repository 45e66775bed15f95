// Stand-in for the phone's LCDUI Item: the engine's base of every Form item.
package javax.microedition.lcdui;

public abstract class Item {

    // Traits of LCDUIUtil (issue 11).

    /** Locked to the substate list ("nokia.ui.s40.item.substate"). */
    boolean isNativeAligned;

    com.nokia.mid.impl.isa.ui.TouchHandler touchHandler;
}
