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

/* The gesture recognizer's view (issue 8): the window on the screen at (x, y), topmost, whose event
   subscription lists gesture, 0 if none; where gets its Java index and its origin on the screen. */
jint windows_gesture_at(jint gesture, jint x, jint y, jint *where);

#endif
