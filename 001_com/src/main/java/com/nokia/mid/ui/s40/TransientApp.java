package com.nokia.mid.ui.s40;

import javax.microedition.lcdui.Image;

/**
 * Interface is used to define a set of methods that are common for both
 * Widget and WebApplication
 *
 */
public interface TransientApp {

    // Constants for hibernation time
    /**
     * Hibernate forever constant.
     */
    public final static int HIBERNATE_FOREVER = -1;
    /**
     * Continuously running time.
     */
    public final static int CONTINOUS_RUNNING = 0;
    /**
     * One minute in seconds.
     */
    public final static int ONE_MINUTE = 60;
    /**
     * One hour in seconds.
     */
    public final static int ONE_HOUR = 60*60;
    /**
     * One day in seconds.
     */
    public final static int ONE_DAY = 60*60*24;

    // Constants for resume() calls
    /**
     * The application is resumed from its active state.
     */
    public final static int  FROM_ACTIVE = 0;
    /**
     * The application is resumed from its inactive state.
     */
    public final static int  FROM_INACTIVE = 1;
   /**
    * The application is resumed from its serialized state.
    */
    public final static int FROM_SERIALIZED = 2;

    // Constants for application states
    /**
     * Destroyed state.
     */
    public final static int DESTROYED_STATE = 0;
    /**
     * Activation in progress state.
     */
    public final static int ACTIVE_IN_PROGRESS = 1;
    /**
     * Started state.
     */
    public final static int ACTIVE_STATE = 2;
    /**
     * Hibernate in progress state.
     */
    public final static int HIBERNATED_IN_PROGRESS = 3;
    /**
     * Hibernated state.
     */
    public final static int HIBERNATED_STATE = 4;
    /**
     * Destroy in progress state.
     */
    public final static int DESTROY_IN_PROGRESS = 5;

     /**
      * Identifies a system language changed push event.
      */
    public final static int SYSTEM_LANGUAGE_CHANGED   = 0x0;

     /**
      * Identifies a service available push event.
      */
    public final static int SERVICE_AVAILABLE         = 0x1;


    /**
     * The two notify methods report a transition the application made itself. In Widget,
     * notifyDestroyed records DESTROYED_STATE at once, while notifyHibernated acts only from
     * ACTIVE_STATE.
     */
    void notifyDestroyed ();
    void notifyHibernated ();
    /**
     * hibernate and destroy may throw IllegalStateException to refuse a request. Widget then
     * records an in-progress state, unless forced is true.
     */
    void hibernate (boolean forced) throws IllegalStateException ;
    /**
     * type is one of FROM_ACTIVE, FROM_INACTIVE or FROM_SERIALIZED.
     */
    void resume (int pushId, int type);
    void start ();
    void destroy(boolean forced) throws IllegalStateException ;

    void resetHibernationTime(int millisecToHibernation);
    int getHibernationTime ();
    /**
     * type takes the push event constants above, such as SERVICE_AVAILABLE.
     */
    void registerPushEvent(int type);
    void unregisterPushEvent(int type );
    /**
     * The persistent buffer carries application data across hibernation and resume.
     */
    byte [] getPersistentBuffer();
    void setPersistentBuffer(byte [] uArray);
    /**
     * Widget does not support the persistent image: the getter returns null and the size is 0.
     */
    Image getPersistentImage();
    void setPersistentImage(Image img);
    int getPersistentImageDataSize(Image img);
}
