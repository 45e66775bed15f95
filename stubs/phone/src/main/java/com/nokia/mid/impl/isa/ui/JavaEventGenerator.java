// Stand-in for the phone firmware's event generator: posts a platform event to the event queue.
package com.nokia.mid.impl.isa.ui;

public class JavaEventGenerator {

    private JavaEventGenerator() {
    }

    /**
     * @param queue which platform queue (the stand-in has one)
     * @param category the category the consumers are attached for
     * @param type event type
     * @param param event parameter
     */
    public static void s_generateEvent(int queue, int category, int type, int param) {
        InitJALM.s_getEventProducer().post(category, type, param);
    }
}
