/* Stand-in for the phone's window manager: what display.c shares with canvasitem.c. */
#ifndef WINDOWS_H
#define WINDOWS_H

#include <jni.h>

#define SCREEN_WIDTH 240
#define SCREEN_HEIGHT 320

/* The root window covering the screen, created on first call. */
jint windows_root(JNIEnv *env);

/* Copies the region (rx, ry, rw, rh) of an Image into window id at the same place. */
void windows_draw(JNIEnv *env, jint id, jobject img, jint rx, jint ry, jint rw, jint rh);

#define NOT_A_WIDGET -1 /* CanvasItem's: a window that shows no widget */
#define ROOT_GROUP 0xffff /* the home screen's root group window */

/* The gesture recognizer's view: the window on the screen at (x, y), topmost, whose event
   subscription lists gesture or that shows a widget, 0 if none; where gets its Java index, its
   origin on the screen and the uid of the widget that takes the gesture (else NOT_A_WIDGET). */
jint windows_gesture_at(jint gesture, jint x, jint y, jint *where);

#endif
