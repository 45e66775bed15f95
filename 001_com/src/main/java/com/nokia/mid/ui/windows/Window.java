package com.nokia.mid.ui.windows;

/**
 * A window of a window tree: a rectangle placed in its parent, stacked among its siblings, shown or
 * hidden, and reporting the events it is subscribed for.
 */
public interface Window {

    void setParent(Object parent);

    Object getParent();

    void setSize(int width, int height);

    int getWidth();

    int getHeight();

    void setPosition(int x, int y);

    int getPositionX();

    int getPositionY();

    void setVisible(boolean visible);

    boolean isVisible();

    boolean isShown();

    int isPlatformLocked();

    void setZPosition(int z);

    int getZPosition();

    boolean subscribeForEventTypes(int eventTypes, Object listener);

    void unsubscribeFromEventType(int eventTypes);

    int getCurrentEventTypeSubscritions();

    boolean isEventTypeSupported(int eventTypes);

    void setBorder(boolean visible, int color);

    void setBackground(int argbColour, boolean visible);
}
