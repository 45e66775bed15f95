/* Stand-in for the phone's native layer: what the area files share. */
#ifndef PHONE_H
#define PHONE_H

#include <jni.h>

/* Posts a platform event to the Java event queue (JavaEventGenerator.s_generateEvent). */
void phone_post_event(JNIEnv *env, jint category, jint type, jint param);

/* Throws a new exception of the named class (e.g. "java/lang/IllegalArgumentException"). */
void phone_throw(JNIEnv *env, const char *cls, const char *msg);

#endif
