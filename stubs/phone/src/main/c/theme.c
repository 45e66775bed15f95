/* Stand-in for the phone's theme service natives: the platform writes an image element's graphics
   surface pointer into its gsurface field when it loads a theme image. */
#include "phone.h"

JNIEXPORT void JNICALL
Java_com_nokia_mid_impl_isa_serviceconnection_ThemeConnection_setSurface(JNIEnv *env, jclass cls,
        jobject element, jint gsurface)
{
    jclass c = (*env)->GetObjectClass(env, element);
    jfieldID f = (*env)->GetFieldID(env, c, "gsurface", "I");
    if (f != NULL) {
        (*env)->SetIntField(env, element, f, gsurface);
    }
    (*env)->DeleteLocalRef(env, c);
}
