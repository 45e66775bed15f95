/* Stand-in for the phone's transient application proxy (ApplicationProxy natives): per installed
   widget its class name, Java index, state, hibernation time, push events, persistent buffer and
   label, kept across its instances; state changes reach the home screen. */
#include "homescreen.h"
#include <string.h>

/* The widget whose class was asked for last: an instantiation error is its. */
static int last_proxy;
static int focused_proxy;

JNIEXPORT jstring JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nGetClassName(JNIEnv *env, jclass cls,
        jint proxy)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    last_proxy = proxy;
    return w == NULL ? NULL : (*env)->NewStringUTF(env, w->cls);
}

/* The widget could not be made or started: it is destroyed, the error type as the reason. */
JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nNotifyErrorToAppProxy(JNIEnv *env,
        jclass cls, jint type)
{
    hs_widget *w = hs_by_proxy(env, last_proxy);
    if (w != NULL) {
        hs_set_state(env, w, APP_DESTROYED, type);
    }
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nSetJavaIndex(JNIEnv *env, jclass cls,
        jint proxy, jint index)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    if (w != NULL) {
        w->java_index = index;
    }
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nSetAppState(JNIEnv *env, jclass cls,
        jint proxy, jint state)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    if (w != NULL) {
        hs_set_state(env, w, state, 0);
    }
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nGetAppState(JNIEnv *env, jclass cls,
        jint proxy)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    return w == NULL ? APP_DESTROYED : w->state;
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nResetHibernationTime(JNIEnv *env,
        jclass cls, jint proxy, jint time)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    if (w != NULL) {
        w->hibernation = time;
    }
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nGetHibernationTime(JNIEnv *env,
        jclass cls, jint proxy)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    return w == NULL ? 0 : w->hibernation;
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nRegisterPushEvent(JNIEnv *env,
        jclass cls, jint proxy, jint type, jboolean enable)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    if (w != NULL && type >= 0 && type < 32) {
        if (enable) {
            w->push_events |= 1 << type;
        } else {
            w->push_events &= ~(1 << type);
        }
    }
}

static jbyteArray copy_bytes(JNIEnv *env, jbyteArray a)
{
    jsize n;
    jbyteArray c;
    jbyte *b;
    if (a == NULL) {
        return NULL;
    }
    n = (*env)->GetArrayLength(env, a);
    c = (*env)->NewByteArray(env, n);
    b = (*env)->GetByteArrayElements(env, a, NULL);
    (*env)->SetByteArrayRegion(env, c, 0, n, b);
    (*env)->ReleaseByteArrayElements(env, a, b, JNI_ABORT);
    return c;
}

JNIEXPORT jbyteArray JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nGetPersistentBuffer(JNIEnv *env,
        jclass cls, jint proxy)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    return w == NULL ? NULL : copy_bytes(env, w->buffer);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nSetPersistentBuffer(JNIEnv *env,
        jclass cls, jint proxy, jbyteArray data)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    jbyteArray c;
    if (w == NULL) {
        return;
    }
    if (w->buffer != NULL) {
        (*env)->DeleteGlobalRef(env, w->buffer);
    }
    c = copy_bytes(env, data);
    w->buffer = c == NULL ? NULL : (jbyteArray) (*env)->NewGlobalRef(env, c);
}

/* A widget's attributes are its application's (the JAD attributes). */
JNIEXPORT jstring JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nGetAppProperty(JNIEnv *env,
        jclass cls, jint proxy, jstring key)
{
    jclass state = (*env)->FindClass(env, "com/nokia/mid/impl/isa/ui/MIDletState");
    jmethodID get = (*env)->GetStaticMethodID(env, state, "getStaticAppProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, state, get, key);
}

/* The home screen hears no soft notifications from this platform. */
JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nSoftNotifyParent(JNIEnv *env,
        jclass cls, jint proxy, jstring text, jobject image)
{
}

/* The window takes the size asked for within the widget's minimum and maximum. */
JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nRequestSizeChange(JNIEnv *env,
        jclass cls, jint proxy, jint width, jint height)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    if (w == NULL) {
        return;
    }
    w->w = width < w->min_w ? w->min_w : width > w->max_w ? w->max_w : width;
    w->h = height < w->min_h ? w->min_h : height > w->max_h ? w->max_h : height;
    hs_post_to_widget(env, w, CAT_WINDOW, WIN_SIZE_CHANGED, (w->w << 16) | w->h);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nSetLabel(JNIEnv *env, jclass cls,
        jint proxy, jstring label)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    if (w == NULL) {
        return;
    }
    if (w->label != NULL) {
        (*env)->DeleteGlobalRef(env, w->label);
    }
    w->label = label == NULL ? NULL : (jstring) (*env)->NewGlobalRef(env, label);
}

/* Until one is set, the label is the widget's class name without its package. */
JNIEXPORT jstring JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nGetLabel(JNIEnv *env, jclass cls,
        jint proxy)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    const char *dot;
    if (w == NULL) {
        return NULL;
    }
    if (w->label != NULL) {
        return (jstring) (*env)->NewLocalRef(env, w->label);
    }
    dot = strrchr(w->cls, '.');
    return (*env)->NewStringUTF(env, dot == NULL ? w->cls : dot + 1);
}

/* The focus moves to the widget: the one that had it hears it lost. */
JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_transientapps_ApplicationProxy_nRequestFocus(JNIEnv *env, jclass cls,
        jint proxy)
{
    hs_widget *w = hs_by_proxy(env, proxy);
    hs_widget *before = hs_by_proxy(env, focused_proxy);
    if (w == NULL || proxy == focused_proxy) {
        return;
    }
    if (before != NULL) {
        hs_post_to_widget(env, before, CAT_WIDGET, WGT_FOCUS, 0);
    }
    focused_proxy = proxy;
    hs_post_to_widget(env, w, CAT_WIDGET, WGT_FOCUS, 1);
}
