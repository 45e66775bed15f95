package com.nokia.example;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * This is a example of using RMS in an efficient way.
 */
public class BasicRms implements RmsConnection {
    private String rmsName = "BasicRms";
    RecordStore rms;

    public void open() {
        try {
            // The store stays open in this field until close(). If opening fails, the field stays
            // null: get() and set() throw NullPointerException and close() does nothing.
            rms = RecordStore.openRecordStore(rmsName, true);
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
    }

    public byte[] get() {
        byte[] data = null;
        try {
            data = rms.getRecord(1);
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
        return data;
    }

    public void set(byte[] data) {
        try {
            // Each call adds a new record; get() only ever reads record 1.
            rms.addRecord(data, 0, data.length);
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
    }

    public void close() {
        try {
            // test() closes twice, so the second close may throw; that exception is ignored here.
            if (rms != null) {
                rms.closeRecordStore();
            }
        } catch (RecordStoreException rse) {
            // do nothing
        }
    }
}
