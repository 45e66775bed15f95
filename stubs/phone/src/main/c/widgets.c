/* Stand-in for the phone's widget windows (Widget and WidgetDisplay natives): the home screen event
   types and capabilities a widget sees, its event subscriptions, its window's bounds, and what it
   flushes into its window. */
#include "homescreen.h"
#include "windows.h"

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

/* The region goes into the widget's window at the destination (canvasitem.c keeps the pixels). */
JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_s40_widgets_WidgetDisplay_flushImage(JNIEnv *env, jclass cls, jint proxy,
        jobject image, jint destX, jint destY, jint srcX, jint srcY, jint width, jint height)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    jclass host;
    jmethodID moved;
    if (w == NULL || w->window == 0 || image == NULL) {
        return;
    }
    if (destX != srcX || destY != srcY) {
        host = (*env)->FindClass(env, "stubs/phone/HomeScreenPlatform");
        moved = (*env)->GetStaticMethodID(env, host, "moved",
                "(Ljavax/microedition/lcdui/Image;IIIIII)Ljavax/microedition/lcdui/Image;");
        image = (*env)->CallStaticObjectMethod(env, host, moved, image, destX, destY, srcX, srcY,
                width, height);
        if (image == NULL) {
            return;
        }
    }
    windows_draw(env, w->window, image, destX, destY, width, height);
}
