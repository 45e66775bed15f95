/*
 * Numbers the known service kinds and reports no services: size() returns 0 and both lookups
 * return null for any argument.
 */
package com.nokia.mid.ui;

public class ServiceManager {

    /**
     * Service type constants are numbered 0 to 6.
     */
    public final static int WIDGET_LIBRARY_SERVICE = 0;
    public final static int SHORTCUT_LIBRARY_SERVICE = 1;
    public final static int WALLPAPER_LIBRARY_SERVICE = 2;
    public final static int MENU_SERVICE = 3;
    public final static int KEYLOCK_SERVICE = 4;
    public final static int CUSTOMIZAION_SCREEN_SERVICE = 5;
    public final static int DIALER_SERVICE = 6;

    public int size(){return 0;}

    public Service get(int serviceNum){return null;}

    public Service getById(int serviceID){return null;}

}
