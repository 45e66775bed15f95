package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.DeviceInfo;

/**
 * Represents the device's display, holding the root group that covers the
 * full screen.
 */
public class Display {
    Group rootGroup;
    /**
     * Starts true and changes only through the package-private setState.
     */
    boolean state = true;

    Display() {
        // The root group wraps the native window whose id is returned for the application proxy.
        int acmeWindowId = nGetAcmeId(HomeScreen.appProxyId);
        rootGroup = new Group(acmeWindowId);
        /*
         * the package private field is used instead of "setParent()" because
         * the root group represents the full screen
         */
        rootGroup.parent = this;
    }

    /**
     * Returns the root group canvas item represnting the maximum viewport
     * display on the device.
     * <P>
     * root group inherits full screen width and height.
     * 
     * @return the full screen root canvas item.
     */
    public Group getRootGroup() {
        return rootGroup;
    }

    /**
     * Returns the screen visibility of the root group.
     */
    public boolean isVisible() {
        // Reflects the last native visibility notification, not setVisible.
        return rootGroup.screenVisibility;
    }

    /**
     * Returns the width of the Canvas area.
     * 
     * @return Canvas width.
     */
    public int getWidth() {
        return rootGroup.getWidth();
    }

    /**
     * Returns the height of the Canvas area.
     * 
     * @return Canvas height.
     */
    public int getHeight() {
        return rootGroup.getHeight();
    }

    /**
     * Returns the number of alpha levels supported by the device. "Alpha
     * levels" refers to the number of levels of opacity, not including total
     * transparency, supported. For example, a monochrome device with support
     * for a "transparency mask" would return 1. A monochrome device with no
     * transparency support would return 0. A device with support for full
     * alpha-blending in an 8 bit (256 levels of alpha for each color component)
     * ARGB color space would return 254.
     * 
     * @return the number of levels of alpha supported by graphics operations on
     *         the device, not including fully transparent.
     */
    public int numAlphaLevels() {
        return DeviceInfo.numAlphaLevels();
    }

    /**
     * Returns the number of simultaneous colors the device supports. Note that
     * this value does not include alpha levels reported by
     * <code>numAlphaLevels</code>, some of the colors may have intensity levels
     * they can be set to.
     * 
     * @return the number of displayable colors.
     */
    public int numColors() {
        return DeviceInfo.numColors();
    }

    /**
     * Queries the appliaction startup states.
     * 
     * @return <code>true</code> if the application is top most, otherwise
     *         return <code>false</code>.
     * 
     */
    public boolean getState() {
        return state;
    }

    void setState(boolean b) {
        state = b;
    }

    private static native int nGetAcmeId(int proxyId);

}
