// Stand-in for the phone's LCDUI Form: lays its items out top to bottom (a run of items that may
// share a border goes into one Paragraph), paints each through callPaint, hands keys to the
// current item and routes pointer and gesture input through its FormTouchHandler.
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.style.Zone;

public class Form extends Screen {

    Item[] items = new Item[0];
    /** The screen rectangle the Form is shown in: x, y, width, height. */
    final int[] viewport;
    /** The part of the Form shown: usedView[1] is how far it is scrolled down. */
    final int[] usedView;
    int formHeight;
    int oldViewY;
    private int current = -1;
    private ItemStateListener itemStateListener;

    public Form(String title) {
        super(title);
        Zone z = getMainZone();
        viewport = new int[] {z.x, z.y, z.width, z.height};
        usedView = new int[] {0, 0, z.width, z.height};
        touchHandler = new FormTouchHandler();
        touchHandler.setContainer(this);
    }

    public int append(Item item) {
        synchronized (Display.LCDUILock) {
            if (item.owner != null) {
                throw new IllegalStateException();
            }
            Item[] n = new Item[items.length + 1];
            System.arraycopy(items, 0, n, 0, items.length);
            n[items.length] = item;
            items = n;
            item.setOwner(this);
            // The phone's touch UI gives each item its native behaviour where it has one; a TextField
            // is edited in place unless the MIDlet locks it to its substate (its text dialog).
            if (!(item instanceof TextField)) {
                item.alignWithNative(true);
            }
            layout();
            if (displayed) {
                item.callShowNotify();
            }
            return items.length - 1;
        }
    }

    public void setItemStateListener(ItemStateListener l) {
        itemStateListener = l;
    }

    /** Lays the items out top to bottom, each on rows of its own or in a paragraph. */
    void layout() {
        for (int i = 0; i < items.length; i++) {
            items[i].itemIndex = i;
            items[i].paragraph = null;
        }
        int y = 0;
        int i = 0;
        while (i < items.length) {
            Item lead = items[i];
            int end = i + 1;
            Paragraph p = null;
            if (end < items.length && Paragraph.canStartParagraph(lead, items[end], 0, 0)) {
                p = new Paragraph(lead);
                while (end < items.length && p.appendItem(items[end], 0) == 1) {
                    end++;
                }
                if (p.size == 1) {
                    lead.paragraph = null;
                    p = null;
                }
            }
            int lineY = y + (lead.label == null ? Item.ITEM_VALUE_PADDING_TOP_NO_L
                    : Item.ITEM_VALUE_PADDING_TOP);
            for (int k = i; k < end; k++) {
                Item it = items[k];
                it.lineY = lineY;
                it.rowHeight = it.callPreferredHeight(-1);
                int[] b = it.bounds;
                if (p == null) {
                    b[Item.X] = 0;
                    b[Item.Y] = y;
                    b[Item.WIDTH] = viewport[Item.WIDTH];
                    b[Item.HEIGHT] = lineY - y + it.rowHeight + Item.ITEM_PADDING_BOTTOM;
                } else {
                    // In a paragraph an item's bounds are its value row.
                    b[Item.X] = Item.ITEM_VALUE_PADDING_LEFT;
                    b[Item.Y] = lineY;
                    b[Item.WIDTH] = Item.ITEM_VALUE_ZONE.width;
                    b[Item.HEIGHT] = it.rowHeight;
                }
                lineY += it.rowHeight;
            }
            if (p != null) {
                p.close();
                y = p.bounds[Item.Y] + p.bounds[Item.HEIGHT];
            } else {
                y += lead.bounds[Item.HEIGHT];
            }
            y += Item.ITEM_BOTTOM_MARGIN;
            i = end;
        }
        formHeight = y;
    }

    void paintContent(Graphics g) {
        int sy = usedView[1];
        Item cur = getCurrentItem();
        for (int i = 0; i < items.length; i++) {
            Item it = items[i];
            int[] b = it.bounds;
            Paragraph p = it.paragraph;
            if (p == null) {
                g.translate(0, b[Item.Y] - sy);
                uistyle.drawBorder(g.getImpl(), g.getTranslateX() + Item.ITEM_BORDER_ZONE.x,
                        g.getTranslateY(), Item.ITEM_BORDER_ZONE.width, b[Item.HEIGHT],
                        Item.ITEM_BORDER_ZONE.getBorderType(), it == cur, 0);
                it.paintLabel(g, b[Item.WIDTH], it == cur);
                g.translate(Item.ITEM_VALUE_PADDING_LEFT, it.lineY - b[Item.Y]);
                it.callPaint(g, Item.ITEM_VALUE_ZONE.width, it.rowHeight, it == cur);
                g.translate(-Item.ITEM_VALUE_PADDING_LEFT, sy - it.lineY);
            } else {
                if (p.leadingItem == it) {
                    g.translate(p.bounds[Item.X], p.bounds[Item.Y] - sy);
                    p.callPaint(g, p.bounds[Item.WIDTH], p.bounds[Item.HEIGHT] + Item.ITEM_BOTTOM_MARGIN);
                    g.translate(-p.bounds[Item.X], sy - p.bounds[Item.Y]);
                }
                g.translate(b[Item.X], b[Item.Y] - sy);
                it.callPaint(g, b[Item.WIDTH], b[Item.HEIGHT], it == cur);
                g.translate(-b[Item.X], sy - b[Item.Y]);
            }
        }
    }

    /** Keys go to the current item; up and down that it leaves move to the next focusable item. */
    void keyEvent(int type, int keyCode) {
        Item item = getCurrentItem();
        boolean absorbed = false;
        if (item != null) {
            absorbed = type == 0 ? item.callKeyPressed(keyCode, 0)
                    : type == 1 ? item.callKeyRepeated(keyCode, 0) : item.callKeyReleased(keyCode, 0);
        }
        if (!absorbed && type == 0 && (keyCode == -1 || keyCode == -2)) {
            int step = keyCode == -1 ? -1 : 1;
            for (int i = current + step; i >= 0 && i < items.length; i += step) {
                if (items[i].isFocusable()) {
                    setCurrentItem(items[i], keyCode == -1 ? 1 : 6);
                    break;
                }
            }
        }
    }

    void showNotify() {
        synchronized (Display.LCDUILock) {
            for (int i = 0; i < items.length && current < 0; i++) {
                if (items[i].isFocusable()) {
                    current = i;
                }
            }
            for (int i = 0; i < items.length; i++) {
                items[i].callShowNotify();
            }
            touchHandler.setActive(0, 0);
            ((FormTouchHandler) touchHandler).updateTouchSubscription();
        }
    }

    void hideNotify() {
        synchronized (Display.LCDUILock) {
            for (int i = 0; i < items.length; i++) {
                items[i].callHideNotify();
                // Hidden, the Form's items take no touch input.
                TouchHandlerImpl th = (TouchHandlerImpl) items[i].touchHandler;
                if (th != null && th.active) {
                    th.setInactive();
                }
            }
            touchHandler.setInactive();
        }
    }

    Item getCurrentItem() {
        return current >= 0 && current < items.length ? items[current] : null;
    }

    /** The item with a touch handler at x, y of the viewport. */
    Item getHighlightableItemAt(int x, int y) {
        int fy = y + usedView[1];
        for (int i = 0; i < items.length; i++) {
            int[] b = items[i].bounds;
            if (items[i].touchHandler != null && fy >= b[Item.Y] && fy < b[Item.Y] + b[Item.HEIGHT]
                    && x >= b[Item.X] && x < b[Item.X] + b[Item.WIDTH]) {
                return items[i];
            }
        }
        return null;
    }

    /** Makes the item current, traversing into it from direction dir, and shows it. */
    void setCurrentItem(Item item, int dir) {
        synchronized (Display.LCDUILock) {
            if (item.owner != this) {
                return;
            }
            Item old = getCurrentItem();
            current = item.itemIndex;
            // The item left behind stops taking touch input.
            if (old != item && old != null && old.touchHandler != null
                    && ((TouchHandlerImpl) old.touchHandler).active) {
                old.touchHandler.setInactive();
            }
            itemTraverse(dir, 0);
            FormTouchHandler th = (FormTouchHandler) touchHandler;
            if (th.active && item.touchHandler != null && ItemTouchHandler.isFocusable(item)) {
                th.setChildTouchHandler(item.touchHandler);
            }
            updateSoftkeys(false);
        }
    }

    /** Traverses inside the current item and scrolls the part it wants shown into view. */
    boolean itemTraverse(int dir, int modifiers) {
        Item item = getCurrentItem();
        if (item == null) {
            return false;
        }
        int[] vis = new int[4];
        boolean r = item.callTraverse(dir, modifiers, viewport[Item.WIDTH], viewport[Item.HEIGHT], vis);
        int top = item.bounds[Item.Y] + vis[Item.Y];
        int v = usedView[1];
        if (top < v) {
            v = top;
        } else if (top + vis[Item.HEIGHT] > v + viewport[Item.HEIGHT]) {
            v = top + vis[Item.HEIGHT] - viewport[Item.HEIGHT];
        }
        v = Math.max(0, Math.min(v, formHeight - viewport[Item.HEIGHT]));
        if (v != usedView[1]) {
            oldViewY = usedView[1];
            usedView[1] = v;
            touchHandler.ownerInvalidated();
        }
        return r;
    }

    boolean isVisRectVisible(int[] visRect, Item item) {
        int top = item.bounds[Item.Y] + (visRect == null ? 0 : visRect[Item.Y]);
        int h = visRect == null ? item.bounds[Item.HEIGHT] : visRect[Item.HEIGHT];
        return top >= usedView[1] && top + h <= usedView[1] + viewport[Item.HEIGHT];
    }

    /**
     * Scrolls to y, the negated view offset (0 at the top, below 0 further down), and returns how
     * far that is past an edge: above 0 past the bottom, below 0 past the top.
     */
    int scrollTo(int y) {
        synchronized (Display.LCDUILock) {
            oldViewY = usedView[1];
            usedView[1] = -y;
            int bottom = Math.max(0, formHeight - viewport[Item.HEIGHT]);
            if (-y > bottom) {
                return -y - bottom;
            }
            return y > 0 ? -y : 0;
        }
    }

    void updateSoftkeys(boolean redisplay) {
        if (displayed) {
            myDisplay.updateSoftkeys(this);
        }
    }

    /**
     * The phone's keypad for the item's value: its item dialog, opened by the item's handler as the
     * Form's child, which the dialog's delegate events reach.
     */
    static void launchVirtualKeypad(Item item) {
        item.owner.touchHandler.setChildTouchHandler(item.touchHandler);
        ((ItemTouchHandler) item.touchHandler).launchSubstateDialog();
    }

    void changedItemState(Item item) {
        ItemStateListener l = itemStateListener;
        if (l != null) {
            l.itemStateChanged(item);
        }
    }

    void callItemStateChanged(Item item) {
        synchronized (Display.calloutLock) {
            changedItemState(item);
        }
    }
}
