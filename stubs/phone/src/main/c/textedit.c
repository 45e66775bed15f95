/* Stand-in for the phone's signing check behind com.nokia.mid.ui.TextEditor: a MIDlet counts as
   manufacturer or operator signed when its protection domain setting (system property
   phone.domain) is "manufacturer" or "operator"; unsigned when unset. */
#include <string.h>
#include "phone.h"

JNIEXPORT jboolean JNICALL
Java_com_nokia_mid_ui_TextEditor_nativeIsManufacturerOrOperatorSigned(JNIEnv *env, jclass cls)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get;
    jstring key, value;
    const char *s;
    jboolean signed_ = JNI_FALSE;
    if (sys == NULL) {
        return JNI_FALSE;
    }
    get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    key = (*env)->NewStringUTF(env, "phone.domain");
    value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, key);
    if (value != NULL) {
        s = (*env)->GetStringUTFChars(env, value, NULL);
        if (s != NULL) {
            signed_ = strcmp(s, "manufacturer") == 0 || strcmp(s, "operator") == 0;
            (*env)->ReleaseStringUTFChars(env, value, s);
        }
        (*env)->DeleteLocalRef(env, value);
    }
    (*env)->DeleteLocalRef(env, key);
    (*env)->DeleteLocalRef(env, sys);
    return signed_;
}
