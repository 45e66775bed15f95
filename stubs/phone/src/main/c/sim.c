/* Stand-in for the phone's dual-SIM service: the active SIM slot per service
   (com.nokia.mid.s40.sim.MultiSIMUtils). */
#include "phone.h"

#define SIM_SLOT1 1
#define SIM_SLOT2 2
#define SIM_PROMPT 99
#define FOR_SMS 1
#define FOR_DATA 4

/* Index 1..4 per service; every service starts on slot 1. */
static jint slots[FOR_DATA + 1] = {0, SIM_SLOT1, SIM_SLOT1, SIM_SLOT1, SIM_SLOT1};

static int bad_service(JNIEnv *env, jint serviceType)
{
    if (serviceType < FOR_SMS || serviceType > FOR_DATA) {
        phone_throw(env, "java/lang/IllegalArgumentException", "invalid service type");
        return 1;
    }
    return 0;
}

/* A persistent choice is slot 1, slot 2 or prompt; without persistence only prompt (99) is valid. */
JNIEXPORT jint JNICALL
Java_com_nokia_mid_s40_sim_MultiSIMUtils_setActiveSIMSlot(JNIEnv *env, jclass cls,
        jint serviceType, jint simSlot, jboolean setPersist)
{
    if (bad_service(env, serviceType)) {
        return 0;
    }
    if (setPersist ? (simSlot != SIM_SLOT1 && simSlot != SIM_SLOT2 && simSlot != SIM_PROMPT)
            : simSlot != SIM_PROMPT) {
        phone_throw(env, "java/lang/IllegalArgumentException", "invalid SIM slot");
        return 0;
    }
    slots[serviceType] = simSlot;
    return serviceType;
}

JNIEXPORT jint JNICALL
Java_com_nokia_mid_s40_sim_MultiSIMUtils_getActiveSIMSlot(JNIEnv *env, jclass cls, jint serviceType)
{
    if (bad_service(env, serviceType)) {
        return 0;
    }
    return slots[serviceType];
}
