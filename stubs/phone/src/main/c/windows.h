/* Stand-in for the phone's window manager: what display.c shares with canvasitem.c. */
#ifndef WINDOWS_H
#define WINDOWS_H

#include <jni.h>

#define SCREEN_WIDTH 240
#define SCREEN_HEIGHT 320

/* The root window covering the screen, created on first call. */
jint windows_root(JNIEnv *env);

#endif
