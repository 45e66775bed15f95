/*
 * Gives applications access to the device theme service through one shared ThemeManager.
 * getInstance builds the manager under ThemeManagerLock, which opens a ThemeConnection and reads
 * the active theme, and builds it again whenever the connection is gone; it returns null if no
 * connection could be opened. activateTheme only asks the service to switch. activeTheme changes
 * only when an event of category 24 and type 0 reaches ThemeEventConsumer, which reloads or clears
 * it and calls each registered listener. All state is static and shared by these paths.
 */
package com.nokia.mid.ui.theme;

import com.nokia.mid.impl.Debug;
import com.nokia.mid.impl.isa.serviceconnection.ThemeConnection;
import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.theme.ThemeImpl;
import com.nokia.mid.impl.isa.util.GlobalLocks;

import java.util.Vector;

public class ThemeManager
{
    /**
     * Created by the first construction and kept afterwards, so it is non-null for any existing
     * instance.
     */
    private static Vector listeners = null;
    private static ThemeManager themeManager = null;
    private static ThemeConnection themeConnection = null;
    /**
     * Null when no theme could be loaded or after a change event whose params was not 1.
     */
    private static ThemeImpl activeTheme = null;
    private static final Object ThemeManagerLock = GlobalLocks.getLock("com.nokia.mid.ui.theme.ThemeManager.lock");
    
    /**
     * Status codes from setTheme; activateTheme treats any status other than ERROR and NOT_FOUND
     * as success.
     */
    private static final int STATUS_OK = 1;
    private static final int STATUS_ERROR = 2;
    private static final int STATUS_NOT_FOUND = 3;
    
    /**
     * A SecurityException is rethrown with the same message; any other failure closes the
     * connection and leaves themeConnection null, which getInstance reads as a failed build.
     */
    private ThemeManager() throws SecurityException {
        try {
            themeConnection = ThemeConnection.create();
            // Kept when the manager is made again after the connection dropped, so the
            // listeners registered before go on hearing theme changes.
            if (null == listeners) {
                listeners = new Vector();
            }
            activeTheme = themeConnection.getActiveTheme();
        }
        catch (SecurityException e) {
            throw new SecurityException(e.getMessage());
        }
        catch(Exception sle)
        {
            if (null != themeConnection) {
                themeConnection.close();
                themeConnection = null;
            }
            activeTheme = null;
        }
    }
    
    public void activateTheme(String themePath) throws ThemeException      {        
        if (themePath == null) {
            throw new NullPointerException("Theme name is null");
        }
        if (themePath.length() == 0) {
            throw new IllegalArgumentException("Theme name is empty");
        }
        // Requesting the theme that is already active does nothing. After a failed change event
        // there is no active theme, and any theme is requested.
        if (activeTheme == null || !activeTheme.getThemePath().equals(themePath)) {
            // The lock is held across setTheme, so a change event or a rebuild cannot replace the
            // connection during the call.
            synchronized (ThemeManagerLock) {
                if (null == themeConnection) {
                    throw new ThemeException("No connection to Themes", themePath);
                }
                int status = themeConnection.setTheme(themePath);
                if (status == STATUS_ERROR) {
                    throw new ThemeException("Theme activation failed", themePath);
                }
                else if (status == STATUS_NOT_FOUND) {
                    throw new ThemeNotFoundException("Can't find theme", themePath);
                }
            }
        }
    }

    /**
     * A null listener is ignored, and one already present (compared by identity) is not added
     * twice.
     */
    public void addThemeListener(ThemeListener l)
    {
        Debug.log("addThemeListener");
        if (null == l) {
            return;
        }
        synchronized(ThemeManagerLock) {
            boolean alreadyRegistered = false;
            for (int i = 0; i < listeners.size(); i++) {
                ThemeListener tl = (ThemeListener) listeners.elementAt(i);
                if (tl == l)
                    alreadyRegistered = true;
            }
            if (!alreadyRegistered) {
                listeners.addElement(l);
                Debug.log("Listener added, #"+listeners.size());
            }
        }
    }

    public Theme getActiveTheme()
    {          
        // Returns the cached value without taking the lock; it may be null.
        return activeTheme; 
    }
    
    public static ThemeManager getInstance()
    {
        synchronized (ThemeManagerLock) {                
            if ((themeManager == null) || (themeConnection == null)) {
                // Recreate the manager whenever the connection to the service is missing
                try {
                    themeManager = new ThemeManager();
                    // register has an empty body, but calling it initialises ThemeEventConsumer,
                    // whose static block attaches the consumer once for the life of the class.
                    ThemeEventConsumer.register();
                }
                catch (SecurityException se) {
                    throw new SecurityException(se.getMessage());
                }
                // When the build failed, the manager is discarded, so this call returns null and
                // the next call tries again.
                if (null == themeConnection) {
                    themeManager = null;
                }
            }
        }
        return themeManager;
    }

    /**
     * Removes the first identity match only; addThemeListener never stores duplicates, so that is
     * the only one.
     */
    public void removeThemeListener(ThemeListener l)
    {
        Debug.log("removeThemeListener, total:"+listeners.size());
        if (null != l) {
            synchronized(ThemeManagerLock) {
                for (int i = 0; i<listeners.size(); i++) {
                    ThemeListener tl = (ThemeListener) listeners.elementAt(i);
                    if (tl == l) {
                        listeners.removeElementAt(i);
                        Debug.log("Removed! listeners left:"+listeners.size());
                        break;
                    }
                }
            }
        }
    }

    private static class ThemeEventConsumer implements EventConsumer
    {    
        /**
         * Holds the previous theme only while listeners run, and is cleared after each event.
         */
        static Theme oldTheme = null;

        // The single consumer is attached once, when the class is first loaded
        static {
            InitJALM.s_getEventProducer().attachEventConsumer(24, new ThemeEventConsumer());
        }

        private ThemeEventConsumer()
        {
        }

        public static void register()
        {
        }
            
        public void consumeEvent(int category, int type, int params)
        {
            Debug.log("ThemeEventConsumer:Consume Event");
            int size = 0;
            // Other categories and types are ignored. params 1 reloads the theme from the service,
            // and any other value clears it.
            if (category == 24 && type == 0) {
                Object[] copyOfListeners;
                synchronized (ThemeManagerLock) {
                    oldTheme = activeTheme;
                    if (params == 1) {
                        try {
                            // If the reload throws, the connection is closed and dropped while
                            // activeTheme keeps its old value, so listeners get the same theme as
                            // new and old, and the next getInstance rebuilds the manager.
                            activeTheme = themeConnection.getActiveTheme();
                        }
                        catch(Exception sle)
                        {
                            // Null when an earlier reload failure dropped it.
                            if (null != themeConnection) {
                                themeConnection.close();
                            }
                            themeConnection = null;
                        }
                    } else {
                            activeTheme = null;
                    }
                    // Listeners are called, outside the lock, from a snapshot taken under it, so a
                    // callback may add or remove listeners without disturbing the loop.
                    size = listeners.size();
                    copyOfListeners = new Object[size];
                    listeners.copyInto(copyOfListeners);
                }
                if ( size > 0 ) {
                    for (int i = 0; i<size; i++) {
                        ThemeListener tl = (ThemeListener) copyOfListeners[i];
                        tl.themeActivated(activeTheme, oldTheme);
                    }
                }
            }
            // Cleared, so the previous theme can be collected when System.gc runs.
            oldTheme = null;
            System.gc();
        }
    }

}
