package com.nokia.mid.ui.orientation;

import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.MIDletState;

import java.util.Vector;

/**
 * <code>Orientation</code> class is used to get, set and listen to orientation changes of the
 * display device.
 *
 */
public class Orientation {

    /**
     * Changes are made under OrientationLock. Event delivery copies the vector into an array
     * before calling listeners.
     */
    private static Vector
                listeners = new Vector();
    private static Object
                OrientationLock = new Object();

    /*
     * Constant for portrait orientation of the device.
     */
    public static final int ORIENTATION_PORTRAIT = 1;
    /*
     * Constant for landscape orientation of the device.
     */
    public static final int ORIENTATION_LANDSCAPE = 2;
    /*
     * Constant for upside-down portrait orientation of the device.
     */
    public static final int ORIENTATION_PORTRAIT_180 = 3;
    /*
     * Constant for upside-down landscape orientation of the device.
     */
    public static final int ORIENTATION_LANDSCAPE_180 = 4;

    private Orientation() {
    }

    /**
     * Set the display orientation
     *
     * @param newAppOrientation The desired orientation of the user interface 
     * (any of the values of the Orientation class with the exception of 
     * ORIENTATION_PORTRAIT_180 and ORIENTATION_LANDSCAPE_180)
     *
     * @throws IllegalArgumentException if orientation has illegal value
     *
     */
    public static void setAppOrientation(int newAppOrientation) {
        // Only portrait and landscape can be requested. The 180-degree values are rejected here
        // even though the getters may return them.
        boolean validOrientation =
            newAppOrientation == Orientation.ORIENTATION_PORTRAIT ||
            newAppOrientation == Orientation.ORIENTATION_LANDSCAPE;
        if (validOrientation == false) {
            throw new IllegalArgumentException("invalid orientation!");
        }
        // The native call happens only when the Nokia-MIDlet-App-Orientation attribute equals
        // "manual", ignoring case. Otherwise the request is silently ignored and no exception is
        // thrown.
        String midletOrientation = MIDletState.getStaticAppProperty("Nokia-MIDlet-App-Orientation");
        if (midletOrientation != null && midletOrientation.equalsIgnoreCase("manual")) { 
            nativeSetAppOrientation(newAppOrientation);
        }
    }

    /**
     * Get the application orientation
     *
     * @return the current orientation (any of the values of the Orientation class)
     *
     */
    public static int getAppOrientation() {
        return nativeGetAppOrientation();
    }

    /**
     * Get the display orientation
     *
     * @return the current orientation (any of the values of the Orientation class)
     */
    public static int getDisplayOrientation() {
        return nativeGetDeviceOrientation();
    }

    /**
     * Adds an OrientationListener that listens to orientation changes.
     *
     * @param listener OrientationListener listens to the events of the change 
     * of orientation for the Display of the device.
     *
     */
    public static void setOrientationListener(OrientationListener listener) {

        boolean alreadyRegistered = false;

        /**
         * Register orientation event consumers.
         */
        OrientationEventConsumer.register();

        // The event consumer has already been attached above, even when this call then throws.
        if(null == listener) {
            throw new NullPointerException("parameter is null");
        }

        if( !( listener instanceof OrientationListener ) ) {
            throw new IllegalArgumentException("listener is wrong type");
        }

        // Listeners are compared by identity, so a listener is held at most once.
        synchronized(OrientationLock) {
            for (int i = 0; i < listeners.size(); i++) {
                OrientationListener ol = (OrientationListener) listeners.elementAt(i);
                if (ol == listener) {
                    alreadyRegistered = true;
                }
            }
            if ( !alreadyRegistered) {
                listeners.addElement(listener);
            }
        }
    }

    /**
     * Removes an OrientationListener that listens to orientation changes.
     *
     * @param listener OrientationListener listens to the events of the change
     * of orientation for the Display of the device.
     *
     */
    public static void removeOrientationListener(OrientationListener listener) {
        synchronized(OrientationLock) {
            // A null or unknown listener is ignored, whereas setOrientationListener throws on
            // null.
            if ( null != listener ) {
                for (int i = 0; i < listeners.size(); i++) {
                    OrientationListener ol = (OrientationListener) listeners.elementAt(i);
                    if (ol == listener) {
                        listeners.removeElementAt(i);
                        break;
                    }
                }
            }
        }
    }

    private static native void nativeSetAppOrientation(int orientation);

    private static native int nativeGetDeviceOrientation();

    private static native int nativeGetAppOrientation();

    private static class OrientationEventConsumer implements EventConsumer {

        /**
         * Calling this forces class initialization. The static block then attaches the consumer
         * once, however often register is called.
         */
        public static void register() {
            //Do nothing - static initializer will perform the
            //necessary work.
        }

        static {
            // One instance is attached to the producer for event category 25, the orientation
            // event category.
            InitJALM.s_getEventProducer().attachEventConsumer(25, new OrientationEventConsumer());
        }

        /**
         * This is a call-back method on receipt of a system-wide
         * event.
         *
         * For full details of the specific EventTypes refer to
         * EventProducer and SystemEvent.
         *
         * @param category One of the event categories from EventProducer.
         * @param type One of the event types from EventProducer or SystemEvent.
         * @param param is the value of the Orientation state. (see associated EventType for details).
         */

        public void consumeEvent(int category, int type, int param) {

            // Only display orientation changes (type 0) are passed on to listeners
            if (category == 25 && type == 0) {
                // The copy, taken under OrientationLock, means a listener that adds or removes
                // listeners during its callback, or on another thread, does not affect this
                // delivery loop. param is passed on unchanged as the new orientation.
                int size;
                Object listenerArray[];
                synchronized (OrientationLock) {
                    size = listeners.size();
                    listenerArray = new Object[size];
                    listeners.copyInto(listenerArray);
                }
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        OrientationListener orientationListener =
                                (OrientationListener) listenerArray[i];
                        orientationListener.displayOrientationChanged(param);
                    }
                }
            }
        }
    }
}
