/* Stand-in for the phone's clipboard: keeps the last text copied (com.nokia.mid.ui.Clipboard). */
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include "phone.h"

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jchar *text;
static jsize length;

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_Clipboard_nativeCopyToClipboard(JNIEnv *env, jclass cls, jstring str)
{
    jsize n = (*env)->GetStringLength(env, str);
    jchar *copy = malloc(sizeof(jchar) * (n > 0 ? n : 1));
    if (copy == NULL) {
        phone_throw(env, "java/lang/OutOfMemoryError", "clipboard");
        return;
    }
    (*env)->GetStringRegion(env, str, 0, n, copy);
    pthread_mutex_lock(&lock);
    free(text);
    text = copy;
    length = n;
    pthread_mutex_unlock(&lock);
}

/* Host side: stubs.phone.Natives.clipboardText(), null while nothing was copied. */
JNIEXPORT jstring JNICALL
Java_stubs_phone_Natives_clipboardText(JNIEnv *env, jclass cls)
{
    jstring s = NULL;
    pthread_mutex_lock(&lock);
    if (text != NULL) {
        s = (*env)->NewString(env, text, length);
    }
    pthread_mutex_unlock(&lock);
    return s;
}
