package com.nokia.example;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * This is a example of using RMS in an inefficient way. RMS should not be
 * reopened every time when used.
 */
public class BadRms implements RmsConnection {
    private String rmsName = "BadRms";

    public void open() {
        // do nothing
    }

    public byte[] get() {
        byte[] data = null;
        try {
            // Opening and closing the store on every call is the cost this class demonstrates;
            // with create set, a missing store is created empty.
            RecordStore r = RecordStore.openRecordStore(rmsName, true);
            // Record 1 is the first record added; on an empty store this read throws and null is
            // returned, the store closed all the same.
            try {
                data = r.getRecord(1);
            } finally {
                r.closeRecordStore();
            }
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
        return data;
    }

    public void set(byte[] data) {
        try {
            RecordStore r = RecordStore.openRecordStore(rmsName, true);
            r.addRecord(data, 0, data.length);
            r.closeRecordStore();
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
    }

    public void close() {
        // do nothing
    }
}
