// Stand-in for the phone's status bar: the indicator lists of the applications' managers, each kept
// by an IndicatorManagerImpl, all guarded by globalDSILock.
package com.nokia.mid.impl.isa.ui.lcdui;

import java.util.Vector;

public class IndicatorGlobalManager {

    public static final Object globalDSILock = new Object();

    public static final IndicatorGlobalManager mainSharedManger = new IndicatorGlobalManager();

    private final Vector managers = new Vector();

    void addIndicatorManager(IndicatorManagerImpl manager) {
        synchronized (globalDSILock) {
            managers.addElement(manager);
        }
    }

    /** Takes the manager with this hash code, and its indicators, off the status bar. */
    public void nRemoveIndicatorManagerfromList(int managerHashCode) {
        synchronized (globalDSILock) {
            for (int i = 0; i < managers.size(); i++) {
                if (managers.elementAt(i).hashCode() == managerHashCode) {
                    managers.removeElementAt(i);
                    return;
                }
            }
        }
    }
}
