package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.SoftNotificationImpl;

/**
 * Used for creating notifications that will show up in Nokia S40 devices notification list.
 * SoftNotification constructor is protected, thus instances need to be created using factory methods.
 */
public abstract class SoftNotification {
    
    /**
     * Protected so that applications obtain instances through the newInstance factories, while
     * subclasses supply the behaviour.
     */
    protected SoftNotification() {}
    
    /**
     * Creates and returns a Soft Notification object, defined by the id.
     * @param id application's own unique identifier for a specific notification.
     * @return new instance of SoftNotification. 
     */ 
    public static SoftNotification newInstance(int id) {
        // Creation is delegated to SoftNotificationImpl. The id belongs to the application and is
        // not checked here, so choosing distinct ids is up to the caller.
        return SoftNotificationImpl.newInstance(id);
    }
    
    /**
     * Creates and returns a Soft Notification object, with id set to 0.
     * @return new instance of SoftNotification.
     */ 
    public static SoftNotification newInstance() {
        // Same as newInstance(0), so every notification created this way carries id 0 and cannot
        // be told apart by id from others made here or with an explicit 0.
        return SoftNotificationImpl.newInstance(0);
    }
    
    /**
     * Returns the ID for this Soft Notification instance.
     * @return id application's own unique identifier for a specific notification.
     */
    public abstract int getId();
    
    /**
     * Sets the title and the text message for this SoftNotification.
     * @param title Sets the title for SoftNotification.
     * @param text Sets the text message for the SoftNotification.
     * @throws SoftNotificationException If a technical problem occurs.
     */
    public abstract void setText(String title , String text) throws SoftNotificationException;
    
    /**
     * Sets the soft key labels for this SoftNotification.
     * @param leftKey Left soft key label of the notification list.
     * @param rightKey Right soft key label of the notification list.
     * @throws SoftNotificationException If a technical problem occurs.
     */
    public abstract void setSoftkeyLabels(String leftKey, String rightKey) throws SoftNotificationException;
    
    /**
     * Sets the image for this SoftNotification.
     * @param image Byte array that contains image information.
     * @throws SoftNotificationException If a technical problem occurs.
     */ 
    public abstract void setImage(byte[] image) throws SoftNotificationException;
    
    /**
     * Sets the notification listener for the notification.
     * @param listener Notification listener class which implements SoftNotificationListener interface.
     */
    public abstract void setListener(SoftNotificationListener listener);
    
    /**
     * Posts a SoftNotification on the Nokia S40 devices task bar and notification list.
     * @throws SoftNotificationException If a technical problem occurs.
     */
    public abstract void post() throws SoftNotificationException;
    
    /**
     * Removes the SoftNotification from Nokia S40 devices notification list and task bar.
     * @throws SoftNotificationException If a technical problem occurs.
     */
    public abstract void remove() throws SoftNotificationException;
}
