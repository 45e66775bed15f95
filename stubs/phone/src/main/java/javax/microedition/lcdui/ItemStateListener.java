// Stand-in for the phone's LCDUI item state listener: a Form tells it of changes the user makes.
package javax.microedition.lcdui;

public interface ItemStateListener {

    void itemStateChanged(Item item);
}
