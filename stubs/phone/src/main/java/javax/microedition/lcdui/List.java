// Stand-in for the phone's LCDUI List: a screen of strings, kept in a ChoiceGroup of the list's type.
package javax.microedition.lcdui;

public class List extends Screen {

    public static final Command SELECT_COMMAND = new Command("Select", Command.SCREEN, 0);

    final ChoiceGroup cv;
    Command selectCommand;

    public List(String title, int listType) {
        super(title);
        cv = new ChoiceGroup(null, listType);
        selectCommand = listType == Choice.IMPLICIT ? SELECT_COMMAND : null;
    }

    /**
     * The image argument is ignored here, unlike MIDP, which shows it beside the string.
     */
    public int append(String s, Image image) {
        if (s == null) {
            throw new NullPointerException();
        }
        cv.strings.addElement(s);
        return cv.strings.size() - 1;
    }

    public int size() {
        return cv.strings.size();
    }

    void paintContent(Graphics g) {
        int h = g.getFont().getHeight() + 4;
        for (int i = 0; i < size(); i++) {
            g.drawString((String) cv.strings.elementAt(i), 4, 2 + i * h, Graphics.TOP | Graphics.LEFT);
        }
    }
}
