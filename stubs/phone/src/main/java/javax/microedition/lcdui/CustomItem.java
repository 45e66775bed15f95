// Stand-in for the phone's LCDUI CustomItem: an item the application paints.
package javax.microedition.lcdui;

public abstract class CustomItem extends Item {

    // Issue 11: a CustomItem to aim LCDUIUtil's traits at.

    protected CustomItem(String label) {
    }

    // Gesture zones (issue 8).

    /**
     * Where the item's content lies on the screen (x, y, width, height) while a shown screen has it
     * laid out, else null: the screen that lays the item out sets it; gesture zones are clipped to it.
     */
    int[] contentArea;
}
