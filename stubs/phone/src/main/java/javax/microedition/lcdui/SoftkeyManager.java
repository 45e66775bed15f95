// Stand-in for the phone's LCDUI soft key manager: places a displayable's commands on the soft keys.
package javax.microedition.lcdui;

abstract class SoftkeyManager {

    /** Moves commands from optionsMenuCommands to the slots of softCommands (left, middle, right). */
    abstract void selectSoftkeys(Displayable forDisplayable, CommandVector optionsMenuCommands,
            CommandVector softCommands, boolean reDisplay);
}
