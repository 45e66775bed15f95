package com.nokia.mid.ui.gestures;

import com.nokia.mid.impl.isa.ui.CanvasItemAccessor;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;
import com.nokia.mid.ui.CanvasItem;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;

/**
 * The GestureRegistrationManager class is used for registering and
 * unregistering GestureInteractiveZone objects on Canvas or CustomItem object.
 *
 */
public class GestureRegistrationManager {

    /**
     * The maximum supported gesture interactive zones that can be registered in
     * GestureRegistrationManager.
     */
    public static final int MAX_SUPPORTED_GESTURE_INTERACTIVE_ZONES;

    /**
     * static constructor to initialize the MAX_SUPPORTED_GESTURE_INTERACTIVE_ZONES and use the gestures.
     */
    static {
		
		/* Enable the use of gestures before anything else is set up.*/
		GestureRegistrationManagerImpl.setUseOfGestures();
		
        // The value is assigned from a method call inside a static block, so it is not a
        // compile-time constant. Callers read it at run time rather than having it inlined into
        // their own classes. It is set only after setUseOfGestures() has run.
        MAX_SUPPORTED_GESTURE_INTERACTIVE_ZONES = getMaxSupportedGIZ();
    }

    /**
    *Package-private GestureRegistrationManager constructor.
    */
    GestureRegistrationManager() {
    }

    /**
     * Register a GestureListener with a Canvas, CustomItem or CanvasItem object.
     * This will be the GestureListener that will receive GestureEvents when the
     * user performs the physical gesture that is specified for the listener's
     * GestureInteractiveZone.
     * There can be only one listener per Displayable, CustomItem or CanvasItem
     * object that is registered at a time. If this method is called with a 
     * different listener, the previous listener will be removed.
     *  
     * @param obj The Object on which the listener is to be set
     *         Caller must specify the Canvas or CustomItem or CanvasItem here. 
     *         If set to null, an IllegalArgumentException will be thrown from
     *         this method.
     * @param listener The GestureListener object to set on the given Object. 
     *         Setting to null will remove the previously registered listener.
     * @throws IllegalArgumentException if the given Object is null or not a
     *         Canvas, CustomItem or CanvasItem object.
     */
    public static void setListener(Object obj, GestureListener listener) {
        // Only Canvas, CustomItem and CanvasItem are accepted, and null fails the same test. The
        // other methods of this class do not accept CanvasItem.
        if(obj == null || (!(obj instanceof Canvas) && !(obj instanceof CustomItem) && !(obj instanceof CanvasItem))) {
            throw new IllegalArgumentException();
        }
		
        // A CanvasItem keeps its listener in its own TouchHandler, not in the display accessor. A
        // CanvasItem that passes the type test above still throws below if it is not gesture
        // interactive.
        if (obj instanceof CanvasItem) {
        	// CanvasItem uses different listener than Canvas and CustomItem
        	if (!CanvasItemAccessor.cia.isGetsureInteractive(obj)) {
        		throw new IllegalArgumentException();
        	}
        	TouchHandler handler = CanvasItemAccessor.cia.getTouchHandler(obj);
        	handler.setGestureListener(listener);
        } else {
            // Canvas and CustomItem listeners are stored per object by the display accessor. A
            // null listener is passed through unchanged.
            InitJALM.s_getMIDletAccessor().getDisplayAccessor().setGestureListener(obj, listener);
        }
    }

    /**
     * Register a GestureInteractiveZone with a Canvas or CustomItem object. If
     * the GestureInteractiveZone is already registered with this Canvas or
     * CustomItem then the GestureInteractiveZone object will not be registered
     * again. Caller cannot register an infinite number of objects, and has to
     * respect the value of {@link #MAX_SUPPORTED_GESTURE_INTERACTIVE_ZONES}.
     *
     * @param obj The Object to register the GestureInteractiveZone with. Caller
     * must specify the Canvas or CustomItem here.
     * @param gestureInteractiveZone The GestureInteractiveZone
     *
     * @return true if the GestureInteractiveZone is successfully registered.
     * False is returned if the GestureInteractiveZone could not be registered
     * (e.g if the number of GestureInteractiveZones registered with the
     * Canvas/CustomItem is more than the value of
     * {@link #MAX_SUPPORTED_GESTURE_INTERACTIVE_ZONES})
     * @throws IllegalArgumentException if any of the given parameters is null or
     * the first parameter is not a Canvas or CustomItem object.
     */
    public static boolean register(Object obj, GestureInteractiveZone gestureInteractiveZone) {
        // Unlike setListener, a CanvasItem is rejected here.
        if(obj == null || gestureInteractiveZone == null || (!(obj instanceof Canvas) && !(obj instanceof CustomItem))) {
            throw new IllegalArgumentException();
        }

        // The accessor reports failure with a negative index. Any index of 0 or above, including
        // 0, counts as registered.
        int index = InitJALM.s_getMIDletAccessor().getDisplayAccessor().addGestureIteractiveZone(obj, gestureInteractiveZone.impl);
        return index >= 0;
    }

    /**
     * Unregister the given GestureInteractiveZone from the given Canvas or
     * CustomItem object. If the GestureInteractiveZone was already registered
     * with the Canvas or CustomItem then it is unregistered. If it was not
     * registered then nothing happens. After unregistering the caller should make
     * sure that there aren't any weak/hard references to this object.
     *
     * @param obj The object to unregister the GestureInteractiveZone from.
     * Caller must specify the Canvas or CustomItem here. If it is null or not a
     * Canvas or CustomItem object then an IllegalArgumentException will be
     * thrown from this method.
     * @param gestureInteractiveZone The GestureInteractiveZone to unregister.
     *
     * @throws IllegalArgumentException if any of the given parameters is null or
     * the first parameter is not a Canvas or CustomItem object.
     */
    public static void unregister(Object obj, GestureInteractiveZone gestureInteractiveZone) {
        if(obj == null || gestureInteractiveZone == null || (!(obj instanceof Canvas) && !(obj instanceof CustomItem))) {
            throw new IllegalArgumentException();
        }

        // The zone's impl is passed, the same handle that register adds, so removal matches on
        // that object rather than on the wrapper.
        InitJALM.s_getMIDletAccessor().getDisplayAccessor().removeGestureIteractiveZone(obj, gestureInteractiveZone.impl);
    }

    /**
     * Unregister all the GestureInteractiveZones from the given Canvas or CustomItem
     * object. After unregistering the caller should make sure that there aren't
     * any weak/hard references to this object.
     *
     * @param obj The object to unregister the GestureInteractiveZones from.
     * Caller must specify the Canvas or CustomItem here. If it is null or not a
     * Canvas or CustomItem object then an IllegalArgumentException will be
     * thrown from this method.
     *
     * @throws IllegalArgumentException If obj is null or not a Canvas or CustomItem
     * object.
     */
    public static void unregisterAll(Object obj) {
        if(obj == null || (!(obj instanceof Canvas) && !(obj instanceof CustomItem))) {
            throw new IllegalArgumentException();
        }
        InitJALM.s_getMIDletAccessor().getDisplayAccessor().removeAllGestureIteractiveZones(obj);
    }
  
    /**
     * Retrieves the GestureInteractiveZone that was set in 
     * CanvasItem via a call to CanvasItem.setInteractiveZone(). If the
     * CanvasItem does not have an interactive zone set, returns null. 
     * 
     * @param obj The CanvasItem to get the GestureInteractiveZone from.
     * 
     * @return the interactive zone set in the CanvasItem. Null if no interactive 
     * zone set so far or the given CanvasItem is not gesture interactive.
     * 
    */
    public static GestureInteractiveZone getInteractiveZone(Object obj) {
    	GestureInteractiveZone ret = null;
    	// Any other object, including null, gives null here instead of throwing, unlike the other
    	// methods of this class.
    	if (obj instanceof CanvasItem) {    		
    		TouchHandler handler = CanvasItemAccessor.cia.getTouchHandler(obj);
    		// A CanvasItem without a touch handler also yields null.
    		if (handler != null) {
    			ret = (GestureInteractiveZone) handler.getGestureInteractiveZone();
    		}    		
    	} 
    	return ret;
    }

    /*
     * Return the maximum supported GI zone's that can be registered 
     */
    private static int getMaxSupportedGIZ() {
        // A fixed limit of 10; this is the only source of MAX_SUPPORTED_GESTURE_INTERACTIVE_ZONES.
        return 10;
    }

}
