package com.nokia.mid.ui;

/**
 * Hears what the phone's user does with a posted SoftNotification.
 */
public interface SoftNotificationListener {

    /** The user selected the notification in the notification list. */
    public void notificationSelected(SoftNotification notification);

    /** The user dismissed the notification. */
    public void notificationDismissed(SoftNotification notification);
}
