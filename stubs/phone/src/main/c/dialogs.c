/* Stand-in for the phone's native dialogs: the item dialog (SubstateItemDialog) that edits a
   gauge's value or a date, whose result the platform posts as a category 14 event, and the text
   editor dialog (EditDialogTextHandler) that holds an editor's text; plus the user's side of both
   (stubs.phone.Dialogs). */
#include "phone.h"

#define DIALOG_CATEGORY 14
#define DIALOG_SELECT 3
#define DIALOG_BACK 4
/* The text dialog's soft keys reach the touch handlers as delegate events (Display.DELEGATE_EVENT). */
#define DELEGATE_CATEGORY 34
#define DELEGATE_OK 11
#define DELEGATE_BACK 12

/* Item dialog: 0 none, 1 gauge, 2 date; the values it shows. */
static jint item_kind;
static jint item_values[3];

/* Text editor dialog: open, its text (a global reference), cursor, settings and soft keys. */
static jboolean text_open;
static jstring text;
static jint cursor;
static jint constraints;
static jint max_size;
static jboolean ticker;
static jint option_count;
static jstring softkeys[3];

JNIEXPORT void JNICALL
Java_javax_microedition_lcdui_SubstateItemDialog_nStaticInitializer(JNIEnv *env, jclass cls)
{
    item_kind = 0;
}

JNIEXPORT void JNICALL
Java_javax_microedition_lcdui_SubstateItemDialog_nLaunchGaugeDialog(
        JNIEnv *env, jobject obj, jstring label, jint value, jint maxValue)
{
    item_kind = 1;
    item_values[0] = value;
    item_values[1] = maxValue;
    item_values[2] = 0;
}

JNIEXPORT void JNICALL
Java_javax_microedition_lcdui_SubstateItemDialog_nLaunchDateFieldDialog(
        JNIEnv *env, jobject obj, jstring label, jint inputMode, jint a0, jint a1, jint a2)
{
    item_kind = 2;
    item_values[0] = a0;
    item_values[1] = a1;
    item_values[2] = a2;
}

/* A gauge's value as it is; a date packed as bits 16-31, 8-15 and 0-7. */
JNIEXPORT jint JNICALL
Java_javax_microedition_lcdui_SubstateItemDialog_nReadData(JNIEnv *env, jobject obj, jobject item)
{
    if (item_kind == 1) {
        return item_values[0];
    }
    return (item_values[0] & 0xffff) << 16 | (item_values[1] & 0xff) << 8 | (item_values[2] & 0xff);
}

JNIEXPORT void JNICALL
Java_javax_microedition_lcdui_SubstateItemDialog_nDismissDialog(JNIEnv *env, jobject obj)
{
    item_kind = 0;
}

JNIEXPORT jint JNICALL
Java_stubs_phone_Dialogs_itemDialog(JNIEnv *env, jclass cls)
{
    return item_kind;
}

JNIEXPORT jintArray JNICALL
Java_stubs_phone_Dialogs_itemValues(JNIEnv *env, jclass cls)
{
    jintArray a = (*env)->NewIntArray(env, 3);
    if (a != NULL) {
        (*env)->SetIntArrayRegion(env, a, 0, 3, item_values);
    }
    return a;
}

JNIEXPORT void JNICALL
Java_stubs_phone_Dialogs_choose(JNIEnv *env, jclass cls, jint v1, jint v2, jint v3)
{
    item_values[0] = v1;
    item_values[1] = v2;
    item_values[2] = v3;
}

/* The user's answer to the open dialog: an item dialog's event, else the text dialog's delegate event. */
static void answer(JNIEnv *env, jint item_type, jint item_param, jint delegate_type)
{
    if (item_kind != 0) {
        phone_post_event(env, DIALOG_CATEGORY, item_type, item_param);
    } else if (text_open) {
        phone_post_event(env, DELEGATE_CATEGORY, delegate_type, 0);
    }
}

JNIEXPORT void JNICALL
Java_stubs_phone_Dialogs_select(JNIEnv *env, jclass cls)
{
    answer(env, DIALOG_SELECT, 1, DELEGATE_OK);
}

JNIEXPORT void JNICALL
Java_stubs_phone_Dialogs_cancel(JNIEnv *env, jclass cls)
{
    answer(env, DIALOG_BACK, 0, DELEGATE_BACK);
}

static void set_text(JNIEnv *env, jstring s)
{
    if (text != NULL) {
        (*env)->DeleteGlobalRef(env, text);
        text = NULL;
    }
    if (s != NULL) {
        jsize n = (*env)->GetStringLength(env, s);
        if (max_size > 0 && n > max_size) {
            /* The dialog holds at most max_size characters. */
            jclass sc = (*env)->GetObjectClass(env, s);
            jmethodID m = (*env)->GetMethodID(env, sc, "substring", "(II)Ljava/lang/String;");
            s = (jstring) (*env)->CallObjectMethod(env, s, m, 0, max_size);
            (*env)->DeleteLocalRef(env, sc);
        }
        text = (jstring) (*env)->NewGlobalRef(env, s);
    }
}

static jint text_length(JNIEnv *env)
{
    return text == NULL ? 0 : (*env)->GetStringLength(env, text);
}

static jint clamp_cursor(JNIEnv *env, jint pos)
{
    jint n = text_length(env);
    return pos < 0 ? 0 : pos > n ? n : pos;
}

JNIEXPORT void JNICALL
Java_javax_microedition_lcdui_EditDialogTextHandler_nativeCreateDialog(
        JNIEnv *env, jobject obj, jint c, jint maxSize, jstring title, jstring s,
        jboolean showExitCmd, jboolean fullScreen, jstring inputMode)
{
    jint i;
    constraints = c;
    max_size = maxSize;
    set_text(env, s);
    cursor = text_length(env);
    option_count = 0;
    for (i = 0; i < 3; i++) {
        if (softkeys[i] != NULL) {
            (*env)->DeleteGlobalRef(env, softkeys[i]);
            softkeys[i] = NULL;
        }
    }
    text_open = JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_javax_microedition_lcdui_EditDialogTextHandler_nativeDestroy(JNIEnv *env, jobject obj)
{
    set_text(env, NULL);
    text_open = JNI_FALSE;
}

JNIEXPORT jstring JNICALL
Java_javax_microedition_lcdui_EditDialogTextHandler_nativeGetString(JNIEnv *env, jobject obj)
{
    return text;
}

JNIEXPORT void JNICALL
Java_javax_microedition_lcdui_EditDialogTextHandler_nativeSetOptionsCommands(
        JNIEnv *env, jobject obj, jobjectArray labels)
{
    option_count = labels == NULL ? 0 : (*env)->GetArrayLength(env, labels);
}

/* The options list opens over the dialog; the stand-in's user picks nothing from it. */
JNIEXPORT void JNICALL
Java_javax_microedition_lcdui_EditDialogTextHandler_nativeLaunchOptions(JNIEnv *env, jobject obj)
{
}

/* The stand-in's dialog reserves no soft key for itself. */
JNIEXPORT jint JNICALL
Java_javax_microedition_lcdui_EditDialogTextHandler_nativeGetSoftkeyUsage(JNIEnv *env, jobject obj)
{
    return 0;
}

JNIEXPORT void JNICALL
Java_javax_microedition_lcdui_EditDialogTextHandler_nativeSetSoftkey(
        JNIEnv *env, jobject obj, jstring label, jint key)
{
    if (key >= 0 && key < 3) {
        if (softkeys[key] != NULL) {
            (*env)->DeleteGlobalRef(env, softkeys[key]);
        }
        softkeys[key] = label == NULL ? NULL : (jstring) (*env)->NewGlobalRef(env, label);
    }
}

JNIEXPORT void JNICALL
Java_javax_microedition_lcdui_EditDialogTextHandler_nativeSetTicker(
        JNIEnv *env, jobject obj, jboolean show)
{
    ticker = show;
}

JNIEXPORT jint JNICALL
Java_javax_microedition_lcdui_EditDialogTextHandler_nativeGetCharCount(JNIEnv *env, jobject obj)
{
    return text_length(env);
}

JNIEXPORT void JNICALL
Java_javax_microedition_lcdui_EditDialogTextHandler_nativeSetConstraints(
        JNIEnv *env, jobject obj, jint c)
{
    constraints = c;
}

JNIEXPORT void JNICALL
Java_javax_microedition_lcdui_EditDialogTextHandler_nativeSetMaxSize(
        JNIEnv *env, jobject obj, jint size)
{
    max_size = size;
    if (text != NULL) {
        jstring s = (jstring) (*env)->NewLocalRef(env, text);
        set_text(env, s);
        cursor = clamp_cursor(env, cursor);
    }
}

JNIEXPORT void JNICALL
Java_javax_microedition_lcdui_EditDialogTextHandler_nativeSetString(
        JNIEnv *env, jobject obj, jstring s, jint pos)
{
    set_text(env, s);
    cursor = clamp_cursor(env, pos);
}

JNIEXPORT jint JNICALL
Java_javax_microedition_lcdui_EditDialogTextHandler_nativeSetCursorPos(
        JNIEnv *env, jobject obj, jint pos)
{
    cursor = clamp_cursor(env, pos);
    return cursor;
}

JNIEXPORT jint JNICALL
Java_javax_microedition_lcdui_EditDialogTextHandler_nativeGetCursorPos(JNIEnv *env, jobject obj)
{
    return cursor;
}

JNIEXPORT jstring JNICALL
Java_stubs_phone_Dialogs_text(JNIEnv *env, jclass cls)
{
    return text_open ? text : NULL;
}

JNIEXPORT void JNICALL
Java_stubs_phone_Dialogs_type(JNIEnv *env, jclass cls, jstring s)
{
    if (text_open) {
        set_text(env, s);
        cursor = text_length(env);
    }
}

JNIEXPORT jstring JNICALL
Java_stubs_phone_Dialogs_softkey(JNIEnv *env, jclass cls, jint key)
{
    return key >= 0 && key < 3 ? softkeys[key] : NULL;
}
