// Stand-in for the phone firmware's touch handler interface: the calls by which the platform hands
// touch and gesture input to the handler of a Canvas, an item, a canvas item or a widget.
package com.nokia.mid.impl.isa.ui;

public interface TouchHandler {

    int addGestureIteractiveZone(Object gestureInteractiveZone);

    void clipGestureInteractiveZone(Object gestureInteractiveZone);

    void removeGestureIteractiveZone(Object gestureInteractiveZone);

    void removeAllGestureIteractiveZones();

    Object getGestureInteractiveZone();

    void setGestureListener(Object listener);

    void consumeTouchUIEvent(int type, int param);

    void callDelegateEvent(int type, int param);

    void enableTouchEvents(boolean touchEvents);

    TouchHandler getChildTouchHandler();

    void setChildTouchHandler(TouchHandler childTouchHandler);

    void setContainer(Object container);

    boolean isDirectTouchable();

    boolean setDirectTouchable(boolean directTouchable);

    void setActive(int type, int priority);

    void setInactive();

    void ownerInvalidated();

    void viewportChanged();
}
