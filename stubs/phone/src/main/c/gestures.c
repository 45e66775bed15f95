/* Stand-in for the phone's native gesture registration (GestureRegistrationManagerImpl,
   GestureInteractiveZoneImpl): keeps the registered zones by index, the gestures and long-press
   interval of window-bound zones, and the data of the last gesture recognised in each zone, which
   nativeGetGestureInteractiveZone copies into the zone's fields. */
#include "phone.h"
#include <string.h>

#define MAX_ZONES 15
#define MAX_WINDOWS 64

#define GESTURE_REGISTRATION 0x100
#define GESTURE_REGISTRATION_AND_RESTART 0x200
#define GESTURE_UNREGISTRATION 0x400
#define GESTURE_UNREGISTER_ALL 0x800

/* The data of one gesture, as the zone's fields hold it. */
typedef struct {
    jint gesture, pressX, pressY, gestureX, gestureY;
    jfloat direction;
    jint speed, speed_h, speed_v;
    jint distanceStarting, distanceCurrent, distanceChange;
    jint centerX, centerY, centerChangeX, centerChangeY;
} gesture_data;

static jobject zones[MAX_ZONES];
static gesture_data events[MAX_ZONES];
static jint window_gestures[MAX_WINDOWS];
static jint window_long_press[MAX_WINDOWS];

JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_ui_touch_GestureRegistrationManagerImpl_nativeStaticInitializer(
        JNIEnv *env, jclass cls, jclass zoneImplClass, jclass zoneClass)
{
    memset(events, 0, sizeof events);
}

static void drop(JNIEnv *env, jint index)
{
    if (index >= 0 && index < MAX_ZONES && zones[index] != NULL) {
        (*env)->DeleteGlobalRef(env, zones[index]);
        zones[index] = NULL;
    }
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_ui_touch_GestureRegistrationManagerImpl_nativeUpdateTouchRegistration(
        JNIEnv *env, jclass cls, jint type, jint currIndex, jint length, jobjectArray list,
        jintArray coords)
{
    jint i;
    if (type == GESTURE_UNREGISTER_ALL) {
        for (i = 0; i < MAX_ZONES; i++) {
            drop(env, i);
        }
    } else if (type == GESTURE_UNREGISTRATION) {
        for (i = currIndex; i < currIndex + length; i++) {
            drop(env, i);
        }
    } else if ((type == GESTURE_REGISTRATION || type == GESTURE_REGISTRATION_AND_RESTART) && list != NULL) {
        for (i = 0; i < length && currIndex + i < MAX_ZONES; i++) {
            jobject zone = (*env)->GetObjectArrayElement(env, list, i);
            drop(env, currIndex + i);
            if (zone != NULL) {
                zones[currIndex + i] = (*env)->NewGlobalRef(env, zone);
                (*env)->DeleteLocalRef(env, zone);
            }
        }
    }
}

static void set_int(JNIEnv *env, jobject obj, jclass cls, const char *name, jint value)
{
    jfieldID f = (*env)->GetFieldID(env, cls, name, "I");
    if (f != NULL) {
        (*env)->SetIntField(env, obj, f, value);
    }
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_ui_touch_GestureRegistrationManagerImpl_nativeGetGestureInteractiveZone(
        JNIEnv *env, jclass cls, jint idx, jobject zone)
{
    gesture_data *e;
    jclass zc;
    if (idx < 0 || idx >= MAX_ZONES || zone == NULL) {
        return;
    }
    e = &events[idx];
    zc = (*env)->GetObjectClass(env, zone);
    set_int(env, zone, zc, "gesture", e->gesture);
    set_int(env, zone, zc, "pressX", e->pressX);
    set_int(env, zone, zc, "pressY", e->pressY);
    set_int(env, zone, zc, "gestureX", e->gestureX);
    set_int(env, zone, zc, "gestureY", e->gestureY);
    (*env)->SetFloatField(env, zone, (*env)->GetFieldID(env, zc, "direction", "F"), e->direction);
    set_int(env, zone, zc, "speed", e->speed);
    set_int(env, zone, zc, "speed_h", e->speed_h);
    set_int(env, zone, zc, "speed_v", e->speed_v);
    set_int(env, zone, zc, "distanceStarting", e->distanceStarting);
    set_int(env, zone, zc, "distanceCurrent", e->distanceCurrent);
    set_int(env, zone, zc, "distanceChange", e->distanceChange);
    set_int(env, zone, zc, "centerX", e->centerX);
    set_int(env, zone, zc, "centerY", e->centerY);
    set_int(env, zone, zc, "centerChangeX", e->centerChangeX);
    set_int(env, zone, zc, "centerChangeY", e->centerChangeY);
    (*env)->DeleteLocalRef(env, zc);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_ui_touch_GestureInteractiveZoneImpl_nSetWindowGestures(
        JNIEnv *env, jobject obj, jint handle, jint mask)
{
    if (handle >= 0 && handle < MAX_WINDOWS) {
        window_gestures[handle] = mask;
    }
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_ui_touch_GestureInteractiveZoneImpl_nSetWindowGRELongTimeInterval(
        JNIEnv *env, jobject obj, jint handle, jint interval)
{
    if (handle >= 0 && handle < MAX_WINDOWS) {
        window_long_press[handle] = interval;
    }
}
