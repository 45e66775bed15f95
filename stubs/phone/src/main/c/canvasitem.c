/* Stand-in for the phone's window manager behind com.nokia.mid.ui.CanvasItem, Group and
   CanvasGraphicsItem: windows in a tree (root window from display.c, children stacked bottom to
   top), each with position, size, visibility, border, background, event subscription and ARGB
   pixels; and the surfaces CanvasGraphicsItems on a Canvas draw into (windows without a parent,
   the id kept in the item's nativeData field). A window whose screen visibility changes gets a
   category 26 event (its Java index << 16 | 0, param 1 shown / 0 hidden); a window with content gets
   a paint event (index << 16 | 2) when set visible or resized. stubs.phone.Windows reads it all. */
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include "phone.h"
#include "windows.h"

#define MAX_WINDOWS 64
#define NO_PARENT 0
#define SURFACE (-1)

typedef struct {
    int used;
    jint parent;            /* window id, NO_PARENT, or SURFACE for a canvas item surface */
    jint x, y, w, h;
    int visible;
    int shown;              /* screen visibility last reported */
    jint index;             /* Java window index, -1 until known */
    int border;
    jint border_color;
    int background;
    jint background_color;
    jint subscription;
    jint widget;            /* the uid of the widget shown in it, NOT_A_WIDGET or ROOT_GROUP */
    jint above;             /* surface: the window it is stacked above, -1 none */
    jint *pixels;           /* NULL for an empty window */
} window;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static window wins[MAX_WINDOWS];    /* id = slot; slot 0 is no window */
static jint stack[MAX_WINDOWS];     /* ids, bottom first */
static int nstack;
static jint root_id;

typedef struct {
    jint type, param;
} pending_event;

static pending_event pending[MAX_WINDOWS * 2];
static int npending;

static int valid(jint id)
{
    return id > 0 && id < MAX_WINDOWS && wins[id].used;
}

static void stack_remove(jint id)
{
    int i, j = 0;
    for (i = 0; i < nstack; i++) {
        if (stack[i] != id) {
            stack[j++] = stack[i];
        }
    }
    nstack = j;
}

static void stack_insert(int pos, jint id)
{
    stack_remove(id);
    if (pos > nstack) {
        pos = nstack;
    }
    memmove(&stack[pos + 1], &stack[pos], sizeof(jint) * (nstack - pos));
    stack[pos] = id;
    nstack++;
}

static int stack_pos(jint id)
{
    int i;
    for (i = 0; i < nstack; i++) {
        if (stack[i] == id) {
            return i;
        }
    }
    return -1;
}

static jint create(jint parent, jint x, jint y, jint w, jint h, int empty)
{
    jint id;
    for (id = 1; id < MAX_WINDOWS; id++) {
        if (!wins[id].used) {
            window *win = &wins[id];
            memset(win, 0, sizeof *win);
            win->used = 1;
            win->parent = parent;
            win->x = x;
            win->y = y;
            win->w = w;
            win->h = h;
            win->visible = 1;
            win->index = -1;
            win->widget = NOT_A_WIDGET;
            win->above = -1;
            if (!empty && w > 0 && h > 0) {
                win->pixels = calloc((size_t) w * h, sizeof(jint));
            }
            stack_insert(nstack, id);
            return id;
        }
    }
    return 0;
}

static void destroy(jint id)
{
    if (valid(id)) {
        free(wins[id].pixels);
        memset(&wins[id], 0, sizeof wins[id]);
        stack_remove(id);
    }
}

/* On the screen: the root window, or visible inside a window on the screen. */
static int on_screen(jint id)
{
    int depth;
    for (depth = 0; depth < MAX_WINDOWS && valid(id); depth++) {
        if (!wins[id].visible) {
            return 0;
        }
        if (id == root_id) {
            return 1;
        }
        id = wins[id].parent;
    }
    return 0;
}

static void queue(jint index, jint code, jint param)
{
    if (index >= 0 && npending < (int) (sizeof pending / sizeof pending[0])) {
        pending[npending].type = index << 16 | code;
        pending[npending].param = param;
        npending++;
    }
}

/* Queues a visibility event for every window whose screen visibility changed. */
static void check_visibility(void)
{
    jint id;
    for (id = 1; id < MAX_WINDOWS; id++) {
        if (wins[id].used && wins[id].parent != SURFACE) {
            int s = on_screen(id);
            if (s != wins[id].shown) {
                wins[id].shown = s;
                queue(wins[id].index, 0, s);
            }
        }
    }
}

/* Unlocks, then posts what was queued under the lock. */
static void unlock_and_post(JNIEnv *env)
{
    pending_event copy[MAX_WINDOWS * 2];
    int i, n;
    check_visibility();
    n = npending;
    memcpy(copy, pending, sizeof(pending_event) * n);
    npending = 0;
    pthread_mutex_unlock(&lock);
    for (i = 0; i < n; i++) {
        phone_post_event(env, 26, copy[i].type, copy[i].param);
    }
}

jint windows_root(JNIEnv *env)
{
    jint id;
    pthread_mutex_lock(&lock);
    if (root_id == 0) {
        root_id = create(NO_PARENT, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 1);
    }
    id = root_id;
    unlock_and_post(env);
    return id;
}

static void resize(window *win, jint w, jint h)
{
    if (win->pixels != NULL && (w != win->w || h != win->h)) {
        jint *p = calloc((size_t) (w > 0 ? w : 1) * (h > 0 ? h : 1), sizeof(jint));
        jint row, cw = w < win->w ? w : win->w, ch = h < win->h ? h : win->h;
        for (row = 0; row < ch; row++) {
            memcpy(&p[row * w], &win->pixels[row * win->w], sizeof(jint) * cw);
        }
        free(win->pixels);
        win->pixels = p;
    }
    win->w = w;
    win->h = h;
}

/* Copies the region (rx, ry, rw, rh) of img (a javax.microedition.lcdui.Image) into window id. */
static void draw(JNIEnv *env, jint id, jobject img, jint rx, jint ry, jint rw, jint rh)
{
    jclass cls;
    jmethodID getW, getH, getRGB;
    jint iw, ih, row;
    jintArray buf;
    jint *src;
    if (img == NULL) {
        return;
    }
    cls = (*env)->GetObjectClass(env, img);
    getW = (*env)->GetMethodID(env, cls, "getWidth", "()I");
    getH = (*env)->GetMethodID(env, cls, "getHeight", "()I");
    getRGB = (*env)->GetMethodID(env, cls, "getRGB", "([IIIIIII)V");
    (*env)->DeleteLocalRef(env, cls);
    if (getW == NULL || getH == NULL || getRGB == NULL) {
        return;
    }
    iw = (*env)->CallIntMethod(env, img, getW);
    ih = (*env)->CallIntMethod(env, img, getH);
    if (rx < 0) { rw += rx; rx = 0; }
    if (ry < 0) { rh += ry; ry = 0; }
    if (rx + rw > iw) rw = iw - rx;
    if (ry + rh > ih) rh = ih - ry;
    if (rw <= 0 || rh <= 0) {
        return;
    }
    buf = (*env)->NewIntArray(env, rw * rh);
    if (buf == NULL) {
        return;
    }
    (*env)->CallVoidMethod(env, img, getRGB, buf, 0, rw, rx, ry, rw, rh);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->DeleteLocalRef(env, buf);
        return;
    }
    src = (*env)->GetIntArrayElements(env, buf, NULL);
    pthread_mutex_lock(&lock);
    if (valid(id) && wins[id].pixels != NULL) {
        window *win = &wins[id];
        for (row = 0; row < rh && ry + row < win->h; row++) {
            jint n = rx + rw > win->w ? win->w - rx : rw;
            if (n > 0) {
                memcpy(&win->pixels[(ry + row) * win->w + rx], &src[row * rw], sizeof(jint) * n);
            }
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseIntArrayElements(env, buf, src, JNI_ABORT);
    (*env)->DeleteLocalRef(env, buf);
}

/* ---- com.nokia.mid.ui.CanvasItem: windows ---- */

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_CanvasItem_nCreateWindow(JNIEnv *env, jclass cls, jint index, jint parent,
        jint x, jint y, jint w, jint h, jboolean empty)
{
    jint id;
    pthread_mutex_lock(&lock);
    id = create(valid(parent) ? parent : NO_PARENT, x, y, w, h, empty);
    if (id != 0) {
        wins[id].index = index;
    }
    unlock_and_post(env);
    return id;
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasItem_nDestroyWindow(JNIEnv *env, jclass cls, jint id)
{
    pthread_mutex_lock(&lock);
    destroy(id);
    unlock_and_post(env);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasItem_nSetJWindowIndex(JNIEnv *env, jclass cls, jint id, jint index,
        jint widget)
{
    pthread_mutex_lock(&lock);
    if (valid(id)) {
        wins[id].index = index;
        wins[id].shown = 0;
        wins[id].widget = widget;
    }
    unlock_and_post(env);
}

/* A window put into a new parent goes on top of its siblings. */
JNIEXPORT jboolean JNICALL
Java_com_nokia_mid_ui_CanvasItem_nSetParent(JNIEnv *env, jclass cls, jint id, jint parent)
{
    pthread_mutex_lock(&lock);
    if (valid(id)) {
        wins[id].parent = valid(parent) ? parent : NO_PARENT;
        stack_insert(nstack, id);
    }
    unlock_and_post(env);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_nokia_mid_ui_CanvasItem_nSetWindowSize(JNIEnv *env, jclass cls, jint id, jint x, jint y,
        jint w, jint h)
{
    pthread_mutex_lock(&lock);
    if (valid(id)) {
        wins[id].x = x;
        wins[id].y = y;
        if (wins[id].pixels != NULL && (w != wins[id].w || h != wins[id].h)) {
            queue(wins[id].index, 2, 0);
        }
        resize(&wins[id], w, h);
    }
    unlock_and_post(env);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_nokia_mid_ui_CanvasItem_nSetWindowPosition(JNIEnv *env, jclass cls, jint id, jint x, jint y)
{
    pthread_mutex_lock(&lock);
    if (valid(id)) {
        wins[id].x = x;
        wins[id].y = y;
    }
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_nokia_mid_ui_CanvasItem_nSetVisibility(JNIEnv *env, jclass cls, jint id, jboolean visible)
{
    pthread_mutex_lock(&lock);
    if (valid(id)) {
        wins[id].visible = visible;
        if (visible && wins[id].pixels != NULL) {
            queue(wins[id].index, 2, 0);
        }
    }
    unlock_and_post(env);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_CanvasItem_nGetWidth(JNIEnv *env, jclass cls, jint id)
{
    jint w;
    pthread_mutex_lock(&lock);
    w = valid(id) ? wins[id].w : 0;
    pthread_mutex_unlock(&lock);
    return w;
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_CanvasItem_nGetHeight(JNIEnv *env, jclass cls, jint id)
{
    jint h;
    pthread_mutex_lock(&lock);
    h = valid(id) ? wins[id].h : 0;
    pthread_mutex_unlock(&lock);
    return h;
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasItem_nSetBackground(JNIEnv *env, jclass cls, jint id, jint argb,
        jboolean visible)
{
    pthread_mutex_lock(&lock);
    if (valid(id)) {
        wins[id].background = visible;
        wins[id].background_color = argb;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasItem_nSetBorder(JNIEnv *env, jclass cls, jint id, jint color,
        jboolean visible)
{
    pthread_mutex_lock(&lock);
    if (valid(id)) {
        wins[id].border = visible;
        wins[id].border_color = color;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasItem_nUpdateSubscription(JNIEnv *env, jclass cls, jint id, jint bits)
{
    pthread_mutex_lock(&lock);
    if (valid(id)) {
        wins[id].subscription = bits;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasItem_nMoveWindowLower(JNIEnv *env, jclass cls, jint id)
{
    pthread_mutex_lock(&lock);
    if (valid(id)) {
        stack_insert(0, id);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasItem_nMoveWindowAbove(JNIEnv *env, jclass cls, jint id, jint anchor)
{
    pthread_mutex_lock(&lock);
    if (valid(id) && valid(anchor) && id != anchor) {
        stack_remove(id);
        stack_insert(stack_pos(anchor) + 1, id);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasItem_nRaiseWindow(JNIEnv *env, jclass cls, jint id)
{
    pthread_mutex_lock(&lock);
    if (valid(id)) {
        stack_insert(nstack, id);
    }
    pthread_mutex_unlock(&lock);
}

/* ---- com.nokia.mid.ui.CanvasGraphicsItem: canvas surfaces and window drawing ---- */

static jint surface_of(JNIEnv *env, jobject item)
{
    jclass cls = (*env)->GetObjectClass(env, item);
    jfieldID f = (*env)->GetFieldID(env, cls, "nativeData", "I");
    (*env)->DeleteLocalRef(env, cls);
    return f == NULL ? 0 : (*env)->GetIntField(env, item, f);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasGraphicsItem_nativeStaticInitialize(JNIEnv *env, jclass cls,
        jclass imageClass, jclass pixmapClass)
{
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasGraphicsItem_nDraw(JNIEnv *env, jobject item, jint id, jobject img,
        jint rx, jint ry, jint rw, jint rh)
{
    draw(env, id, img, rx, ry, rw, rh);
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_CanvasGraphicsItem_nativeCreateSurface(JNIEnv *env, jobject item, jint x,
        jint y, jint w, jint h)
{
    jint id;
    pthread_mutex_lock(&lock);
    id = create(SURFACE, x, y, w, h, 0);
    pthread_mutex_unlock(&lock);
    return id;
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasGraphicsItem_nativeDrawSurface(JNIEnv *env, jobject item, jobject img,
        jint ix, jint iy, jint iw, jint ih)
{
    draw(env, surface_of(env, item), img, ix, iy, iw, ih);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasGraphicsItem_nativeDestroySurface(JNIEnv *env, jobject item)
{
    jint id = surface_of(env, item);
    pthread_mutex_lock(&lock);
    destroy(id);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasGraphicsItem_nativeSetVisible(JNIEnv *env, jobject item,
        jboolean visible)
{
    jint id = surface_of(env, item);
    pthread_mutex_lock(&lock);
    if (valid(id)) {
        wins[id].visible = visible;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasGraphicsItem_nativeSetPosition(JNIEnv *env, jobject item, jint x, jint y)
{
    jint id = surface_of(env, item);
    pthread_mutex_lock(&lock);
    if (valid(id)) {
        wins[id].x = x;
        wins[id].y = y;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasGraphicsItem_nativeSetAboveItem(JNIEnv *env, jobject item, jint below)
{
    jint id = surface_of(env, item);
    pthread_mutex_lock(&lock);
    if (valid(id)) {
        wins[id].above = below;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_ui_CanvasGraphicsItem_nativeGetAcmeWindowID(JNIEnv *env, jobject item)
{
    return surface_of(env, item);
}

/* Surfaces are clipped to the screen when painted: there is no clip of their own to set. */
JNIEXPORT void JNICALL
Java_com_nokia_mid_ui_CanvasGraphicsItem_nativeSetClip(JNIEnv *env, jobject item)
{
}

/* ---- host side: stubs.phone.Windows ---- */

JNIEXPORT jintArray JNICALL
Java_stubs_phone_Windows_window(JNIEnv *env, jclass cls, jint id)
{
    jint v[10];
    jintArray a;
    pthread_mutex_lock(&lock);
    if (!valid(id)) {
        pthread_mutex_unlock(&lock);
        return NULL;
    }
    v[0] = wins[id].parent;
    v[1] = wins[id].x;
    v[2] = wins[id].y;
    v[3] = wins[id].w;
    v[4] = wins[id].h;
    v[5] = wins[id].visible;
    v[6] = wins[id].border;
    v[7] = wins[id].border_color;
    v[8] = wins[id].background;
    v[9] = wins[id].background_color;
    pthread_mutex_unlock(&lock);
    a = (*env)->NewIntArray(env, 10);
    if (a != NULL) {
        (*env)->SetIntArrayRegion(env, a, 0, 10, v);
    }
    return a;
}

JNIEXPORT jintArray JNICALL
Java_stubs_phone_Windows_pixels(JNIEnv *env, jclass cls, jint id)
{
    jintArray a = NULL;
    jint n;
    jint *copy;
    pthread_mutex_lock(&lock);
    if (!valid(id) || wins[id].pixels == NULL) {
        pthread_mutex_unlock(&lock);
        return NULL;
    }
    n = wins[id].w * wins[id].h;
    copy = malloc(sizeof(jint) * (n > 0 ? n : 1));
    if (copy != NULL) {
        memcpy(copy, wins[id].pixels, sizeof(jint) * n);
    }
    pthread_mutex_unlock(&lock);
    if (copy == NULL) {
        return NULL;
    }
    a = (*env)->NewIntArray(env, n);
    if (a != NULL) {
        (*env)->SetIntArrayRegion(env, a, 0, n, copy);
    }
    free(copy);
    return a;
}

JNIEXPORT jintArray JNICALL
Java_stubs_phone_Windows_children(JNIEnv *env, jclass cls, jint id)
{
    jint ids[MAX_WINDOWS];
    jint n = 0;
    int i;
    jintArray a;
    pthread_mutex_lock(&lock);
    for (i = 0; i < nstack; i++) {
        if (valid(id) && wins[stack[i]].parent == id) {
            ids[n++] = stack[i];
        }
    }
    pthread_mutex_unlock(&lock);
    a = (*env)->NewIntArray(env, n);
    if (a != NULL) {
        (*env)->SetIntArrayRegion(env, a, 0, n, ids);
    }
    return a;
}

JNIEXPORT jint JNICALL
Java_stubs_phone_Windows_root(JNIEnv *env, jclass cls)
{
    return windows_root(env);
}

/* A widget flushes an image region into its window (widgets.c). */
void windows_draw(JNIEnv *env, jint id, jobject img, jint rx, jint ry, jint rw, jint rh)
{
    draw(env, id, img, rx, ry, rw, rh);
}

static int widget_window(jint id)
{
    return wins[id].widget != NOT_A_WIDGET && wins[id].widget != ROOT_GROUP;
}

/* The gesture recognizer's view of the windows: among the windows on the screen at
   (x, y), the one painted topmost whose event subscription lists gesture, or that shows a widget
   (whose gestures its home screen did not subscribe to go to the widget); 0 if none. */
static jint gesture_window(jint id, jint ox, jint oy, jint gesture, jint x, jint y, jint *where)
{
    int i;
    jint found;
    if (!valid(id) || !wins[id].visible) {
        return 0;
    }
    ox += wins[id].x;
    oy += wins[id].y;
    if (x < ox || y < oy || x >= ox + wins[id].w || y >= oy + wins[id].h) {
        return 0;
    }
    for (i = nstack - 1; i >= 0; i--) {
        if (wins[stack[i]].parent == id
                && (found = gesture_window(stack[i], ox, oy, gesture, x, y, where)) != 0) {
            return found;
        }
    }
    where[3] = NOT_A_WIDGET;
    if ((wins[id].subscription & gesture) != 0 && wins[id].index >= 0) {
        where[0] = wins[id].index;
    } else if (widget_window(id) && (gesture & 0x37f) != 0) {
        where[3] = wins[id].widget;
    } else {
        return 0;
    }
    where[1] = ox;
    where[2] = oy;
    return id;
}

jint windows_gesture_at(jint gesture, jint x, jint y, jint *where)
{
    jint id;
    pthread_mutex_lock(&lock);
    id = root_id == 0 ? 0 : gesture_window(root_id, 0, 0, gesture, x, y, where);
    pthread_mutex_unlock(&lock);
    return id;
}
