/*
 * Contract for a service that can be started and bound to a CanvasItem widget.
 */
package com.nokia.mid.ui;

public interface Service {
    void start();
    CanvasItem getWidget();
    void setWidget(CanvasItem item);
}
