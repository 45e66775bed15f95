// Stand-in for the phone's LCDUI CustomItem: an item the application paints; its touch input goes
// through an ItemTouchHandler.
package javax.microedition.lcdui;

public abstract class CustomItem extends Item {

    protected CustomItem(String label) {
        super(label);
        touchHandler = new ItemTouchHandler();
        touchHandler.setContainer(this);
    }

    /**
     * Where the item's content lies on the screen (x, y, width, height) while the Form that has it
     * laid out is shown, else null; gesture zones are clipped to it.
     */
    int[] contentArea() {
        if (!(owner instanceof Form) || !owner.displayed) {
            return null;
        }
        Form f = (Form) owner;
        return new int[] {f.viewport[X] + bounds[X] + (paragraph == null ? ITEM_VALUE_PADDING_LEFT : 0),
                f.viewport[Y] + lineY - f.usedView[Y], ITEM_VALUE_ZONE.width, rowHeight};
    }
}
