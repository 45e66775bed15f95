/*
 * Acts as a single gesture zone for a widget and passes its gesture events to the bound
 * WidgetCanvas. The constructor gets the zone implementation through GestureAccessor, setContainer
 * stores the Widget and gives it a gesture list of 0, and setGestureListener (called from
 * WidgetDisplay.bindCanvas) stores the target canvas. A touch UI event of type 1 leads to
 * consumeGestureEvent, which loads that event's data into the zone and hands the zone to the
 * canvas if its gesture type passes a mask. Most other TouchHandler and registration methods do
 * nothing or return fixed values.
 */
package com.nokia.mid.ui.s40.widgets;

import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.impl.isa.ui.touch.GestureAccessor;
import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;
import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;

class WidgetTouchHandler extends GestureInteractiveZone
	implements TouchHandler, GestureListener {

    WidgetCanvas listener;
    Widget container;
    GestureInteractiveZoneImpl giz;
    private static final boolean DEBUG = false;

    public WidgetTouchHandler() {
        super(1);
        giz = GestureAccessor.ga.getImplementation(this);
    }

    public Object getGestureInteractiveZone() {
        return this;
    }
    /** @see GestureRegistrationManager */
    public int addGestureIteractiveZone(Object gestureInteractiveZone) {
        // Registers nothing and always returns 0.
        return 0;
    }

    /** @see GestureRegistrationManager */
    public void clipGestureInteractiveZone(Object gestureInteractiveZone) {
    }

    public void consumeTouchUIEvent(int type, int param) {
	// Only type 1 is handled; param is then passed on as the gesture index. Other values are
	// ignored.
	switch (type) {
	    case 1: {
		consumeGestureEvent (param);
		break;
	    }
	}
    }

    public void callDelegateEvent(int type, int param) {
    }

    public void enableTouchEvents(boolean touchEvents) {
    }

    public TouchHandler getChildTouchHandler() {
        return null;
    }

    public boolean isDirectTouchable() {
        return false;
    }

    public void ownerInvalidated() {
    }

    /** @see GestureRegistrationManager */
    public void removeAllGestureIteractiveZones() {
    }
    
    /** @see GestureRegistrationManager */
    public void removeGestureIteractiveZone(Object gestureInteractiveZone) {
    }

    public void setActive(int mouseX, int mouseY) {
    }

    public void setChildTouchHandler(TouchHandler touchHandler) {
    }

    public void setContainer(Object theContainer) {
        container = (Widget) theContainer;
        giz.setListOfGestures(0);
    }

    public boolean setDirectTouchable(boolean directTouchable) {
        return false;
    }

    public void setGestureListener(Object listener) {
        this.listener = (WidgetCanvas)listener;
    }

    public void setInactive() {
    }

    public void viewportChanged() {
    }

    /**
     * The zone's rectangle cannot be set, and every call throws.
     */
    public void setRectangle(int x, int y, int width, int height) {
        //NOT ALLOWED
        throw new IllegalArgumentException();
    }
 
    /**
     * Nothing is forwarded when giz is null, when the gesture type is 0, or when any bit outside
     * 0x37f is set; for example type 0x400 is dropped and type 0x1 is passed on.
     */
    public void consumeGestureEvent(int nIndex) {
        WidgetCanvas currentListener = null;
        if (giz != null) {
            GestureRegistrationManagerImpl.loadTranslatedGestureEventData (giz, nIndex, 0, 0);
            int gestures = giz.getType ();
            // forward only events whose gestures all lie within the supported mask
            if (gestures != 0 && (~0x37f & gestures) == 0) {
                currentListener = listener;
            }
        }
        if (currentListener != null) {
            currentListener.consumeGestureEvent(giz);
        }
	 
    }

    /**
     * Gestures reach the canvas only through consumeGestureEvent, never through this callback.
     */
    public void gestureAction(Object container, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent) {
        //NOT ALLOWED - apps should use gameCanvas.consumeGestureEvent
    }

}
