// Stand-in for the phone's LCDUI Ticker: the text a screen scrolls above its content.
package javax.microedition.lcdui;

public class Ticker {

    private final String text;

    public Ticker(String text) {
        if (text == null) {
            throw new NullPointerException();
        }
        this.text = text;
    }
}
