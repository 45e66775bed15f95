package com.nokia.mid.ui.lcdui;

import com.nokia.mid.impl.isa.ui.lcdui.IndicatorGlobalManager;
import com.nokia.mid.impl.isa.ui.lcdui.IndicatorImpl;
import com.nokia.mid.impl.isa.ui.lcdui.IndicatorManagerImpl;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * Indicator Manager is used for adding, deleting and replacing 
 * Indicators at runtime taking into account their extensions.
 */
public final class IndicatorManager {
	
	/**
	 * It is used to synchronise access to IndicatorManager
	 * operations between two different indicatormanger objects. 
	 */
	static final Object indicatorManagerLock = new Object();
	
	/**
	 * It holds reference to the single indicatormanger object
	 */
	private static IndicatorManager indicatorManager;
	
	
	/**
	 * It holds the implementation manager object.
	 */
	IndicatorManagerImpl	impl	=	
		new IndicatorManagerImpl(IndicatorGlobalManager.mainSharedManger);
	
	/**
	 * This Vector holds all active weak references of 
	 * Indicator objects associated to this manager object, if any.
	 */
    private Vector weakListOfActiveIndicators = new Vector();
	
	
	/**
	 * Private Constructor for indicatormanager 
	 */
	private IndicatorManager(){
	
	}
	
	/**
	 * Request to the indicator manager for an object of IndicatorManager 
	 * @return IndicatorManger object
	 */
	public static IndicatorManager getIndicatorManager()	{
		// The manager is created lazily under globalDSILock, the lock shutdownIndicatorManager
		// also holds. The list operations below use indicatorManagerLock, which
		// shutdownIndicatorManager takes as well.
		synchronized(IndicatorGlobalManager.globalDSILock)	{
			if( indicatorManager == null )	{
				indicatorManager = new IndicatorManager();
			}	
		}
			
			return indicatorManager;	
	}

	/**
	 * Adds an Indicator to the system indicator list at the end.
	 * @param indicator the indicator to be added
	 * @param visibility makes indicator displayed or not on screen
	 * @return  the index of the inserted indicator relative to the Active Indicator list.
	 * IllegalStateException if the application object is not in the shared manager list
	 */
	public int appendIndicator(Indicator indicator, boolean visibility){
		int index = -1;
		if( indicator == null)	{
			throw new NullPointerException();
		}
		synchronized(indicatorManagerLock)	{
			// Every list operation first checks that this is still the current singleton. After
			// shutdownIndicatorManager, an old reference throws IllegalStateException even if a
			// new manager has been created since.
			if (this != indicatorManager) {
				throw new IllegalStateException();
			}
			
			index	=	impl.appendIndicatorImpl(indicator.impl, visibility);
			// The weak list lets getIndicator hand back this same Indicator object instead of a
			// new wrapper.
			addIndicatorToWeakList(indicator);

		}
		return index;
	}
	
	
	 /*remove the indicator from active indicators list*/
	/**
	 * Removes the first occurrence of an Indicator from the system indicator list.
	 * 
	 * @param indicator the indicator to remove
	 * @throws IllegalStateException if the application object is not in the shared manager list
	 * @return  the index the removed indicator had in the indicator list, or -1 if it was not found.
	 */
	public int deleteIndicator(Indicator indicator){
		int index = -1;
		if( indicator == null)	{
			throw new NullPointerException();
		}
		synchronized(indicatorManagerLock)	{
			if (this != indicatorManager) {
				throw new IllegalStateException();
			}
			
			// The position is read before removal so the returned value is where the indicator
			// was. With -1 the removal is skipped, but the weak-list entry is still dropped.
			index	=	impl.getIndicatorList().indexOf(indicator.impl);
			if (index != -1) {
			impl.removeIndicator(indicator.impl, indicator.getType());
			}
			deleteIndicatorFromWeakList(indicator);

		}
		return index;
		
	}
	
	/**
	 *  Removes an Indicator from the system indicator list relative to index and indicator type.
	 * 
	 * @param indicatorType The type of indicator either Application or Information and cannot be negative
	 * @param index  The position of indicator in the indicator list relative to given type
	 * @throws IllegalStateException if the application object is not in the shared manager list
	 * @throws IllegalArgumentException if(index is greater than the size of the list ||
	 *          index < Indicator.APPLICATION ||index >Indicator.INFORMATION ||
	 *           indicatorType.size==0 ||
	 *          (index is not with in the subset of the application indicators size when type == APPLICATION) ||
	 *           (index is not with in the subset of the informational indicators size when type == INFORMATION))	
	 * 
	 * @see  Indicator
	 */
	public void deleteIndicator(int indicatorType, int index){
		
		synchronized(indicatorManagerLock)	{
			if (this != indicatorManager) {
				throw new IllegalStateException();
			}
			
			IndicatorImpl	indImpl	=	impl.doBoundsCheckandGetIndicatorImpl(indicatorType, index);
			impl.removeIndicator(indImpl, indicatorType);
		}
	}
	/**
	 * Returns an indicator at a specific index in the indicator list in 
	 * relative to the type.
	 *If it could not find any Indicator relative
	 * to type and index combination it returns null.
	 * 
	 * @param indicatorType The type of indicator either Application or Information and cannot be negative
	 * @param index  The position of indicator in the indicator list relative to given type
	 * @throws IllegalStateException if the application object is not in the shared manager list
	 * @throws IllegalArgumentException if(index is greater than the size of the list ||
	 *          index < Indicator.APPLICATION ||index >Indicator.INFORMATION ||
	 *           indicatorType.size==0)
	 * @return indicator at an index of the list.
	 * 
	 * @see  Indicator
	 */
	public Indicator getIndicator(int indicatorType, int index){
		
		synchronized(indicatorManagerLock)	{
			if (this != indicatorManager) {
				throw new IllegalStateException();
			}
			
	        Indicator result   =   null;
	        // The type and index are checked inside impl. A null result makes this method return
	        // null.
	        IndicatorImpl indImpl	=	impl.doBoundsCheckandGetIndicatorImpl(indicatorType,index);
	        
	        if (indImpl != null) {
	            
	            // This reuses a live Indicator wrapping the same impl so callers see the object
	            // they added. Entries whose referent has been collected are skipped.
	            for (int i = 0; i < weakListOfActiveIndicators.size(); i++) {
	                WeakReference   wr  =   (WeakReference) weakListOfActiveIndicators.elementAt(i);
	                if (wr != null && wr.get() != null) {
	                    Indicator   ind =  (Indicator) wr.get();
	                    if (ind.impl.equals(indImpl)) {
	                        result =   ind;
	                        break;
	                    }
	                }
	            }
	            
	            // No live wrapper was found, so a new Indicator is built. It is not added to the
	            // weak list, so repeated calls can return different objects.
	            if (result == null) {
	                result =   new Indicator(indImpl);
	            }
	        }
			
			return result;
		}
	}
	
	
	
	/**
	 * Inserts an indicator into the system indicator list at a specific index.
	 * 
	 * @param index the position to insert the indicator at
	 * @param indicator the indicator to be append
	 * @param visibility set indicator visible or invisible
	 * @throws NullPointerException if indicator is null
	 * @throws IllegalStateException if the application object is not in the shared manager list
	 * @throws IllegalArgumentException if (index < Indicator.APPLICATION||index > Indicator.INFORMATION)
	*           or (index > listsize) or (index < Indicator.APPLICATION) 
	*  @see  Indicator
	 */
	public void insertIndicator(int index, Indicator indicator, boolean visibility){
		if( indicator == null)	{
			throw new NullPointerException();
		}
		synchronized(indicatorManagerLock)	{
			if (this != indicatorManager) {
				throw new IllegalStateException();
			}
			impl.insertIndicatorImpl(index, indicator.impl,  visibility);
			addIndicatorToWeakList(indicator);
		}
		
	}
	
	/**
	 * Replaces an existing indicator in the system indicator list with another indicator.
	 * 
	 * @param index index of the indicator to be set
	 * @param indicator Indicator object to be replaced the exisiting indicator in the list
	 * @param visibility set indicator visible or invisible
	 * @throws NullPointerException if indicator is null
	 * @throws   IllegalStateException if the application object is not in the shared manager list
	 * @throws   IllegalArgumentException Any invalid argument except null.
	 *  @see  Indicator
	 */
	public void setIndicator(int index, Indicator indicator, boolean visibility){
		if( indicator == null)	{
			throw new NullPointerException();
		}
		synchronized(indicatorManagerLock)	{
			if (this != indicatorManager) {
				throw new IllegalStateException();
			}
			impl.setIndicatorImpl(index, indicator.impl, visibility);
			addIndicatorToWeakList(indicator);
			
		}
	}
	
	/**
	 * Returns the number of indicators stored in the system indicator list relative to the type of indicators.
	 * 
	 * @param indicatorType  The type of indicator either Application  or Information 
	 * @throws   IllegalStateException if the application object is not in the shared manager list
	 * @throws   IllegalArgumentException if indicatorType < Indicator.APPLICATION or indicatorType >Indicator.INFORMATION
	 *  @see  Indicator
	 */
	public int size(int indicatorType){
		int size = 0;
		// Only types 0 and 1 are accepted. The offset is where type-1 entries start in the shared
		// list, or -1 if there are none. For example, 5 entries with offset 3 give size 3 for type
		// 0 and 2 for type 1. With offset -1, type 0 gets all 5 and type 1 gets 0.
		if(indicatorType != Indicator.APPLICATION  && indicatorType !=Indicator.INFORMATION)	{
			throw new IllegalArgumentException();
		}
		synchronized(indicatorManagerLock)	{
			if (this != indicatorManager) {
				throw new IllegalStateException();
			}
			int infoIndStartOffset	=	impl.nGetInfoIndStartOffset();
			switch(indicatorType){
			case  Indicator.APPLICATION: {
				
				if(infoIndStartOffset != -1)	{
					size	=	infoIndStartOffset;
				}else	{
					
					size	=	impl.getIndicatorList().size();
				}
			}break;
			
			case Indicator.INFORMATION: {
				if(infoIndStartOffset != -1)	{
					size	=	impl.getIndicatorList().size()-impl.nGetInfoIndStartOffset();
				}
				}break;
			}
		}
		return size;
	}
	
	
	/**
	 * Shutdown method used to remove the shared manager information from   global DSI list.    
	 *
	 */
	
	public void shutdownIndicatorManager(){
		synchronized(IndicatorGlobalManager.globalDSILock)	{
			synchronized(indicatorManagerLock)	{
				// Only the current singleton can shut down. A second call, or a call on a stale
				// instance, does nothing.
				if( indicatorManager == this )	{
					indicatorManager  = null;
					// Every method that uses this list checks this == indicatorManager first under
					// indicatorManagerLock, held here too, so one already past its check finishes
					// first and later ones throw IllegalStateException before reaching the null list.
					weakListOfActiveIndicators = null;
					// The impl is unregistered from the shared manager by its hashCode.
					IndicatorGlobalManager.mainSharedManger.nRemoveIndicatorManagerfromList(impl.hashCode());
					}
			}
		}
		
		
	}
	
	/*
	 * Add indicator object to weak list.
	 */
    private void addIndicatorToWeakList(Indicator ind) {
        int i;
        //search in the vector free space
        for (i = 0; i < weakListOfActiveIndicators.size(); i++) {
            WeakReference   wr  =   (WeakReference) weakListOfActiveIndicators.elementAt(i);
            if ( wr == null ||   null == wr.get()) {
                break;
            }
        }

        // A cleared entry is replaced rather than shifted right.
        if (i < weakListOfActiveIndicators.size()) {
            weakListOfActiveIndicators.removeElementAt(i);
        }
        weakListOfActiveIndicators.insertElementAt(new WeakReference(ind), i);
    }
    /*
	 * Delete indicator object from weak list.
	 */
    private void deleteIndicatorFromWeakList(Indicator indicator) {
    
         for (int i = 0; i < weakListOfActiveIndicators.size(); i++) {
            WeakReference   wr  =   (WeakReference) weakListOfActiveIndicators.elementAt(i);
            if (wr != null) {
                Indicator   ind =   (Indicator) wr.get();
                // The match is by identity, and only the first matching entry is removed.
                if (ind == indicator) {
                    weakListOfActiveIndicators.removeElement(wr);
                    break;
                }
            }
        }
    }
    
}
