// Stand-in for the phone's LCDUI Item: the engine's base of every Form item. It keeps the label,
// layout, commands and the bounds the Form lays it out in, and answers the package calls that the
// Form and the touch handlers make; each kind of item overrides what it does differently.
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.impl.isa.ui.gdi.TextBreaker;
import com.nokia.mid.impl.isa.ui.gdi.TextLine;
import com.nokia.mid.impl.isa.ui.style.Zone;

public abstract class Item {

    public static final int LAYOUT_2 = 0x4000;

    /** Indexes into bounds. */
    static final int X = 0;
    static final int Y = 1;
    static final int WIDTH = 2;
    static final int HEIGHT = 3;

    /** The value area's place in the item: below the label (or the top padding without one). */
    static final int ITEM_VALUE_PADDING_TOP = 22;
    static final int ITEM_VALUE_PADDING_TOP_NO_L = 4;
    static final int ITEM_VALUE_PADDING_LEFT = 8;
    static final int ITEM_VALUE_PADDING_RIGHT = 8;
    static final int ITEM_PADDING_BOTTOM = 4;
    static final int ITEM_BOTTOM_MARGIN = 2;
    static final int ITEM_BORDER_PADDING_LEFT = 2;
    static final int EDITABLE_TEXT_BOTTOM_MARGIN = 4;
    static final Zone ITEM_VALUE_ZONE = Displayable.uistyle.getZone(44);
    static final Zone ITEM_BORDER_ZONE = Displayable.uistyle.getZone(45);

    String label;
    TextLine itemLabel;
    Screen owner;
    int layout;
    boolean visible;
    boolean highlighted;
    boolean isNativeAligned;
    int internalCacheID;
    /** x, y, width, height in the Form (y from the Form's top), set by the Form's layout. */
    final int[] bounds = new int[4];
    final CommandVector itemCommands = new CommandVector();
    Command defaultCommand;
    ItemCommandListener commandListener;
    TouchHandler touchHandler;
    Paragraph paragraph;
    int itemIndex;
    /** The top and height of the item's value row. */
    int lineY;
    int rowHeight;
    boolean insideInteractiveZone;
    int preferredHeight = -1;

    Item(String label) {
        setLabelImpl(label);
    }

    public void setLabel(String label) {
        synchronized (Display.LCDUILock) {
            setLabelImpl(label);
            invalidate();
        }
    }

    private void setLabelImpl(String label) {
        this.label = label;
        itemLabel = label == null ? null : TextBreaker.breakOneLineTextInZone(ITEM_VALUE_ZONE, label);
    }

    public String getLabel() {
        return label;
    }

    public void setLayout(int layout) {
        synchronized (Display.LCDUILock) {
            this.layout = layout;
            invalidate();
        }
    }

    public void addCommand(Command cmd) {
        if (cmd == null) {
            throw new NullPointerException();
        }
        synchronized (Display.LCDUILock) {
            itemCommands.addCommand(cmd);
            if (owner instanceof Form) {
                ((Form) owner).updateSoftkeys(false);
            }
        }
    }

    public void setItemCommandListener(ItemCommandListener l) {
        commandListener = l;
    }

    public void setPreferredSize(int width, int height) {
        if (width < -1 || height < -1) {
            throw new IllegalArgumentException();
        }
        synchronized (Display.LCDUILock) {
            preferredHeight = height;
            invalidate();
        }
    }

    public void setDefaultCommand(Command cmd) {
        defaultCommand = cmd;
        if (cmd != null) {
            addCommand(cmd);
        }
    }

    /** Whether the item starts (A) or ends (B) a row; the Form gives every item a row of its own. */
    boolean equateNLA() {
        return false;
    }

    boolean equateNLB() {
        return false;
    }

    /** Paints the value area; g is translated to it. */
    void callPaint(Graphics g, int w, int h, boolean isFocused) {
    }

    void callShowNotify() {
        visible = true;
    }

    void callHideNotify() {
        visible = false;
    }

    /** Traversal into or inside the item; visRect gets the part to show. */
    boolean callTraverse(int dir, int modifiers, int viewportWidth, int viewportHeight,
            int[] visRect) {
        visRect[X] = 0;
        visRect[Y] = 0;
        visRect[WIDTH] = bounds[WIDTH];
        visRect[HEIGHT] = bounds[HEIGHT];
        return false;
    }

    boolean hasKeymatLight() {
        return false;
    }

    void setOwner(Screen owner) {
        this.owner = owner;
    }

    int getNextScrollPixels(boolean direction, int pos) {
        return pos;
    }

    int callPreferredWidth(int h) {
        return ITEM_VALUE_ZONE.width;
    }

    int callPreferredHeight(int w) {
        return preferredHeight >= 0 ? preferredHeight : callMinimumHeight();
    }

    int callMinimumHeight() {
        return 0;
    }

    /** An item without interaction of its own takes focus for its commands only. */
    boolean isFocusable() {
        return itemCommands.isNotEmpty();
    }

    void setFocus() {
    }

    void removeFocus() {
    }

    boolean supportHorizontalScrolling() {
        return false;
    }

    boolean callKeyPressed(int keyCode, int keyDataIdx) {
        return false;
    }

    boolean callKeyRepeated(int keyCode, int keyDataIdx) {
        return false;
    }

    boolean callKeyReleased(int keyCode, int keyDataIdx) {
        return false;
    }

    /** Whether the item can keep focus with its top at pos. */
    boolean hasFocus(int pos) {
        return pos >= 0;
    }

    boolean alignWithNative(boolean nativeBehaviour) {
        isNativeAligned = nativeBehaviour;
        return nativeBehaviour;
    }

    Command getDefaultItemCommand(boolean publicScope) {
        return defaultCommand;
    }

    /** The class of the item's own touch handler; null for none. */
    Class getTouchHandlerClass() {
        return null;
    }

    /** The item's size or content changed: its Form lays out again. */
    void invalidate() {
        if (owner instanceof Form) {
            ((Form) owner).layout();
        }
    }

    /** Items without interaction of their own may share a paragraph. */
    boolean isParagraphable() {
        return !isFocusable();
    }

    int getBorderAndLabelHeight() {
        return (label == null ? ITEM_VALUE_PADDING_TOP_NO_L : ITEM_VALUE_PADDING_TOP)
                + ITEM_PADDING_BOTTOM;
    }

    /** Paints the label at the item's top; g is translated to the item. */
    void paintLabel(Graphics g, int w, boolean focused) {
        if (itemLabel != null) {
            com.nokia.mid.impl.isa.ui.gdi.Graphics ng = g.getImpl();
            ng.drawTextLine(g.getTranslateX() + ITEM_VALUE_PADDING_LEFT, g.getTranslateY() + 4,
                    w - ITEM_VALUE_PADDING_LEFT - ITEM_VALUE_PADDING_RIGHT, itemLabel, 1, true);
        }
    }

    int callGetLayout() {
        return layout;
    }

    void setHighlighted(boolean highlighted, int x, int y) {
        this.highlighted = highlighted;
    }

    void repaint() {
        if (owner != null) {
            owner.repaintRequest();
        }
    }

    /** An internal command of the item goes to its command listener. */
    void launchExtraCommand(Command c) {
        commandListAction(c);
    }

    void commandListAction(Command c) {
        ItemCommandListener l = commandListener;
        if (l != null) {
            synchronized (Display.calloutLock) {
                l.commandAction(c, this);
            }
        }
    }

    CommandVector getOptionMenuCommands(boolean publicScope) {
        CommandVector v = new CommandVector();
        v.addAll(itemCommands);
        return v;
    }

    boolean isInParagraph() {
        return paragraph != null;
    }
}
