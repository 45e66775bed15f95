/* Stand-in for the phone's home screen platform: the installed widgets that homescreen.c,
   appproxy.c and widgets.c share. */
#ifndef HOMESCREEN_H
#define HOMESCREEN_H

#include "phone.h"

#define HS_MAX_WIDGETS 16

/* TransientApp states. */
#define APP_DESTROYED 0
#define APP_ACTIVE 2
#define APP_HIBERNATED 4

/* Event categories: transient app life cycle, home screen, window and widget events. */
#define CAT_TRANSIENT_APP 21
#define CAT_HOMESCREEN 22
#define CAT_WINDOW 23
#define CAT_WIDGET 27

/* Window event types (WidgetDisplay) and widget event types (Widget). */
#define WIN_REPAINT 2
#define WIN_SIZE_CHANGED 100
#define WIN_MOVED 300
#define WGT_GESTURE 1
#define WGT_HIGHLIGHT 10
#define WGT_FOCUS 11
#define WGT_SETTINGS 13

typedef struct {
    char cls[256];        /* the widget's class, from the setting */
    int installed;        /* 0 once removed */
    int removing;         /* a removal answer is on its way */
    int locked;           /* the setting marks it locked: it cannot be removed */
    int proxy;            /* its appProxyId */
    int java_index;       /* its instance's index in ApplicationProxy.apps, -1 before */
    int state;            /* TransientApp state */
    int reported;         /* the WidgetItem state last told to the home screen */
    int window;           /* its window (acmeId), 0 while not launched */
    int x, y, w, h;       /* its window's bounds */
    int min_w, min_h, pref_w, pref_h, max_w, max_h;
    int hibernation;      /* seconds, TransientApp.CONTINOUS_RUNNING (0) unless reset */
    int push_events;      /* registered push event types, one bit each */
    int subscriptions;    /* subscribed home screen event types */
    int scale_mode, scale_preserve;
    jstring label;        /* global ref, NULL for the default label */
    jbyteArray buffer;    /* global ref to the persistent buffer, NULL while none */
} hs_widget;

extern hs_widget hs_widgets[HS_MAX_WIDGETS];
extern int hs_count;
extern int hs_events;       /* event types the home screen subscribed for */
extern int hs_capabilities; /* the home screen's capabilities */

/* Reads the installed widgets from the setting phone.widgets, once. */
void hs_load(JNIEnv *env);
hs_widget *hs_by_proxy(JNIEnv *env, int proxy);
/* The widget's uid: (index << 16) | 1. */
int hs_uid(hs_widget *w);
/* Posts an event to the widget's instance (category 23 or 27, type in the upper 16 bits). */
void hs_post_to_widget(JNIEnv *env, hs_widget *w, int category, int type, int param);
/* A gesture (its data in event slot) on the window of the widget uid goes to the widget. */
void hs_gesture(JNIEnv *env, jint uid, jint slot);
/* Records the widget's new state, tells the home screen and closes the window of a destroyed one. */
void hs_set_state(JNIEnv *env, hs_widget *w, int state, int reason);

#endif
