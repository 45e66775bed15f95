/* Stand-in for the phone's on-screen virtual keyboard (com.nokia.mid.ui.VirtualKeyboard): one
   keyboard at a time with its type, visibility, place, language and input mode; an ITU-T keypad
   (1-9, *, 0, #) or a game pad (arrows, fire and the corner digits). stubs.phone.Keyboard paints it
   and turns a touch on a key into that key's press. */
#include <pthread.h>
#include "phone.h"

#define ITUT 1
#define GAME 3

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jint current;        /* id of the keyboard, 0 while none */
static jint next_id = 1;
static jint type, visible, x, y, w, h, language, input_mode;

static const jint itut_keys[] = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '0', '#', 3};
static const jint game_keys[] = {'1', -1, '3', -3, -5, -4, '7', -2, '9', 3};

static int is_current(jint id)
{
    return id != 0 && id == current;
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_VirtualKeyboard_nativeCreate(JNIEnv *env, jclass cls, jint t)
{
    jint id;
    pthread_mutex_lock(&lock);
    id = current = next_id++;
    type = t;
    visible = 0;
    pthread_mutex_unlock(&lock);
    return id;
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_VirtualKeyboard_nativeDestroy(JNIEnv *env, jobject obj, jint id)
{
    pthread_mutex_lock(&lock);
    if (is_current(id)) {
        current = 0;
        visible = 0;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_VirtualKeyboard_nativeSetType(JNIEnv *env, jobject obj, jint id, jint t)
{
    pthread_mutex_lock(&lock);
    if (is_current(id)) {
        type = t;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_VirtualKeyboard_nativeSetVisible(JNIEnv *env, jobject obj, jint id,
        jboolean v)
{
    pthread_mutex_lock(&lock);
    if (is_current(id)) {
        visible = v;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_VirtualKeyboard_nativeSetLanguage(JNIEnv *env, jobject obj, jint id, jint l)
{
    pthread_mutex_lock(&lock);
    if (is_current(id)) {
        language = l;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_VirtualKeyboard_nativeGetLanguage(JNIEnv *env, jobject obj, jint id)
{
    return language;
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_VirtualKeyboard_nativeGetInputMode(JNIEnv *env, jobject obj, jint id)
{
    return input_mode;
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_VirtualKeyboard_nativeSetInputMode(JNIEnv *env, jobject obj, jint id, jint m)
{
    pthread_mutex_lock(&lock);
    if (is_current(id)) {
        input_mode = m;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_VirtualKeyboard_nativeSetPosition(JNIEnv *env, jclass cls, jint id,
        jint px, jint py, jint pw, jint ph)
{
    pthread_mutex_lock(&lock);
    if (is_current(id)) {
        x = px;
        y = py;
        w = pw;
        h = ph;
    }
    pthread_mutex_unlock(&lock);
}

/* Host side: stubs.phone.Keyboard.state(), {type, visible, x, y, width, height} or null. */
JNIEXPORT jintArray JNICALL
Java_stubs_phone_Keyboard_state(JNIEnv *env, jclass cls)
{
    jint v[6];
    jintArray a;
    pthread_mutex_lock(&lock);
    if (current == 0) {
        pthread_mutex_unlock(&lock);
        return NULL;
    }
    v[0] = type;
    v[1] = visible;
    v[2] = x;
    v[3] = y;
    v[4] = w;
    v[5] = h;
    pthread_mutex_unlock(&lock);
    a = (*env)->NewIntArray(env, 6);
    if (a != NULL) {
        (*env)->SetIntArrayRegion(env, a, 0, 6, v);
    }
    return a;
}

/* Host side: stubs.phone.Keyboard.keys(), the grid's key codes, the column count last. */
JNIEXPORT jintArray JNICALL
Java_stubs_phone_Keyboard_keys(JNIEnv *env, jclass cls)
{
    const jint *k;
    jint n;
    jintArray a;
    pthread_mutex_lock(&lock);
    k = type == GAME ? game_keys : itut_keys;
    n = type == GAME ? (jint) (sizeof game_keys / sizeof game_keys[0])
            : (jint) (sizeof itut_keys / sizeof itut_keys[0]);
    pthread_mutex_unlock(&lock);
    a = (*env)->NewIntArray(env, n);
    if (a != NULL) {
        (*env)->SetIntArrayRegion(env, a, 0, n, k);
    }
    return a;
}
