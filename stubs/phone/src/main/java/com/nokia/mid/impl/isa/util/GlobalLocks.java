// Stand-in for the phone firmware's named locks: one lock object per name, shared by the whole
// runtime.
package com.nokia.mid.impl.isa.util;

import java.util.Hashtable;

public final class GlobalLocks {

    private static final Hashtable locks = new Hashtable();

    private GlobalLocks() {
    }

    /** The lock of this name, made on first use. */
    public static Object getLock(String name) {
        synchronized (locks) {
            Object lock = locks.get(name);
            if (lock == null) {
                lock = new Object();
                locks.put(name, lock);
            }
            return lock;
        }
    }
}
