package com.nokia.mid.ui.s40.widgets;

import com.nokia.mid.impl.isa.transientapps.ApplicationProxy;
import com.nokia.mid.impl.isa.ui.DisplayAccess;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.JavaEventGenerator;
import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.ui.lcdui.DisplayStateListener;
import com.nokia.mid.ui.s40.TransientApp;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

/**
 * This class represents a S40 Widget, that is, a component that can be dragged
 * directly into home screen and become part of it.
 *
 */
public abstract class Widget implements TransientApp {

    /**
     * View state.
     */
    public final static int NORMAL = 0x00;

    /**
     * View state.
     */
    public final static int POPUP = 0x01;

    /**
     * View state.
     */
    public final static int MAXIMISED = 0x02;

    private final static boolean DEBUG = true;

    /**
     * Single lock shared by every widget and WidgetCanvas. It guards lifecycle state, view state,
     * focus flags and foregroundWidget.
     */
    final static Object widgetLock = new Object();
    // bitmask of the event types the platform supports
    static int platformSupportedEventTypes = 4195199;

    /**
     * One dispatcher serves all widgets. changeViewMode also registers it as the display state
     * listener, so display changes reach the foreground widget.
     */
    private static WidgetProxy eventDispatcher = new WidgetProxy();
    /**
     * Set when a widget asks to be maximised, and cleared by displayInactive after the widget has
     * been told.
     */
    private static Widget foregroundWidget = null;
    /**
     * Marks supportedEvents and properties as not fetched yet. A native result of -1 would be
     * fetched again on every call.
     */
    static int NOT_SET = -1;
    /**
     * 0 means the platform has not bound this widget yet. checkCallAllowed rejects calls until
     * setAppProxyId gives a nonzero id.
     */
    int appProxyId;
    /**
     * Holds a TransientApp state constant. The default 0 is DESTROYED_STATE, which is what
     * callStart expects.
     */
    private int state;
    int viewState = NORMAL;
    int supportedEvents = NOT_SET;
    int properties = NOT_SET;
    /**
     * Set by changeViewMode and cleared only by displayActive or displayInactive. While it is set,
     * a request for a different mode throws IllegalStateException.
     */
    boolean viewModeChangeIsPending = false;
    boolean focused = false;
    boolean highlighted = false;
    boolean showSettingsInProgress = false;
    WidgetDisplay wgtDisplay;
    TouchHandler touchHandler;

    /**
     * Constructor a default Widget.
     */
    protected Widget () {
    }

    /**
     * Returns the widget display for this widget. For each widget at most one
     * such an object will be created.
     *
     * WidgetDisplay will not be actually created until first call to this
     * function.
     *
     * @return WidgetDisplay for this widget
     */
    public WidgetDisplay getWidgetDisplay(){
        // The lock makes sure a widget gets at most one WidgetDisplay, even with concurrent
        // callers.
        synchronized (widgetLock) {
            checkCallAllowed();
            if (wgtDisplay == null) {
                try {
                    // The touch handler is loaded by name and is optional. On any failure
                    // touchHandler stays null, and gesture events are then dropped.
                    Class c = Class.forName("com.nokia.mid.ui.s40.widgets.WidgetTouchHandler");
                    touchHandler = (TouchHandler) c.newInstance();

                } catch (Exception ce) {
                    //Not available
                }
                // The display is created whether or not a touch handler was found.
                wgtDisplay = new WidgetDisplay(this);
            }
            return wgtDisplay;
        }
    }

    /**
     * Method is used for triggering viewMode change on a Widget. Possible
     * modes are defined as constants int this class. This call will
     * eventually result to viewModeChanged callback.
     *
     * @param newMode new Widget's viewMode
     * @return true if view state change is accepted by the platform
     * @throws IllegalStateException if view state change request is pending or
     * viewModeChanged -method has not yet been called after previous mode
     * change.
     */

    public boolean changeViewMode(final int newMode) throws IllegalStateException{
        boolean ret = false;
        synchronized (widgetLock) {
            checkCallAllowed();
            // Asking for the current mode returns false and leaves the pending flag alone.
            if (viewState != newMode) {
                if (viewModeChangeIsPending) {
                    throw new IllegalStateException();
                } else {
                    // Only a focused widget, or one inside showSettings, may change mode.
                    if(!focused && !showSettingsInProgress){
                        return false;
                    }
                    viewModeChangeIsPending = true;

                    try {
                        // change mode by calling midp internal apis
                        DisplayAccess sa = InitJALM.s_getMIDletAccessor().getDisplayAccessor();
                        Display display = Display.getDisplay(InitJALM.getCurrentMIDlet());
                        // An empty Form serves as the full-screen displayable for the maximised
                        // mode.
                        Form formToBeSet = new Form("");
                        // The listener is registered before setCurrent, so the resulting
                        // displayActive or displayInactive callback reaches eventDispatcher.
                        sa.setDisplayStateListener(display, eventDispatcher);
                        if(newMode == Widget.MAXIMISED){
                            // Must be set before setCurrent, because displayActive reads it to
                            // find the widget to notify.
                            foregroundWidget = this;
                            // Maximize to full screen.
                            sa.setCurrent(display, formToBeSet, true, null);
                            ret = true;
                        } else {
                             // Reset full screen.
                            sa.setCurrent(display, null, true, null);
                            ret = true;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // true only means the request was made. viewState changes later, in the display callbacks.
        // Any exception from the platform calls leaves the result false.
        return ret;
    }

    /**
     * This method is an event method, that is, it is called from platform when
     * Widget's mode has been changed.
     *
     * @param newMode Widget's new viewMode
     * @param display display associated with the viewMode change.
     */
     protected void viewModeChanged(int newMode, Object display) {
     }

    /**
     * Returns current possible viewMode the widget is in. See- and
     * changeViewMode- calls.
     *
     * @return current possible viewMode the widget is in.
     */
     public int getCurrentViewMode () {
         synchronized (widgetLock) {
             checkCallAllowed();
             // Lags behind changeViewMode until the display callback has updated it.
             return viewState;
         }
    }

    /**
     * Returns platform provided widget private folder. Not supported.
     *
     * @return always the string "not supported!".
     */
    public final String getPrivateFolder () {
        synchronized (widgetLock) {
            checkCallAllowed();

            return "not supported!";
        }
    }

    /**
     * Notifies the platform that Widget has been closed
     */
    public final void notifyDestroyed () {
        synchronized (widgetLock) {
            checkCallAllowed();

            /* notify system of new state */
            state = DESTROYED_STATE;
            // Local state and platform state are updated together under the lock.
            ApplicationProxy.nSetAppState(appProxyId, state);
        }
    }

    /**
     * Notifies the platform that Widget has hibernated. Has effect only
     * while the Widget is in active state.
     */
    public final void notifyHibernated () {
        synchronized (widgetLock) {

            // Only an active widget can ask to hibernate; in other states the call does nothing.
            // This method does not call checkCallAllowed.
            if (state == ACTIVE_STATE) {
                /// Send some internal event to event queue
                JavaEventGenerator.s_generateEvent(0, 21, 4, javaIndex());
            }
        }
    }

    /**
     * Hibernation time can be reseted just for the next hibernation.
     *
     * @param time new hibernation time.
     */
    public final void resetHibernationTime(int time) {
        synchronized (widgetLock) {
            checkCallAllowed();
            ApplicationProxy.nResetHibernationTime(appProxyId, time);
        }
    }

    /**
     * Returns current hibernation time.
     *
     * @return current hibernation time.
     */
    public final int getHibernationTime() {
        synchronized (widgetLock) {
            checkCallAllowed();
            return ApplicationProxy.nGetHibernationTime(appProxyId);
        }
    }


    /**
     * Subscribes for a platform pushEvent.
     *
     * @param type event type, see predefined constants
     * @see #unregisterPushEvent
     */
    public final void registerPushEvent(int type) {
        synchronized (widgetLock) {
            checkCallAllowed();
            // The same native call toggles a subscription: true subscribes here and false
            // unsubscribes below.
            ApplicationProxy.nRegisterPushEvent(appProxyId, type, true);
        }
    }

    /**
     * Unregisters push events - for example before terminating.
     *
     * @param type event type, see predefined constants
     * @see #registerPushEvent
     */
     public final void unregisterPushEvent(int type) {
         synchronized(widgetLock) {
            checkCallAllowed();
            ApplicationProxy.nRegisterPushEvent(appProxyId, type, false);
         }
    }

    /**
     * Gets the persistent buffer stored by the application. This method can
     * be used to transfer data between transitions.
     *
     * @return a snapshot of the persistent buffer
     * @see #setPersistentBuffer
     */
    public final byte[] getPersistentBuffer() {
        synchronized(widgetLock) {
            checkCallAllowed();
            return ApplicationProxy.nGetPersistentBuffer(appProxyId);
        }
    }

    /**
     * Sets the persistent buffer to be restored to the application after it is
     * re-resumed.
     *
     * @param uArray array which will be set as persistent buffer.
     * @see #getPersistentBuffer
     */
    public void setPersistentBuffer(byte[] uArray) {
        synchronized(widgetLock) {
            checkCallAllowed();
            ApplicationProxy.nSetPersistentBuffer(appProxyId, uArray);
        }
    }

    /**
     * Gets the persistent image stored by the application. Not supported.
     *
     * @return always null.
     * @see #setPersistentImage
     */
    public final  Image getPersistentImage() {
        synchronized(widgetLock) {
            checkCallAllowed();

            return null;
        }
    }

    /**
     * Sets the persistent image to be restored to the application after it is
     * hibernated. Not supported; the image is ignored.
     *
     * @param image image which will be set as persistent image.
     * @see #getPersistentImage
     */
     public final void setPersistentImage(Image image) {
         synchronized (widgetLock) {
             checkCallAllowed();
         }
     }

    /**
     * Returns size of persistemImage in bytes. Not supported.
     *
     * @param image for which data size is queried.
     * @return always 0.
     */
    public final int getPersistentImageDataSize(Image image) {
        synchronized (widgetLock) {
            checkCallAllowed();
            return 0;
        }
    }

    /**
     * System calls this method whenever highlight changes. Optional.
     *
     * @param hasHighlight true if highlight is gained, false
     * if highlight was lost.
     * @see #isHiglightSupported()
     */
    protected void highlightChanged(boolean hasHighlight){
    }

    /**
     * Highlight specifies the current situation from widget focus handling.
     *
     * @return false if widget wants to receive highlightChanged events.
     */
    public boolean isHiglightSupported () {
        if (appProxyId == 0) {
            throw new IllegalStateException();
        }
        return false;
    }

    /**
     * System informs widget with this method is the focus is currently
     * on the widget. This needs to be differentiated from highlighting,
     * which is only about information display.
     *
     * @param hasFocus true if gained focus
     * @see #isFocused()
     */
    protected void focusChanged(boolean hasFocus){
    }

    /**
     * Tells if the keypad or other textual device focus currently belongs
     * to Widget.
     *
     * @return true if widget has input device focus.
     * @see #focusChanged(boolean hasFocus)
     */
    public boolean isFocused() {
        synchronized(widgetLock) {
            checkCallAllowed();
            return focused;
        }
    }
    /**
     * Widget has received show settings menu-system, and it is expected to
     * provide the menu entries.
     *
     * @return a {@link javax.microedition.lcdui.Form Form} with commands
     * @deprecated
     */
    public abstract Displayable showSettings ();

    /**
     * Parent is notified with a soft notice of the current widget value.
     * @param text to be processed
     * @param image to be processed
     */
     public void softNotifyParent(String text, Image image) {
         synchronized(widgetLock) {
            checkCallAllowed();
            ApplicationProxy.nSoftNotifyParent(appProxyId, text, image);
         }
     }

    /**
     * This method can be used to check if the text-provider support is present.
     *
     * @return always 0, the support for softNotifyParent -method is not
     * available
     * @see #softNotifyParent
     */
    public int isSoftNotificationSupported() {

        synchronized(widgetLock) {
            checkCallAllowed();
        }
        return 0;
    }

    /**
     * Widget can request any size change for itself. System soft
     * notifies allowed size change to widget with sizeChanged().
     *
     * @param requestedWidth requested width
     * @param requestedHeight requested height
     */
    public void requestSizeChange(int requestedWidth, int requestedHeight) {
        synchronized(widgetLock) {
            checkCallAllowed();
            ApplicationProxy.nRequestSizeChange(appProxyId,
                    requestedWidth,
                    requestedHeight);
        }
    }

    /**
     * Returns WidgetConnector instance. Not supported.
     *
     * @return always null
     * @see com.nokia.mid.ui.s40.widgets.WidgetConnector
     */
    public WidgetConnector getConnector() {
        synchronized(widgetLock) {
            checkCallAllowed();
        }
        return null;
    }

    /**
     * Checks if the application has been granted the permission to perform
     * specified operation. Not supported.
     *
     * @param operation operation name to be checked.
     *
     * @return always 0.
     */
    public final int checkPermission (String operation) {
        synchronized(widgetLock) {
            checkCallAllowed();
            return 0;
        }
    }

    /**
     * Returns the platform provided attribute information.
     * @param key Attribute to search for
     * @return The value or null if not found
     */
    public final String getProperty(String key) {
        synchronized(widgetLock) {
            // A null key is rejected before the bound check, so it gives NullPointerException even
            // on an unbound widget.
            if (key == null) {
                throw new NullPointerException("Widget.getAppProperty(null) called!");
            }
            checkCallAllowed();
            return ApplicationProxy.nGetAppProperty(appProxyId, key);
        }
    }

    /**
     * Returns the actual HomeScreen events currently supported by Widget.
     *
     * @return Current HomeScreen Events as a bitmask
     */
    public final int getHomescreenSupportedEvents() {
        synchronized(widgetLock) {
            checkCallAllowed();

            // Fetched from native once and then cached, so later platform changes are not seen.
            if (supportedEvents == NOT_SET) {
                // fetch properties from ApplicationProxy
                supportedEvents = nGetHSProperties(appProxyId, true);
            }

            return supportedEvents;
        }
    }

    /**
     * Returns the actual HomeScreen properties currently supported by Widget.
     *
     * @return Current HomeScreen Properties as a bitmask
     */
    public final int getHomescreenProperties() {
        synchronized(widgetLock) {
            checkCallAllowed();

            // Cached after the first fetch, like supportedEvents.
            if (properties == NOT_SET) {
                // fetch properties from ApplicationProxy
                properties = nGetHSProperties(appProxyId, false);
            }

            return properties;
        }
    }

     /**
      * Sets the label that will be presented for this widget in application
      * selectors
      *
      * @param label new label
      */
     public void setLabel(String label) {
         synchronized(widgetLock) {
             checkCallAllowed();
             ApplicationProxy.nSetLabel(appProxyId, label);
         }
     }

     /**
      * Gets the Label that is presented for this widget in application selectors
      *
      * @return label
      */
     public String getLabel() {
         synchronized(widgetLock) {
             checkCallAllowed();
             return ApplicationProxy.nGetLabel(appProxyId);
         }
     }

    /**
      * Can be used to ask application's keypad focus.
      */
     public void requestFocus() {
         synchronized (widgetLock) {
             checkCallAllowed();
             ApplicationProxy.nRequestFocus(appProxyId);
         }
     }

    /**
     * Updates list of internal listeners. The subscription is always passed
     * to the platform; false is returned if an event type outside the
     * platform supported ones was requested.
     *
     * @param HSEvents event types as a bitmask
     * @return true if all requested event types are supported
     */
    public boolean subscribeForEventTypes(int HSEvents) {
        synchronized(widgetLock) {
            boolean ret = true;
            // Any bit outside the platform mask makes the result false, but the whole mask is
            // still passed on. A mask of 0 returns true.
            if ((HSEvents & ~platformSupportedEventTypes) != 0) {
                //unsupported event or flags requested
                ret = false;
            }
            nUpdateEventSubscription(appProxyId, HSEvents, true);
            return ret;
        }
    }

    /**
     * Removes subscriptions listened by internalListeners.
     *
     * @param HSEvents event types as a bitmask
     */
    public void unsubscribeFromEventType(int HSEvents) {
        synchronized(widgetLock) {
            nUpdateEventSubscription(appProxyId, HSEvents, false);
        }
    }

    /**
     * Checks if a given event type is supported by the platform.
     *
     * @param HSEvent event types as a bitmask
     * @return true if event type(s) is supported by the platform.
     */
    public boolean isEventTypeSupported(int HSEvent) {
        synchronized(widgetLock) {
          // Example: 0 gives true, because no bit lies outside the supported mask.
          return (HSEvent & ~platformSupportedEventTypes) == 0;
        }
    }

    /**
     * Check whether an Widget has registered internally any listeners
     * for given listener types.
     *
     * @return event types with at least one subcriber in bit format, otherwise 0
     */
    public int getCurrentEventTypeSubscritions () {
        // call proxy to ask for current set of listeners
        return  nGetCurrentListeners(appProxyId);
    }

    /**
     * Guards every public call that needs the platform id. 0 means the widget has not been bound.
     */
    private void checkCallAllowed () {
        if (appProxyId == 0) {
            throw new IllegalStateException();
        }
    }

    /**
     * The widget's own slot in ApplicationProxy.apps, which the platform's events carry.
     */
    int javaIndex () {
        int i = ApplicationProxy.size;
        while (ApplicationProxy.apps[--i] != this) {
        }
        return i;
    }

    /**
     * The flag is true only while showSettings runs, so changeViewMode can be called from it
     * without focus.
     */
    private void callShowSettings () {
        this.showSettingsInProgress = true;
        try {
            this.showSettings();
        } finally {
            this.showSettingsInProgress = false;
        }
    }

    /**
     * Receives platform lifecycle, window and widget events. Each app is cast to Widget, so any
     * other TransientApp gives ClassCastException.
     */
    private static class WidgetProxy extends ApplicationProxy implements DisplayStateListener {

        protected void callStart(TransientApp app)      {
            System.out.println(">Widget#callStart()");
            Widget w = (Widget) app;
            // Starting from the wrong state is only logged, and the start goes ahead.
            if (w.state != DESTROYED_STATE) {
                System.out.println("WARNING: Widget started in wrong state!");
            }
            try {
                // State is set to active before start(), so calls made from start(), such as
                // notifyHibernated, see an active widget.
                w.state = ACTIVE_STATE;
                w.start();
                // The platform hears of the active state only after start() returns normally.
                nSetAppState(w.appProxyId, ACTIVE_STATE);
            }
            catch (Exception e) {
                System.out.println("ERROR: Widget#callStart() thrwon " + "unexpected exception: " + e.toString());
                nNotifyErrorToAppProxy(FAILLED_TO_START);
            }
            System.out.println("<Widget#callStart()");
        };

        protected void callResume(TransientApp app,
                final int pushId, final int type)  {
            System.out.println(">Widget#callResume()");
            Widget w = (Widget) app;

            try {
                // If resume fails, the widget is destroyed without forcing.
                w.resume(pushId, type);
                nSetAppState(w.appProxyId, ACTIVE_STATE);
            }
            catch (Exception e) {
                System.out.println("ERROR: Widget " +
                        "resume() has thrown " + e.toString());
                /* if resume throws something it is faulty program / transition
                 * behaviour */
                callDestroy(app, false);
            }
            System.out.println("<Widget#callResume()");
        };

        protected void callHibernate(TransientApp app, boolean forced) {
            System.out.println(">Widget#callHibernate()");
            Widget w = (Widget) app;
            // A widget that is not active is recorded as hibernated without calling hibernate().
            int state = HIBERNATED_STATE;
            if (w.state == ACTIVE_STATE) {

                try {
                    w.hibernate(forced);
                }
                catch (IllegalStateException ex) {
                    // Only IllegalStateException is caught, as a refusal. A forced hibernate still
                    // counts as done; a refused unforced one stays in progress.
                    if (forced) {
                        state = HIBERNATED_STATE;
                    } else {
                        state = HIBERNATED_IN_PROGRESS;
                    }
                }
            }
            // Platform state and local state are written together under the lock.
            synchronized(widgetLock) {
                nSetAppState(w.appProxyId, state);
                w.state = state;
            }
            System.out.println("<Widget#callHibernate()");
        }

        protected void callDestroy(TransientApp app, boolean forced) {
            System.out.println(">Widget#callDestroy()");
            Widget w = (Widget) app;
            int state = w.state;
            // Destroy applies only from active or hibernated. In any other state the current state
            // is reported unchanged.
            if ((state == ACTIVE_STATE) || (state == HIBERNATED_STATE)) {

                try {
                    // Set before destroy(), so a refused, unforced destroy is reported as
                    // DESTROY_IN_PROGRESS.
                    state = DESTROY_IN_PROGRESS;
                    w.destroy(forced);
                    state = DESTROYED_STATE;
                }
                catch (IllegalStateException ex) {
                    if (forced) {
                        state = DESTROYED_STATE;
                    }
                }
            }
            nSetAppState(w.appProxyId, state);
            System.out.println("<Widget#callDestroy()");
        }


        /**
         * A nonzero id unlocks the public API that checkCallAllowed guards.
         */
        protected void setAppProxyId(TransientApp app, int id) {
            System.out.println("<Widget#setAppProxyId:" + id);
            synchronized (widgetLock) {
                ((Widget) app).appProxyId = id;
            }
        }

        protected void setState(TransientApp app, int state)        {
            synchronized (widgetLock) {
                ((Widget) app).state = state;
            }
        }


        protected void consumeWindowEvent(TransientApp app,
            int evtType,
            int param) {
            System.out.println(">Widget#consumeWindowEvent() type=" + evtType + " param=" + param);
            Widget w = (Widget)app;
            // Window events go to the WidgetDisplay, which exists only once getWidgetDisplay has
            // been called.
            w.wgtDisplay.handleWindowEvents(evtType, param);
        }

        protected void consumeWidgetEvent(TransientApp app,
            int evtType,
            int param){

            final Widget w = (Widget)app;
            System.out.println(">Widget#consumeWidgetEvent()");

            switch(evtType){
               case 13:{
                   // show settings event
                   w.callShowSettings();
                   break;
               }
               case 10:{
                   // highlight event
                   synchronized (widgetLock) {
                       // Only the low 16 bits of param decide highlight. For example, 0x10000
                       // counts as not highlighted.
                       w.highlighted = (param & 0xFFFF) != 0;
                   }
                   // Callbacks run outside widgetLock, so widget code does not hold the lock that
                   // all widgets share.
                   w.highlightChanged(w.highlighted);
                   break;
               }
               case 11:{
                   // focus event
                   synchronized (widgetLock) {
                       w.focused = param != 0;
                   }
                   w.focusChanged(w.focused);
                   break;
               }
               case 1:{
                   // gesture event
                   if(w.touchHandler!=null){
                       w.touchHandler.consumeTouchUIEvent(1,param);
                   }
                   break;
               }
           }
        }

        /**
         * Confirms maximise: the foreground widget's viewState is set under the lock, and the
         * callback runs outside it.
         */
        public void displayActive(Display display) {
            Widget current = null;
            synchronized (widgetLock) {
                current = foregroundWidget;
                if (current != null) {
                    current.viewState = Widget.MAXIMISED;
                }
            }
            if (current != null) {
                current.viewModeChanged(current.viewState, display);
                // The flag is cleared only after viewModeChanged returns, so requesting another
                // mode from inside the callback throws IllegalStateException.
                synchronized (widgetLock) {
                    current.viewModeChangeIsPending = false;
                }
            }
        }

        public void displayInactive(Display display) {
            Widget current = null;
            synchronized (widgetLock) {
                current = foregroundWidget;
                if (current != null) {
                    current.viewState = Widget.NORMAL;
                }
            }
            if (current != null) {
                // On return to normal, the widget's WidgetDisplay is passed instead of the
                // Display.
                current.viewModeChanged(current.viewState, current.wgtDisplay);
                synchronized (widgetLock) {
                    foregroundWidget = null;
                    current.viewModeChangeIsPending = false;
                }
            }
        }
    }

    /**
     * getEvents true fetches the event mask, false fetches the properties mask.
     */
    private native int  nGetHSProperties(int appProxyId, boolean getEvents);
    private native int  nGetCurrentListeners(int appProxyId);
    private static native void nUpdateEventSubscription(int appProxyId, int modifiedTypes, boolean action);
}
