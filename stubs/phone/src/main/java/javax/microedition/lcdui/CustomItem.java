// Stand-in for the phone's LCDUI CustomItem: an item the application paints.
package javax.microedition.lcdui;

public abstract class CustomItem extends Item {

    protected CustomItem(String label) {
        super(label);
    }
}
