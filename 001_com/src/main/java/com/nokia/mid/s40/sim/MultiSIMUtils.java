package com.nokia.mid.s40.sim;

/**
 * MultiSIM Util.
 *
 * Utility class class contains methods to get or set active SIM slots.
 * Public types supported represent the active slot value & type of user preference.
 *
 *
 */
public final class MultiSIMUtils {

    /**
     * Represents SIM Controlled by User.
     */
    public static final int SIM_PROMPT = 99;

    /**
     * Represents SIM1.
     */
    public static final int SIM_SLOT1 = 1;

    /**
     * Represents SIM2.
     */
    public static final int SIM_SLOT2 = 2;

    /**
     * Service type for SMS.
     */
    public static final int FOR_SMS = 1;

    /**
     * Service type for MMS.
     */
    public static final int FOR_MMS = 2;

    /**
     * Service type for Call.
     */
    public static final int FOR_CALL = 3;

    /**
     * Service type for Data.
     */
    public static final int FOR_DATA = 4;

    /**
     * Only static members, so the class is never instantiated. Service types FOR_SMS to FOR_DATA
     * are 1 to 4 and SIM_SLOT1 and SIM_SLOT2 are 1 and 2, so the two sets overlap in value and
     * swapped arguments are not caught by type; SIM_PROMPT (99) differs from both slot numbers.
     */
    private MultiSIMUtils() {
    }

    /**
     * Sets the active SIM Slot for a particular service.
     * @param serviceType Service type
     * @param simSlot SIM Slot number, only valid value for non-persistence is 99
     * @param setPersist if true then preference is used as global SIM slot
     * selection mode between the two slots for different services otherwise
     * always prompts SIM selection for the particular service
     * @return in successful case returns the service type of the service whose
     * service Id has been passed.
     * @throws SecurityException if current application does not have necessary
     * rights
     * @throws IllegalArgumentException when illegal value passed as argument
     */
    public static native int setActiveSIMSlot(int serviceType, int simSlot, boolean setPersist)
    throws IllegalArgumentException, SecurityException;

    /**
     * Gives the active SIM Slot if known, for a particular service
     * @param serviceType Service type
     * @return Returns the active Sim slot on success, only valid value is 99
     * for non persistence case.
     * @throws  IllegalArgumentException when illegal value passed as argument
     */
    public static native int getActiveSIMSlot(int serviceType)
    throws IllegalArgumentException;
}
