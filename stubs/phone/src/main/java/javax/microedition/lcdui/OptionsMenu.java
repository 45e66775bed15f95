// Stand-in for the phone's LCDUI options menu: a screen listing the commands of the displayable it
// was opened from.
package javax.microedition.lcdui;

class OptionsMenu extends Screen {

    /** The command of the soft key that opens the options menu. */
    static final Command optionsCommand = new Command(13, 2);

    Displayable parent;

    OptionsMenu() {
        super("Options");
    }

    CommandVector menuCommands() {
        return parent.optionMenuCommands;
    }

    void paintContent(Graphics g) {
        CommandVector v = menuCommands();
        int h = g.getFont().getHeight() + 4;
        for (int i = 0; i < v.length(); i++) {
            g.drawString(v.getCommand(i).getLabel(), 4, 2 + i * h, Graphics.TOP | Graphics.LEFT);
        }
    }
}
