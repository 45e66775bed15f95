package com.nokia.mid.impl.isa.transientapps;

import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.ui.s40.TransientApp;
import com.nokia.mid.ui.s40.widgets.Widget;

import javax.microedition.lcdui.Image;

/**
 * The main class used as an entry point for a Transient Application.
 *
 */
public class ApplicationProxy implements EventConsumer, Runnable
{
    private static final boolean DEBUG = false;

    //Error type passed to nNotifyErrorToAppProxy()
    public static final int FAILED_TO_INSTANCIATE_INSTANCE = 1;
    public static final int CORRUPTED_WIDGET_INFO          = 2;
    public static final int EMPTY_INSTANCE_NOT_SUPPORTED   = 3;
    public static final int FAILLED_TO_START               = 4;

    /**
     * Registry indexed by the Java index handed to native code; starts with 5 slots and grows by
     * 5. This class never removes entries, so size only increases.
     */
    public static TransientApp[] apps = new TransientApp[5];
    public static int size = 0;

    /**
     * Single constructor
     */
    protected ApplicationProxy()
    {
        // Receive window CP, transient app and widget CP events
        InitJALM.s_getEventProducer().attachEventConsumer(23, this);
        // The three attached event types must match the cases handled in consumeEvent; other types
        // are ignored there.
        InitJALM.s_getEventProducer().attachEventConsumer(21, this);
        InitJALM.s_getEventProducer().attachEventConsumer(27, this);
    }

    /**
     * Process an event and dispatch it to a consumeXXXEvent.
     *
     * @param EventType     The type of the event to process.
     * @param param1        The first parameter
     * @param param2        The second parameter
     */
    public void consumeEvent(int EventType, int param1, int param2)
    {
        // Filter CP EventType
        switch (EventType)
        {
        case 21:
            consumeTransientAppEvent(param1, param2);
            break;

        case 23:
            // Low 16 bits pick the apps slot and the remaining bits, shifted down, become the
            // event type. For example, 0x00030002 gives apps[2] and type 3.
            consumeWindowEvent(apps[param1 & 0xffff], (param1 >> 16), param2);
            break;

        case 27:
            consumeWidgetEvent(apps[param1 & 0xffff], (param1 >> 16), param2);
            break;
        }
    }

    /**
     * Consume a transient app events
     *
     * @param param1
     * @param param2
     */
    public void consumeTransientAppEvent(int param1, int param2)
    {
        TransientApp ins;

        /* The low word of param1 selects the action,
           the upper bits carry action-specific flags. */

        switch(0xffff & param1)
        {
        // For cases 0 and 1, param2 is a proxy id and a new instance is created. Cases 2 and 4 use
        // param2 directly as an index into apps.
        case 0:
        // Start an app: param2 => appProxyId
            // Instantiate the Widget
            ins = createInstance(param2, true);
            if (ins != null)
                callStart(ins);
            break;

        // Resume an app: param2 => appProxyId
        case 1:
            ins = createInstance(param2, false);
            if (ins != null)
                callResume(ins, 4, (param1 >> 16));
            break;

        case 2:
            // A zero upper part of param1 means an unconditional hibernate.
            boolean unconditional = (param1 >> 16) == 0;
            callHibernate(apps[param2], unconditional);
            break;

        case 3:
            TransientApp ta;
            // Bits 0xff00 request a soft close. Bits 0xff0000 select reuse of the instance stored
            // at index param2; otherwise param2 is treated as a proxy id and a new instance is
            // created.
            boolean softClose = ((0xff00 & param1) > 0);
            if((param1 & 0xff0000) > 0)
                ta = apps[param2];
            else
                ta = createInstance(param2, true);

            // ta is null when creation failed, so overriding callDestroy must accept null.
            callDestroy(ta, softClose);
            break;

        case 4:
            callHibernate(apps[param2], true);
            break;
        }
    }

    /**
     * Instantiate the class registered for the proxy id as a Widget and store it
     *
     * @param proxyId - can refers to an Application, Application Instance or Widget Instance
     * @param init - not used by this implementation
     * @return Widget instance or null if instantiation failed
     */
    private Widget createInstance(int proxyId, boolean init)
    {
        Widget ta = null;

        //get the java class name
        String impClass = nGetClassName(proxyId);
        try
        {
            //reflectively instantiate the class
            Class  cls = Class.forName(impClass);
                   if (cls != null)
                       ta = (Widget)cls.newInstance();
        }
        catch (Exception e)
        {
            // Will be catched in 'if (ta == null)' below...
        }

        // A null result covers an unknown class, a failed newInstance, and a class that is not a
        // Widget, because the ClassCastException is caught above.
        if (ta == null)
            nNotifyErrorToAppProxy(FAILED_TO_INSTANCIATE_INSTANCE);
        else
        {
            // Store the Transient App (Widget) proxyId
            setAppProxyId(ta, proxyId);

            // The grown array is a Widget[], so from then on storing a TransientApp that is not a
            // Widget into apps throws ArrayStoreException.
            if (size >= apps.length)
            {
                Widget[] tmp = new Widget[apps.length + 5];
                System.arraycopy(apps, 0, tmp, 0, apps.length);
                apps = tmp;
            }

            // Native code is told the slot about to be filled; events 21, 23 and 27 later send
            // this index back.
            nSetJavaIndex(proxyId, size);
            apps[size++] = ta;

            // Store the state
            setState(ta, nGetAppState(proxyId));
        }

        return ta;
    }

    /**
     * Empty here; subclasses may override.
     */
    public void run()
    {
    }

    /**
     * Start hook for the Transient App; empty here, meant to be overridden.
     *
     * @param ta the TransientApp
     */
    protected void callStart(TransientApp ta)
    {
    }

    /**
     * Resume hook for the Transient App; empty here, meant to be overridden.
     *
     * @param ta the TransientApp
     */
    protected void callResume(TransientApp ta, int pushId, int type)
    {
    }

    /**
     * Hibernate hook for the Transient App; empty here, meant to be overridden.
     *
     * @param instance the TransientApp
     */
    protected void callHibernate(TransientApp instance, boolean forced)
    {
    }

    /**
     * Destroy hook for the Transient App; empty here, meant to be overridden.
     *
     * @param ta the TransientApp
     */
    protected void callDestroy(TransientApp ta, boolean forced)
    {
    }

    /**
     * Set the Transient App proxy id on the Transient App; empty here, meant to be overridden.
     *
     * @param instance the TransientApp
     */
    protected void setAppProxyId(TransientApp instance, int proxyId)
    {
    }

    /**
     * Set the state of the Transient App; empty here, meant to be overridden.
     *
     * @param instance the TransientApp
     */
    protected void setState(TransientApp instance, int state)
    {
    }

    /**
     * Dispatches Window CP events to their consume functions
     *
     * @param type
     * @param param
     */
    protected void consumeWindowEvent(TransientApp instance, int type, int param)
    {
    }

    /**
     * Dispatch Widget CP events to their consume functions
     *
     * @param ta the TransientApp
     * @param type the type
     * @param param the params
     */
    protected void consumeWidgetEvent(TransientApp ta, int type, int param)
    {
    }

    /**
     * Get the Java class name which implements the "com.nokia.mid.ui.s40.TransientApp" interface.
     *
     * @param  appProxyId
     * @return The Java class name in fully qualified package format.
     * @see TransientApp
     */
    public static native String nGetClassName(int appProxyId);

    /**
     * Notify Application Proxy instantiation error
     *
     * @param type error type
     */
    public static native void nNotifyErrorToAppProxy(int type);

    /**
     * Set Java index
     *
     * @param appProxyId
     * @param index
     */
    public static native void nSetJavaIndex(int appProxyId, int index);

    // Set the state on the app
    public static native void nSetAppState(int appProxyId, int state);

    /**
     * Get the state
     *
     * @param appProxyId
     * @return state
     */
    public static native int nGetAppState(int appProxyId);

    /**
     * Changes hibernation timeout.
     *
     * @param appProxyId
     * @param timeout
     */
    public static native void nResetHibernationTime( int appProxyId, int timeout );

    /**
     * Gets hibernation timeout.
     *
     * @param appProxyId
     * @return time
     */
    public static native int nGetHibernationTime( int appProxyId );

    /**
     * Registers or unregisters a push event type.
     *
     * @param appProxyId
     * @param pushType 
     * @param enable
     */
    public static native void nRegisterPushEvent(int appProxyId, int pushType, boolean enable);

    /**
     * Get the data for persistence
     *
     * @param appProxyId
     * @return byte[]
     */
    public static native byte[] nGetPersistentBuffer( int appProxyId );

    /**
     * Set the data to persistence
     *
     * @param appProxyId
     * @param data
     */
    public static native void nSetPersistentBuffer( int appProxyId, byte[] data );

    /**
     * Get application property
     *
     * @param appProxyId
     * @param key        property name
     * @return property value
     */
    public static native String nGetAppProperty( int appProxyId, String key );

    /**
     * Soft notify
     *
     * @param appProxyId
     * @param str
     * @param image
     */
    public static native void nSoftNotifyParent(int appProxyId,String str,Image image);

    /**
     * Request size change
     *
     * @param appProxyId
     * @param width
     * @param height
     */
    public static native void nRequestSizeChange(int appProxyId, int width, int height);

    /**
     * Set the Label
     *
     * @param appProxyId
     * @param label
     */
    public static native void nSetLabel(int appProxyId, String label);

    /**
     * Get the Label
     *
     * @param appProxyId
     * @return label
     */
    public static native String nGetLabel(int appProxyId);

    /**
     * Request focus
     *
     * @param appProxyId
     */
    public static native void nRequestFocus(int appProxyId);
}
