/*
 * Scrolls a Form by touch and routes touch input between the form and the item that currently owns
 * input. Gestures on the form's own zones drive a pen-state machine in handleFormGestureEvent: a
 * press picks the form or an item, drags and flicks move the scroll offset through the shared
 * frame animator, and release, drop or tap end in moveToStandStill. The animator reports each new
 * offset back through animate, which applies it with form.scrollTo and can start a drag back to
 * the nearest edge when content was pulled past its bounds. Zone indices at or above the form's
 * zone count, and pointer events inside the viewport, go to the active child handler. setActive
 * must run first, since it registers with the animator and computes bottomY.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.impl.isa.ui.frameanimator.FrameAnimatorImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;
import com.nokia.mid.ui.frameanimator.FrameAnimator;
import com.nokia.mid.ui.frameanimator.FrameAnimatorListener;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;

/**
 * Implements FrameAnimatorListener so the shared animator can hand scroll positions back through
 * animate.
 */
class FormTouchHandler extends TouchHandlerImpl implements FrameAnimatorListener
{

//	GESTURE ID's
//========================================
    
    static final int MAX_FORM_GESTURE_INTERACTIVE_ZONES = 5;
    /**
     * Gesture masks. FORM_GESTURES below is press, release, flick, drop, drag and tap:
     * 536870912+268435456+16+8+4+1 = 805306397.
     */
    static final int ITEM_GESTURES = GestureInteractiveZone.GESTURE_LONG_PRESS;
    // press | release | flick | drop | drag | tap
    static final int FORM_GESTURES = 805306397;

    // PEN-STATES DEFINITIONS
    //========================================
    // Pen States
    static final int PEN_UP = 0;
    /**
     * A press landed on an item that is not yet the focused current item; that item gets the first
     * chance at the following gestures.
     */
    static final int ITEM_PRESSED = 1;
    /**
     * A press landed outside any item, or the item declined a gesture; the form itself handles
     * drag, flick, tap and release.
     */
    static final int FORM_PRESSED = 2;
    /**
     * The content follows the finger; penY holds the target offset that was last sent to the
     * animator.
     */
    static final int SCROLLING_DRAG = 3;
    /**
     * A kinetic scroll started by a flick is running in the animator.
     */
    static final int SCROLLING_FLICK = 4;
    /**
     * The animator is pulling overscrolled content back to the top or bottom edge.
     */
    static final int DRAG_BACK = 5;
    /**
     * The press hit the focused current item, so gestures stay with that child until it reports a
     * release.
     */
    static final int ITEM_CURRENT = 6;

    // A threshold within animation is allowed to go out
    // of Form bound.
    static final int OUT_OF_BOUNDS_LIMIT = 80;

    //GIZZMOS (gesture interactive zones):
    static GestureInteractiveZoneImpl scrollingGiz;
    /**
     * Subscribes only to long press.
     */
    static GestureInteractiveZoneImpl defaultItemGiz;

    /**
     * Shared by every instance; setActive registers this handler with it and setInactive
     * unregisters it.
     */
    static FrameAnimatorImpl frameAnimator = new FrameAnimatorImpl();
    /**
     * Last scroll offset applied to the form, the negated usedView y: 0 is the top and -bottomY
     * the bottom.
     */
    int scrollViewY = 0;

    //Pen variables:
    int penX, penY; // to store first vector point parameters.
    /**
     * How far the form can scroll, or 0 when it fits. Example: formHeight 500 and viewport height
     * 320 give 180, so valid offsets run from 0 to -180.
     */
    int bottomY;
    int scrollingState = PEN_UP;
    /**
     * Overshoot returned by form.scrollTo; nonzero means content is past an edge, and on release a
     * positive value drags back to -bottomY, otherwise to 0.
     */
    int dragBack = 0;

    //Validation:
    boolean validContent = true;

//CHILD HANDLER FIELDS:
	ItemTouchHandler activePendingChild;

	static final boolean DEBUG = true;

	static {
		scrollingGiz = new GestureInteractiveZoneImpl(null,FORM_GESTURES, 3000);
		defaultItemGiz = new GestureInteractiveZoneImpl(null,ITEM_GESTURES,3000);
	}

	public FormTouchHandler()
	{

		// Reserves 5 zone slots for the form; consumeGestureEvent treats any zone index at or
		// above that count as belonging to the child.
		super(MAX_FORM_GESTURE_INTERACTIVE_ZONES,0);
		//set form specific midp touch handling
		midpTouchEnabled = false;

		// Slot 0 carries the scrolling gestures and slot 1 the long press; both zones are static,
		// so every form handler shares them.
		listOfGestures[0] = scrollingGiz;
		listOfGestures[1] = defaultItemGiz;
	}

	// Child Handler:
	//========================================
	/**
	 * @param child
	 */
    public void setChildTouchHandler(TouchHandler child)
    {
    	System.out.println(">FormTouchHandler#setChildTouchHandler ");
    	System.out.println(">FormTouchHandler#setChildTouchHandler old child @" + childHandler);
    	System.out.println(">FormTouchHandler#setChildTouchHandler new child @" + child);

    	// An active old child is made inactive before another one takes over; if the same child is
    	// already active, the method returns without touching it.
    	if (childHandler != null && childHandler.active)
    	{
    		if (child == childHandler )
    		{
    			System.out.println("<FormTouchHandler#setChildTouchHandler: same child! ");
    			return;
    		}

    		System.out.println("<FormTouchHandler#setChildTouchHandler: inactive child! ");

    		childHandler.setInactive();

    	}
    	else if (childHandler == child)
    	{
    		System.out.println("<FormTouchHandler#setChildTouchHandler: same child but not active ! ");
    	}

    	else
    	{
    		System.out.println("<FormTouchHandler#setChildTouchHandler: different child! ");
    	}

		// The cast fails with ClassCastException for a TouchHandler that is not a
		// TouchHandlerImpl; the child is then activated even if it was already the inactive child.
		childHandler = (TouchHandlerImpl) child;
		child.setActive( 0, 0);

		System.out.println("<FormTouchHandler#setChildTouchHandler ");

    }

	public void ownerInvalidated()
	{
		// Resyncs the scroll offset and drag start from the form's used view after a relayout, so
		// the next drag starts from the real position.
		scrollViewY = penY = -(((Form)container).usedView[1]);
		// The child viewport is refreshed only when no drag or animation is running.
		if ((scrollingState == ITEM_CURRENT
			|| scrollingState == ITEM_PRESSED
			|| scrollingState == PEN_UP)
			&& childHandler != null
			&& childHandler.active)
		{
			childHandler.setViewport();
			// clip grab regions to childViewports

			for (int i=0; i < childHandler.listOfGestures.length; i++)
			{
				// Each non-null child zone is clipped to the child's new viewport.
				GestureInteractiveZoneImpl giz = childHandler.listOfGestures[i];
				if (giz != null)
					childHandler.clipGestureInteractiveZone(giz);
			}
		}
	}

	/**
	 * @param x
	 * @param y
	 */
	public void setActive(int x, int y)
	{
		System.out.println(">FormTouchHandler#setActive");

		// Repeated calls while active do nothing, so state is not reset and the animator is not
		// registered twice.
		if (active == false)
		{
			scrollingState = PEN_UP;
			super.setActive(x,y);
			Form form = (Form)container;

		    penY = -form.usedView[1];
		    scrollViewY = penY;

			// register with the frame animator at the current scroll position
			frameAnimator.register(0, (short) scrollViewY,
					(short)0, (short)0, this, true);
			// Example: formHeight 400 with viewport height 320 gives bottomY 80; formHeight 300
			// gives 0.
			bottomY = (form.formHeight > viewport[3]) ?
						form.formHeight - form.viewport[3] : 0;


			// If a current item exists
			// either focus on it or soft key commands
			Item currentItem = form.getCurrentItem();
			System.out.println("setActive: currentItem:" +((currentItem==null)?null:currentItem.label));
			if (currentItem != null)
			{
				// set item current item
				final ItemTouchHandler touchHandler =
					(ItemTouchHandler) currentItem.touchHandler;

				// Only a focusable current item becomes the child; otherwise the current child is
				// left as it was.
				if (ItemTouchHandler.isFocusable(currentItem))
				{
					// set current item as child to receive UI input
					setChildTouchHandler( currentItem.touchHandler );
				}

			}
			System.out.println("setActive: formHeight:" +form.formHeight +", bottomY:"+bottomY);

		}

		System.out.println("<FormTouchHandler#setActive");
	}

	public void setInactive()
	{
		System.out.println(">FormTouchHandler#setInactive");
		// The animator is unregistered only when this handler was active.
		if (active == true)
		{
		    System.out.println("\tsetInactive: unregisterAnimation");
			frameAnimator.unregister();
			super.setInactive();
		}

		System.out.println("<FormTouchHandler#setInactive");

	}

	/**
	 * @param jIndex gesture interactive zone index
	 * @param nIndex touch event index
	 * @param uniqueID gesture id
	 */
	public void consumeGestureEvent(int jIndex, int nIndex, int uniqueID)
	{
		System.out.println("\n\n=========================================================");
        System.out.println(">FormTouchHandler#consumeGestureEvent:JIndex "+jIndex);
        	// zones beyond the form's own ones belong to the child
        	if (jIndex >= MAX_FORM_GESTURE_INTERACTIVE_ZONES)
        	{
            System.out.println("\t#consumeGestureEvent:child "+childHandler);
        		// Child zone events are dropped while no child is active.
        		if (childHandler != null && childHandler.active)
        		{
        			System.out.println("\t#consumeGestureEvent:child active " + childHandler + " consumeGestureEvent");
	        			childHandler.consumeGestureEvent(jIndex,nIndex,uniqueID);
        		}
        	}
        	else
        	{
            	// Zone lookup and the state-machine step both run while holding Display.LCDUILock.
            	synchronized (Display.LCDUILock)
            	{
            		GestureInteractiveZoneImpl giz = listOfGestures[jIndex];
					// Loads the data of touch event nIndex into the zone, translated by the
					// viewport origin so start coordinates are relative to the form's viewport.
					GestureRegistrationManagerImpl.loadTranslatedGestureEventData(
							giz,
							nIndex,
											   						  viewport[0],
											   						  viewport[1]);

					// Gestures starting at or beyond the viewport width or height are ignored;
					// with a width of 240, startX 240 is dropped.
					if(giz.getStartX() < viewport[2]
						   && giz.getStartY() < viewport[3])
					{
						
						// a gesture without id (-1) is accepted only while a gesture sequence is in progress
                        if ((giz.getUniqueID() == uniqueID) ||
                                ((uniqueID == -1) && (scrollingState != PEN_UP)))
                        {
                                System.out.println("\t#handleFormGestureEvent: uniqueId:" +uniqueID+", giz_id:"+giz.getUniqueID());
							handleFormGestureEvent(giz);							

                        }
                        else
                        {
                                System.out.println("\t#consumeGestureEvent: uniqueId:" +uniqueID+", giz_id:"+giz.getUniqueID());
                        }
					}
					else
					{
						System.out.println("\t#consumeGestureEvent: ignoring out of viewport gesture uniqueId:" +uniqueID+", giz_id:"+giz.getUniqueID()+"["+giz.getStartX()+","+giz.getStartY()+"]");
					}
            	}
        	}

        System.out.println("<FormTouchHandler#consumeGestureEvent");
	}

	/**
	 * @param type
	 * @param x
	 * @param y
	 * @param pointerId
	 */
	public void consumePointerEvent(int type, int x, int y, int pointerId)
	{
        // The form itself does not act on raw pointer events; those inside the viewport go only to
        // an active child.
        if ((x < viewport[2]) &&(y < viewport[3])){
	        if (childHandler!=null && childHandler.active){
	         childHandler.consumePointerEvent(type,x,y,pointerId);
	        }
        }
	}

	public void updateTouchSubscription()
	{
		System.out.println(">FormTouchHandler#updateSubscription()");
		if (active)
		{

			// While active the form takes no MIDP raw touch delivery, matching midpTouchEnabled
			// set false in the constructor.
			GestureRegistrationManagerImpl.updateTouchRegistration(GestureRegistrationManagerImpl.MIDP_TOUCH_NONE);

		}
		System.out.println("<FormTouchHandler#updateSubscription()");
	}

	private void handleFormGestureEvent(GestureInteractiveZoneImpl giz)
	{
		int event = giz.getType();
		Form form = (Form)container;
		System.out.println(">handleFormGestureEvent: "+eventToString(event) + " scrollingState: " + scrollingState);

		switch(scrollingState){

		case PEN_UP:
		    // check pen position: a press outside any item is handled
		    // by the form, a press on an item makes it the child.
		    if (event == GestureInteractiveZoneImpl.GESTURE_PRESS)
		    {
				 // Hit-tests the viewport-relative start point; null means the press missed every
				 // highlightable item.
				 Item item = form.getHighlightableItemAt(giz.getStartX(),giz.getStartY());
				 Item currItem = form.getCurrentItem();

				 if (item == null)
				 {
					scrollingState = FORM_PRESSED;
					System.out.println("\tstate chaged to FORM_PRESSED");
					// The softkeys are refreshed later, once, in moveToStandStill.
					callSoftkeyUpdate = true;
				 }
				 // if not the focused current item
				 else if (currItem != item || childHandler != item.touchHandler
							|| !ItemTouchHandler.isFocusable(item))
				 {
					 // The pressed item becomes the child and sees the press first; if that leaves
					 // it active and it is focusable, the state jumps straight to ITEM_CURRENT.
					 callSoftkeyUpdate = true;
					 scrollingState = ITEM_PRESSED;
					 childHandler = (TouchHandlerImpl)item.touchHandler;
					 System.out.println("\tstate chaged to ITEM_PRESSED");
					((ItemTouchHandler)childHandler).consumeFormGestureEvent(giz);

					 // direct touch item is set as current
					 if (childHandler.active && ItemTouchHandler.isFocusable(item))
					 {
						 System.out.println("\tItem:"+item.itemIndex+" pressed was a direct touchable item, state chaged to ITEM_CURRENT");
						 scrollingState = ITEM_CURRENT;
					 }

				 }
				 else
				 {
					 System.out.println("\tItem: "+item.itemIndex+" selected is current item, state chaged to ITEM_CURRENT");
					 // The press hit the focused current item that is already the child.
					 scrollingState = ITEM_CURRENT;
				 }

		    }
		    else
		    {				System.out.println("\tERROR: in  PEN_UP state: Unexpected gesture event:"+event);
			}
			break;

		case ITEM_CURRENT:
		    // If current item reports RELEASE, then pen state becomes PEN_UP.
		    if (childHandler != null && childHandler.active)
		    {
		    	// Other gestures of an active current item reach it through its own zones, so only
		    	// a release matters here; with an inactive child the gesture falls through.
		    	if (event == GestureInteractiveZoneImpl.GESTURE_RELEASE)
		    	{

					System.out.println("\tstate changed to PEN_UP");
					scrollingState = PEN_UP;

		    	}
		    	break;
		    }
		    System.out.println("\tFall through from ITEM_CURRENT child:" + childHandler);
		    // fall through: the pressed item gets the gesture first

		case ITEM_PRESSED:
			{
			// Uses activePendingChild when no child is set; if the item consumes the gesture, the
			// state stays as it is.
			ItemTouchHandler child = (childHandler != null) ? (ItemTouchHandler)childHandler
					: activePendingChild;
			if (child != null && child.consumeFormGestureEvent(giz))
			{
				System.out.println("\tGesture consumed by item!");
				break;
			}
			System.out.println("\tFall through from ITEM_PRESSED child:" + childHandler);
			// The item declined, so the form owns the rest of this gesture sequence.
			scrollingState = FORM_PRESSED;
			}
			// fall through: the form handles the gesture
		case FORM_PRESSED:
		{
			System.out.println("\tGesture not consumed by item!");
			switch(event)
			{
			// slide gesture on form
		    case GestureInteractiveZone.GESTURE_DRAG:
					dragForm(giz.getDragDistanceY());
		        break;
		    case GestureInteractiveZoneImpl.GESTURE_RELEASE:
				// A release while overshooting animates back to the edge; with no overshoot it
				// falls into the drop case and stops.
				if (dragBack != 0){
				        dragFormBack(dragBack > 0 ? -bottomY : 0);
						break;

			}
			case GestureInteractiveZone.GESTURE_DROP:
				System.out.println("\tfall through from DROP");
				System.out.println("\tstate chaged to PEN_UP");
				moveToStandStill();
				break;

			 case GestureInteractiveZone.GESTURE_FLICK:
				 flickForm(giz);
				    break;

		    case GestureInteractiveZone.GESTURE_TAP:
				System.out.println("\tstate chaged to PEN_UP");
				moveToStandStill();
				break;

		    case GestureInteractiveZone.GESTURE_LONG_PRESS:
		        System.out.println("\tIgnored in ITEM_PRESSED!");
				break;

		    default:
				System.out.println("\tIn  FORM_PRESSED state: Unexpected gesture event:"+event);

		}
			break;
		}
		// During an animation only a press matters: it stops the animator and lets the form take
		// the following drag from the current offset.
		case DRAG_BACK:
		case SCROLLING_FLICK:
			// a new press stops the running animation
			if (event == GestureInteractiveZoneImpl.GESTURE_PRESS)
			{
				frameAnimator.stop();
				scrollingState = FORM_PRESSED;
			}
			break;

			// Update with the pen positon, next frame
			// will take care of it.
		case SCROLLING_DRAG:
		{
		    switch(event)
		    {
		    	case GestureInteractiveZone.GESTURE_DROP:
		        	// Drop ends a drag. Past the top, penY above 0 pulls back to 0; past the
		        	// bottom, e.g. bottomY 180 and penY -220, pulls back to -180; otherwise the
		        	// form simply stops.
		        	if (penY>0)
		        	{
		                System.out.println("\tpenY>0: "+penY);
		                dragFormBack(0);
		        	}
		        	else if (penY < -bottomY)
		        	{
		                System.out.println("penY<-bottomY: "+penY);
		        	    dragFormBack( -bottomY );
		        	}
		            else
		            {
		                System.out.println("\tstate chaged to PEN_UP");
						moveToStandStill();
		            }
		            break;
		        case GestureInteractiveZone.GESTURE_DRAG:
		             dragForm(giz.getDragDistanceY());
		            break;

				 case GestureInteractiveZone.GESTURE_FLICK:
					 flickForm(giz);
					break;
		    	default:
		            System.out.println("\tIn  SCROLLING_DRAG state: Unexpected gesture event:"+event);
		    }

			// a new press stops the running animation
			if (event == GestureInteractiveZoneImpl.GESTURE_PRESS)
			{
				frameAnimator.stop();
				scrollingState = FORM_PRESSED;
			}
			break;
		}

		default:
		    System.out.println("\t WARNING! UNKNOWN STATE");
		}

		System.out.println("<handleFormGestureEvent(): ");
		return;
	}

	void removeChild(TouchHandlerImpl child)
	{
		System.out.println(">removeChild()#");
		// remove child, if it matches
    	if ((childHandler != null) &&
    			 (childHandler == child))
    	{
    		// An active child is still cleared; the mismatch is only logged.
    		if (childHandler.active)
    			System.out.println("ERROR: Shouldn't remove an active child!");
        	childHandler = null;
    	}

		System.out.println("<removeChild()#");
	}


	/**
	 * @param child
	 */
	void suspendActiveChild(ItemTouchHandler child) {
		// Deactivates the current child and remembers it, so moveToStandStill can make its item
		// current once scrolling stops.
		if (child == childHandler)
		{
			child.setInactive();
			activePendingChild = child;
		}
	}
    // ANIMATOR INTERFACE:
    //========================================
    boolean callSoftkeyUpdate = false;
    /**
     * Called by the animator for each frame; frames arriving in PEN_UP or a pressed state are
     * ignored.
     */
    public void animate(FrameAnimator animator, int x, int y, short delta, short deltaX, short deltaY, boolean lastFrame) {
    	System.out.println("FormTouchHandler#animate("+y+", "+delta+")");
        Form form = (Form)container;
            if (scrollingState == SCROLLING_FLICK ||
            		scrollingState == DRAG_BACK ||
            		scrollingState == SCROLLING_DRAG
            ) {
            //Adjust scrollViewY to limit:
                dragBack = form.scrollTo(y);
                scrollViewY = y;
                // During a drag penY belongs to dragForm, so animation frames must not overwrite
                // the finger's target.
                if (scrollingState != SCROLLING_DRAG)
                {
                    System.out.println("\tanimate updates penY:"+penY);
                	penY = y;
                }
                // A flick is cut short once the overshoot exceeds 80 in either direction (e.g.
                // dragBack 95), or ends with any overshoot on the last frame; a negative offset
                // drags back to the bottom, otherwise to the top.
                if (scrollingState == SCROLLING_FLICK)
                {

                    // use a threshold for the drag back anim
                	boolean outOfBounds = dragBack > OUT_OF_BOUNDS_LIMIT ||
                	dragBack < -OUT_OF_BOUNDS_LIMIT;

                    // Stop animation and drag back to edge if beyond edge.
	                if ((lastFrame && dragBack != 0) ||
	                        outOfBounds)
	                {
	                        dragFormBack(scrollViewY < 0 ? -bottomY : 0);
	                }

                    // Active scrolling stopped
                    // Change to pen up state.
	                else if (lastFrame)
	                {
	                	moveToStandStill();
	                }
                }
                else if (scrollingState == DRAG_BACK
                        && dragBack == 0)
                {
					// The drag back is finished once scrollTo reports no overshoot.
					moveToStandStill();

                }
            }
    }

	/**
	 * Ends every gesture sequence: back to PEN_UP, any suspended child's item made current if
	 * visible, animator stopped, and softkeys refreshed if a press asked for it.
	 */
	private void moveToStandStill()
	{
		System.out.println("#moveToStandStill()" + "pendingChild " + activePendingChild);
		scrollingState = PEN_UP;
		if (activePendingChild!= null)
		{
			Item item = (Item)activePendingChild.container;
			Form form = (Form)container;
			Item ci = form.getCurrentItem();
			System.out.println("\tactivePendingChild Item is:"+ item);
			System.out.println("\tcurrentItem is:"+ ci);
			if (item.visible) {
				System.out.println("\tactivePendingChild Item is visible");
				form.setCurrentItem(item, 0);
			}
			activePendingChild = null;
		}
		frameAnimator.stop();
		if (callSoftkeyUpdate)
		{
			((Form)container).updateSoftkeys(true);
			callSoftkeyUpdate = false;
		}
	}
	/**
	 * @param giz
	 */
	private void flickForm(GestureInteractiveZoneImpl giz)
	{
		System.out.println("state chaged to SCROLLING_FLICK");
		scrollingState = SCROLLING_FLICK;
	    System.out.println("\thandleScrollingGestureEvent: feed frame animator with FLICK");
		// Only the vertical flick speed is passed; the animator continues the motion and reports
		// offsets through animate.
		frameAnimator.kineticScroll(giz.getFlickSpeedY(), 0, 0, 0.0F);
	}


	/**
	 * Clamps the target to 80 pixels beyond either edge. Example: bottomY 180, penY -150 and dist
	 * -200 give -350, clamped to -260. The animator is called only when the target changes.
	 */
	private void dragForm(int dist)
	{
		System.out.println("state chaged to SCROLLING_DRAG");
		scrollingState = SCROLLING_DRAG;
		int newY = penY + dist;
	        System.out.println("\tnewY:"+newY+", dist:"+dist+", penY:"+penY);
	    if (newY > OUT_OF_BOUNDS_LIMIT) {
			newY = OUT_OF_BOUNDS_LIMIT;
	            System.out.println("\t newY> bound Limits:"+newY);
		}
		else if (newY < -(bottomY+OUT_OF_BOUNDS_LIMIT))
		{
			newY = -(bottomY+OUT_OF_BOUNDS_LIMIT);
			System.out.println("\t newY< bound Limits:"+newY);

		}
		if (newY != penY) {
			frameAnimator.drag(0,(short)newY);
			penY = newY;
		}
	}
	/**
	 * Moves the content by dist exactly as a drag gesture does, including the state change to
	 * SCROLLING_DRAG.
	 */
	void updatePenPosition(int dist)
	{
		dragForm(dist);
	}

    /**
     * @param y
     */
    private void dragFormBack(int y)
    {
            System.out.println("dragFormBack() to:"+y);

		// Any running motion is stopped before the animator drags toward the edge; animate then
		// reports frames until dragBack reaches 0.
		frameAnimator.stop();
				scrollingState = DRAG_BACK;
			frameAnimator.drag(0,(short) y);
    }

	/**
	 * Maps a gesture type to its name for log output; any other value yields "UNKNOWN" and is
	 * logged as unexpected.
	 */
	static String eventToString(int event) {
		String name = null;
		switch (event) {
			case GestureInteractiveZoneImpl.GESTURE_PRESS:
				name = "GESTURE_PRESS";
				break;
			case GestureInteractiveZone.GESTURE_DRAG:
				name = "GESTURE_DRAG";
				break;
			case GestureInteractiveZoneImpl.GESTURE_RELEASE:
				name ="GESTURE_RELEASE";
				break;
			case GestureInteractiveZone.GESTURE_LONG_PRESS:
				name ="GESTURE_LONG_PRESS";
				break;
			case GestureInteractiveZone.GESTURE_FLICK:
				name ="GESTURE_FLICK";
				break;
			case GestureInteractiveZone.GESTURE_TAP:
				name ="GESTURE_TAP";
				break;
			case GestureInteractiveZone.GESTURE_DROP:
				name ="GESTURE_DROP";
				break;
			default:
				name ="UNKNOWN";
                System.out.println("Unexpected event:"+event);
				break;

		}
		return name;
	}
}
