/*
 * Touch handler that a CanvasItem creates by reflection to pass gesture events to one
 * GestureListener. setContainer binds the gesture zone to the item's native window id, and
 * setGestureListener stores or clears the listener when the item subscribes or unsubscribes. The
 * window-manager dispatcher forwards code 1 through consumeTouchUIEvent to consumeGestureEvent,
 * which loads the event into the zone and calls the listener only for a nonzero gesture type
 * inside ALL_GESTURES. Most other TouchHandler methods do nothing.
 */
package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.impl.isa.ui.touch.GestureAccessor;
import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;

class CanvasItemTouchHandler extends GestureInteractiveZone implements TouchHandler {

	/**
	 * Flag mask of gestures supported
	 */ 
	public final static int ALL_GESTURES =  0x37f;

	
	GestureListener listener;
	CanvasItem container;
	
	GestureInteractiveZoneImpl giz=GestureAccessor.ga.getImplementation(this);
	
	private final static boolean DEBUG=false;

	/*
	 * public so that CanvasItem can create it through reflection
	 */
	public CanvasItemTouchHandler() {
		super(1);
	}
	
	/**
	 * {@link TouchHandler} interface 
	 */
	public int addGestureIteractiveZone(Object gestureIntercativeZone) {
		return 0;
	}

	/**
	 * {@link TouchHandler} interface 
	 */
	public void clipGestureInteractiveZone(Object gestureIntercativeZone) {
	}

	
	/**
	 * {@link TouchHandler} interface 
	 */
	public void consumeTouchUIEvent(int type,int param) {
		switch (type) {
			case 1: // gesture notification
				consumeGestureEvent(param);
				break;		
			default:
				break;
		}

	}

	public void callDelegateEvent(int type, int param) {
	}

	public void enableTouchEvents(boolean nTouchEvents) {
	}

	public TouchHandler getChildTouchHandler() {
		return null;
	}

	public Object getGestureInteractiveZone() {
		return this;
	}

	public boolean isDirectTouchable() {
		return false;
	}

	public void ownerInvalidated() {
	}

	public void removeAllGestureIteractiveZones() {
	}

	public void removeGestureIteractiveZone(Object gestureIntercativeZone) {
	}

	public void setActive(int nType, int nPriority) {
	}

	public void setChildTouchHandler(TouchHandler childTouchHandler) {
	}

	public void setContainer(Object container) {
		this.container=(CanvasItem)container;
		// The zone takes the container's acmeId at the time of this call and starts with an empty
		// gesture list.
		giz.setCurrentIndex(this.container.acmeId, true);
		giz.setListOfGestures(0);
	}

	public boolean setDirectTouchable(boolean directTouchable) {
		return false;
	}

	public void setGestureListener(Object listener) {
		// A null listener clears delivery. A non-GestureListener throws ClassCastException, which
		// subscribeForEventTypes turns into IllegalArgumentException.
		this.listener=(GestureListener)listener;
	}

	public void setInactive() {
	}

	public void viewportChanged() {
	}
	public void setRectangle(int x,int y,int width,int height) {
		throw new IllegalArgumentException();
	}
	public void consumeGestureEvent(int nIndex) {
		GestureListener local_listener = null;

		if(giz==null)
		{
			return;
		}
		GestureRegistrationManagerImpl.loadTranslatedGestureEventData(giz, nIndex, 0, 0);

		int gestures=giz.getType();

		if(gestures!=0){
			// A type of 0x1 passes. A type with any bit outside 0x37f, such as 0x400, is dropped.
			if((~ALL_GESTURES & gestures)==0){
				local_listener=listener;
			}
		}
			
		if(local_listener!=null){
			// The listener is read once into a local before this call.
			local_listener.gestureAction(container, giz.getOwner(), giz);
		}
			
	}

	
}
