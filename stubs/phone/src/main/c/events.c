/* Stand-in for the phone's native event source: posts platform events to the Java event queue. */
#include "phone.h"

void phone_post_event(JNIEnv *env, jint category, jint type, jint param)
{
    jclass cls = (*env)->FindClass(env, "com/nokia/mid/impl/isa/ui/JavaEventGenerator");
    if (cls == NULL) {
        return;
    }
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "s_generateEvent", "(IIII)V");
    if (m != NULL) {
        (*env)->CallStaticVoidMethod(env, cls, m, (jint) 0, category, type, param);
    }
    (*env)->DeleteLocalRef(env, cls);
}

void phone_throw(JNIEnv *env, const char *cls, const char *msg)
{
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL) {
        (*env)->ThrowNew(env, c, msg);
    }
}
