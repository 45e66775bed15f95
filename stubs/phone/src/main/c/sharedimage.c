/* Stand-in for the phone's shared image service (SharedLocalProtocolImage natives): an image shared
   over a local protocol connection is registered under a URI ("sharedimage://<n>") that the
   platform sends as a message on that connection; the other side attaches to it by the URI. Both
   sides reach the same surface (Pixmap.shareSurface / createFromGSurfacePtr) and share one lock. */
#include "phone.h"
#include <stdio.h>
#include <string.h>

#define MAX_PEERS 64
#define MAX_IMAGES 32

typedef struct {
    int used;
    int image;      /* index + 1 of the shared image, 0 before sharing */
} peer;

typedef struct {
    int used;
    int surface;    /* the Pixmap surface id */
    int holder;     /* index + 1 of the peer holding the lock, 0 when free */
    int refs;       /* peers attached */
    char uri[64];
} shared_image;

static peer peers[MAX_PEERS];
static shared_image images[MAX_IMAGES];
static jfieldID peer_field;
static jfieldID uri_field;

static void io_error(JNIEnv *env, const char *msg)
{
    phone_throw(env, "java/io/IOException", msg);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_s40_lcdui_SharedLocalProtocolImage_nStaticInitialiser(JNIEnv *env, jclass cls)
{
    peer_field = (*env)->GetFieldID(env, cls, "nativePeer", "I");
    uri_field = (*env)->GetFieldID(env, cls, "uri", "Ljava/lang/String;");
}

static int peer_of(JNIEnv *env, jobject self)
{
    return (*env)->GetIntField(env, self, peer_field);
}

static shared_image *image_of(JNIEnv *env, jobject self)
{
    int p = peer_of(env, self);
    if (p <= 0 || p > MAX_PEERS || peers[p - 1].image == 0) {
        return NULL;
    }
    return &images[peers[p - 1].image - 1];
}

/* A peer of the sharing side, or of the side attaching by the URI set in the uri field. */
JNIEXPORT void JNICALL
Java_com_nokia_mid_s40_lcdui_SharedLocalProtocolImage_nNativePeerCreate(JNIEnv *env,
        jobject self, jobject con)
{
    int p, i, image = 0;
    jstring uri = (jstring) (*env)->GetObjectField(env, self, uri_field);
    if (uri != NULL) {
        const char *u = (*env)->GetStringUTFChars(env, uri, NULL);
        for (i = 0; i < MAX_IMAGES; i++) {
            if (images[i].used && strcmp(images[i].uri, u) == 0) {
                image = i + 1;
            }
        }
        (*env)->ReleaseStringUTFChars(env, uri, u);
        if (image == 0) {
            io_error(env, "No image shared at the URI");
            return;
        }
    }
    for (p = 0; p < MAX_PEERS && peers[p].used; p++) {
    }
    if (p == MAX_PEERS) {
        io_error(env, "Too many shared images");
        return;
    }
    peers[p].used = 1;
    peers[p].image = image;
    if (image != 0) {
        images[image - 1].refs++;
    }
    (*env)->SetIntField(env, self, peer_field, p + 1);
}

static void send_uri(JNIEnv *env, jobject con, const char *uri)
{
    const char *iface = "com/nokia/mid/s40/io/LocalProtocolConnection";
    jclass cls = (*env)->FindClass(env, iface);
    jmethodID send;
    jbyteArray bytes;
    jsize n = (jsize) strlen(uri);
    if (!(*env)->IsInstanceOf(env, con, cls)) {
        cls = (*env)->FindClass(env, "com/nokia/mid/s40/io/LocalProtocolServerConnection");
    }
    send = (*env)->GetMethodID(env, cls, "send", "([BII)V");
    bytes = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, bytes, 0, n, (const jbyte *) uri);
    (*env)->CallVoidMethod(env, con, send, bytes, 0, n);
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_s40_lcdui_SharedLocalProtocolImage_nSharePixmap(JNIEnv *env, jobject self,
        jobject pixmap, jobject con)
{
    int p = peer_of(env, self);
    int i;
    jmethodID share;
    for (i = 0; i < MAX_IMAGES && images[i].used; i++) {
    }
    if (i == MAX_IMAGES) {
        io_error(env, "Too many shared images");
        return;
    }
    share = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pixmap), "shareSurface", "()I");
    images[i].surface = (*env)->CallIntMethod(env, pixmap, share);
    images[i].used = 1;
    images[i].holder = 0;
    images[i].refs = 1;
    snprintf(images[i].uri, sizeof images[i].uri, "sharedimage://%d", images[i].surface);
    peers[p - 1].image = i + 1;
    send_uri(env, con, images[i].uri);
}

static void clear_surface(JNIEnv *env, int surface)
{
    jclass cls = (*env)->FindClass(env, "com/nokia/mid/impl/isa/ui/gdi/Pixmap");
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "clearSurface", "(I)V");
    (*env)->CallStaticVoidMethod(env, cls, m, surface);
}

/* The lock is one for both sides: held by the other side, it cannot be taken. */
JNIEXPORT void JNICALL
Java_com_nokia_mid_s40_lcdui_SharedLocalProtocolImage_nLock(JNIEnv *env, jobject self,
        jboolean clear)
{
    shared_image *im = image_of(env, self);
    int p = peer_of(env, self);
    if (im == NULL) {
        io_error(env, "Not shared");
        return;
    }
    if (im->holder != 0 && im->holder != p) {
        io_error(env, "Locked by the other side");
        return;
    }
    im->holder = p;
    if (clear) {
        clear_surface(env, im->surface);
    }
}

JNIEXPORT void JNICALL
Java_com_nokia_mid_s40_lcdui_SharedLocalProtocolImage_nUnlock(JNIEnv *env, jobject self)
{
    shared_image *im = image_of(env, self);
    if (im != NULL && im->holder == peer_of(env, self)) {
        im->holder = 0;
    }
}

JNIEXPORT jboolean JNICALL
Java_com_nokia_mid_s40_lcdui_SharedLocalProtocolImage_nIsLocked(JNIEnv *env, jobject self)
{
    shared_image *im = image_of(env, self);
    return im != NULL && im->holder == peer_of(env, self);
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_s40_lcdui_SharedLocalProtocolImage_nGetGSurfacePtr(JNIEnv *env, jobject self)
{
    shared_image *im = image_of(env, self);
    return im == NULL ? 0 : im->surface;
}

/* The surface id stays valid while the image is shared: nothing to give back. */
JNIEXPORT void JNICALL
Java_com_nokia_mid_s40_lcdui_SharedLocalProtocolImage_nReleaseGSurfacePtr(JNIEnv *env,
        jobject self)
{
}

/* The peer goes; when the last peer of an image goes, its URI reaches it no more. */
JNIEXPORT void JNICALL
Java_com_nokia_mid_s40_lcdui_SharedLocalProtocolImage_nDispose(JNIEnv *env, jobject self)
{
    int p = peer_of(env, self);
    shared_image *im = image_of(env, self);
    if (p <= 0 || p > MAX_PEERS) {
        return;
    }
    if (im != NULL) {
        if (im->holder == p) {
            im->holder = 0;
        }
        if (--im->refs == 0) {
            im->used = 0;
        }
    }
    peers[p - 1].used = 0;
    peers[p - 1].image = 0;
    (*env)->SetIntField(env, self, peer_field, 0);
}
