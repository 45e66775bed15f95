// Stand-in for the phone firmware's platform event consumer interface.
package com.nokia.mid.impl.isa.ui;

public interface EventConsumer {

    void consumeEvent(int category, int type, int param);
}
