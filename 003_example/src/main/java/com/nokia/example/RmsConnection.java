package com.nokia.example;

/**
 * A place where RmsMidlet keeps its test data: opened, read, written and closed.
 */
public interface RmsConnection {

    public void open();

    public byte[] get();

    public void set(byte[] data);

    public void close();
}
