/*
 * Wraps a native widget as a canvas item and forwards its lifecycle requests (launch, terminate,
 * refresh, cancel refresh) to native code while holding the shared CanvasItem.windowLock. Until
 * launch() gets a positive window id, acmeId equals INVALID_WND_ID, so parent, position and size
 * changes are applied locally and recorded in flags that launch() replays afterwards.
 * loadProperties() runs the native load and read steps and then seeds width and height from the
 * content size. setSize can snap a requested content size to the min, preferred or max size, or
 * clamp it into the allowed range. setInvalid() detaches the item and marks it UNINSTALLED, after
 * which every lifecycle request throws IllegalStateException.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public class WidgetItem extends CanvasItem {
    
    // values for widget size change flags
    private static final int NO_SIZE_CHANGE         = 0;
    private static final int WINDOW_SIZE_CHANGED    = 1;
    private static final int CONTENT_SIZE_CHANGED   = 2;
    
    /**
     * Values reported by getState(); only ACTIVE and HIBERNATED let setHighlighted and
     * showSettings reach native code, and UNINSTALLED makes the lifecycle requests throw.
     */
    public static final int TERMINATED              = 0;
    public static final int HIBERNATED              = 1;
    public static final int ACTIVE                  = 2;
    public static final int UPDATING                = 3;
    static final int UNINSTALLED                = 4;

    /**
     * Request codes passed first to nRequestStateChange: launch() sends LAUNCH, terminate()
     * TERMINATE, refresh() RESUME and cancelRefresh() HIBERNATE.
     */
    static final int LAUNCH         = 0;
    static final int RESUME         = 1;
    static final int HIBERNATE      = 2;
    static final int TERMINATE      = 3;
    static final int FOREGROUND  	= 4;
    static final int BACKGROUND 	= 5;
    
    static final int INVALID_UID    = -1;
    
    // widget types
    public static final int TYPE_WIDGET             = 0;
    public static final int TYPE_SHORTCUT           = 1;
    public static final int TYPE_WALL_PAPPER        = 2;
    
    // Properties
    public static final int SETTINGS_PROPERTY       = 0;
    public static final int LOCKED_PROPERTY         = 1;  
    public static final int TYPE_PROPERTY           = 2;
    public static final int SIZE_PROPERTY           = 3;  
    public static final int MINIMUM_WIDTH_PROPERTY  = 4;    
    public static final int MINIMUM_HEIGHT_PROPERTY = 5;    
    public static final int PREFERRED_WIDTH_PROPERTY  = 6;    
    public static final int PREFERRED_HEIGHT_PROPERTY = 7;    
    public static final int MAXIMUM_WIDTH_PROPERTY  = 8;  
    public static final int MAXIMUM_HEIGHT_PROPERTY = 9;
    
    /**
     * Starts TERMINATED; within this class only setInvalid() changes it.
     */
    int state = TERMINATED;
    
    /**
     * Set by setParentImpl when the parent changes while no window id exists.
     */
    private boolean parentChanged = false;
    /**
     * Holds the pending resize mode recorded by setSize before launch; reset to NO_SIZE_CHANGE
     * once launch() replays it.
     */
    private int sizeChanged = WidgetItem.NO_SIZE_CHANGE;
    private boolean positionChanged = false;    
    
    // Properties
    boolean settings = false;
    /**
     * Returned by getProperty(LOCKED_PROPERTY) widened from byte to int.
     */
    byte locked = 0;
    byte type = WidgetItem.TYPE_WIDGET;
    /**
     * Chooses between snapping (true) and clamping (false) in setSize, and is reported by
     * SIZE_PROPERTY as 1 or 0.
     */
    boolean fixedSize = false;
    
    /**
     * Size limits used by setSize to adjust a content size before it is applied.
     */
    int minWidth;
    int minHeight;
    int prefWidth;
    int prefHeight;
    int maxWidth;
    int maxHeight;
    /**
     * Bitmask tested by setPosition(int,int,boolean); bit 0x200000 must be set for a position
     * change to be sent to native code.
     */
    private int registeredListeners = 0;
    /**
     * True after the window was resized without changing the content size; cleared whenever the
     * content size is applied.
     */
    boolean scalled = false;
    // current content size
    int contentWidth;
    int contentHeight;
    int page;
    
    // Static initializer.
    static {
        // Runs the native static setup once, when the class loads and before any instance can make
        // a native call.
        nStaticInitializer();
    }
    
    /**
     * Creates a WidgetItem for the given widget id.
     *
     * @param aInstanceId
     *            unique id of the widget
     */
    WidgetItem(int aInstanceId) {
    	super(aInstanceId, false);
    }
    
    /**
     * Properties are loaded and then read, then data is loaded and then read; only after those
     * calls does the item take its initial width and height from the content size.
     */
    void loadProperties() {
        nLoadProperties(wgtUid);
        nReadProperties(wgtUid);
        nLoadData(wgtUid);
        nReadData(wgtUid);
        width = contentWidth;
        height = contentHeight;
    }
    
    public int getUniqueId() {
        return wgtUid;
    }
    
    public int getState() { 	  
        return state;
    }
    
    /**
     * @return
     *        result of the state change request,
     *        positive on success
     */
    public int launch() {
        System.out.println(">WidgetItem#launch:"+wgtUid);
        int ret;
        // add some locks to prevent from race condition        
        synchronized (CanvasItem.windowLock) {        	
            // widget should have parent (also invisible one...) and it should not been destroyed
        	if (parent == null || state == WidgetItem.UNINSTALLED) {
        		System.out.println("<WidgetItem#launch: parent is"+ parent+ " state:"+state);
        		throw new java.lang.IllegalStateException();
        	}
	        System.out.println("\t#launching...");
	        // Cleared before the native call, so only a parent change made while the request runs
	        // is replayed; an earlier parent is already passed through its acmeId.
	        parentChanged = false;
	        // A positive result is the new window id and is stored in acmeId; zero or a negative
	        // value leaves acmeId and every pending flag as they were.
	        ret = nRequestStateChange(WidgetItem.LAUNCH, wgtUid, ((CanvasItem)parent).acmeId);
	        if (ret > 0) {
	            acmeId = ret;
	            if (parentChanged) {
	                setParentImpl(parent);
	                parentChanged = false;
	            }	            
	            // setSize also receives x and y, so replaying the size covers a pending move and
	            // positionChanged can be cleared as well.
	            if (sizeChanged != WidgetItem.NO_SIZE_CHANGE) {
	                setSize(x, y, width, height, sizeChanged == WidgetItem.CONTENT_SIZE_CHANGED);
	                sizeChanged = WidgetItem.NO_SIZE_CHANGE;
	                positionChanged = false;
	            } else if (positionChanged) {
	                setPositionImpl(x, y);
	                positionChanged = false;
	            }
	            
	        	// The touch handler is created only after a successful launch.
	        	createTouchHandler(wgtUid);	            
	        }
        }
        System.out.println("<WidgetItem#launch:"+wgtUid);
        return ret;
    }
    
    public int terminate() {
        System.out.println(">WidgetItem#terminate:"+wgtUid);
        int ret;
        synchronized (CanvasItem.windowLock) {
            if (parent == null || state == WidgetItem.UNINSTALLED) {
                throw new java.lang.IllegalStateException();
            }
            
            System.out.println("\t#terminating...");
            // Same preconditions as launch(), but nothing pending is replayed and acmeId is not
            // changed.
            ret = nRequestStateChange(WidgetItem.TERMINATE, wgtUid, ((CanvasItem)parent).acmeId);
        }
        System.out.println("<WidgetItem#terminate:"+wgtUid);
        return ret;
    }

    public int refresh() {
        synchronized (CanvasItem.windowLock) {            
            if (parent == null || state == WidgetItem.UNINSTALLED) {
                throw new java.lang.IllegalStateException();
            }
            System.out.println("\t#refreshing...");
            // A refresh is sent to native code as a RESUME request.
            return nRequestStateChange(WidgetItem.RESUME, wgtUid, ((CanvasItem)parent).acmeId);
        }
    }

    public int cancelRefresh() {
        synchronized (CanvasItem.windowLock) {            
            if (parent == null || state == WidgetItem.UNINSTALLED) {
                throw new java.lang.IllegalStateException();
            }
            System.out.println("\t#cancelin...");
            // Cancelling a refresh is sent to native code as a HIBERNATE request.
            return nRequestStateChange(WidgetItem.HIBERNATE, wgtUid, ((CanvasItem)parent).acmeId);
        }
    }
    
    public void setInteractive(boolean interactive) {        
    }
    
    public void setHighlighted(boolean highlight) {
        // In any other state the call is ignored silently, without an exception.
        if (state == ACTIVE || state == HIBERNATED) {
            nSetHighlight(wgtUid, highlight);
        }
    }
    
    public void showSettings(){
        if (state == ACTIVE || state == HIBERNATED) {
            nShowSettings(wgtUid);
        }
    }
    
    /**
     * Read under windowLock; the boolean properties come back as 1 or 0.
     */
    public int getProperty(int aProperty) {
        synchronized (CanvasItem.windowLock) {            
            switch (aProperty) {
            case SETTINGS_PROPERTY:
                return settings?1:0;
            case LOCKED_PROPERTY:
                return locked;
            case TYPE_PROPERTY:
                return type;
            case SIZE_PROPERTY:
                return fixedSize?1:0;
            case MINIMUM_WIDTH_PROPERTY:
                return minWidth; 
            case MINIMUM_HEIGHT_PROPERTY:
                return minHeight; 
            case PREFERRED_WIDTH_PROPERTY:
                return prefWidth; 
            case PREFERRED_HEIGHT_PROPERTY:
                return prefHeight; 
            case MAXIMUM_WIDTH_PROPERTY:
                return maxWidth; 
            case MAXIMUM_HEIGHT_PROPERTY:
                return maxHeight;    
                }
            }
            throw new IllegalArgumentException();
        }
    
    public void setPosition(int x, int y) {
        System.out.println("WidgetItem#setPosition("+x+","+y+")");
        synchronized (CanvasItem.windowLock) {
        	// Applied locally even before launch, so x and y are current when launch() replays
        	// them.
        	setPositionImpl(x, y);        	
        	// Without an acmeId the position is flagged for launch() to replay.
        	positionChanged |= acmeId == INVALID_WND_ID;
            System.out.println("WidgetItem#setPosition acme id is:"+acmeId);
        }
    }
    
    
    public void setPosition(int x, int y, boolean notify) {
        System.out.println("WidgetItem#setPosition("+x+","+y+")");
        synchronized (CanvasItem.windowLock) {            
	        // Before launch the position is only stored and flagged, with no native notification.
	        if (acmeId == INVALID_WND_ID) {
	            setPositionImpl(x, y);
	            positionChanged = true;
	        } else if (setPositionImpl(x, y) && notify
	                // listener flag for position change events
	                && 0 != (registeredListeners & 0x200000)) {
	            // Sent only when setPositionImpl reports true, notify is true and the listener bit
	            // is set; any other case just logs.
	            nPositionChangedNotify(wgtUid, x, y);
	        } else {
	        	System.out.println("WidgetItem#setPosition acme id is:"+acmeId);            
	        }
	    }
	}
    
    
    public void applySizeToContent() {
    	synchronized (CanvasItem.windowLock) {
        	// Pushes the current window geometry to native code as the content size without any
        	// clamping, unlike setSize with applyToContent.
        	nSizeChangedNotify(wgtUid, x, y, width, height);
        	contentWidth = width;
        	contentHeight = height;
        	scalled = false;
    	}
	}
    
    public int getContentWidth() {
    	return contentWidth;
	}

	public int getContentHeight() {
    	return contentHeight;
	}

	public void setScalingMode(int scaleMode, boolean aspectRatioPreserved) {
        // Uses acmeId, so the window id from launch() is passed; before launch the value is
        // INVALID_WND_ID.
        nSetScalingParameters(acmeId, scaleMode, aspectRatioPreserved);
    }
	
	public void setSize(int width, int height) {
	    // Keeps the current position and resizes only the window, so the content size stays the
	    // same and scalled is set.
	    setSize(x, y, width, height, false);
	}
	
    public void setSize(int x, int y, int width, int height, boolean applyToContent) {
        System.out.println(">WidgetItem#setSize( "+x+","+y+","+width+","+height+")");
        synchronized (CanvasItem.windowLock) {
            // Before launch the size is stored without clamping; launch() later calls this method
            // again, and that call clamps it.
            if (acmeId == INVALID_WND_ID) {
                setSizeImpl(x, y, width, height);
                sizeChanged = applyToContent ? WidgetItem.CONTENT_SIZE_CHANGED : WidgetItem.WINDOW_SIZE_CHANGED;
                return;
            }
            
            // constraint the width/height so that entered size gets into allowed range
            if (applyToContent) {
            	// Snapping example with min 100x100, pref 200x200, max 300x300 and cut points 150
            	// and 250: a request of 140x260 gives 100x100 because 140 < 150; 180x240 gives
            	// 200x200; 260x200 gives 300x300 because 260 > 250. Either dimension below its
            	// lower cut point is enough to choose the minimum.
            	if (fixedSize) {
            		System.out.println(">WidgetItem#setSize fixed sizes: min/max( "+minWidth+","+maxHeight+","+maxWidth+","+prefHeight+")");
            		
            		// determine whether it is closer to min/preferred/max sized
            		
            		// check measure between min/preferred (to determine where separating size is)
        			// size is too small
            		if (width < minWidth + ((prefWidth - minWidth)/2)
            				|| height < minHeight + ((prefHeight - minHeight)/2)) {
            			width = minWidth;
            			height = minHeight;
            		// check measure between preferred/max size 
            		// (to determine also where separating size is)
            		} else if (width <= prefWidth + ((maxWidth - prefWidth)/2) 
            				&& height <= prefHeight + ((maxHeight - prefHeight)/2)) {
            			width = prefWidth;
            			height = prefHeight;
            			// size is too large
            		} else {
            			width = maxWidth;
            			height = maxHeight;
            		}
            		
            		
            	} else {
            		System.out.println(">WidgetItem#setSize dynamic size: min/max( "+minWidth+","+maxWidth+")");
            		// Each dimension is clamped separately; with min 100 and max 300, 50 becomes
            		// 100, 400 becomes 300 and 200 stays 200.
            		width = width < minWidth ? minWidth : width > maxWidth ? maxWidth : width;
            		height = height < minHeight ? minHeight : height > maxHeight ? maxHeight : height;
                
            	}
            }
	       // The content is updated and native code notified only when setSizeImpl returns true.
	       if (setSizeImpl(x, y, width, height)) {
	           if (applyToContent) {
	               nSizeChangedNotify(wgtUid, x, y, width, height);
	               contentWidth = width;
	               contentHeight = height;
	               scalled = false;
	           } else {
	               // The window size now differs from the content size.
	               scalled = true;
	           }
	        	   
	       }
	       return;
		}
    }
    
    public void forwardKeyEvent(int keyCode, int eventType) {
    	
    }
    
    public void forwardPointerEvent(int touchEvent, int x, int y) {
    }
    
    
    public void forwardGestureEvent(Object event) {
        // Forwards the event under wgtUid; the boolean returned by the native call is discarded.
        nForwardGestureEvent(wgtUid, event);
    }

    public Image getLastFrame() {
        return null;
    }
    
    public void displayUpdate( boolean enabled )
    {
    }

    public int getWidgetEventTypeSubscritions()
    {
        return nGetWidgetListeners( acmeId );
    }
    
    public void setIconOnTop( Image icon, int x, int y )
    {
    }    

    public int getService() {
    	return 0;
    }

    public int getViewMode() {
    	return 0;
    }    

    public int getPage() {
        return page;
    }

    public void setPage(int pageId) {
        page = pageId;
        // Stored locally first, so getPage() returns the new id whatever the native call does.
        nSetPage(wgtUid, pageId);
    }
    
    /**
     * Exceptions from Group.remove are swallowed, so the state always ends up UNINSTALLED.
     */
    void setInvalid() {
    	if (parent != null) {
    		try {
	    		((Group)parent).remove(this);
    		} catch (Exception e) {
    			// ignore all exception related to removal
    		}
    	}
    	state = WidgetItem.UNINSTALLED;
    }

    // set parent implementation here since widget might not have acmeId set when parent is set
    // but in order to launch widget these both settings are required
	void setParentImpl(Object newParent) {
		// Without a window id the parent is only stored and flagged for launch(); otherwise the
		// CanvasItem implementation applies it at once.
		if (acmeId == INVALID_WND_ID) {
			parentChanged = true;
			parent = newParent;
		} else {
			super.setParentImpl(newParent);
		}
	}

    /**
     * Returns a positive window id on success, which launch() stores as acmeId.
     */
    private native int nRequestStateChange(int aRequest, int aUid, int aParentId);
    private native void nSetPage(int aUid, int aPageId);
    private native void nPositionChangedNotify(int aUid, int aX, int aY);
    private native void nSizeChangedNotify(int aUid, int aX, int aY, int aWidth, int aHeight);
    private native void nSetScalingParameters(int acmeId, int mode, boolean preserve);
    private native void nLoadProperties(int aUid);
    private static native void nStaticInitializer();
    private native void nReadProperties(int aUid);
    private native void nLoadData(int aUid);
    private native void nReadData(int aUid);
    private native int nGetWidgetListeners(int aUid);
    private native void nShowSettings(int auid);
    private native void nSetHighlight(int auid, boolean highligth);
    private native boolean nForwardGestureEvent(int auid, Object gEvent);
    
    // debugging
    private static final boolean DEBUG = true;
   
}
