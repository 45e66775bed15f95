package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.CanvasItemAccess;
import com.nokia.mid.impl.isa.ui.CanvasItemAccessor;
import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.ui.windows.PointerEventListener;
import com.nokia.mid.ui.windows.VisibilityListener;
import com.nokia.mid.ui.windows.Window;

import java.lang.ref.WeakReference;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Base for window-like items. Each item that is both visible and inherits visibility sits in
 * listOfItems at jWindowIndex, so native events can find it. An acmeId of INVALID_WND_ID (0) means
 * no native window is attached.
 */
public abstract class CanvasItem implements Window{

	final static int NOT_A_WIDGET =-1;
	final static int UNREGISTERED_WINDOW_INDEX =-1;
	final static int INVALID_WND_ID=0;
	
	/**
	 * A single static lock shared by every item, because parent, group and subscription changes
	 * touch several items at once.
	 */
	static  Object windowLock = new Object();

	CanvasItemAccess itemBelow;//used internaly by group to support ZPosition		
	VisibilityListener visibilityListener;
	PointerEventListener pointerListener; //is currentlu not supported
	Object parent;
	boolean visible;
	boolean  screenVisibility;//set by the visibility changed notification
	boolean inheritedVisibility;
	TouchHandler touchHandler;
	int acmeId=INVALID_WND_ID;
	int platformLocks =0;
	int wgtUid=NOT_A_WIDGET; //NOT_A_WIDGET used in paintalbe canvas items that are not widget
	boolean isRootGroup;
	Image javaImg;
	int jWindowIndex=UNREGISTERED_WINDOW_INDEX;
	int subscribtion_bitfield=0;
	boolean hasBorder, hasBackground; // kept for a native window created later
	int borderColor, backgroundColour;
	
	int x,y,z;//used in the local level
	int width;
	int height;

	protected CanvasItem() {
	}
	CanvasItem(int uid,boolean isRootGrp) {
		wgtUid=uid;
		isRootGroup = isRootGrp;
	}
	
	/**
	 * Exceptions are swallowed, so touchHandler may remain null afterwards. The native index
	 * update is skipped when jWgtIndex is UNREGISTERED_WINDOW_INDEX.
	 */
	void createTouchHandler(int jWgtIndex) {
		try {
			if(jWgtIndex!=UNREGISTERED_WINDOW_INDEX){
				nSetJWindowIndex(acmeId,jWindowIndex,jWgtIndex);
			}
			Class clazz=Class.forName("com.nokia.mid.ui.CanvasItemTouchHandler");
			touchHandler=(TouchHandler)clazz.newInstance();
			touchHandler.setContainer(this);
		}catch (Exception e) {
			//should not happen
		}
	}
	
	/**
	 * From {@link Window} 
	 */
	public void setParent(Object newParent) {
		synchronized(windowLock){
			// Only a CanvasItem or null different from the current parent is acted on; any other
			// value is ignored.
			if( (newParent == null || newParent instanceof CanvasItem) && newParent != parent ) {
				// parent change is platform locked
				if( (platformLocks & 0x20) !=0 ) {
					throw new IllegalArgumentException();
				}
				CanvasItem theParent = (CanvasItem) newParent;
				if(theParent!=null){
					// Only groups override callAddChild; a plain CanvasItem parent throws
					// IllegalArgumentException.
					theParent.callAddChild(this);	
				}else{ //null == newParent but parent != newParent
					if(parent instanceof CanvasItem ) {
						((CanvasItem)parent).callRemoveChild(this);
					}
				}		
			}
		}
	}
	
	/**
	 * From {@link Window} 
	 */
	public void setSize(int width,int height){
		synchronized(windowLock){
			// Sizes below 1 are rejected. Only the fields change here; the native window is
			// resized through setSizeImpl.
			if(width < 1 || height < 1) {
				throw new IllegalArgumentException();
			}
			this.width = width;
			this.height = height;
		}
	}
	
	/**
	 * From {@link Window} 
	 */
	public int getHeight() {
		return height;
	}
	
	/**
	 * Returns ACME elements{UI component} width 
	 * 
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * From {@link Window} 
	 */
	
	public void setPosition(int newXPosition, int newYPosition) {
		synchronized(windowLock){
			// Only the fields are stored; the native window moves through setPositionImpl.
			x = newXPosition;
			y =newYPosition;
		}
	}

	/**
	 * From {@link Window} 
	 */
	public int getPositionX() {
		return x;
	}
	
	/**
	 * From {@link Window} 
	 */
	public int getPositionY() {
		return y;
	}
	
	/**
	 * From {@link Window} 
	 */
	public void setVisible(boolean val) {
		// visibility change is platform locked
		if( (platformLocks & 0x80) !=0 ) {
			throw new IllegalStateException();
		}
		synchronized(windowLock){
			setVisibleImpl(val);
		}
	}
	
	/**
	 * From {@link Window} 
	 */
	public boolean isVisible() {
		return visible;
	}
	/**
	 * Currently returns false
	 */
	public boolean isShown() {
		return false;
	}

	
	/**
	 * From {@link Window} 
	 */
	public int isPlatformLocked() {
		return platformLocks;
	}

	/**
	 * From {@link Window} 
	 */
	public void setZPosition(int index) {
		synchronized(windowLock){
			// A Window parent is assumed to be a CanvasItem so the group can reorder its children.
			// The value is also cached in z.
			if( (parent!=null) && (parent instanceof Window ) ){
				((CanvasItem)parent).setChildZposition( this,index,true);
			}
			z=index;
		}
	}
	
	void setChildZposition( CanvasItem child, int index,boolean force) {
	//Only groups implement that function
	}

	/**
	 * From {@link Window} 
	 */
	public int getZPosition(){
		if( (parent!=null) && (parent instanceof Window ) ){
			// While parented by a Window, the parent's answer overwrites the cached z.
			z=((CanvasItem)parent).getChildZposition(this);
		}
		return z;
	}
	int getChildZposition( CanvasItem child) {
		return 0;
	}

	
	/**
	 * From {@link Window} 
	 */
	public boolean subscribeForEventTypes(int value, Object listener) {
		boolean ret = true;
		boolean illegalArgument = false;
		boolean visibilitySubscription = false;
		synchronized(windowLock){
			// Accepted only with a Window parent and no bit of 0x7bf0000 set, so 0x400000, gesture
			// bits and bits above 26 may pass. Otherwise the call returns false and changes
			// nothing.
			if( parent instanceof Window &&  (value & 0x7bf0000) ==0 ) {
				// 0x400000: window visibility events
				if((value & 0x400000) !=0) {
					if( !( listener instanceof VisibilityListener ) ) {
						illegalArgument = true;
					}else{
						visibilitySubscription = true;
					}
				}
				if( !illegalArgument ) {
					// The touch handler is created for any accepted subscription. For example,
					// 0x400000 with a VisibilityListener creates it without setting a gesture
					// listener.
					if(touchHandler==null){
						createTouchHandler(UNREGISTERED_WINDOW_INDEX);
					}
					// 0x37f: all supported gestures
					if( (value & CanvasItemTouchHandler.ALL_GESTURES) !=0 ) {
						try{
							touchHandler.setGestureListener(listener);
						}
						catch(Exception e) {
							illegalArgument = true;
						}
					}
				}
				if( visibilitySubscription ) {
					visibilityListener = (VisibilityListener) listener;
				}

			}else {
				ret = false;
			}
			
			// Thrown before the bitfield and the native subscription are updated.
			if( illegalArgument ) {
				throw new IllegalArgumentException();
			}
			if(ret) {
				// Bits accumulate, and the native side always receives the full union.
				subscribtion_bitfield |=value;
				nUpdateSubscription(acmeId,subscribtion_bitfield);
			}
		}
		return ret;
	}

	/**
	 * From {@link Window} 
	 */
	public void unsubscribeFromEventType(int eventTypes) {
		// Without a Window parent the call is silently ignored.
		if(!(parent instanceof Window)){
			return;
		}
		//  support gestures and visibility only
		int gestures = eventTypes & CanvasItemTouchHandler.ALL_GESTURES;        
		int visibility = eventTypes & 0x400000;
		
		synchronized(windowLock){
			// The gesture listener is dropped only once no gesture bit remains. For example, with
			// 0x3 subscribed, removing 0x1 keeps it and then removing 0x2 clears it.
			if( touchHandler !=null &&  gestures !=0  ) {
				subscribtion_bitfield &= ~gestures;
				if( (subscribtion_bitfield & CanvasItemTouchHandler.ALL_GESTURES) ==0 ) {
					touchHandler.setGestureListener(null);
				}
			}
			if( visibility !=0  ) {
				subscribtion_bitfield &= ~visibility;
				visibilityListener = null;
			}
			nUpdateSubscription(acmeId,subscribtion_bitfield);
		}
	}

	/**
	 * From {@link Window} 
	 */
	public int getCurrentEventTypeSubscritions() {
		synchronized(windowLock){
			return  subscribtion_bitfield;			
		}
	}

	/**
	 * From {@link Window} 
	 */
	public boolean isEventTypeSupported(int value) {
		synchronized(windowLock){
			// True if any gesture or visibility bit is set, even when other bits are present too.
			return   ( (value & CanvasItemTouchHandler.ALL_GESTURES) !=0 ||
					 (value & 0x400000) !=0);
		}
	}
	

	/**
	 * From {@link Window} 
	 */
	public Object getParent() {
		return parent;
	}
	
	/**
	 * From {@link Window} 
	 */
	public void setBorder(boolean visible, int color) {
		hasBorder = visible;
		borderColor = color;
		nSetBorder(acmeId,color,visible);
	}
	
	/**
	 * From {@link Window} 
	 */
	public void setBackground(int argbColour,boolean visible) {
		hasBackground = visible;
		backgroundColour = argbColour;
		nSetBackground(acmeId,argbColour,visible);
	}
	
	void callAddChild(CanvasItem item) {
		//canvasItem does not implement function so it is not a group
		throw new IllegalArgumentException(); 
	}

	void callRemoveChild(CanvasItem item) {
		//canvasItem does not implement function so it is not a group
		throw new IllegalArgumentException(); 
	}
	
	void callPaint() {
		//Do nothing, expected to be overriden by extending Painatable component
	}
	
	/* 	management of Acme Resources 
	 */
	
	/* setParentImpl
	 * 
	 * not synchronized itself, updates the parent,
	 * the inherited visibility and the native parent
	 */
	void setParentImpl(Object newParent){
		// newParent must be a CanvasItem or null. Parent id 0 is sent when there is none.
		CanvasItem theParent = (CanvasItem) newParent;
		int parentAcmeId = 
			( theParent == null ) ? 0 : theParent.acmeId ;
		boolean newInheritedVisibility =
			(newParent==null) ? false: theParent.visible & theParent.inheritedVisibility;
		// The parent is set before setInheritedVisibility because registerWindow reads the
		// parent's acmeId to create the native window.
		parent=newParent;
		
		setInheritedVisibility(newInheritedVisibility);
		if(acmeId!=INVALID_WND_ID){
			nSetParent(acmeId,parentAcmeId);
		}
	}
	/* setSizeImpl
	 * 
	 * not synchronized itself, the new bounds are kept
	 * only when the native window accepts them
	 */
	boolean setSizeImpl(int newX,int newY,int newWidth,int newHeight){
		boolean ret = true;//true =do not suppose to be overridden by ACME
		// Without a native window the bounds are always accepted. A native refusal keeps the old
		// values.
		if(acmeId != INVALID_WND_ID ){
			ret =nSetWindowSize(acmeId,newX,newY,newWidth,newHeight);
		}
		if( ret ) { 
			x = newX;
			y = newY;
			width=newWidth;
			height=newHeight;
		}
		return ret;
	}

	void setVisibleImpl(boolean val) {
		if(visible != val){
			visible = val;
			updateRegistration();
		}
	}
	/**
	 * Registration holds only while both own and inherited visibility are true. Registering may
	 * create a new native window, so nSetVisibility must come after it to use the new acmeId.
	 */
	private void updateRegistration() {
		if(inheritedVisibility && visible){
			registerWindow(this); //id could be different from old
			nSetVisibility(acmeId, visible);
		}else{
			unregisterWindow(this);
		}
	}
	
	void setInheritedVisibility(boolean newinheritedVisibility ) {
		if(inheritedVisibility != newinheritedVisibility ) {
			inheritedVisibility = newinheritedVisibility;
			updateRegistration();
		}
	}
	
	
	/* setPositionImpl
	 * 
	 * not synchronized itself, the new position is kept
	 * only when the native window accepts it
	 */
	boolean setPositionImpl(int newX,int newY){
		boolean ret = true;//true =do not suppose to be overridden by ACME
		if(acmeId != INVALID_WND_ID ){
			ret = nSetWindowPosition(acmeId,newX,newY);
		}
		if( ret ) { 
			x = newX;
			y = newY;
		}
		return ret;
	}
	
	/**
	 * Indicate that to the object that its visibility
	 * might have changed.
	 * 
	 */
	void callVisibilityChanged(boolean val ){
		// Told once per change: unregisterWindow tells "hidden" before the window's own event.
		if (screenVisibility == val) {
			return;
		}
		// Stored before the listener runs, so the listener sees the updated screen visibility.
		screenVisibility = val;
		VisibilityListener vl=visibilityListener;
		if( vl!=null){
			vl.visibilityChanged(this, val);
		}

	}


	static native int nCreateWindow(int windowIndex,int parentAcmeId,int x,int y,int width,int height,boolean empty);
	private native static void nDestroyWindow(int acmeId);
	static native void nSetJWindowIndex(int acmeId, int jWindowIndex,int jWgtIndex);
	private native static boolean nSetParent(int acmeId,int parentAcmeId);
	private native static boolean nSetWindowSize(int acmeId,int x,int y,int width,int height);
	private native static boolean nSetWindowPosition(int acmeId,int x,int y);
	private native static boolean nSetVisibility(int acmeId,boolean val);
	static native int nGetWidth(int acmeId);
	static native int nGetHeight(int acmeId);
	static native void nSetBackground(int acmeId,int argbColour,boolean visible);
	static native void nSetBorder(int acmeId,int color,boolean visible);
	static native void nUpdateSubscription( int acmeId, int subscribtionBitfield);
	static native void nMoveWindowLower(int acmeId);
	static native void nMoveWindowAbove(int acmeId,int aboveAnchorAcmeId);
	static native void nRaiseWindow(int acmeId);
	
	
	/* static member and functions to handle events from native and their dispatching 
	 * to java layer
	 */
	static WeakReference listOfItems [] = new WeakReference[/*MAX_WINDOWS*/10 ];

	/**
	 * A single instance, built in the static initializer, receives window manager events (category
	 * 26).
	 */
	static class CanvasItemEventDispatcher extends CanvasItemAccessor implements EventConsumer{
		private CanvasItemEventDispatcher(){
			System.out.println("CanvasItemEventDispatcher#constructor()called. ");
			// 26: window manager event category
			InitJALM.s_getEventProducer().attachEventConsumer(26,this);
		}
		/**
		 * {@link EventConsumer}   
		 */
		public void consumeEvent(int category,int type,int param ) {
			// Acme-Window-Manager reported events
			System.out.println(">CanvasItem#ConsumeEvent()");
			switch (category) {
			case 26:
				consumeWindowManagerEvent(type,param);
				break;
			default:
				//ignore events that are consumed by other objects
				break;
			}
			System.out.println("<CanvasItem#ConsumeEvent()");
		}
		private void consumeWindowManagerEvent(int type, int param) {
			
			// upper 16 bits: window index, lower 16 bits: event type
			int index=  type>>16; 
			// type packs the window index in its upper 16 bits and the event code in its lower 16.
			// For example, 0x00030002 means index 3, code 2 (paint).
			// null for an index out of range, an empty slot or a collected item
			CanvasItem cItem = getCanvasItemByID(index);
			if(cItem!=null) {
				type = type &0xffff;
				switch(type) {
				case 0: // visibility changed
					cItem.callVisibilityChanged(param!=0);
					return;
				case 1: // gesture notification
					System.out.println(">CanvasItem#consumeWindowManagerEvent(GESTURE_EVENT_NTF)"+" wnd index:"+index);
					break;
				case 2: // paint
					cItem.callPaint();
					return;
				default:
					break;
				}
				// Visibility and paint return early; only gesture and unknown codes reach the
				// touch handler.
				if(cItem.touchHandler!=null){
					cItem.touchHandler.consumeTouchUIEvent(type,param);
				}
			}

		}
		/**
		 * {@link CanvasItemAccessor}   
		 */
		public TouchHandler getTouchHandler(Object ci) {
			
			System.out.println(">CanvasItem#getTouchHandler");
			CanvasItem cItem=(CanvasItem)ci;
			// The handler is created lazily, and only when the item is not parented by a Canvas.
			if(  cItem.touchHandler==null && 
				( ( cItem.parent == null )||( !(cItem.parent instanceof Canvas )) )
				) {
				cItem.createTouchHandler(UNREGISTERED_WINDOW_INDEX); // no window index assigned
			}
			System.out.println("<CanvasItem#getTouchHandler:"+ cItem.touchHandler);
			return cItem.touchHandler;
		}
		/**
		 * {@link CanvasItemAccessor}   
		 */
		public boolean isGetsureInteractive(Object ci) {
			// Same rule as getTouchHandler: gesture-interactive unless the parent is a Canvas.
			return (  ((CanvasItem)ci).parent == null  || 
					!(((CanvasItem)ci).parent instanceof Canvas)
					);
		}
		
		
	}

	static { 
		CanvasItemAccessor.cia = new CanvasItemEventDispatcher();
	}
	
	/**
	 * internaly used by groups
	 */
	static void registerWindow(CanvasItem cItem){
		// The first slot that is empty or holds a collected item is reused. When all slots are
		// live the array grows by 5 and the item takes the old length. For example, 10 live slots
		// give a length-15 array and index 10.
		if( UNREGISTERED_WINDOW_INDEX == cItem.jWindowIndex ){
			
			/*test & set is accepted as atomic 
			 * the listOfItems is resized when it is full
			 */
			int i=0;
			while( listOfItems[i] != null && listOfItems[i].get() != null )  {
				if( ++i >= listOfItems.length ) {
					WeakReference temp[] = listOfItems;
					listOfItems = new WeakReference[temp.length+5];
					System.arraycopy(temp,0,listOfItems,0,temp.length);
					break;
				}
			}
			listOfItems[i]=new WeakReference(cItem);
			cItem.jWindowIndex=i;
			// Only non-widget, non-root items in a window tree create a native window (an item on a
			// Canvas has a surface instead). A CanvasGraphicsItem also gets a Java image of its size.
			if(cItem.wgtUid==NOT_A_WIDGET && !cItem.isRootGroup && cItem.parent instanceof CanvasItem){
				boolean isEmpty = !(cItem instanceof CanvasGraphicsItem);
				if(!isEmpty) {
					cItem.javaImg = Image.createImage(cItem.width, cItem.height);
				}
				cItem.acmeId = nCreateWindow(   i,	/* index           */
						((CanvasItem)cItem.parent).acmeId,	/* parent acme id  */
						cItem.x,	/* x position      */
						cItem.y,	/* y position      */
						cItem.width,	/* initial width   */
						cItem.height,	/* initial height  */
						isEmpty
						
						);
				nSetBorder(cItem.acmeId, cItem.borderColor, cItem.hasBorder);
				nSetBackground(cItem.acmeId, cItem.backgroundColour, cItem.hasBackground);
				nUpdateSubscription(cItem.acmeId, cItem.subscribtion_bitfield);
				// A new window goes on top: the shown siblings after it in the group go above it again.
				java.util.Vector siblings = ((Group)cItem.parent).childs;
				for (int k = siblings.indexOf(cItem) + 1; k > 0 && k < siblings.size(); k++) {
					CanvasItem sibling = (CanvasItem) siblings.elementAt(k);
					if (sibling.jWindowIndex != UNREGISTERED_WINDOW_INDEX) {
						nRaiseWindow(sibling.acmeId);
					}
				}
			}else if(cItem.acmeId!=INVALID_WND_ID){
				// An existing native window is told its new index; the root group passes 0xffff
				// instead of a widget uid.
				nSetJWindowIndex(cItem.acmeId, i,(cItem.isRootGroup)?0xffff:cItem.wgtUid);
			}
				
		}else {
			System.out.println("WARNING: CanvasItem > attempt to register a registered widnow twice !");
		}
		
	}
	
	/**
	 * internaly used by groups
	 */
	static void unregisterWindow(CanvasItem cItem){
		if( UNREGISTERED_WINDOW_INDEX != cItem.jWindowIndex ){
			/*test & set is accepted as atomic  */
			// The slot is cleared before a hidden event from the window could reach the item: it hears
			// it here.
			cItem.callVisibilityChanged(false);
			listOfItems[cItem.jWindowIndex].clear();
			listOfItems[cItem.jWindowIndex]=null;
			// Only items that created their native window destroy it.
			if(cItem.wgtUid==NOT_A_WIDGET && !cItem.isRootGroup ) {
				nDestroyWindow(cItem.acmeId);
				cItem.acmeId=INVALID_WND_ID;
			}
			cItem.jWindowIndex=UNREGISTERED_WINDOW_INDEX;
		}else {
			System.out.println("WARNING: CanvasItem > attempt to un-register an unregistered widnow !");
		}
	}
	/**
	 * get back reference of registered windows, 
	 * mainly from events incoming
	 */
	static CanvasItem getCanvasItemByID(int jUID) {
		// Returns null for an out-of-range index, an empty slot or a collected item.
		CanvasItem ret = null;
		if( (jUID>=0) && (jUID<listOfItems.length) ) {
			if( listOfItems[jUID]!=null ) { 
				ret = (CanvasItem)listOfItems[jUID].get();
			}
		}
		return ret;
	}
	
}
