/*
 * Keeps one byte array as the whole content of a file under the first file system root, behind the
 * same open, get, set and close calls as the record store versions. open keeps a connection in
 * file that get and set use, so it has to come first, and close releases it; delete opens a
 * connection of its own. I/O errors are printed, not thrown, except from delete.
 */
package com.nokia.example;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * This is a example of keeping the data in a file instead of RMS. The file
 * lies in the first root of the file system.
 */
public class FileRms implements RmsConnection {
    private String fileName = "FileRms";
    FileConnection file;

    private String url() {
        return "file:///" + FileSystemRegistry.listRoots().nextElement() + fileName;
    }

    public void open() {
        try {
            file = (FileConnection) Connector.open(url());
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public byte[] get() {
        byte[] data = null;
        try {
            if (file.exists()) {
                // The buffer has the file's size, so readFully either fills it exactly or fails
                // into the catch below, which answers null as for a missing file.
                data = new byte[(int) file.fileSize()];
                DataInputStream in = file.openDataInputStream();
                in.readFully(data);
                in.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            data = null;
        }
        return data;
    }

    public void set(byte[] data) {
        try {
            if (file.exists()) {
                // Emptying an existing file first keeps old bytes from trailing a shorter write:
                // 26 bytes over a 30 byte file would otherwise leave 4 old ones at the end.
                file.truncate(0);
            } else {
                file.create();
            }
            OutputStream out = file.openOutputStream();
            out.write(data);
            out.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public void close() {
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException ioe) {
            // do nothing
        }
    }

    /**
     * Removes the file.
     */
    public void delete() throws IOException {
        FileConnection f = (FileConnection) Connector.open(url());
        try {
            if (f.exists()) {
                f.delete();
            }
        } finally {
            f.close();
        }
    }
}
