package com.nokia.example;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * This is a example of using RMS with a cache: the record is read from the
 * store once and then answered from memory.
 */
public class CacheRms implements RmsConnection {
    private String rmsName = "CacheRms";
    RecordStore rms;
    byte[] cache;

    public void open() {
        try {
            rms = RecordStore.openRecordStore(rmsName, true);
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
    }

    public byte[] get() {
        if (cache == null) {
            try {
                cache = rms.getRecord(1);
            } catch (RecordStoreException rse) {
                rse.printStackTrace();
            }
        }
        return cache;
    }

    public void set(byte[] data) {
        try {
            rms.addRecord(data, 0, data.length);
            cache = data;
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
    }

    public void close() {
        try {
            rms.closeRecordStore();
        } catch (RecordStoreException rse) {
            // do nothing
        }
    }
}
