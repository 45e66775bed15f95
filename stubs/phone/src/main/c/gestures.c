/* Stand-in for the phone's native gesture registration (GestureRegistrationManagerImpl,
   GestureInteractiveZoneImpl): keeps the registered zones by index, the gestures and long-press
   interval of window-bound zones, and the data of the last gestures recognised, which
   nativeGetGestureInteractiveZone copies into a zone's fields. */
#include "phone.h"
#include <string.h>
#include <math.h>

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
#define EVENT_SLOTS 16 /* the recognizer's last gestures, in turn */
static gesture_data events[EVENT_SLOTS];
static jint window_gestures[MAX_WINDOWS];
static jint window_long_press[MAX_WINDOWS];

JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_ui_touch_GestureRegistrationManagerImpl_nativeStaticInitializer(
        JNIEnv *env, jclass cls, jclass zoneImplClass, jclass zoneClass)
{
}

static void drop(JNIEnv *env, jint index)
{
    if (index >= 0 && index < MAX_ZONES && zones[index] != NULL) {
        (*env)->DeleteGlobalRef(env, zones[index]);
        zones[index] = NULL;
    }
}

static void keep_area(JNIEnv *env, jintArray coords, jint i, jint index);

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
            if (coords != NULL) {
                keep_area(env, coords, i, currIndex + i);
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
    if (idx < 0 || idx >= EVENT_SLOTS || zone == NULL) {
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

/* The platform's gesture recognizer: the pointer input that stubs.phone.Touch gives
   becomes tap, long press, drag, drop, flick and pinch events. Each goes to the topmost canvas item
   window on the screen subscribed to it at the point where the touch began (a window manager event
   posted with the window's index) or showing a widget (a widget event to the widget), else to the
   zone of the highest index that lists it and whose clipped area holds that point (a GESTURE_EVENT
   posted with the zone's index and unique id); its data goes into the next of the event slots,
   whose index the event carries. Positions are in the container's coordinates. The LCDUI engine's
   zones also take the first finger's press, and its release goes to the zone that took the press
   if that zone lists it.
   Time is the panel's: a move or release comes SAMPLE_MS after the report before it, and
   Touch.hold lets time pass with the fingers still. */
#include <math.h>
#include "windows.h"
#include "homescreen.h"

#define GESTURE_EVENT 33
#define WINDOW_EVENT 26 /* type: the window's index << 16 | 1 */
#define DEFAULT_LONG_PRESS 500 /* ms, for a window that was given no interval */
#define TAP 1
#define LONG_PRESS 2
#define DRAG 4
#define DROP 8
#define FLICK 16
#define PINCH 64
#define PRESS 0x20000000
#define RELEASE 0x10000000
#define DRAG_RADIUS 10  /* px a finger moves before its touch is a drag */
#define SAMPLE_MS 10    /* ms between two reports of the touch panel */
#define FLICK_SPEED 300 /* px/s of a finger leaving the screen that make a flick */
#define PRESSED 1
#define RELEASED 2
#define DRAGGED 3

/* Per zone: the container's origin on the screen, then the zone clipped to the container
   (x, y, width, height in the container's coordinates). */
static jint areas[MAX_ZONES][6];

static jlong now, press_time, last_time;
static jint down[2], fx[2], fy[2];
static jint at_x, at_y;       /* where the touch (or the pinch's centre) began */
static jint last_x, last_y;   /* the first finger at the last report */
static int dragging, long_pressed, pinching, spent;
static jint pinch_start, pinch_last, centre_x, centre_y;

static void keep_area(JNIEnv *env, jintArray coords, jint i, jint index)
{
    if (index >= 0 && index < MAX_ZONES) {
        (*env)->GetIntArrayRegion(env, coords, i * 6, 6, areas[index]);
    }
}

static jint zone_int(JNIEnv *env, jint i, const char *name)
{
    jclass zc = (*env)->GetObjectClass(env, zones[i]);
    jint v = (*env)->GetIntField(env, zones[i], (*env)->GetFieldID(env, zc, name, "I"));
    (*env)->DeleteLocalRef(env, zc);
    return v;
}

/* The highest zone listing gesture whose area holds the point (x, y) of the screen, or -1. */
static jint zone_at(JNIEnv *env, jint gesture, jint x, jint y)
{
    jint i;
    for (i = MAX_ZONES - 1; i >= 0; i--) {
        jint *a = areas[i];
        jint cx = x - a[0], cy = y - a[1];
        if (zones[i] != NULL && cx >= a[2] && cx < a[2] + a[4] && cy >= a[3] && cy < a[3] + a[5]
                && (zone_int(env, i, "requestedGestures") & gesture) != 0) {
            return i;
        }
    }
    return -1;
}

/* Where a gesture goes: a canvas item window (window != 0, with its Java index) or a zone; and the
   origin of its container on the screen. */
typedef struct {
    jint window, index, zone, ox, oy, widget;
} target;

/* The target of gesture begun at (at_x, at_y); 0 if there is none. */
static int target_of(JNIEnv *env, jint gesture, target *t)
{
    jint where[4];
    t->window = windows_gesture_at(gesture, at_x, at_y, where);
    if (t->window != 0) {
        t->index = where[0];
        t->ox = where[1];
        t->oy = where[2];
        t->widget = where[3];
        return 1;
    }
    t->zone = zone_at(env, gesture, at_x, at_y);
    if (t->zone < 0) {
        return 0;
    }
    t->ox = areas[t->zone][0];
    t->oy = areas[t->zone][1];
    return 1;
}

/* Posts e (its start and pinch centre given on the screen) to t in its container's terms. */
static void post(JNIEnv *env, target *t, gesture_data *e)
{
    static jint next;
    jint slot = next++ % EVENT_SLOTS;
    e->pressX -= t->ox;
    e->pressY -= t->oy;
    if (e->gesture == PINCH) {
        e->centerX -= t->ox;
        e->centerY -= t->oy;
    }
    events[slot] = *e;
    if (t->window != 0 && t->widget != NOT_A_WIDGET) {
        hs_gesture(env, t->widget, slot);
    } else if (t->window != 0) {
        phone_post_event(env, WINDOW_EVENT, t->index << 16 | 1, slot);
    } else {
        phone_post_event(env, GESTURE_EVENT, slot << 16 | t->zone,
                zone_int(env, t->zone, "uniqueID"));
    }
}

/* Recognizes gesture with data e (its type, start and the rest filled in by the caller). */
static void recognized(JNIEnv *env, gesture_data *e)
{
    target t;
    if (target_of(env, e->gesture, &t)) {
        post(env, &t, e);
    }
}

static target pressed_in;
static int press_taken;

/* The first finger touches at (at_x, at_y): a press to the zone there that lists it. */
static void press(JNIEnv *env)
{
    gesture_data e;
    memset(&e, 0, sizeof e);
    e.gesture = PRESS;
    e.pressX = at_x;
    e.pressY = at_y;
    press_taken = target_of(env, PRESS, &pressed_in);
    if (press_taken) {
        post(env, &pressed_in, &e);
    }
}

/* The first finger leaves at (x, y): a release to the zone that took its press, if still there
   and listing it. */
static void lift(JNIEnv *env, jint x, jint y)
{
    gesture_data e;
    if (press_taken && (pressed_in.window != 0 || (zones[pressed_in.zone] != NULL
            && (zone_int(env, pressed_in.zone, "requestedGestures") & RELEASE) != 0))) {
        memset(&e, 0, sizeof e);
        e.gesture = RELEASE;
        e.pressX = x;
        e.pressY = y;
        post(env, &pressed_in, &e);
    }
    press_taken = 0;
}

static jint distance(jint dx, jint dy)
{
    return (jint) lround(sqrt((double) dx * dx + (double) dy * dy));
}

static void pinch(JNIEnv *env)
{
    gesture_data e;
    jint d = distance(fx[1] - fx[0], fy[1] - fy[0]);
    jint cx = (fx[0] + fx[1]) / 2, cy = (fy[0] + fy[1]) / 2;
    memset(&e, 0, sizeof e);
    e.gesture = PINCH;
    e.pressX = at_x;
    e.pressY = at_y;
    e.distanceStarting = pinch_start;
    e.distanceCurrent = d;
    e.distanceChange = d - pinch_last;
    e.centerX = cx;
    e.centerY = cy;
    e.centerChangeX = cx - centre_x;
    e.centerChangeY = cy - centre_y;
    pinch_last = d;
    centre_x = cx;
    centre_y = cy;
    recognized(env, &e);
}

/* A drag or drop: from the first finger's last report to (x, y). */
static void moved(JNIEnv *env, jint gesture, jint x, jint y)
{
    gesture_data e;
    memset(&e, 0, sizeof e);
    e.gesture = gesture;
    e.pressX = last_x;
    e.pressY = last_y;
    e.gestureX = x - last_x;
    e.gestureY = y - last_y;
    recognized(env, &e);
    last_x = x;
    last_y = y;
}

static void release(JNIEnv *env, jint x, jint y)
{
    gesture_data e;
    target t;
    memset(&e, 0, sizeof e);
    if (!dragging) {
        if (long_pressed) {
            return;
        }
        e.gesture = TAP;
        e.pressX = at_x;
        e.pressY = at_y;
    } else {
        /* The finger's speed as it leaves: its last move over the time since the last report. */
        jlong dt = now - last_time;
        jint vx = (jint) ((x - last_x) * 1000 / dt), vy = (jint) ((y - last_y) * 1000 / dt);
        jint speed = distance(vx, vy);
        if (speed >= FLICK_SPEED && target_of(env, FLICK, &t)) {
            e.gesture = FLICK;
            e.pressX = at_x;
            e.pressY = at_y;
            e.speed = speed;
            e.speed_h = vx;
            e.speed_v = vy;
            e.direction = (jfloat) atan2(vy, vx); /* radians, clockwise from the right on the screen */
        } else {
            moved(env, DROP, x, y);
            return;
        }
    }
    recognized(env, &e);
}

JNIEXPORT void JNICALL
Java_stubs_phone_Touch_nPointer(JNIEnv *env, jclass cls, jint id, jint type, jint x, jint y)
{
    if (id < 0 || id > 1) {
        return;
    }
    if (type != PRESSED) {
        if (!down[id]) {
            return;
        }
        now += SAMPLE_MS;
    }
    down[id] = type != RELEASED;
    fx[id] = x;
    fy[id] = y;
    if (type == PRESSED && id == 0) {
        at_x = last_x = x;
        at_y = last_y = y;
        press_time = last_time = now;
        dragging = long_pressed = pinching = spent = 0;
        press(env);
    }
    if (type == PRESSED && down[0] && down[1]) {
        /* the second finger: a pinch begins around the fingers' centre */
        pinching = 1;
        pinch_start = pinch_last = distance(fx[1] - fx[0], fy[1] - fy[0]);
        at_x = centre_x = (fx[0] + fx[1]) / 2;
        at_y = centre_y = (fy[0] + fy[1]) / 2;
    } else if (pinching) {
        if (type == DRAGGED) {
            pinch(env);
        } else {
            pinching = 0;
            spent = 1;
        }
    } else if (id == 0 && !spent && type == RELEASED) {
        release(env, x, y);
    } else if (id == 0 && !spent && type == DRAGGED) {
        if (!dragging && !long_pressed && distance(x - at_x, y - at_y) > DRAG_RADIUS) {
            dragging = 1;
        }
        if (dragging) {
            moved(env, DRAG, x, y);
        }
        last_time = now;
    }
    if (id == 0 && type == RELEASED) {
        lift(env, x, y);
    }
}

/* Time passes with the fingers still: a touch held past its zone's interval is a long press. */
JNIEXPORT void JNICALL
Java_stubs_phone_Touch_nHold(JNIEnv *env, jclass cls, jint ms)
{
    target t;
    now += ms;
    if (down[0] && !dragging && !long_pressed && !pinching && !spent
            && target_of(env, LONG_PRESS, &t)) {
        jint interval = t.window == 0 ? zone_int(env, t.zone, "longPressTimeInterval")
                : window_long_press[t.window] > 0 ? window_long_press[t.window] : DEFAULT_LONG_PRESS;
        if (now - press_time >= interval) {
            gesture_data e;
            memset(&e, 0, sizeof e);
            e.gesture = LONG_PRESS;
            e.pressX = at_x;
            e.pressY = at_y;
            long_pressed = 1;
            post(env, &t, &e);
        }
    }
}
