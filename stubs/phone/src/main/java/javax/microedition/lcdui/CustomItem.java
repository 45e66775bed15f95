// Stand-in for the phone's LCDUI CustomItem: an item the application paints; its touch input goes
// through an ItemTouchHandler.
package javax.microedition.lcdui;

public abstract class CustomItem extends Item {

    protected CustomItem(String label) {
        super(label);
        touchHandler = new ItemTouchHandler();
        touchHandler.setContainer(this);
    }

    protected abstract int getMinContentWidth();

    protected abstract int getMinContentHeight();

    protected abstract int getPrefContentWidth(int height);

    protected abstract int getPrefContentHeight(int width);

    protected abstract void paint(Graphics g, int w, int h);

    int callPreferredWidth(int h) {
        return Math.min(getPrefContentWidth(h), ITEM_VALUE_ZONE.width);
    }

    int callPreferredHeight(int w) {
        return preferredHeight >= 0 ? preferredHeight : getPrefContentHeight(w);
    }

    void callPaint(Graphics g, int w, int h, boolean isFocused) {
        paint(g, callPreferredWidth(h), h);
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
                f.viewport[Y] + lineY - f.usedView[Y], callPreferredWidth(rowHeight), rowHeight};
    }
}
