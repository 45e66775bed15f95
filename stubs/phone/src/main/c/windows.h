/* Stand-in for the phone's window manager: what display.c shares with canvasitem.c. */
#ifndef WINDOWS_H
#define WINDOWS_H

#include <jni.h>

#define SCREEN_WIDTH 240
#define SCREEN_HEIGHT 320

/* The root window covering the screen, created on first call. */
jint windows_root(JNIEnv *env);

/* Issue 10: copies the region (rx, ry, rw, rh) of an Image into window id at the same place. */
void windows_draw(JNIEnv *env, jint id, jobject img, jint rx, jint ry, jint rw, jint rh);

#endif
