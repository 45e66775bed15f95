/* Stand-in for the phone's screen behind com.nokia.mid.ui.Display: the root window that covers the
   whole screen (kept by canvasitem.c), the same for every application proxy. */
#include "phone.h"
#include "windows.h"

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_Display_nGetAcmeId(JNIEnv *env, jclass cls, jint proxyId)
{
    return windows_root(env);
}
