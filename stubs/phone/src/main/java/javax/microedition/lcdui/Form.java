// Stand-in for the phone's LCDUI Form (issue 10's minimal part: an empty form with a title; the
// engine's Form is issue 9's).
package javax.microedition.lcdui;

public class Form extends Displayable {

    private final String title;

    public Form(String title) {
        this.title = title;
    }

    void paintTo(Graphics g) {
        if (title != null) {
            g.drawString(title, 2, 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}
