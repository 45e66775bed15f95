/* Stand-in for the phone's home screen platform (HomeScreen and WidgetItem natives): the widgets
   installed (class names from the setting phone.widgets, "Class[:WIDTHxHEIGHT][:locked]" separated
   by commas), their uids ((index << 16) | 1), removal answered with a category 22 event, and the
   widget item requests (launch, refresh, cancel refresh, terminate) turned into category 21 events
   for the widgets' ApplicationProxy. */
#include "homescreen.h"
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SCREEN_W 240
#define SCREEN_H 320

/* HomeScreen return values. */
#define HS_OK 0
#define HS_FAILED (-2)
#define HS_NOT_SUPPORTED (-4)
#define HS_LAUNCH_FAILED (-8)
#define HS_TERMINATION_FAILED (-9)
#define HS_APPLICATION_NOT_FOUND (-10)

/* WidgetItem requests and states. */
#define REQ_LAUNCH 0
#define REQ_RESUME 1
#define REQ_HIBERNATE 2
#define REQ_TERMINATE 3
#define ITEM_TERMINATED 0
#define ITEM_HIBERNATED 1
#define ITEM_ACTIVE 2

#define FROM_SERIALIZED 2

hs_widget hs_widgets[HS_MAX_WIDGETS];
int hs_count;
int hs_events;
int hs_capabilities;
static int loaded;

static int uid_of(int index)
{
    return (index << 16) | 1;
}

int hs_uid(hs_widget *w)
{
    return uid_of((int) (w - hs_widgets));
}

static int min(int a, int b)
{
    return a < b ? a : b;
}

static void add_widget(const char *entry)
{
    hs_widget *w = &hs_widgets[hs_count];
    char buf[300];
    char *part;
    char *save = NULL;
    snprintf(buf, sizeof buf, "%s", entry);
    memset(w, 0, sizeof *w);
    w->pref_w = 120;
    w->pref_h = 60;
    part = strtok_r(buf, ":", &save);
    if (part == NULL) {
        return;
    }
    snprintf(w->cls, sizeof w->cls, "%s", part);
    while ((part = strtok_r(NULL, ":", &save)) != NULL) {
        int pw, ph;
        if (strcmp(part, "locked") == 0) {
            w->locked = 1;
        } else if (sscanf(part, "%dx%d", &pw, &ph) == 2 && pw > 0 && ph > 0) {
            w->pref_w = pw;
            w->pref_h = ph;
        }
    }
    w->installed = 1;
    w->proxy = 0x100 + hs_count;
    w->java_index = -1;
    w->min_w = w->pref_w / 2;
    w->min_h = w->pref_h / 2;
    w->max_w = min(2 * w->pref_w, SCREEN_W);
    w->max_h = min(2 * w->pref_h, SCREEN_H);
    w->w = w->pref_w;
    w->h = w->pref_h;
    hs_count++;
}

void hs_load(JNIEnv *env)
{
    jclass sys;
    jmethodID get;
    jstring key, value;
    const char *s;
    char *list, *entry, *save = NULL;
    if (loaded) {
        return;
    }
    loaded = 1;
    sys = (*env)->FindClass(env, "java/lang/System");
    get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    key = (*env)->NewStringUTF(env, "phone.widgets");
    value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, key);
    if (value == NULL) {
        return;
    }
    s = (*env)->GetStringUTFChars(env, value, NULL);
    list = strdup(s);
    (*env)->ReleaseStringUTFChars(env, value, s);
    for (entry = strtok_r(list, ", ", &save); entry != NULL && hs_count < HS_MAX_WIDGETS;
            entry = strtok_r(NULL, ", ", &save)) {
        add_widget(entry);
    }
    free(list);
}

static hs_widget *by_uid(JNIEnv *env, jint uid)
{
    int index = uid >> 16;
    hs_load(env);
    if (index < 0 || index >= hs_count || uid != uid_of(index) || !hs_widgets[index].installed) {
        return NULL;
    }
    return &hs_widgets[index];
}

hs_widget *hs_by_proxy(JNIEnv *env, int proxy)
{
    int i;
    hs_load(env);
    for (i = 0; i < hs_count; i++) {
        if (hs_widgets[i].proxy == proxy) {
            return &hs_widgets[i];
        }
    }
    return NULL;
}

static hs_widget *by_window(jint window)
{
    int i;
    for (i = 0; window != 0 && i < hs_count; i++) {
        if (hs_widgets[i].window == window) {
            return &hs_widgets[i];
        }
    }
    return NULL;
}

void hs_post_to_widget(JNIEnv *env, hs_widget *w, int category, int type, int param)
{
    if (w->java_index >= 0) {
        phone_post_event(env, category, (type << 16) | w->java_index, param);
    }
}

/* The window of a widget: made and closed by the window natives of CanvasItem. */
static jint window_call(JNIEnv *env, const char *name, const char *sig, jint a, jint b, jint c,
        jint d, jint e, jint f, jboolean g)
{
    jint ret = 0;
    jclass cls = (*env)->FindClass(env, "com/nokia/mid/ui/CanvasItem");
    jmethodID m = cls == NULL ? NULL : (*env)->GetStaticMethodID(env, cls, name, sig);
    if (m != NULL) {
        if (sig[strlen(sig) - 1] == 'I') {
            ret = (*env)->CallStaticIntMethod(env, cls, m, a, b, c, d, e, f, g);
        } else {
            (*env)->CallStaticVoidMethod(env, cls, m, a);
        }
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        ret = 0;
    }
    return ret;
}

void hs_set_state(JNIEnv *env, hs_widget *w, int state, int reason)
{
    int item = state == APP_DESTROYED ? ITEM_TERMINATED
            : state == APP_HIBERNATED ? ITEM_HIBERNATED : ITEM_ACTIVE;
    int index = (int) (w - hs_widgets);
    w->state = state;
    if (state == APP_DESTROYED && w->window != 0) {
        window_call(env, "nDestroyWindow", "(I)V", w->window, 0, 0, 0, 0, 0, JNI_FALSE);
        w->window = 0;
    }
    if (item != w->reported || reason != 0) {
        w->reported = item;
        phone_post_event(env, CAT_HOMESCREEN, (index << 16) | 5, (item << 16) | reason);
    }
    if (state == APP_ACTIVE) {
        hs_post_to_widget(env, w, CAT_WINDOW, WIN_REPAINT, 0);
    }
}

/* ---- HomeScreen ---- */

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_HomeScreen_nStaticInitializer(JNIEnv *env, jclass cls)
{
    /* The home screen application's own proxy id. */
    return 1;
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_HomeScreen_nLoadWidgetsData(JNIEnv *env, jobject self, jint events,
        jint capabilities)
{
    hs_load(env);
    hs_events = events;
    hs_capabilities = capabilities;
    return hs_count;
}

JNIEXPORT jintArray JNICALL
Java_com_nokia_mid_ui_HomeScreen_nGetListOfWidgetIds(JNIEnv *env, jobject self)
{
    jint ids[HS_MAX_WIDGETS];
    jint n = 0;
    int i;
    jintArray a;
    hs_load(env);
    for (i = 0; i < hs_count; i++) {
        if (hs_widgets[i].installed) {
            ids[n++] = uid_of(i);
        }
    }
    a = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, a, 0, n, ids);
    return a;
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_HomeScreen_nGetValidUID(JNIEnv *env, jobject self, jint uid)
{
    return by_uid(env, uid) == NULL ? -1 : uid;
}

/* The answer comes as a category 22 event: type (status << 16) | 2, status 0 when removed, and
   the uid as its parameter. A locked widget is not removed. */
JNIEXPORT jboolean JNICALL
Java_com_nokia_mid_ui_HomeScreen_nRemoveWidget(JNIEnv *env, jobject self, jint uid)
{
    hs_widget *w = by_uid(env, uid);
    if (w == NULL || w->removing) {
        return JNI_FALSE;
    }
    w->removing = 1;
    phone_post_event(env, CAT_HOMESCREEN, ((w->locked ? 1 : 0) << 16) | 2, uid);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_HomeScreen_nHandleRemoveWidget(JNIEnv *env, jobject self, jint index,
        jboolean removed)
{
    if (index >= 0 && index < hs_count) {
        hs_widgets[index].removing = 0;
        if (removed) {
            hs_widgets[index].installed = 0;
        }
    }
}

/* ---- WidgetItem ---- */

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_WidgetItem_nStaticInitializer(JNIEnv *env, jclass cls)
{
    hs_load(env);
}

static jint int_field(JNIEnv *env, jobject o, const char *name)
{
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I");
    return (*env)->GetIntField(env, o, f);
}

static void set_int(JNIEnv *env, jobject o, const char *name, jint v)
{
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I");
    (*env)->SetIntField(env, o, f, v);
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_WidgetItem_nRequestStateChange(JNIEnv *env, jobject self, jint request,
        jint uid, jint parent)
{
    hs_widget *w = by_uid(env, uid);
    if (w == NULL) {
        return HS_APPLICATION_NOT_FOUND;
    }
    switch (request) {
    case REQ_LAUNCH:
        if (w->state != APP_DESTROYED) {
            return HS_LAUNCH_FAILED;
        }
        w->x = int_field(env, self, "x");
        w->y = int_field(env, self, "y");
        w->w = int_field(env, self, "width");
        w->h = int_field(env, self, "height");
        /* A window with content (not empty). */
        w->window = window_call(env, "nCreateWindow", "(IIIIIIZ)I",
                int_field(env, self, "jWindowIndex"), parent, w->x, w->y, w->w, w->h, JNI_FALSE);
        if (w->window <= 0) {
            w->window = 0;
            return HS_LAUNCH_FAILED;
        }
        phone_post_event(env, CAT_TRANSIENT_APP, 0, w->proxy);
        return w->window;
    case REQ_RESUME:
        if (w->state == APP_HIBERNATED) {
            phone_post_event(env, CAT_TRANSIENT_APP, 1 | (FROM_SERIALIZED << 16), w->proxy);
            return HS_OK;
        }
        if (w->state == APP_ACTIVE) {
            hs_post_to_widget(env, w, CAT_WINDOW, WIN_REPAINT, 0);
            return HS_OK;
        }
        return HS_FAILED;
    case REQ_HIBERNATE:
        if (w->state != APP_ACTIVE) {
            return HS_FAILED;
        }
        phone_post_event(env, CAT_TRANSIENT_APP, 2, w->java_index);
        return HS_OK;
    case REQ_TERMINATE:
        if (w->state != APP_ACTIVE && w->state != APP_HIBERNATED) {
            return HS_TERMINATION_FAILED;
        }
        /* 0x10000: the instance already made, by its index. */
        phone_post_event(env, CAT_TRANSIENT_APP, 3 | 0x10000, w->java_index);
        return HS_OK;
    }
    return HS_NOT_SUPPORTED;
}

/* A push event (stubs.phone.HomeScreenPlatform): the hibernated widgets registered for its type
   are resumed. */
JNIEXPORT void JNICALL
Java_stubs_phone_HomeScreenPlatform_pushEvent(JNIEnv *env, jclass cls, jint type)
{
    int i;
    for (i = 0; i < hs_count; i++) {
        if (hs_widgets[i].state == APP_HIBERNATED && type >= 0 && type < 32
                && (hs_widgets[i].push_events & (1 << type)) != 0) {
            phone_post_event(env, CAT_TRANSIENT_APP, 1 | (FROM_SERIALIZED << 16),
                    hs_widgets[i].proxy);
        }
    }
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_WidgetItem_nSetPage(JNIEnv *env, jobject self, jint uid, jint page)
{
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_WidgetItem_nPositionChangedNotify(JNIEnv *env, jobject self, jint uid,
        jint x, jint y)
{
    hs_widget *w = by_uid(env, uid);
    if (w != NULL) {
        w->x = x;
        w->y = y;
        hs_post_to_widget(env, w, CAT_WINDOW, WIN_MOVED, (x << 16) | (y & 0xffff));
    }
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_WidgetItem_nSizeChangedNotify(JNIEnv *env, jobject self, jint uid, jint x,
        jint y, jint width, jint height)
{
    hs_widget *w = by_uid(env, uid);
    if (w != NULL) {
        w->x = x;
        w->y = y;
        w->w = width;
        w->h = height;
        hs_post_to_widget(env, w, CAT_WINDOW, WIN_SIZE_CHANGED, (width << 16) | (height & 0xffff));
    }
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_WidgetItem_nSetScalingParameters(JNIEnv *env, jobject self, jint window,
        jint mode, jboolean preserve)
{
    hs_widget *w = by_window(window);
    if (w != NULL) {
        w->scale_mode = mode;
        w->scale_preserve = preserve;
    }
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_WidgetItem_nLoadProperties(JNIEnv *env, jobject self, jint uid)
{
    hs_load(env);
}

/* Every widget has settings (Widget.showSettings); a widget is of TYPE_WIDGET and resizable. */
JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_WidgetItem_nReadProperties(JNIEnv *env, jobject self, jint uid)
{
    hs_widget *w = by_uid(env, uid);
    jclass cls = (*env)->GetObjectClass(env, self);
    if (w == NULL) {
        return;
    }
    (*env)->SetBooleanField(env, self, (*env)->GetFieldID(env, cls, "settings", "Z"), JNI_TRUE);
    (*env)->SetByteField(env, self, (*env)->GetFieldID(env, cls, "locked", "B"), (jbyte) w->locked);
    (*env)->SetByteField(env, self, (*env)->GetFieldID(env, cls, "type", "B"), 0);
    (*env)->SetBooleanField(env, self, (*env)->GetFieldID(env, cls, "fixedSize", "Z"), JNI_FALSE);
    set_int(env, self, "minWidth", w->min_w);
    set_int(env, self, "minHeight", w->min_h);
    set_int(env, self, "prefWidth", w->pref_w);
    set_int(env, self, "prefHeight", w->pref_h);
    set_int(env, self, "maxWidth", w->max_w);
    set_int(env, self, "maxHeight", w->max_h);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_WidgetItem_nLoadData(JNIEnv *env, jobject self, jint uid)
{
    hs_load(env);
}

/* The content size is the widget's window size; the page is the first. */
JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_WidgetItem_nReadData(JNIEnv *env, jobject self, jint uid)
{
    hs_widget *w = by_uid(env, uid);
    if (w != NULL) {
        set_int(env, self, "contentWidth", w->w);
        set_int(env, self, "contentHeight", w->h);
        set_int(env, self, "page", 0);
    }
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_WidgetItem_nGetWidgetListeners(JNIEnv *env, jobject self, jint window)
{
    hs_widget *w = by_window(window);
    return w == NULL ? 0 : w->subscriptions;
}

static void post_widget_event(JNIEnv *env, jint uid, int type, int param)
{
    hs_widget *w = by_uid(env, uid);
    if (w != NULL) {
        hs_post_to_widget(env, w, CAT_WIDGET, type, param);
    }
}

void hs_gesture(JNIEnv *env, jint uid, jint slot)
{
    post_widget_event(env, uid, WGT_GESTURE, slot);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_WidgetItem_nShowSettings(JNIEnv *env, jobject self, jint uid)
{
    post_widget_event(env, uid, WGT_SETTINGS, 0);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_WidgetItem_nSetHighlight(JNIEnv *env, jobject self, jint uid,
        jboolean highlight)
{
    post_widget_event(env, uid, WGT_HIGHLIGHT, highlight ? 1 : 0);
}

/* The home screen's forwarding is not carried out: a widget takes the gestures on its window from
   the recognizer (gestures.c) unless its home screen subscribed to them. */
JNIEXPORT jboolean JNICALL
Java_com_nokia_mid_ui_WidgetItem_nForwardGestureEvent(JNIEnv *env, jobject self, jint uid,
        jobject event)
{
    return JNI_FALSE;
}
