/*
 * Routes touch gestures for a single form Item, which arrive either from the item's own gesture
 * zone through consumeGestureEvent or forwarded by the owning Form through
 * consumeFormGestureEvent, and dispatches each kind to the drag, tap, flick or long-press
 * handlers. Those handlers either keep the gesture, give it back to the form's FormTouchHandler
 * (removeFromParent, suspendActiveChild), make the item current, run its default command or open
 * its options menu. A press records whether it began inside the item's value zone
 * (initiatedInValueZone, dragItem), and later drags and flicks act on that. A long press that
 * opens no menu sets useReleaseAsTap, so the next forwarded release runs as a tap. The viewport
 * must be refreshed by setViewport before press positions are evaluated, and setActive computes
 * the value-zone insets that evaluateInitialPosition checks against.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;

/**
 * Item implementation of touch handling. This class is used by the following
 * Item classes:
 * {@link Item}
 */
class ItemTouchHandler extends TouchHandlerImpl {
    /**
     * Sentinel for itemTraverseState; setActive replaces it with 0 and leaves any other state
     * alone.
     */
    static final int TRAVERSED_OUT = -1;
    /**
     * Set by evaluateInitialPosition on each press; a drag from the item's own zone that began
     * outside the value zone is handed to the form for scrolling.
     */
    boolean initiatedInValueZone = false;

    int itemTraverseState = TRAVERSED_OUT;
    boolean dragItem = false;
    boolean firstDragPending = false;

    /**
     * Value-zone insets in viewport coordinates, recomputed by setActive from the item's layout
     * (paragraph or not, labelled or not).
     */
    int valueZoneY = 0;
    int valueZoneX = Item.ITEM_VALUE_PADDING_LEFT;

    /**
     * Set when a long press opens no options menu; the next forwarded release is then treated as a
     * tap, and any press or that release clears it.
     */
    private boolean useReleaseAsTap = false;

    /**
     * Created by launchSubstateDialog, cleared by notifySubstateDialogRemoved and dismissed by
     * ownerInvalidated; event delegation only happens while it is non-null.
     */
    SubstateItemDialog substateDialog;

    static final boolean DEBUG = true;

    ItemTouchHandler(int listSize, int startIx) {
        super(listSize, startIx);
    }

    ItemTouchHandler() {
        super(0, 5);
    }

    void updateTouchSubscription() {
        System.out.println(">ItemTouchHandler#updateTouchSubscription");
        System.out.println("<ItemTouchHandler#updateTouchSubscription");
    }

    /**
     * Copies the item bounds into the viewport, with Y relative to the form's used view.
     */
    public void setViewport() {
        System.out.println(">ItemTouchHandler#setViewport");
        // The container is cast to Item and its owner to Form below, so this handler only works
        // for items placed in a Form.
        Item item = (Item)container;

        if (viewport == null || item == null || item.bounds == null) {
            System.out.println(">ItemTouchHandler# viewport, item or bounds are null");
        } else {
            // viewport Y is relative to the form's used view
            System.arraycopy(item.bounds, 0, viewport, 0, 4);
            // Only Y is rebased onto the form's scrolled view; for example, item Y 300 with
            // usedView[1] 120 gives viewport Y 180, while X, width and height are copied as is.
            viewport[Item.Y] = item.bounds[Item.Y] - ((Form)item.owner).usedView[1];
            System.out.println(">ItemTouchHandler# item bounds (" + item.bounds[Item.X] + "," + item.bounds[Item.Y] + ")");
            System.out.println(">ItemTouchHandler# item viewport bounds (" + viewport[Item.X] + "," + viewport[Item.Y] + ")");
            System.out.println(">ItemTouchHandler# setViewport:Y " + viewport[Item.Y] + ", itemY:" + item.bounds[Item.Y] + ", FormY:" + ((Form)item.owner).usedView[1]);
        }
        System.out.println("<ItemTouchHandler#setViewport");

    }

    /**
     * Consumes a gesture event of this item's own gesture zone and processes
     * it according to the kind of event that has occurred.
     */
    public void consumeGestureEvent(int ix, int gestureEvent, int uniqueID) {

        GestureInteractiveZoneImpl giz = null;
        Item item = (Item)container;
        // The lock is held for the whole dispatch so item and form state are read and changed as
        // one step relative to other UI work.
        synchronized (Display.LCDUILock) {
            // ix is offset by startIx into listOfGestures; an index past the end leaves giz null
            // and the event is dropped.
            if (ix - startIx < listOfGestures.length) {
                giz = listOfGestures[ix - startIx];
            }
            System.out.println("\n\n>ItemTouchHandler#consumeGestureEvent");
            if (giz != null) {
                // check unique id
                if (giz.getUniqueID() == uniqueID) {
                    // translate the event coordinates into the item viewport
                    System.out.println(">consumeGestureEvent# giz xywh(" + giz.getX() + "," + giz.getY() + "," + giz.getWidth() + "," + giz.getHeight() + ")");
                    System.out.println(">consumeGestureEvent# giz press X Y(" + giz.getStartX() + "," + giz.getStartY() + ")");
                    System.out.println(">consumeGestureEvent# item bounds (" + item.bounds[Item.X] + "," + item.bounds[Item.Y] + ")");
                    System.out.println(">consumeGestureEvent# item viewport bounds (" + viewport[Item.X] + "," + viewport[Item.Y] + ")");
                    // Shifts the gesture coordinates by the viewport origin so later checks get
                    // item-relative positions, which relies on setViewport having run.
                    GestureRegistrationManagerImpl.loadTranslatedGestureEventData(giz, gestureEvent, viewport[Item.X], viewport[Item.Y]);

                    System.out.println(">consumeGestureEvent# giz translated press X Y(" + giz.getStartX() + "," + giz.getStartY() + ")");
                    int event = giz.getType();

                    System.out.println("\t#consumeGestureEvent: " + FormTouchHandler.eventToString(event));

                    switch (event) {
                        case GestureInteractiveZone.GESTURE_DRAG:
                            consumeDrag(item, giz);
                            break;
                        case GestureInteractiveZone.GESTURE_TAP:
                            consumeTap(item, giz);
                            break;
                        // A press only records where it began; dragItem copies the value-zone
                        // result so a later flick knows whether to absorb itself.
                        case GestureInteractiveZoneImpl.GESTURE_PRESS:
                            int x = giz.getStartX();
                            int y = giz.getStartY();
                            evaluateInitialPosition(x, y);
                            this.dragItem = this.initiatedInValueZone;
                            this.firstDragPending = true;
                            break;

                        case GestureInteractiveZone.GESTURE_LONG_PRESS:
                            consumeLongTap(item);
                            break;
                        default:
                            //not supported gesture
                            break;
                    }
                    System.out.println("<ItemTouchHandler#consumeGestureEvent" + FormTouchHandler.eventToString(giz.getType()));

                }
            }
        }
    }

    /**
     * Consumes a gesture event forwarded by the form and updates the item highlight.
     */
    public boolean consumeFormGestureEvent(GestureInteractiveZoneImpl giz) {
        System.out.println(">\tItemTouchHandler#consumeFormGestureEvent ");
        int event = giz.getType();

        // Highlight stays false for tap, drag, flick and release, so those events clear the
        // highlight at the end; press sets it and long press keeps it only when no menu opened.
        boolean highlight = false;
        boolean absorbed = false;
        Item item = (Item)container;

        switch(event) {
            case GestureInteractiveZone.GESTURE_LONG_PRESS:
                absorbed = consumeLongTap(item);
                highlight = this.useReleaseAsTap;
                System.out.println("\tItemTouchHandler : GESTURE_LONG_PRESS: highlight is:" + highlight);
                break;
            // A release acts only after a long press that opened no menu; it clears the flag and
            // falls through to the tap case, so just one release is converted.
            case GestureInteractiveZoneImpl.GESTURE_RELEASE:
                System.out.println("\tItemTouchHandler : GESTURE_RELEASE: highlight is:" + highlight);
                if (!this.useReleaseAsTap) {
                    break;
                }
                this.useReleaseAsTap = false;
                // lack of break is intentional!
            case GestureInteractiveZone.GESTURE_TAP:
                absorbed = consumeTap(item, giz);
                break;

            case GestureInteractiveZone.GESTURE_DRAG:
                absorbed = consumeDrag(item, giz);
                break;

            case GestureInteractiveZone.GESTURE_FLICK:
                absorbed = consumeFlick();
                break;
            case GestureInteractiveZoneImpl.GESTURE_PRESS:
                System.out.println("ItemTouchHandler : GESTURE_PRESS ");
                // The viewport is refreshed first because evaluateInitialPosition compares the
                // press against its width and height.
                setViewport();
                highlight = true;

                this.useReleaseAsTap = false;
                // For directly touchable items the press makes the item current and asks for
                // gesture recognition to restart, then records the start position like an own-zone
                // press.
                if (this.isDirectTouchable()) {
                    System.out.println("\tItemTouchHandler : set Item as current and restart recognition  ");
                    restartGestureRecognitionPending = true;
                    ( (Form)item.owner).setCurrentItem(item, 0);

                    int x = giz.getStartX();
                    int y = giz.getStartY();
                    evaluateInitialPosition(x, y);
                    this.dragItem = this.initiatedInValueZone;
                    this.firstDragPending = true;
                }

                break;

        }
        System.out.println("\t#consumeFormGestureEvent set highlight:" + highlight);
        // The highlight is applied at the gesture's start coordinates and the item repainted for
        // every event kind.
        item.setHighlighted(highlight, giz.getStartX(), giz.getStartY());
        item.repaint();
        System.out.println("<ItemTouchHandler#consumeFormGestureEvent " + absorbed);
        return absorbed;
    }

    boolean consumeDrag(Item item, GestureInteractiveZoneImpl giz) {
        boolean ret = false;
        // An event counts as forwarded by the form unless it is the item's first own zone; with no
        // own zones every drag is a form event.
        boolean formEvent = (listOfGestures.length == 0 || giz != listOfGestures[0]);

        Form form = (Form)item.owner;
        FormTouchHandler formTouchHandler = (FormTouchHandler)form.touchHandler;

        System.out.println(">ItemTouchHandler#consumeDrag: is form Event: " + formEvent);

        // A forwarded drag detaches this handler from the form; an own-zone drag that began
        // outside the value zone suspends this child and scrolls the form by the vertical drag
        // distance. A drag inside the value zone is left untouched.
        if (formEvent) {
            removeFromParent();
        } else {
            if (!initiatedInValueZone) {
                System.out.println("\tconsumeDrag: suspend Child!");
                formTouchHandler.suspendActiveChild(this);
                formTouchHandler.updatePenPosition(giz.getDragDistanceY());
            }
        }
        // Returns false on every path, so drags are never reported as absorbed.
        return ret;
    }

    boolean consumeFlick() {
        System.out.println(">ItemTouchHandler#consumeFlick:");
        // A flick is absorbed when the press began in the value zone; otherwise the handler
        // detaches from the form and reports it unabsorbed.
        if (this.dragItem) {
            return true;
        }
        removeFromParent();
        return false;
    }

    boolean consumeTap(Item item, GestureInteractiveZoneImpl giz) {
        boolean consumed = false;
        ItemCommandListener itemCommandListener = null;

        System.out.println(">ItemTouchHandler#consumeTap:");

        // isSubstateable returns false in this class, so the substate dialog branch is not taken
        // here.
        if (this.isSubstateable(item)) {
            this.launchSubstateDialog();
        } else {
            if (isFocusable(item)) {
                Form form = (Form)item.owner;
                System.out.println("\tconsumeTap: setCurrent to " + item.label);
                int dir = 0;
                if (item.bounds != null) {
                    // Direction is 0 when the item is taller than the viewport (for example height
                    // 400 against 300); otherwise 1 when the item's top is above form.oldViewY
                    // (for example 50 against 120), else 6.
                    dir = (item.bounds[3] > viewport[3]) ? 0 :
                        ((item.bounds[Item.Y] < form.oldViewY) ? 1 : 6);
                }

                form.setCurrentItem(item, dir);
            } else if (item.insideInteractiveZone) {
                Command defaultCommand = item.getDefaultItemCommand(false);
                if (defaultCommand != null && defaultCommand.isInternalCommand) {
                    System.out.println("\tconsumeTap:launchExtraCommand... ");
                    item.launchExtraCommand(defaultCommand);
                } else if (!(item instanceof ChoiceGroup)) {
                    itemCommandListener = item.commandListener;
                }

                if (itemCommandListener != null && defaultCommand != null) { // invoke the listener
                    System.out.println("\tconsumeTap:call launchDefaultCommand... ");
                    item.commandListAction(defaultCommand);
                }
                removeFromParent();
            }
        }

        // Never changed from false, so taps are never reported as consumed.
        return consumed;
    }



    /**
     * Only custom items, text fields, date fields and interactive gauges take focus on tap or
     * before an options menu opens.
     */
    static boolean isFocusable(Item item) {
        return ((item instanceof CustomItem)
            || (item instanceof TextField)
            || (item instanceof DateField)
            || (((item instanceof Gauge) && ((Gauge)item).isInteractive)));
    }


    /**
     * An item with no owner has no form handler to detach from, so nothing happens.
     */
    private void removeFromParent() {
        Form form = (Form)((Item)container).owner;
        if (form != null) {
            ( (FormTouchHandler)form.touchHandler).removeChild(this);
        }
    }

    boolean consumeLongTap(Item item) {
        System.out.println(">ItemTouchHandler#consumeLongTap:");
        synchronized (Display.LCDUILock) {
            // When the item has no options menu to show, the next release is marked to run as a
            // tap.
            if (!launchItemOptionsMenu(item)) {
                this.useReleaseAsTap = true;
            }
        }
        // Reports true whether or not a menu opened, so a long press is always absorbed.
        return true;
    }

    boolean launchItemOptionsMenu(Item item) {
        boolean launched = false;

        // do not launch options menu for hidden item
        if (item.owner != null && item.owner.displayed) {
            System.out.println(">ItemTouchHandler#launchItemOptionsMenu:");
            // The menu opens only when the item has option commands; a focusable item that is not
            // native-aligned is made current first so the menu belongs to it.
            if (item.getOptionMenuCommands(true).length() > 0) {
                if (isFocusable(item) && !item.isNativeAligned) {
                    ((Form)((Item)container).owner).setCurrentItem(item, 0);
                }
                Display d = item.owner.myDisplay;
                NativeOptionsMenu menu = (NativeOptionsMenu)d.getOptionsMenu();
                menu.setParentItem(item);
                d.setCurrentInternal(item.owner, menu);
                launched = true;
                System.out.println("\t#launchItemOptionsMenu launched!");
            }
        }

        System.out.println("<ItemTouchHandler#launchItemOptionsMenu:");
        return launched;
    }

    void launchSubstateDialog() {
        substateDialog = new SubstateItemDialog((Item)container);
        // Marks the handler active directly, without the base setActive, so setInactive can later
        // tear it down.
        this.active = true;
    }
    void notifySubstateDialogRemoved() {
        substateDialog = null;
        this.setInactive();
    }


    /**
     * Marks this handler as inactive and removes it from the form's touch handler.
     */
    public void setInactive() {
        // The active guard stops repeated teardown; the order is base deactivation, dialog
        // dismissal, detaching from the form, then the subscription update.
        if (this.active) {
            super.setInactive();
            ownerInvalidated();
            removeFromParent();
            updateTouchSubscription();
        }
    }

    /**
     * Activates this handler and updates the item's value zone.
     */
    public void setActive(int posX, int posY) {
        System.out.println(">ItemTouchHandler#setActive ");
        Item item = (Item)container;

        // Resizes the item's own first zone to cover the whole item in item-relative coordinates.
        if ((listOfGestures != null) && (listOfGestures.length > 0) && (item.bounds != null)) {
            listOfGestures[0].setRectangle(0, 0, item.bounds[Item.WIDTH], item.bounds[Item.HEIGHT]);
        }
        // Paragraph items have no insets; others use the left padding and one pixel plus a top
        // padding that depends on whether a label is shown.
        if (item.isInParagraph()) {
            valueZoneX = 0;
            valueZoneY = 0;
        } else {
            valueZoneX = Item.ITEM_VALUE_PADDING_LEFT;
            valueZoneY = 1 + (item.label == null ? Item.ITEM_VALUE_PADDING_TOP_NO_L : Item.ITEM_VALUE_PADDING_TOP);
        }

        if (itemTraverseState == TRAVERSED_OUT) {
            itemTraverseState = 0;
        }
        // The value zone is set before base activation so that no later press sees stale insets.
        super.setActive(posX, posY);

        if (viewport != null) {
            System.out.println("\tItemTouchHandler viewport [" + viewport[0] + ", " + viewport[1] + ", " + viewport[2] + ", " + viewport[3] + "]");
        }

        System.out.println("<ItemTouchHandle#setActive ");

    }


    /**
     * Dismisses the substate dialog, if any.
     */
    public void ownerInvalidated() {
        if (substateDialog != null) {
            substateDialog.dismiss();
        }
    }

    /**
     * Tries to traverse the item into view if it is not completely visible.
     *
     * @param item Item under consideration
     * @return true if the item is not completely visible and the traversal failed
     */
    boolean dragItemIntoView(Item item) {
        boolean ret = false;
        Form form = (Form)item.owner;
        System.out.println("ItemTouchHandler#dragItemIntoView");
        if (!form.isVisRectVisible(null, item)) {
            // Item is not completely visible, so let's try to drag it into view
            ret = !form.itemTraverse(0, 0);
        }
        return ret;
    }



    /**
     * Checks whether the given position lies inside the item's value zone.
     */
    void evaluateInitialPosition(int x, int y) {
        System.out.println("ItemTouchHandler#evaluateInitialPosition(" + x + "," + y + ")");
        // Left and right use the same valueZoneX inset, and the bottom padding applies only when
        // valueZoneY is non-zero; a paragraph item with both insets 0 in a 100 by 40 viewport
        // accepts x 0 to 99 and y 0 to 39, the whole item.
        initiatedInValueZone = (((y >= valueZoneY) && (y < viewport[Item.HEIGHT] - ((valueZoneY != 0) ? Item.ITEM_PADDING_BOTTOM : 0)))
            && ((x >= valueZoneX) && (x < viewport[Item.WIDTH] - valueZoneX)));

        System.out.println("\t#evaluateInitialPosition valueZone[" + Item.ITEM_VALUE_PADDING_RIGHT + "," + valueZoneY + "," + (viewport[Item.WIDTH] - Item.ITEM_VALUE_PADDING_RIGHT) + "," + (viewport[Item.HEIGHT] - Item.ITEM_PADDING_BOTTOM) + "]");
    }

    /*
     * if this item can display substate dialog
     */
    public boolean isSubstateable(Item item) {
        return false;
    }


    /**
     * Events are forwarded only while a substate dialog exists; otherwise they are dropped.
     */
    public void callDelegateEvent(int event, int value) {
        if (substateDialog != null) {
            substateDialog.callDelegateEvent(event, value);
        }
    }
}
