package com.nokia.mid.impl.isa.ui;

import javax.microedition.lcdui.Command;

/**
 * Allows a command to change the status of the soft keys.
 *
 */
public interface CommandAccess
{    
    /**
     * Update the soft key label
     * 
     * @param command Command that has been changed.
     */
    void updateSoftKey(Command command, boolean bActive);
}
