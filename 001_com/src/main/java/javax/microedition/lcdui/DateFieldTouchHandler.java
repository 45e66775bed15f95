/*
 * Handles touch gestures for a date field. A tap that began in the value zone makes the owning
 * Form traverse in the direction the field gives for the press point, and other zones fall back to
 * the base handler. evaluateInitialPosition must run first, since it stores that point, and a drag
 * clears the value-zone flag so no traverse follows.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;

class DateFieldTouchHandler extends ItemTouchHandler {

    static final  int DATE_FIELD_GESTURES = GestureInteractiveZoneImpl.GESTURE_PRESS | GestureInteractiveZone.GESTURE_LONG_PRESS
            | GestureInteractiveZone.GESTURE_DRAG | GestureInteractiveZone.GESTURE_TAP;

    /**
     * One zone shared by every instance, which consumeTap compares against to tell item gestures
     * from form gestures.
     */
    static GestureInteractiveZoneImpl itemGiz = new GestureInteractiveZoneImpl(null, DATE_FIELD_GESTURES, 3000);

    int x;
    int y;
    public DateFieldTouchHandler() {
        super(1, 5);
        listOfGestures[0] = itemGiz;
        viewport = new int[4];
    }

    boolean consumeTap(Item item, GestureInteractiveZoneImpl giz) {
        System.out.println(">\n\nDateFieldTouchHandler#consumeTap");
        boolean result = true;
        boolean formEvent = giz != itemGiz;
        DateField df= (DateField) container;
        if (formEvent) {
            return super.consumeTap(item, giz);
        } else if (initiatedInValueZone) {
            System.out.println("consumeTap:call item traverse: old Field:" + itemTraverseState);
            ((Form)item.owner).itemTraverse(df.getTraverseDirAt(x, y - valueZoneY), 0);
        } else {
		    System.out.println("consumeTap:outside value zone");
        }
        System.out.println("<DateFieldTouchHandler#consumeTap");
		return result;
    }

    boolean consumeDrag(Item item, GestureInteractiveZoneImpl giz) {
        initiatedInValueZone = false;
        return super.consumeDrag(item, giz);
    }

    void evaluateInitialPosition(int x, int y) {
        super.evaluateInitialPosition(x, y);
        if (initiatedInValueZone) {
            System.out.println("<DateFieldTouchHandler# evaluateInitialPosition(" + x + ", " + y + "):dir" + itemTraverseState);
            // Only value-zone presses update x and y, so other presses leave earlier values.
            this.x = x;
            this.y = y;
        }
    }

    public boolean isSubstateable(Item item) {
        // Date-time fields never get substates.
        return item.isNativeAligned && ((DateField)item).inputMode != DateField.DATE_TIME;
    }
}
