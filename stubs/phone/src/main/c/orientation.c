/* Stand-in for the phone's orientation service (com.nokia.mid.ui.orientation.Orientation): keeps the
   app orientation the MIDlet sets and the device orientation; turning the device is posted as a
   category 25 event (type 0, the new orientation). */
#include "phone.h"

#define ORIENTATION_PORTRAIT 1

static jint app_orientation = ORIENTATION_PORTRAIT;
static jint device_orientation = ORIENTATION_PORTRAIT;

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_orientation_Orientation_nativeSetAppOrientation(JNIEnv *env, jclass cls,
        jint orientation)
{
    app_orientation = orientation;
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_orientation_Orientation_nativeGetAppOrientation(JNIEnv *env, jclass cls)
{
    return app_orientation;
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_orientation_Orientation_nativeGetDeviceOrientation(JNIEnv *env, jclass cls)
{
    return device_orientation;
}

/* Host side: stubs.phone.Natives.turnDevice(int), the user turning the phone. */
JNIEXPORT void JNICALL
Java_stubs_phone_Natives_turnDevice(JNIEnv *env, jclass cls, jint orientation)
{
    if (orientation != device_orientation) {
        device_orientation = orientation;
        phone_post_event(env, 25, 0, orientation);
    }
}
