package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.DisplayAccess;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.MIDletAccess;
import com.nokia.mid.impl.isa.ui.TouchHandler;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Item;

/** Class to provide additional static features for javax.microedition.lcdui
*/
public class LCDUIUtil
{
    /**
     * Trait names are matched with String.equals, so callers must pass these exact strings; any
     * other name is rejected with IllegalArgumentException.
     */
    private static final String ITEM_SUBSTATE_TRAIT = "nokia.ui.s40.item.substate";
    private static final String ITEM_DIRECT_TOUCH = "nokia.ui.s40.item.direct_touch";

    /**
     * Looked up once when the class loads and may be null, so the trait code below checks it
     * before asking for the display accessor.
     */
    private static MIDletAccess midletAccess = InitJALM.s_getMIDletAccessor();

    /**
     * Everything here is static; the constructor throws so that no instance can ever exist.
     */
    private LCDUIUtil () {
        throw new IllegalStateException();
    }

    /**
     * The setting reaches the display only when both the MIDlet accessor and its display accessor
     * exist; otherwise the call is skipped without an error.
     */
    private static boolean alignWithNative(Item item, boolean setting) {
        DisplayAccess da = null;
        if (midletAccess != null && (da=midletAccess.getDisplayAccessor()) != null) {
            da.alignWithNative(item, setting);
        }
        return false;
    }

    /**
     * Reads as false when either accessor is missing, so an unreachable display looks the same as
     * an item that is not aligned.
     */
    private static boolean isAlignedWithNative(Item item) {
        DisplayAccess da = null;
        boolean ret = false;
        if (midletAccess != null && (da=midletAccess.getDisplayAccessor()) != null) {
            ret = da.isAlignedWithNative(item);
        }
        return ret;
    }

    /** Set trait for LCDUI objects.
    *  Object which support this, is stated together with trait.
    *  @param target lcdui object which is targeted. Can not be null otherwise IllegalArgumentException
    *  is thrown
    *  @param traitName Name of the trait as String. If trait name is not recognized
    *  an IllegalArgumentException is thrown. Following traits supported:
    *  - "nokia.ui.s40.item.substate" as Boolean, Locks item to substate list. Supported by Item
    *  - "nokia.ui.s40.item.direct_touch" as Boolean. Makes CustomItem to become direct touchable.
    *  @param value Desired value of the trait. Must be as described. If value misses this an
    *  IllegalArgumentException is thrown.
    *  @return boolean result reported for the operation
    */
    public static boolean setObjectTrait (Object target, String traitName, Object value) {
        boolean ret = false;
        DisplayAccess da = null;
        // Null target or name is rejected first, so the equals calls below never see a null name.
        if (target == null || traitName == null) {
           throw new IllegalArgumentException("INVALID_ARGUMENT");
        } else if (traitName.equals(ITEM_SUBSTATE_TRAIT)) {
            // Types are checked before the casts below, so a wrong target or value gives
            // IllegalArgumentException rather than ClassCastException.
            if (!(target instanceof Item) || !(value instanceof Boolean))
                throw new IllegalArgumentException("ILLEGAL_ARGUMENT");
            // call align
            ret = alignWithNative((Item)target, ((Boolean)value).booleanValue());
        } else if (traitName.equals(ITEM_DIRECT_TOUCH) ) {
            if (!(target instanceof CustomItem) || !(value instanceof Boolean))
                throw new IllegalArgumentException("ILLEGAL_ARGUMENT");
            // Without a display accessor the trait is left unchanged and false is returned.
            if (midletAccess != null && (da=midletAccess.getDisplayAccessor()) != null) {
                TouchHandler th = da.getTouchHandler(target);
                ret = th.setDirectTouchable(((Boolean)value).booleanValue());
            }
        } else {
            throw new IllegalArgumentException("NOT_SUPPORTED_TRAIT");
        }
        return ret;
    }

    /** Get LCDUI object trait. Returns Object or null.
      *  @param target lcdui object which is targeted. Can not be null otherwise IllegalArgumentException
        is thrown
      *  @param traitName Name of the trait as String. If trait name is not recognized
        an IllegalArgumentException is thrown. Following traits supported:
      "nokia.ui.s40.item.substate" as Boolean, if item is added to a substate list
      "nokia.ui.s40.item.direct_touch" as Boolean, if CustomItem is direct touchable.
        Direct touch must be enabled with setObjectTrait for this to take effect
        @return Object returns Object for the trait.
    */
    public static Object getObjectTrait (Object target, String traitName) {
        Object ret = null;
        DisplayAccess da = null;
        if (target == null || traitName == null) {
           throw new IllegalArgumentException("INVALID_ARGUMENT");
        } else if (traitName.equals(ITEM_SUBSTATE_TRAIT)) {
            if (!(target instanceof Item))
                throw new IllegalArgumentException("ILLEGAL_ARGUMENT");
            ret = new Boolean(isAlignedWithNative((Item)target));
        } else if (traitName.equals(ITEM_DIRECT_TOUCH)) {
            if (!(target instanceof CustomItem))
                throw new IllegalArgumentException("ILLEGAL_ARGUMENT");
            // Without a display accessor ret stays null, so callers reading this trait must handle
            // null as well as a Boolean.
            if (midletAccess != null && (da=midletAccess.getDisplayAccessor()) != null) {
                TouchHandler th = da.getTouchHandler(target);
                ret = new Boolean(th.isDirectTouchable());
            }
        } else {
            throw new IllegalArgumentException("NOT_SUPPORTED");
        }
        return ret;
    }

    /**
    *  Method to set the status zone visibility of a Canvas or FullCanvas.
    *  Method parameters can also be set in seconds by passing Integer object. If passed
    *  object is Boolean then status zone visibility is set to the passed value.
    * 
    *  @param object Canvas or FullCanvas object used as 'this' by MIDlet
    *  @param visibilityOrTimeout Boolean for visibility, or
    *                             Integer time in seconds used as timeout.
    **/
    public static void setStatusZoneVisibility(Object object, Object visibilityOrTimeout) {
        int nTimeoutMsec = 0;
        boolean visibility = true;
        // Only Canvas or FullCanvas targets are accepted; a null target is rejected the same way.
        if (object == null || 
                !(object instanceof javax.microedition.lcdui.Canvas) && !(object instanceof FullCanvas)) {
            throw new IllegalArgumentException();
        }
        // Integer and Boolean are handled separately. An Integer keeps visibility true and sets
        // the timeout, so Integer 5 gives 5000 ms. A Boolean keeps the timeout at 0. Any other
        // value, null included, keeps both defaults.
        if (visibilityOrTimeout instanceof Integer) {
            nTimeoutMsec = ((Integer)visibilityOrTimeout).intValue()*1000; // timeout converted from seconds to ms
        }
        if (visibilityOrTimeout instanceof Boolean) {
            visibility = ((Boolean)visibilityOrTimeout).booleanValue();
        }
        DisplayAccess da = InitJALM.s_getMIDletAccessor().getDisplayAccessor();
        da.setStatusZoneVisibility((Canvas) object, visibility, nTimeoutMsec);
    }
}
