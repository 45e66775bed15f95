// Stand-in for the phone firmware's platform event queue: events posted by the platform (natives,
// JavaEventGenerator) are delivered on one event thread to the consumers attached for their category.
package com.nokia.mid.impl.isa.ui;

import java.util.Hashtable;
import java.util.Vector;

public class EventProducer {

    private final Hashtable consumers = new Hashtable();
    private final Vector queue = new Vector();
    private Thread thread;
    private boolean busy;

    public void attachEventConsumer(int category, EventConsumer consumer) {
        synchronized (consumers) {
            Vector v = (Vector) consumers.get(Integer.valueOf(category));
            if (v == null) {
                v = new Vector();
                consumers.put(Integer.valueOf(category), v);
            }
            if (!v.contains(consumer)) {
                v.addElement(consumer);
            }
        }
    }

    public void detachEventConsumer(int category, EventConsumer consumer) {
        synchronized (consumers) {
            Vector v = (Vector) consumers.get(Integer.valueOf(category));
            if (v != null) {
                v.removeElement(consumer);
            }
        }
    }

    /** Queues an event; the event thread starts with the first one. */
    synchronized void post(int category, int type, int param) {
        queue.addElement(new int[] {category, type, param});
        if (thread == null) {
            thread = new Thread("event thread") {
                public void run() {
                    dispatch();
                }
            };
            thread.setDaemon(true);
            thread.start();
        }
        notifyAll();
    }

    /** Host side: waits until every queued event has been delivered. */
    public synchronized void waitIdle() throws InterruptedException {
        while (busy || !queue.isEmpty()) {
            wait();
        }
    }

    private void dispatch() {
        while (true) {
            int[] e;
            synchronized (this) {
                busy = false;
                notifyAll();
                while (queue.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
                e = (int[]) queue.elementAt(0);
                queue.removeElementAt(0);
                busy = true;
            }
            Object[] targets;
            synchronized (consumers) {
                Vector v = (Vector) consumers.get(Integer.valueOf(e[0]));
                targets = v == null ? new Object[0] : v.toArray();
            }
            for (int i = 0; i < targets.length; i++) {
                try {
                    ((EventConsumer) targets[i]).consumeEvent(e[0], e[1], e[2]);
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
