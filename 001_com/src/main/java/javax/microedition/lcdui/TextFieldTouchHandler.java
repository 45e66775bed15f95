/*
 * Touch handling for a TextField inside a Form. Each setActive recomputes a value-zone rectangle
 * in form-view coordinates from the field's bounds, padding and the form's scroll offset. Pointer
 * events from a gesture that began in that zone go to the field's text editor touch handler, with
 * pointerPressed marking when forwarding is on. suspend() hands control back to the Form's touch
 * handler and resets the editor's pointer, and does this work only once until the next setActive.
 * Both setActive and setInactive re-register standard touch under Display.LCDUILock.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;

class TextFieldTouchHandler extends ItemTouchHandler
{
    /**
     * Static, so every instance puts this same zone in listOfGestures; consumeDrag recognises it
     * by reference comparison.
     */
    private static GestureInteractiveZoneImpl textFieldGIZ
        = new GestureInteractiveZoneImpl( null, 536870918, 3000);
    /**
     * Value-zone corners relative to the form's visible view, written only by updateValueZone, so
     * they are stale until setActive runs.
     */
    int valueZoneX1;
    int valueZoneY1;
    int valueZoneX2;
    int valueZoneY2;
    /**
     * Makes repeated suspend calls no-ops; setActive clears it.
     */
    boolean isSuspended;
    boolean pointerPressed;
    
    int lastPointerX;
    int lastPointerY;
    
    public TextFieldTouchHandler()
    {
        super(1,5);
        listOfGestures[0] =  textFieldGIZ;

        viewport = new int[4];
    }

    public void setActive( int parentX, int parentY )
    {
        super.setActive( parentX, parentY );
        synchronized( Display.LCDUILock )
        {
            GestureRegistrationManagerImpl.updateTouchRegistration(GestureRegistrationManagerImpl.MIDP_TOUCH_STANDARD);
            // Runs under the lock because it reads the field's bounds and the form's usedView.
            updateValueZone();
        }
        isSuspended = false;
    }

    public void setInactive()
    {
        super.setInactive();
        synchronized( Display.LCDUILock )
        {
            GestureRegistrationManagerImpl.updateTouchRegistration(GestureRegistrationManagerImpl.MIDP_TOUCH_STANDARD);
        }
    }

    
    /* Forwards pointer events to the editor while a press that started
       in the value zone is ongoing. */
    public void consumePointerEvent(int type, int x, int y, int pointerId)
    {
        TextField tf = (TextField)container;
        if (initiatedInValueZone)
        {
            // Type 0 turns forwarding on and type 2 turns it off, but the type 2 event is itself
            // still forwarded because the flag is cleared after the forward.
            if (type == 0)
            {
                pointerPressed = true;
            }
            if(pointerPressed)
            {
                tf.textEditor.editorTouchHandler.
                    pointerEvent(pointerId, tf.textEditor.lastPaintX, tf.textEditor.lastPaintY);				
            }
            if (type == 2)
            {
                pointerPressed = false;
            }
        }
    }
    
    public void suspend()
    {
        /* Reset the pointer state of the TF editor */
        if (!isSuspended)
        {
        // suspend the active child in the Form's touch handler
        FormTouchHandler fTouchHandler 
        = (FormTouchHandler)((Form)((TextField)container).owner).touchHandler;
        // The cast assumes the field's owner is a Form with a FormTouchHandler.
        fTouchHandler.suspendActiveChild(this);

        TextField tf = (TextField)container;
        tf.textEditor.editorTouchHandler.resetPointer();

        isSuspended = true;
        pointerPressed = false;
        }
    }
    
    void updateValueZone()
    {
        TextField tf = (TextField)container;
        Form form = ((Form)tf.owner);

        valueZoneX = Item.ITEM_VALUE_PADDING_LEFT;
        valueZoneY = (tf.label == null?Item.ITEM_VALUE_PADDING_TOP_NO_L:Item.ITEM_VALUE_PADDING_TOP) + TextField.TEXTFIELD_FOCUSED_TEXT_ZONE.y;

        // Example: a field at bounds[1]=120 in a form scrolled to usedView[1]=80, with valueZoneY
        // 6 and textHeight 20, gives valueZoneY1=46 and valueZoneY2=66.
        valueZoneX1 = tf.bounds[0] + valueZoneX - form.usedView[0];
        valueZoneY1 = tf.bounds[1] + valueZoneY - form.usedView[1];
        valueZoneX2 = valueZoneX1 + TextField.TEXTFIELD_FOCUSED_TEXT_ZONE.width;
        valueZoneY2 = valueZoneY1 + tf.textHeight;

    }

    boolean consumeDrag( Item item, GestureInteractiveZoneImpl giz)
    {
        /* Read the drag distances of the text field's own zone */
        if((giz == TextFieldTouchHandler.textFieldGIZ) &&
            giz.getType() == GestureInteractiveZone.GESTURE_DRAG)
        {
            int dragDistanceX = giz.getDragDistanceX();
            int dragDistanceY = giz.getDragDistanceY();
        }
        return super.consumeDrag(item, giz);
    }        

}
