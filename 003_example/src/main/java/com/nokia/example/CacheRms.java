package com.nokia.example;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * This is a example of using RMS with a cache: the record is read from its
 * own store once and then answered from memory.
 */
public class CacheRms extends BasicRms {
    private String rmsName = "CacheRms";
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
            cache = super.get();
        }
        return cache;
    }

    public void set(byte[] data) {
        super.set(data);
        cache = data;
    }
}
