package com.nokia.mid.impl.isa.ui.touch;

import com.nokia.mid.impl.isa.ui.InitJALM;

/**
 * Manages the registration of gesture interactive zones with the native
 * gesture implementation.
 */
public class GestureRegistrationManagerImpl {

   public static final int MIDP_TOUCH_NONE              = 0x01;
   public static final int MIDP_TOUCH_STANDARD          = 0x02;

   /**
    * Registration types passed to the native implementation.
    */

   public static final int GESTURE_REGISTRATION = 0x100;    // 1<<8
   public static final int GESTURE_REGISTRATION_AND_RESTART = 0x200;   // 1<<9
   public static final int GESTURE_UNREGISTRATION = 0x400;  // 1<<10
   public static final int GESTURE_UNREGISTER_ALL = 0x800;  // 1 << 11

   /**
    * Keypad registration flags.
    */

   public static final int KEYPAD_REGISTRATION_NONE        = (0x01 << 16);
   /**
    * These flags start at bit 16, above the registration type bits 8 to 11, so both kinds of flag
    * can share one int.
    */
   public static final int KEYPAD_REGISTRATION_DIRECTION   = (0x02 << 16);
   public static final int KEYPAD_REGISTRATION_SOFTKEYS    = (0x04 << 16);

   public static final int MAX_LOCAL_SUPPORTED_GESTURE_INTERACTIVE_ZONES = 5;

   public static final int MAX_IMPL_SUPPORTED_GESTURE_INTERACTIVE_ZONES = 15;


   /**
    * The display's LCDUI lock, fetched once when this class initializes.
    */
   public static final Object LCDUILock;

   // boolean specifies if MIDlet uses Gesture API
   private static boolean usesGestures;

   static {
      // Native code receives both classes first. Each ternary loads its class only if the cached
      // field is still null. A missing class surfaces as NoClassDefFoundError from loadClass.
      nativeStaticInitializer(GestureRegistrationManagerImpl.gestureInteractiveZoneImplClass == null ? (gestureInteractiveZoneImplClass = loadClass("com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl")) : GestureRegistrationManagerImpl.gestureInteractiveZoneImplClass,
                              GestureRegistrationManagerImpl.gestureInteractiveZoneClass == null ? (gestureInteractiveZoneClass = loadClass("com.nokia.mid.ui.gestures.GestureInteractiveZone")) : GestureRegistrationManagerImpl.gestureInteractiveZoneClass);

      // Requires the MIDlet accessor from InitJALM to be available when this class is first used.
      LCDUILock = InitJALM.s_getMIDletAccessor().getDisplayAccessor().getLCDUILock();
      usesGestures = false;
   }

   // Sets the value of the usesGestures field to true.
   public static void setUseOfGestures() {
       usesGestures = true;
   }

   // Returns true if Gesture API is used, false otherwise.
   public static boolean isGestureAPIUsed() {
       return usesGestures;
   }



   /**
    * Clips the GestureInteractiveZone through the display accessor.
    *
    * @param gzi A GestureInteractiveZone to be clipped.
    */
   static void clipGestureInteractiveZone(GestureInteractiveZoneImpl gzi) {
       InitJALM.s_getMIDletAccessor().getDisplayAccessor().clipGestureInteractiveZone(gzi);
   }

   /**
    * Passes a registration type without zones to the native implementation.
    *
    * @param registrationType One of the valid registration types
    */
   public static void updateTouchRegistration(int registrationType) {
      // Zero index and length with null arrays send a bare registration type that carries no
      // zones.
      nativeUpdateTouchRegistration(registrationType, 0, 0, null, null);
   }




   /**
    * Wraps the single zone in a one-element array so native code treats it as a batch of size 1.
    * The coordinate array may be null, as the zone setters pass it.
    */
   public static void registerGestureInteractiveZone(GestureInteractiveZoneImpl gestureInteractiveZone,
                                              int currIndex,
                                              int[] translatedXYcoords) {
      nativeUpdateTouchRegistration(GESTURE_REGISTRATION,
                                    currIndex,
                                    1,
                                    new GestureInteractiveZoneImpl[] {gestureInteractiveZone}, // single object in an array
                                    translatedXYcoords);
   }

   /**
    * size is passed as the length argument, separately from the array's own length.
    */
   public static void registerGestureInteractiveZones(GestureInteractiveZoneImpl[]  gestureInteractiveZones,
                                               int currIndex,
                                               int size,
                                               int[] translatedXYcoords) {
      nativeUpdateTouchRegistration(GESTURE_REGISTRATION,
                                    currIndex,
                                    size,
                                    gestureInteractiveZones,
                                    translatedXYcoords);
   }

   /**
    * Same as registerGestureInteractiveZones, but sent with the restart registration type.
    */
   public static void registerGestureInteractiveZonesAndRestart(GestureInteractiveZoneImpl[] gestureInteractiveZones,
                                                         int currIndex,
                                                         int size,
                                                         int[] translatedXYcoords) {
      nativeUpdateTouchRegistration(GESTURE_REGISTRATION_AND_RESTART,
                                    currIndex,
                                    size,
                                    gestureInteractiveZones,
                                    translatedXYcoords);
   }


   /**
    * Unregistration sends no zone objects, only the index and the count.
    */
   public static void removeGestureInteractiveZone(int currIndex) {
      nativeUpdateTouchRegistration(GESTURE_UNREGISTRATION, currIndex, 1, null, null);
   }

   public static void removeGestureInteractiveZones(int currIndex, int size) {
      nativeUpdateTouchRegistration(GESTURE_UNREGISTRATION, currIndex, size, null, null);
   }

   /**
    * Index and count are zero here because every zone is dropped.
    */
   public static void removeAllGestureInteractiveZones() {
      nativeUpdateTouchRegistration(GESTURE_UNREGISTER_ALL, 0, 0, null, null);
   }


   /**
    * Fills the given zone with the native event data of the zone at the given
    * index and translates it by the given offset.
    *
    * @param gestureInteractiveZone - the zone to be filled
    * @param idx - the index of the registered zone
    * @param dx - horizontal offset
    * @param dy - vertical offset
    */

  public static void loadTranslatedGestureEventData(GestureInteractiveZoneImpl gestureInteractiveZone, int idx, int dx, int dy) {
     // Native code fills the zone first. The translation must come after it, or the fill would
     // overwrite the shifted press point.
     nativeGetGestureInteractiveZone(idx, gestureInteractiveZone);

     gestureInteractiveZone.translateEventData(dx, dy);
  }

   private static native void nativeStaticInitializer(Class gestureInteractiveZoneImplClass, Class gestureInteractiveZoneClass);

   private static native void nativeUpdateTouchRegistration(int type,
                                                            int currIndex,
                                                            int length,
                                                            GestureInteractiveZoneImpl[] gzIList,
                                                            int[] translatedXYcoords);

   private native static void nativeGetGestureInteractiveZone(int idx, GestureInteractiveZoneImpl gestureInteractiveZone);


   // Classes passed to nativeStaticInitializer.
   static Class gestureInteractiveZoneImplClass;
   /**
    * Cached so the static initializer loads each class at most once.
    */
   static Class gestureInteractiveZoneClass;

   /**
    * Turns the checked ClassNotFoundException into an Error, since a static initializer cannot
    * throw a checked exception.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
