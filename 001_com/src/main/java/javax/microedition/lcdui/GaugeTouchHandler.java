/*
 * Turns touch gestures on a Gauge into value changes, and passes any gesture it does not use to
 * the base item handler or the owning form. A press first goes through evaluateInitialPosition,
 * which stores the start point in x and y. consumeTap then either opens the virtual keypad from
 * the bubble zone or places the notch at the tap. consumeDrag decides on the first drag whether
 * the pen moves the gauge value or scrolls the form, keeping that choice in dragItem. Taps and
 * drags share x, viewport, initiatedInValueZone, dragItem, firstDragPending and active.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;

class GaugeTouchHandler extends ItemTouchHandler {

    static final int GAUGE_GESTURES = 536870919;

    /**
     * One static zone is shared by every gauge handler, and a gesture reported on any other zone
     * is treated as a form event.
     */
    static GestureInteractiveZoneImpl gaugeGiz = new GestureInteractiveZoneImpl(null, GAUGE_GESTURES, 3000);

    public GaugeTouchHandler() {
        super(1, 5);
        listOfGestures[0] = gaugeGiz;
        // Holds the item's offset, indexed by Item.X and Item.Y, which is subtracted from
        // form-event coordinates.
        viewport = new int[4];
    }

    boolean consumeTap(Item item,GestureInteractiveZoneImpl giz)
    {
        boolean consumed = true;
        if(DEBUG){System.out.println(">\n\nGaugeTouchHandler#consumeTap");}
        if(item != null && giz != null) {

            boolean formEvent = ( giz != gaugeGiz );
            int gizX = giz.getStartX();
            int gizY = giz.getStartY();
            if(DEBUG){System.out.println("\tGaugeTouchHandler#consumeTap - giz ("+ gizX + "," + gizY + ")");}
            if(DEBUG){System.out.println("\tGaugeTouchHandler#consumeTap - viewport (" + viewport[ Item.X ] + "," + viewport[ Item.Y ] + ")");}
           
            // Form coordinates are made item-relative first: a form tap at (50,120) with the
            // viewport at (10,100) is tested at (40,20).
            boolean insideBubble = ((Gauge)item).isInsideBubbleZone(
                    giz.getStartX()-(formEvent?viewport[Item.X]:0), giz.getStartY()-(formEvent?viewport[Item.Y]:0));

            if(insideBubble){
                if(DEBUG){System.out.println("\tGaugeTouchHandler#consumeTap - inside Bubble");}
                Form form = (Form)(item.owner);
                if(form != null){
                    Form.launchVirtualKeypad(item);
                }
            }
        
            if(formEvent) {
                // Form taps run the base handling first, and a natively aligned item returns its
                // result without moving the notch.
                consumed = super.consumeTap(item,giz);

                if( item.isNativeAligned ) {
                    return consumed;
                }

                int y = giz.getStartY() - viewport[Item.Y];
                // Only the y position decides whether the tap began in the value zone.
                initiatedInValueZone = ((Gauge)item).isInsideInteractiveZone(-1, y); // -1 means don't care on x-axis
            }

            // For taps on the gauge's own zone, initiatedInValueZone is not recomputed here and
            // keeps the value set at the press (evaluateInitialPosition) or by the last form event.
            if (initiatedInValueZone && !insideBubble)
            {
                // x is kept so a later drag continues from the tapped position.
                x = giz.getStartX();               
                ((Gauge)item).setNotchPosition(x, 0);

                dragItemIntoView(item);

                if(DEBUG){System.out.println("<GaugeTouchHandler#consumeTap");}
            }

            // For non-null input this is true unless the base handler reported otherwise.
            return consumed;
        }

        if(DEBUG){System.out.println("\tGaugeTouchHandler#consumeTap - item or giz is null");}
        return false;
    }

    boolean consumeLongTap(Item item)
    {
        ((FormTouchHandler)item.owner.touchHandler).suspendActiveChild(this);
        return super.consumeLongTap(item);
    }

    /**
     * Handles a drag on the gauge: a mainly horizontal drag that started in the
     * value zone moves the gauge value, anything else is handed to the form.
     */
    boolean consumeDrag(Item item,GestureInteractiveZoneImpl giz)
    {
        boolean formEvent = ( giz != gaugeGiz );
        if(DEBUG){System.out.println(">\n\nGaugeTouchHandler#consumeDrag:" + " formEvent " + formEvent );}
        if(formEvent && !active)
        {
            int y = giz.getStartY() - viewport[Item.Y];
            initiatedInValueZone = ((Gauge)item).isInsideInteractiveZone(-1, y); // -1 means don't care on x-axis

            // A gauge drag needs vertical distance below twice the horizontal: with dx=10, dy=15
            // gives 15<20, so the value moves, while dy=25 goes to the form.
            dragItem = initiatedInValueZone && (Math.abs(giz.getDragDistanceY()) < 2*Math.abs(giz.getDragDistanceX()));

            if ( item.isNativeAligned || !dragItem )
            {
                if(DEBUG){System.out.println("<GaugeTouchHandler#consumeDrag:>" + " super.consumeDrag");}
                return super.consumeDrag(item,giz);
            }

            ((Form)((Item)container).owner).setCurrentItem(item, 0);

            x = giz.getStartX();

            firstDragPending = false;
        }
        else if(firstDragPending)
        {
            if(DEBUG){System.out.println("\tconsumeDrag: firstDragPending, dragItem:" + dragItem);}
            // The press decision can only be turned off here, by the same direction test.
            dragItem = dragItem && (Math.abs(giz.getDragDistanceY()) < 2*Math.abs(giz.getDragDistanceX()));
            firstDragPending = false;
        }

        if(dragItem)
        {
            // User is "horizontally" dragging the Gauge value
            
            if(DEBUG){ System.out.println("\tconsumeDrag: drag Gauge"); }

            // Each event's horizontal drag distance is added to x, so the notch follows the pen.
            x += giz.getDragDistanceX();

            ((Gauge)item).setNotchPosition(x, 0);
        }
        else
        {
            // Not a gauge drag: suspend the item and let the form follow the pen
            if(DEBUG){System.out.println("\tconsumeDrag: suspend Child!");}

            ((FormTouchHandler)item.owner.touchHandler).suspendActiveChild(this);
            ((FormTouchHandler)item.owner.touchHandler).updatePenPosition(giz.getDragDistanceY());
        }
        if(DEBUG){System.out.println("<GaugeTouchHandler#consumeDrag");}
        // Every drag that reaches this point is reported as consumed.
        return true;
    }
    
    void evaluateInitialPosition(int startX, int startY){
        // The press point is stored before the base evaluation, so later taps and drags start from
        // it.
        x = startX;
        y = startY;
        super.evaluateInitialPosition(x,y);
        if(DEBUG){
            System.out.println("<GaugeTouchHandler# evaluateInitialPosition("+startX+", "+startY+"): "+initiatedInValueZone);
        }
    }

    int x;

    int y;

    boolean DEBUG = true;
}
