package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.DisplayAccess;
import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.MIDletAccess;
import com.nokia.mid.ui.lcdui.DisplayStateListener;
import com.nokia.mid.ui.lcdui.ForegroundUnavailableException;
import com.nokia.mid.ui.windows.VisibilityListener;
import com.nokia.mid.ui.windows.Window;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

/**
 * A new instance needs a nonzero appProxyId from the static initializer and a null homescreen;
 * otherwise the constructor throws SecurityException.
 */
public abstract class HomeScreen
{
	// Constant variables which defines the error codes. 
	/**
	 * Defines return value (0), which accures when there has been no errors. 
	 */
	public static final int OK = 0;
	/**
	 * Defines return value (-2), which takes place if the called fails.
	 */
	public static final int FAILLED = -2;		//call faliled
	/**
	 * Defines return value (-3), which casued by invalid appication properties.
	 */
	public static final int NOT_ALLOWED = -3;	//incorrect application properties
	/**
	 * Defines return value (-4), which ocures if a requested capability 
	 * (e.g. notification) is not supported by the platform.
	 */
	public static final int NOT_SUPPORTED = -4;	//requested capability isn't supported
	
	/**
	 * Defines return value (-5), which illustrates that the parameters passed to the 
	 * <code>HomeScreen</code> event handler, subsequent to an 
	 * event being received, are not consistent or not valid.
	 * 
	 */
	public static final int INVALID_PARAMS = -5;	//invalid parameters passed to event handler.
	
	// File system related errors
	/**
	 * Defines return value (-6), which casued by 
	 * failed access to native file access functions. 
	 */
	public static final int FILESYS = -6;
	/**
	 * Defines return value (-7), which ocurres when there is 
	 * acess to platform's removed resource.
	 */
	public static final int PLATFORM_REMOVED = -7;
	/**
	 * Defines return value (-8), which shows that launch has failed.
	 */
	public static final int LAUNCH_FAILLED = -8;
	
	/**
	 * Defines return value (-9), which casued when 
	 * a termination request call has failed
	 */
	public static final int TERMINATION_FAILLED = -9;
	/**
	 * Defines return value (-10), which accures when 
	 * application is not present in the legistry
	 */
	public static final int APPLICATION_NOT_FOUND = -10;
	
	/**
	 * The serving widget is highlighted
	 */
	public static final int HIGHLIGHT_SUPPORTED = 0x0001;
	/**
	 * The serving widget has focus
	 */
	public static final int FOCUS_SUPPORTED = 0x0002;
	/**
	 * The serving widget can display text information
	 */
	public static final int TEXT_SOFT_NOTIFY_SUPPORTED = 0x0010;
	/**
	 * The serving widget can display an image
	 */
	public static final int IMAGE_SOFT_NOTIFY_SUPPORTED = 0x0020;
	/**
	 * The serving widget can display text information and an image
	 */
	public static final int SOFT_NOTIFY_SUPPORTED = 
		TEXT_SOFT_NOTIFY_SUPPORTED | IMAGE_SOFT_NOTIFY_SUPPORTED;
	/**
	 * The label with text is supported
	 */
	public static final int TEXT_LABEL_SUPPORTED = 0x0100;
	/**
	 * The label with image is supported
	 */
	public static final int IMAGE_LABEL_SUPPORTED = 0x0200;
	/**
	 * The label is supported
	 */
	public static final int LABEL_SUPPORTED =
		TEXT_LABEL_SUPPORTED | IMAGE_LABEL_SUPPORTED;
	
	public static final int APPLICATION_REQUEST = 0;	
	// MMC card removed
	public static final int MMC_REMOVED = 5;

	/*Array for installed widgets */
	WidgetItem widgetsList[];
	
	// Event listener
	private DisplayListener displayListener;
	// Default display object for this HS
	private Display defaultDisplay;
	// Main display for the HS
	private Object mainDisplay;
	

	/**
	 * May be null; setAsMainDisplay and setDisplayListener skip the display calls when it is.
	 */
	private static MIDletAccess ma = InitJALM.s_getMIDletAccessor();
	/**
	 * The constructor ANDs the requested event types with this mask, so only these types reach
	 * nLoadWidgetsData.
	 */
	static int platformSupportedEventTypes = 6292351;
		
	static HSEventDispatcher eventDisplatcher;
	// View mode of the HS 
	int viewMode = 0;

	static int appProxyId;
	static HomeScreen homescreen;
	static final boolean DEBUG = false;

	/**
	 * A zero appProxyId from the native initializer makes every constructor throw
	 * SecurityException.
	 */
	static
	{
		appProxyId = 0;
		homescreen = null;
		appProxyId = nStaticInitializer();
	}
	
	class HSEventDispatcher implements EventConsumer
	{
		
		private HSEventDispatcher()
		{	 
			
			// Only category 22 is registered, and consumeEvent ignores every other category.
			InitJALM.s_getEventProducer().attachEventConsumer(22, this);
			
		}
		
		public void consumeEvent(int category, int type, int param)
		{
			switch (category)
			{			
			case 22:
				consumeWidgetItemEvent(type, param);
				break; 
			}
		}
		
	} 
	
	// Consumes the widget item events received from the native side.
	// The upper 16 bits of type carry the widget index, or the status of a removal answer.
	private void consumeWidgetItemEvent(int type, int param)
	{
		// The upper 16 bits of type hold the widget index and the lower 16 bits hold the event
		// code. For example, 0x00030005 gives index 3 and code 5, which is a state change.
		int index = type >> 16;
		
		type &= 0xffff; 
		switch(type)
		{
			case 2:
				
				consumeRemoveResponse(param , index);
				break;
			
			case 3:
				
				consumeAddRequest();
				break;
						
			case 5:
				
				consumeStateChangeNtf(param, index);
				break;
			default:		
				
				break;
		}
	}
	
	private void consumeAddRequest() {
	}
	
	/**
	 * Status 0 clears the slot and invalidates the item unless it is in state 4. Any other status
	 * resets the state to 0, which lets removeWidget be called again.
	 */
	private void consumeRemoveResponse(int uid, int status) {
		boolean removed = status == 0;	

		synchronized (CanvasItem.windowLock) 
		{
			// The upper 16 bits of uid are the index into widgetsList; for example, 0x00020001
			// gives 2.
			int index = uid >> 16;
			WidgetItem widgetItem = widgetsList[index];
		
			/* when remove request is Ok	*/
			if (status == 0) 
			{
				if (widgetItem != null) 
				{
					/* A widget in state 4 is not set invalid here */
					if (widgetItem.state != WidgetItem.UNINSTALLED) 
					{
						widgetItem.setInvalid();
					}
					widgetsList[index] = null;
				}
			}
			else
			{/*when remove faild the widget state is reset */
				if (widgetItem != null) 
				{
					widgetItem.state = WidgetItem.TERMINATED;
				}
			}
			/* Write back to the other side that remove request is performed */
			nHandleRemoveWidget(index, removed);
		}
		
		// The application callback runs after windowLock is released.
		widgetRemoved(uid, removed);		
	}

	private void consumeStateChangeNtf(int param, int index) 
	{
		WidgetItem widgetItem = null;
		int reason;
	
		/* widget notifies HS on its state change*/
		synchronized (CanvasItem.windowLock)
		{
			// The upper 16 bits of param are the new state and the lower 16 bits are the reason;
			// for example, 0x00030001 gives state 3 and reason 1. A state outside 0..4 leaves the
			// item unchanged, but stateChanged still fires with its current state.
			int new_state = param >> 16;
			reason = param & 0xffff;
					
			widgetItem = widgetsList[index];				
			
			if (widgetItem != null)
			{
				switch(new_state){
				
					case WidgetItem.TERMINATED:								
						// State 0 also clears the native window id.
						widgetItem.acmeId = CanvasItem.INVALID_WND_ID;
						widgetItem.state = WidgetItem.TERMINATED;
						break;
					case WidgetItem.HIBERNATED:
						widgetItem.state = WidgetItem.HIBERNATED;				
						break;
					case WidgetItem.ACTIVE:
						widgetItem.state = WidgetItem.ACTIVE;					
						break;
					case WidgetItem.UPDATING:
						widgetItem.state = WidgetItem.UPDATING;					
						break;
					case WidgetItem.UNINSTALLED:
						widgetItem.state = WidgetItem.UNINSTALLED;					
						break;											
				}
			}
		}
		// Events for widgets not yet created by getWidget are dropped, and the callback runs
		// outside the lock.
		if (widgetItem != null)
		{
			stateChanged(widgetItem, widgetItem.state, reason);
		}		
	}

	
	/**
	 * Listener for visibility events on the default display
	 */
	private class DisplayVisibilityListener implements VisibilityListener
	{

		public void visibilityChanged(Window canvas, boolean visible)
		{
			defaultDisplay.setState(visible);
			// Reading the field once keeps a concurrent setDisplayListener(null) from causing a
			// null dereference between the check and the call.
			DisplayListener localDispListener = displayListener;
			if (localDispListener != null)
			{
				localDispListener.displayStateChanged(defaultDisplay, visible);
			}
		}
	}

	/**
	 * HomeScreen's displays' adapater class for 
	 * com.nokia.mid.ui.lcdui.DisplayStateListener interface
	 *
	 */
	private class LCDUIDisplayStateListener implements DisplayStateListener
	{

		public void displayActive(javax.microedition.lcdui.Display display)
		{
			DisplayListener localDispListener = displayListener;
			// The LCDUI display becomes the main display only while the default display holds that
			// role.
			if (mainDisplay == defaultDisplay)
			{
				mainDisplay = display;
			}
			if (localDispListener != null)
			{
				localDispListener.displayStateChanged(display, true);
			}
		}

		public void displayInactive(javax.microedition.lcdui.Display display)
		{
			DisplayListener localDispListener = displayListener;
			if (mainDisplay != defaultDisplay)
			{
				mainDisplay = defaultDisplay;
			}
			if (localDispListener != null)
			{
				localDispListener.displayStateChanged(display, false);
			}
		}
	}

	
	protected HomeScreen(int supportedEvents, int capabilities)
	{
		
		if(appProxyId != 0 && homescreen== null)
		{            	
			homescreen = this;
			eventDisplatcher=  new HSEventDispatcher();	
			//Loading created widgets
			int widgetCount = nLoadWidgetsData(supportedEvents & platformSupportedEventTypes, capabilities);
			// The list length is fixed here. Slot indexes come from uid >> 16, and getWidget
			// checks them against this length.
			widgetsList = new WidgetItem[widgetCount];				
			
			// The default display starts as the main display.
			mainDisplay = defaultDisplay = 
					new Display();
		
			//Create the visibility listener for the default display
			defaultDisplay.rootGroup.subscribeForEventTypes(4194304,
					new DisplayVisibilityListener());
		}
		else
		{
			throw new SecurityException();
		}
	
	
	}

	/**
	 * Subscribes for all event types supported by the platform.
	 */
	protected HomeScreen()
	{	
		// Subscribes to every platform event type with capabilities 0.
		this(platformSupportedEventTypes, 0);	
	
	}
	
	/**
	 * Gets the current main display.
	 * @return the main display object
	 */
	public Object getDisplay()
	{
		return mainDisplay;
	}

	
	
	/**
	 * Get the specific WidgetItem using the UID as input parameter.
	 * The WidgetItem is created on first request.
	 * @return the widget item or <code>null</code> if the UID is not valid
	 */
	public WidgetItem getWidget(int uid)
	{
		WidgetItem ret = null;

		synchronized (CanvasItem.windowLock)
		{
			uid = nGetValidUID(uid);
			// nGetValidUID returns -1 for an unknown uid.
			if (uid != WidgetItem.INVALID_UID)
			{
				int index = uid >> 16;
				if (index < widgetsList.length)
				{
					// Each WidgetItem is created and loaded once. Later calls return the same
					// object until a removal clears the slot.
					if (widgetsList[index] == null)
					{
						widgetsList[index] = new WidgetItem(uid);
						widgetsList[index].loadProperties();
					}					
					ret = widgetsList[index];
				}
			}
		}
		return ret;
	}
	
	
	/**
	 * Returns UIDs of widgets installed on the system.
	 * @return UID of installed widgets or <code>null</code> if there are no
	 * 	installed widgets in the system
	 */
	public int[] getListOfWidgetIds()
	{
		synchronized (CanvasItem.windowLock)
		{
			int[] ret = null;
			int length = widgetsList.length;
			// When there are no widgets, returns null without calling native code.
			if (length > 0)
			{
				ret = nGetListOfWidgetIds();
			}
			return ret;
		}
	}
	
	/**
	 * Returns the number of the widgets installed on the system. 
	 * @return number of installed widgets
	 */
	public int getNumberOfWidgets()
	{
		synchronized (CanvasItem.windowLock)
		{
			// This is the count fixed at construction.
			return widgetsList.length;
		}
	}


	/**
	 * The callback notifies the Home Screen application on installation of a new widget.
	 * @param uid UID of the widget
	 * @param locFlag location flag of the widget
	 * @param x horizontal coordinate of the widget
	 * @param y vertical coordinate of the widget
	 * @param dpan default placement on alphabetical navigator
	 * @return if "true", application allows the widget installation to be completed
	 */
	public abstract boolean widgetAdded(int uid, int locFlag, int x, int y, int dpan);
	
	

	/**
	 * Callback for the event indicating the success or failure of widget removal request.
	 * @param uid UID of the removed widget
	 * @param status "true" if the widget is removed successfully, "false" otherwise
	 */
	public abstract void widgetRemoved(int uid, boolean status);
	
	
	/**
	 * Removes the specific widget using reference UID. The <code>widgetRemoved</code> callback
	 * reports the result of the removal.
	 * @param uid reference UID 
	 * @throws IllegalArgumentException if the UID is not valid
	 * @throws IllegalStateException if the widget is in a wrong state
	 * @throws IllegalRequestException if the native removal request fails
	 */
	public void removeWidget(int uid)
	{
		synchronized (CanvasItem.windowLock)
		{
			uid = nGetValidUID(uid);
			if (uid == WidgetItem.INVALID_UID)
			{				
				throw new IllegalArgumentException();
			}
			else
			{
				WidgetItem item = widgetsList[uid >> 16];
				// Only a widget in state 0, or one never fetched, may be removed.
				if (item != null && item.state != WidgetItem.TERMINATED)
				{
					/* Remove attempt with wrong state.*/
					throw new IllegalStateException();					
				}
				if (!nRemoveWidget(uid))
				{
					throw new IllegalRequestException();
				}
				if (item != null)
				{
					// The item is invalidated as soon as native code accepts the request;
					// widgetRemoved reports the final result later.
					item.setInvalid();
				}
			}
		}
	}

	
	/**
	 * Returns a reference to <code>ServiceManager</code> object providing
	 * the Service handling functionality. 
	* @throws IllegalStateException feature is not implemented yet
	*/
	public ServiceManager getServiceManager()
	{
		throw new IllegalStateException("Feature is not implemented yet!");	
	}
	
	/**
     * Notification callback for widget item.
     * @param widget <code>WidgetItem</code> object identifying the widget item that sent the notification
     * @param text notification text or <code>null</code> 
     * @param image notification image or <code>null</code> 
     */
	protected void softNotify(WidgetItem widget, String text, Image image)
	{
		
	}
	
	
	/**
	 * Callback for widget item state change event.
	 * @param widget the widget interpreting the event
	 * @param newState new state of the widget item
	 * @param reason reason for the widget item state change
	 */
	protected void stateChanged(WidgetItem widget, int newState, int reason)
	{
		
	}


	/**
	 * Returns the names of the display types that can be used as main display.
	 * @return the array of supported display types.
	 */
	public String[] getListOfDisplays()
	{
		// A new array is built on each call, so caller edits do not carry over to later calls.
		String[] displays =
		{ "com.nokia.mid.ui.Display", "javax.microedition.lcdui.Display" };
		return displays;
	}

	/**
	 * Sets the display with the given type name as the main display.
	 * If the requested display is already the main display, this
	 * function returns true.
	 * @param displayName The name of the display to set.
	 * @return <code>true</code> if the display changed to the foreground
	 * 			successfully, <code>false</code> otherwise
	 * @throws IllegalArgumentException If <code>displayName</code> is not one
	 *             of the supported display names.
	 */

	public boolean setAsMainDisplay(String displayName)
	{
		boolean ret = true;
		synchronized (CanvasItem.windowLock)
		{
			// A null displayName throws NullPointerException here. Asking for the display that is
			// already main returns true without doing anything.
			if (displayName.compareTo("com.nokia.mid.ui.Display") == 0)
			{
				if (mainDisplay != defaultDisplay)
				{
					if (mainDisplay != null && ma != null )
					{
						DisplayAccess da = ma.getDisplayAccessor();
						if (da != null)
						{
							try
							{
								da.setCurrent(
										(javax.microedition.lcdui.Display)mainDisplay,
										null, false, null);
							}
							catch (ForegroundUnavailableException fue)
							{}
						}
					}
					// The default display becomes main even when setCurrent was skipped or threw
					// ForegroundUnavailableException.
					mainDisplay = defaultDisplay;
				}
			}
			else if (displayName.compareTo("javax.microedition.lcdui.Display") 
					== 0)
			{
				if (mainDisplay == defaultDisplay)
				{

					javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(InitJALM.getCurrentMIDlet());
					if (display != null  && ma != null)
					{
						DisplayAccess da = ma.getDisplayAccessor();
						if (da != null)
						{
							try
							{
								// The LCDUI display becomes main only if setCurrent returns
								// without throwing; otherwise the method returns false.
								da.setCurrent(display,
								// setCurrent is called with an empty form
								new Form("Empty"), true, null);

								// Switch the main display to the new display;
								mainDisplay = display;
							}
							catch (ForegroundUnavailableException fue)
							{
								// the foreground is not available
								ret = false;
							}
						}
						else
						{
							ret = false;
						}
					}
					else 
					{
						ret = false;
					}
				}
					
			}
			else
			{
				throw new IllegalArgumentException();
			}
		}
		return ret;
	}


/**
 * Sets the listener that is notified when the active display changes.
 * @param listener the display listener
 * 
 */
	public void setDisplayListener(DisplayListener listener)
	{	
		synchronized (CanvasItem.windowLock)
		{
			// Null is accepted because every notifier checks for it. Each call installs a new
			// LCDUIDisplayStateListener.
			displayListener = listener;
			javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(
					InitJALM.getCurrentMIDlet());
			if (display != null && ma != null)
			{
				DisplayAccess da = ma.getDisplayAccessor();
				if (da != null)
				{
					da.setDisplayStateListener(display, 
							new LCDUIDisplayStateListener());
				}				
			}
			
		}	
	}


	/**
	 * Called when a view mode change is requested for a widget item.
	 * @param wi the <code>WidgetItem</code> object for which the request refers
	 * @param status the requested view mode
	 * @return returns <code>true</code> to accept the request
	 * 			
	 */

	protected boolean viewModeChangeRequest(WidgetItem wi, 	int status)
	{	
		// By default, every view mode change is accepted.
		return true;
	}

	/**
	 * Sets the widget screenshot.
	 * @param image the screenshot image
	 * @throws IllegalStateException feature is not implemented yet
	 */
	public void setLastFrame(Image image)
	{
		throw new IllegalStateException("Feature is not implemented yet!"); 
	}
	
	/**
	* Callback for the widget wave UI.
	* @param   x horizontal coordinate
	* @param   y vertical coordinate
	* @param   width width
	* @param   height height
	*/
	protected void widgetWaved(int x, int y, int width,
				int height)
	{
		
	}

	private static native int nStaticInitializer();

	private native int nLoadWidgetsData(int supportedEvents, int capabilities);

	private native int[] nGetListOfWidgetIds();

	private native boolean nRemoveWidget(int uid);

	private native void nHandleRemoveWidget(int index, boolean removed);

	private native int nGetValidUID(int uid);
}
