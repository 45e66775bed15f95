/* Stand-in for the phone's widget windows (Widget and WidgetDisplay natives): the home screen event
   types and capabilities a widget sees, its event subscriptions, its window's bounds, and what it
   flushes into its window (kept by stubs.phone.HomeScreenPlatform). */
#include "homescreen.h"

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_s40_widgets_Widget_nGetHSProperties(JNIEnv *env, jobject self, jint proxy,
        jboolean events)
{
    return events ? hs_events : hs_capabilities;
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_s40_widgets_Widget_nGetCurrentListeners(JNIEnv *env, jobject self,
        jint proxy)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    return w == NULL ? 0 : w->subscriptions;
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_s40_widgets_Widget_nUpdateEventSubscription(JNIEnv *env, jclass cls,
        jint proxy, jint types, jboolean subscribe)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    if (w != NULL) {
        w->subscriptions = subscribe ? w->subscriptions | types : w->subscriptions & ~types;
    }
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_s40_widgets_WidgetDisplay_staticInitialiser(JNIEnv *env, jclass cls,
        jclass image, jclass pixmap)
{
    hs_load(env);
}

/* The widget of a proxy id; an unknown one has an empty window. */
static hs_widget *window_of(JNIEnv *env, jint proxy)
{
    static hs_widget none;
    hs_widget *w = hs_by_proxy(env, proxy);
    return w == NULL ? &none : w;
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_s40_widgets_WidgetDisplay_nGetWidth(JNIEnv *env, jclass cls, jint proxy)
{
    return window_of(env, proxy)->w;
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_s40_widgets_WidgetDisplay_nGetHeight(JNIEnv *env, jclass cls, jint proxy)
{
    return window_of(env, proxy)->h;
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_s40_widgets_WidgetDisplay_nGetXPosition(JNIEnv *env, jclass cls, jint proxy)
{
    return window_of(env, proxy)->x;
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_s40_widgets_WidgetDisplay_nGetYPosition(JNIEnv *env, jclass cls, jint proxy)
{
    return window_of(env, proxy)->y;
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_s40_widgets_WidgetDisplay_flushImage(JNIEnv *env, jclass cls, jint proxy,
        jobject image, jint destX, jint destY, jint srcX, jint srcY, jint width, jint height)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    jclass host;
    jmethodID flush;
    if (w == NULL || image == NULL) {
        return;
    }
    host = (*env)->FindClass(env, "stubs/phone/HomeScreenPlatform");
    flush = (*env)->GetStaticMethodID(env, host, "flush",
            "(IIIIILjavax/microedition/lcdui/Image;IIIIII)V");
    (*env)->CallStaticVoidMethod(env, host, flush, hs_uid(w), w->x, w->y,
            w->w, w->h, image, destX, destY, srcX, srcY, width, height);
}
