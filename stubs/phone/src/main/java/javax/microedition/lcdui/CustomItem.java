// Stand-in for the phone's LCDUI CustomItem: an item the application paints.
package javax.microedition.lcdui;

public abstract class CustomItem extends Item {

    // Issue 11: a CustomItem to aim LCDUIUtil's traits at.

    protected CustomItem(String label) {
    }
}
